/*
 * Lists saved video files one per row, each with thumbnail, file name, duration, and share and
 * delete buttons, over a list of paths held by reference from the caller. Each bind points a
 * single shared MediaMetadataRetriever at the row's path to read its length, then formats it with
 * Utilityy.milliSecondsToTimer. Sharing waits for the media scanner to return a content Uri.
 * Deleting removes the file and its list entry before refreshing every row. The retriever is
 * released when the adapter is detached.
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
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class CreationVideoAdapter extends RecyclerView.Adapter<CreationVideoAdapter.MyViewHolder> {

    private List<String> moviesList;
    private Context mContext;
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public CreationVideoAdapter(Context mContext, List<String> movieList) {
        this.moviesList = movieList;
        this.mContext = mContext;
    }

    /**
     * The ACTION_SEND intent is built only inside onScanCompleted, since scanFile returns before
     * the scan ends and the content Uri exists only then.
     */
    private void shareVideo(final String title, String path) {
        MediaScannerConnection.scanFile(mContext, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sharingIntent.putExtra(Intent.EXTRA_TITLE, title);

                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.putExtra(
                        Intent.EXTRA_TEXT, "" + Utilityy.getShareText(mContext, "")
                );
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
            // The string path is parsed as a Uri; a plain file path gives a Uri with no scheme,
            // which setDataSource(Context, Uri) opens as a local file.
            retriever.setDataSource(mContext, Uri.parse(moviesList.get(position)));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(time);
            // Reached only when extraction and parsing succeed; a null metadata value makes
            // parseLong throw, and the catch shows the text unknown instead.
            holder.durationView.setText(Utilityy.milliSecondsToTimer(duration));
        } catch (Exception e) {
            holder.durationView.setText("unknown");
        }
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo("Androword", moviesList.get(position));
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_dialog_layout);
                RelativeLayout rl_delete = dialog.findViewById(R.id.rl_delete);
                RelativeLayout rl_no = dialog.findViewById(R.id.rl_no);

                rl_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                rl_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file is deleted only if it still exists, but the list entry goes
                        // either way; the list is the fragment's own fileList, so the fragment
                        // sees the removal too.
                        File file = new File(moviesList.get(position));
                        if (file.exists())
                            file.delete();
                        moviesList.remove(position);
                        // notifyDataSetChanged rebinds all rows, so the listeners capture fresh
                        // positions; with 4 videos, deleting index 1 leaves 3, and the old index 2
                        // rebinds as 1.
                        notifyDataSetChanged();
                        if (moviesList.size() == 0) {
                            // Shown once the last video is deleted; the list stays attached and
                            // simply shows no rows.
                            Toast.makeText(mContext, "No Video Found..", Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        // Glide decodes the thumbnail from the video path itself, showing the launcher icon until
        // it loads.
        Glide.with(mContext).load(moviesList.get(position))
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.iconView);
        System.gc();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_videogallary, parent, false);
        // Rows use the list_videogallary layout, whose views MyViewHolder looks up once.
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, durationView;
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
