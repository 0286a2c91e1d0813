package com.Garlevan.Royal.Studio.videoeditor.Draglistener;

import android.support.v7.widget.RecyclerView;

/**
 * Callback through which a row asks for its view holder to start being dragged.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
