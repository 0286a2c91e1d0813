package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

import android.graphics.Rect;

/**
 * Moves the edges of the crop frame when one of its handles is dragged.
 */
abstract class HandleHelper {
    private final Edge horizontalEdge;
    private final Edge verticalEdge;
    private final EdgePair edgePair;

    /** A corner handle moves a horizontal (TOP/BOTTOM) and a vertical (LEFT/RIGHT) edge. */
    HandleHelper(Edge horizontalEdge, Edge verticalEdge) {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
        edgePair = new EdgePair(horizontalEdge, verticalEdge);
    }

    /** Moves the handle to (x, y) keeping width / height at the given aspect ratio. */
    abstract void updateCoordinate(float x, float y, float aspectRatio, Rect boundsRect, float snapRadius);

    /**
     * Moves the handle to (x, y) freely: each of its edges follows the touch, snapping to the
     * image's side within snapRadius and staying Edge.MIN_CROP_LENGTH_PX from the opposite edge.
     */
    void moveCenter(float x, float y, Rect boundsRect, float snapRadius) {
        horizontalEdge.adjustCoordinate(x, y, boundsRect, snapRadius, 1);
        verticalEdge.adjustCoordinate(x, y, boundsRect, snapRadius, 1);
    }

    /**
     * The edge that leads for a touch at (x, y) under the aspect ratio: the vertical edge when
     * the frame reaching the touch would be wider than the ratio, else the horizontal one.
     */
    EdgePair getEdgePair(float x, float y, float aspectRatio) {
        float left = verticalEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float top = horizontalEdge == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float right = verticalEdge == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        float bottom = horizontalEdge == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();
        boolean wider = (right - left) / (bottom - top) > aspectRatio;
        edgePair.primary = wider ? verticalEdge : horizontalEdge;
        edgePair.secondary = wider ? horizontalEdge : verticalEdge;
        return edgePair;
    }
}
