/*
 * Lists saved audio files with their names, durations, and share and delete buttons, over the
 * caller's own list of paths. Binding reads each file's length with one MediaMetadataRetriever
 * shared by all rows and formats it via Utilityy.milliSecondsToTimer, falling back to the text
 * unknown. Share waits for the media scanner's content Uri and sends the file as audio. Delete
 * asks for confirmation in a dialog, then removes the file and its entry and redraws the list. No
 * thumbnail is loaded, and the retriever is released on detach.
 */
package com.Garlevan.Royal.Studio.videoeditor.MyCreation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;

import java.io.File;
import java.util.List;

public class CreationmusicAdapter  extends RecyclerView.Adapter<CreationmusicAdapter.MyViewHolder> {

    private List<String> moviesList;
    private Context mContext;
    /**
     * Shared by all binds; it is created once with the adapter and released once on detach.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    public CreationmusicAdapter(Context mContext, List<String> movieList) {
        this.moviesList = movieList;
        this.mContext = mContext;
    }
    private void shareAudio(final String title, String path) {
        // The send intent is assembled in the scan callback because the content Uri handed to
        // other apps is known only after the scan finishes.
        MediaScannerConnection.scanFile(mContext, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("audio/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sharingIntent.putExtra(Intent.EXTRA_TITLE, title);
                sharingIntent.putExtra(
                        Intent.EXTRA_TEXT, "" + Utilityy.getShareText(mContext, "")
                );
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                mContext.startActivity(Intent.createChooser(sharingIntent, "Share Video"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    /**
     * The list lets go of the adapter when the fragment's view is destroyed, and the retriever is
     * released then.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        try {
            retriever.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.titleView.setText(new File(moviesList.get(position)).getName());
        holder.titleView.setSelected(true);
        long duration = 0;
        try {
            // Each bind points the shared retriever at this row's file, replacing the last row's
            // source; a missing or unreadable file throws and lands in the catch.
            retriever.setDataSource(mContext, Uri.parse(moviesList.get(position)));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(time);

            // milliSecondsToTimer receives the length in milliseconds, as METADATA_KEY_DURATION
            // reports it.
            holder.durationView.setText(Utilityy.milliSecondsToTimer(duration));
        } catch (Exception e) {
            holder.durationView.setText("unknown");
        }
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             shareAudio("Androword",moviesList.get(position));
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh confirmation dialog from delete_dialog_layout, with
                // rl_delete and rl_no as its two buttons.
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_dialog_layout);
                RelativeLayout rl_delete = dialog.findViewById(R.id.rl_delete);
                RelativeLayout rl_no = dialog.findViewById(R.id.rl_no);

                rl_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog; the file and list stay as they were.
                        dialog.dismiss();
                    }
                });
                rl_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path at the captured position names both the file to delete and the
                        // entry to drop from the shared list.
                        File file = new File(moviesList.get(position));
                        if (file.exists())
                            file.delete();
                        moviesList.remove(position);
                        // All rows are rebound, so each captures its new position; with 3 tracks,
                        // deleting index 0 makes the old index 1 bind at 0.
                        notifyDataSetChanged();
                        if (moviesList.size() == 0) {
                            // Shown when the last track goes; the list is then empty and
                            // getItemCount returns 0.
                            Toast.makeText(mContext, "No Video Found..", Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_musicgallary, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView titleView,durationView;
        ImageView iconView;
        ImageView shareView;
        ImageView deleteView;

        MyViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.imgIcon);
            deleteView = view.findViewById(R.id.imgDelete);
            shareView = view.findViewById(R.id.imgShare);
            titleView = view.findViewById(R.id.txtTitle);
            durationView = view.findViewById(R.id.txtDuration);
        }
    }
}
