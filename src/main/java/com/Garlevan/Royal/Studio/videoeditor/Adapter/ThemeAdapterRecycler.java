/*
 * Displays a fixed set of drawable icons, one ImageView per row, in a RecyclerView. The row count
 * and each row's image both come from the mThumbIds array, so changing that array changes both.
 * The layout is inflated from the parent's context, not the stored one.
 */
package com.Garlevan.Royal.Studio.videoeditor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Garlevan.Royal.Studio.videoeditor.R;

public class ThemeAdapterRecycler extends RecyclerView.Adapter<ThemeAdapterRecycler.MyViewHolder> {

    private Context context;

    public ThemeAdapterRecycler(Context c) {
        context = c;
    }

    @Override
    public int getItemCount() {
        return mThumbIds.length;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes straight into mThumbIds, because RecyclerView asks only for
        // positions below getItemCount, the array length.
        holder.imageView.setImageResource(mThumbIds[position]);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_item_layout, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imgvideoicon);
        }
    }

    /**
     * The array order is the display order, with the first entry at position zero.
     */
    private Integer[] mThumbIds = {
            R.drawable.zmp3,
            R.drawable.ztrim,

            R.drawable.zcrop,
            R.drawable.zfast,

            R.drawable.zslow,
            R.drawable.zconvert,


            R.drawable.zsnap,
            R.drawable.z100images,

            R.drawable.zmute,
            R.drawable.zsplit,

            R.drawable.zwatermark,
            R.drawable.emoji,

            R.drawable.zresize,
            R.drawable.zrotate,

            R.drawable.zaddmp3,
            R.drawable.gif,
            R.drawable.zmerge
    };
}
