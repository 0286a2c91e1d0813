/*
 * Shows a list of image strings as Glide-loaded thumbnails and lets the user delete, reorder and
 * click them. The list is the caller's own ArrayList, kept by reference, so every removal or move
 * made here changes the caller's data. A touch-down on a thumbnail passes that holder to the
 * OnStartDragListener. The ItemTouchHelperAdapter methods onItemMove and onItemDismiss then edit
 * the list and tell RecyclerView what changed.
 */
package com.Garlevan.Royal.Studio.videoeditor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Garlevan.Royal.Studio.videoeditor.Draglistener.ItemTouchHelperAdapter;
import com.Garlevan.Royal.Studio.videoeditor.Draglistener.ItemTouchHelperViewHolder;
import com.Garlevan.Royal.Studio.videoeditor.Draglistener.OnStartDragListener;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

public class Image_pickerAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    private static final int TYPE_ITEM = 0;
    private final LayoutInflater mInflater;
    private Context context;
    /**
     * Strings handed to Glide's load for each row, and the caller's own list, so edits here are
     * visible to whoever passed it in.
     */
    private ArrayList<String> photoPickerSelect;
    private final OnStartDragListener mDragStartListener;


    /**
     * Stays null until setOnItemClickListener is called; row clicks are ignored until then.
     */
    private OnItemClickListener mItemClickListener;

    public Image_pickerAdapterRecycler(Context context, ArrayList<String> photoPickerSelect, OnStartDragListener dragStartListener) {
        this.context = context;
        this.photoPickerSelect = photoPickerSelect;
        this.mInflater = LayoutInflater.from(context);
        mDragStartListener = dragStartListener;

    }

    /**
     * Every row uses type 0, which onCreateViewHolder maps to the image_picker_item layout.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        return photoPickerSelect.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof VHItem) {
            final VHItem vhItem = (VHItem) holder;
            // Loads the thumbnail for the position this holder is bound to.
            Glide.with(context).load(photoPickerSelect.get(position)).into(vhItem.imageView);
            // The listener is set again on each bind so it always refers to the holder now showing
            // this row.
            vhItem.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the bound position goes stale after a drag, so ask the holder for its current one
                    int current = vhItem.getAdapterPosition();
                    // NO_POSITION happens while a layout is pending. The position captured at bind
                    // time may be stale then, so the tap removes nothing.
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (current >= 0 && current < photoPickerSelect.size()) {
                        photoPickerSelect.remove(current);
                    }
                    // Rebinds every visible row, so the remaining holders pick up their shifted
                    // positions after a removal.
                    notifyDataSetChanged();
                }
            });
            // A finger-down on the thumbnail starts a drag at once. Returning false leaves the
            // event unconsumed, so other handling still receives it.
            vhItem.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(vhItem);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public VHItem onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                View view = mInflater.inflate(R.layout.image_picker_item, parent, false);
                return new VHItem(view);
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Holder for one row. A click on the whole row reports its position, and the drag callbacks
     * switch the highlight on and off.
     */
    public class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        private ImageView deleteView;
        private ImageView imageView;


        VHItem(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image_pickkk);
            deleteView = itemView.findViewById(R.id.item_delete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public void onItemSelected() {
            // Light grey marks the row while it is picked up for dragging.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Color 0 is fully transparent in ARGB, so the highlight is cleared.
            itemView.setBackgroundColor(0);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes one entry and notifies only that row, so the rows around it animate into the
        // gap.
        photoPickerSelect.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves one item by swapping it with each neighbour in turn, which keeps the other items
        // in order. For example, [A,B,C,D] moved from 0 to 2 becomes [B,A,C,D] after swap(0,1) and
        // [B,C,A,D] after swap(1,2).
        if (fromPosition < photoPickerSelect.size() && toPosition < photoPickerSelect.size()) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++)
                    Collections.swap(photoPickerSelect, i, i + 1);
            } else {
                for (int i = fromPosition; i > toPosition; i--)
                    Collections.swap(photoPickerSelect, i, i - 1);
            }
            notifyItemMoved(fromPosition, toPosition);
        }
        // Reports the move as handled even when the bounds check skipped it.
        return true;
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
