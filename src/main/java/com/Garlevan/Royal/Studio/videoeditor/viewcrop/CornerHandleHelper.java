/*
 * Handles dragging a corner of an aspect-locked crop window. The primary edge follows the touch,
 * and the secondary edge is then derived from the aspect ratio. If that pushes the secondary edge
 * past the bounds, it is clamped and the primary is recomputed from the ratio.
 */
package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

import android.graphics.Rect;

class CornerHandleHelper extends HandleHelper {
    CornerHandleHelper(Edge primaryEdge, Edge secondaryEdge) {
        super(primaryEdge, secondaryEdge);
    }

    @Override // com.Garlevan.Royal.Studio.videoeditor.viewcrop.HandleHelper
    void updateCoordinate(float x, float y, float aspectRatio, Rect boundsRect, float snapRadius) {
        // The edge pair is requested anew on every move from the current touch point and ratio.
        EdgePair activeEdges = getEdgePair(x, y, aspectRatio);
        Edge primaryEdge = activeEdges.primary;
        Edge secondaryEdge = activeEdges.secondary;
        primaryEdge.adjustCoordinate(x, y, boundsRect, snapRadius, aspectRatio);
        // The secondary edge is set from aspectRatio after the primary moves, so the order matters.
        secondaryEdge.adjustCoordinate(aspectRatio);
        // After clamping the secondary edge, the primary edge is recomputed from the ratio. This
        // keeps the window's proportions instead of leaving the touch-driven primary position in
        // place.
        if (secondaryEdge.isOutsideMargin(boundsRect, snapRadius)) {
            secondaryEdge.snapToRect(boundsRect);
            primaryEdge.adjustCoordinate(aspectRatio);
        }
    }
}
