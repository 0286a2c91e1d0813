/*
 * Callbacks an adapter implements to reorder or remove its rows.
 */
package com.Garlevan.Royal.Studio.videoeditor.Draglistener;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
