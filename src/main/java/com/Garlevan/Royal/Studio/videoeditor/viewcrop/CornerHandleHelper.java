package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

import android.graphics.Rect;

class CornerHandleHelper extends HandleHelper {
    CornerHandleHelper(Edge primaryEdge, Edge secondaryEdge) {
        super(primaryEdge, secondaryEdge);
    }

    @Override // com.Garlevan.Royal.Studio.videoeditor.viewcrop.HandleHelper
    void updateCoordinate(float x, float y, float pressedX, Rect boundsRect, float snapRadius) {
        // Which edge leads depends on where the touch is.
        EdgePair activeEdges = getEdgePair(x, y, pressedX);
        Edge edge1 = activeEdges.primary;
        Edge edge2 = activeEdges.secondary;
        edge1.adjustCoordinate(x, y, boundsRect, snapRadius, pressedX);
        // The secondary edge is set from pressedX after the primary moves, so the order matters.
        edge2.adjustCoordinate(pressedX);
        // If the secondary edge lands outside the bounds, it is snapped back and the primary is
        // recomputed from it.
        if (edge2.isOutsideMargin(boundsRect, snapRadius)) {
            edge2.snapToRect(boundsRect);
            edge1.adjustCoordinate(pressedX);
        }
    }
}
