/*
 * Shows saved image files as thumbnails, each with share and delete buttons, over a list of paths
 * it holds by reference from the caller. onBindViewHolder loads the thumbnail with Glide, reads
 * duration metadata through one MediaMetadataRetriever reused for every row, and wires the two
 * buttons. Share asks the media scanner for a content Uri before sending the file. Delete removes
 * the file and its list entry, then redraws every row. The retriever is released when the adapter
 * leaves its RecyclerView.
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
import android.widget.Toast;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class CreationImagesAdapter extends RecyclerView.Adapter<CreationImagesAdapter.MyViewHolder> {

    private List<String> moviesList;
    private Context mContext;
    /**
     * One retriever serves every bind; binds run one after another on the main thread, so each
     * setDataSource replaces the previous row's source.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public CreationImagesAdapter(Context mContext, List<String> movieList) {
        this.moviesList = movieList;
        this.mContext = mContext;
    }

    private void shareImage(final String title, String path) {
        // scanFile returns before the scan ends, so the intent is built only in this callback,
        // once the scanner has given the file a content Uri that other apps can open.
        MediaScannerConnection.scanFile(mContext, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sharingIntent.putExtra(Intent.EXTRA_TITLE, title);

                sharingIntent.putExtra(
                        Intent.EXTRA_TEXT, "" + Utilityy.getShareText(mContext, "")
                );
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // This flag marks the chosen app's screen to be cleared from this task when the
                // task is reset.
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
        // Any failure here, such as a file without duration metadata where extractMetadata gives
        // null and parseLong throws, is caught and leaves duration at 0.
        long duration = 0;
        try {
            retriever.setDataSource(mContext, Uri.parse(moviesList.get(position)));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(time);
        } catch (Exception e) {

        }
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareImage("Androword",moviesList.get(position));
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
                        // A file that is already gone is not deleted again, but its entry is still
                        // removed from the list, which is the same list object the fragment holds.
                        File file = new File(moviesList.get(position));
                        if (file.exists())
                            file.delete();
                        moviesList.remove(position);
                        // A full refresh rebinds all rows, so each row's listeners capture its new
                        // position; for example, deleting item 2 of 5 makes the old item 3 bind as
                        // 2.
                        notifyDataSetChanged();
                        if (moviesList.size() == 0) {
                            Toast.makeText(mContext, "No Video Found..", Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        Glide.with(mContext).load(moviesList.get(position))
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.iconView);
        System.gc();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_imagesgallary, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView shareView;
        ImageView deleteView;

        MyViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.imgIconimg);
            deleteView = view.findViewById(R.id.imgDelete);
            shareView = view.findViewById(R.id.imgShare);
        }
    }
}
