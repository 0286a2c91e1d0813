// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

import android.graphics.Rect;

abstract class HandleHelper {
    private final EdgePair edgePair;

    HandleHelper(Edge primaryEdge, Edge secondaryEdge) {
        edgePair = new EdgePair(primaryEdge, secondaryEdge);
    }

    abstract void updateCoordinate(float x, float y, float pressedX, Rect boundsRect, float snapRadius);

    void moveCenter(float x, float y, Rect boundsRect, float snapRadius) {
    }

    EdgePair getEdgePair(float x, float y, float pressedX) {
        return edgePair;
    }
}
