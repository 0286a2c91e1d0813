/*
 * Connects ItemTouchHelper to Image_pickerAdapterRecycler: a long press starts a drag in any of
 * the four directions, and each step of the drag passes the source and target positions to the
 * adapter's onItemMove. Swipe flags are declared, but isItemViewSwipeEnabled returns false, so
 * touch swipes do not start; onSwiped would forward a swipe to onItemDismiss.
 */
package com.Garlevan.Royal.Studio.videoeditor.Draglistener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.Garlevan.Royal.Studio.videoeditor.Adapter.Image_pickerAdapterRecycler;

public class EditItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final Image_pickerAdapterRecycler mAdapter;

    public EditItemTouchHelperCallback(Image_pickerAdapterRecycler adapter) {
        mAdapter = adapter;
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move took effect, so the drag goes on from the
        // target's position.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
