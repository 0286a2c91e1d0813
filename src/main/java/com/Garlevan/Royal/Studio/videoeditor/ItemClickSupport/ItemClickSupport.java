/*
 * Sends taps on a RecyclerView's item views to one listener, along with the item's adapter
 * position. Each child view gets the shared click listener as it is attached to the window, so
 * both new and recycled rows are covered. The listener given to setOnItemClickListener is read at
 * click time, so it can be set or replaced after rows are on screen.
 */
package com.Garlevan.Royal.Studio.videoeditor.ItemClickSupport;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item clicks for a RecyclerView, which has no listener of its own for them.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows are clickable before any listener is set; taps made then are dropped.
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // The position is taken at click time, not when the row was bound, so it reflects
                // moves made since then. It can be RecyclerView.NO_POSITION while an adapter
                // update is pending.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Returns the instance so setOnItemClickListener can be chained. The RecyclerView keeps the
     * instance alive through the attach listener.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
