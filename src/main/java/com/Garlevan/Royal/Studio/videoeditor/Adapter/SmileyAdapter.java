/*
 * Fills a grid with one square image per drawable in mThumbIds, in array order, so the position a
 * tap reports is also the index into that array. Cells are built once and reused: only the image
 * changes when a view is recycled.
 */
package com.Garlevan.Royal.Studio.videoeditor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Garlevan.Royal.Studio.videoeditor.R;

/** The emoji grid of the emoji dialog; a tapped position indexes mThumbIds. */
public class SmileyAdapter extends BaseAdapter {
    /**
     * Static and public so the dialog's tap handler can read the drawable at the tapped position;
     * the array's length is the grid's item count.
     */
    public static Integer[] mThumbIds = {R.drawable.emoji_circle, R.drawable.emoji_square,
        R.drawable.emoji_triangle, R.drawable.emoji_diamond, R.drawable.emoji_star};

    private final Context mContext;

    public SmileyAdapter(Context context) {
        mContext = context;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // This is 80 density-independent pixels in real pixels: at density 2.0 each cell is
            // 160 px square. It runs only for a new cell, because recycled views keep their layout
            // params.
            int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // This runs for new and recycled views alike, so a reused cell shows the drawable of its
        // current position and not its old one.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
