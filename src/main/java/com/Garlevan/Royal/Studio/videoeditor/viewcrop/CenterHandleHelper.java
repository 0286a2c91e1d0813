/*
 * Handles dragging the crop window by its centre. All four edges shift by the same distance, so
 * the window keeps its size while its centre follows the touch. If an edge then crosses the
 * bounds, the window is pushed back inside. It passes no edges to the superclass because it moves
 * all of them itself.
 */
package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

import android.graphics.Rect;

class CenterHandleHelper extends HandleHelper {
    CenterHandleHelper() {
        super(null, null);
    }

    @Override // com.Garlevan.Royal.Studio.videoeditor.viewcrop.HandleHelper
    void updateCoordinate(float x, float y, float aspectRatio, Rect boundsRect, float snapRadius) {
        moveCenter(x, y, boundsRect, snapRadius);
    }

    @Override // com.Garlevan.Royal.Studio.videoeditor.viewcrop.HandleHelper
    void moveCenter(float x, float y, Rect boundsRect, float snapRadius) {
        // For example, left 100 and right 300 give centre 200. A touch at x 250 gives dx 50, which
        // moves left to 150 and right to 350.
        float oldCenterX = (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2.0f;
        float oldCenterY = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2.0f;
        float dx = x - oldCenterX;
        float dy = y - oldCenterY;
        Edge.LEFT.offset(dx);
        Edge.TOP.offset(dy);
        Edge.RIGHT.offset(dx);
        Edge.BOTTOM.offset(dy);
        // The value snapToRect returns is added to the opposite edge, so that edge moves together
        // with the snapped one. Only one side per axis is corrected, hence the else-if.
        if (Edge.LEFT.isOutsideMargin(boundsRect, snapRadius)) {
            Edge.RIGHT.offset(Edge.LEFT.snapToRect(boundsRect));
        } else if (Edge.RIGHT.isOutsideMargin(boundsRect, snapRadius)) {
            Edge.LEFT.offset(Edge.RIGHT.snapToRect(boundsRect));
        }
        if (Edge.TOP.isOutsideMargin(boundsRect, snapRadius)) {
            Edge.BOTTOM.offset(Edge.TOP.snapToRect(boundsRect));
        } else if (Edge.BOTTOM.isOutsideMargin(boundsRect, snapRadius)) {
            Edge.TOP.offset(Edge.BOTTOM.snapToRect(boundsRect));
        }
    }
}
