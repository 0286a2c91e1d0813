package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

import android.graphics.Rect;

/**
 * The four edges of the crop frame, each holding its coordinate in view pixels (x for LEFT and
 * RIGHT, y for TOP and BOTTOM). There is one crop frame on screen, so the edges are shared.
 */
enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** The frame is never made narrower or shorter than this. */
    static final int MIN_CROP_LENGTH_PX = 40;

    private float coordinate;

    float getCoordinate() {
        return coordinate;
    }

    void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    void offset(float distance) {
        coordinate += distance;
    }

    /** Moves the edge to the touch: it snaps to the image's side within the snap radius and keeps MIN_CROP_LENGTH_PX from the opposite edge. */
    void adjustCoordinate(float x, float y, Rect imageRect, float imageSnapRadius, float aspectRatio) {
        switch (this) {
            case LEFT:
                coordinate = x - imageRect.left < imageSnapRadius ? imageRect.left
                        : Math.min(x, RIGHT.coordinate - Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX * aspectRatio));
                break;
            case TOP:
                coordinate = y - imageRect.top < imageSnapRadius ? imageRect.top
                        : Math.min(y, BOTTOM.coordinate - Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX / aspectRatio));
                break;
            case RIGHT:
                coordinate = imageRect.right - x < imageSnapRadius ? imageRect.right
                        : Math.max(x, LEFT.coordinate + Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX * aspectRatio));
                break;
            default:
                coordinate = imageRect.bottom - y < imageSnapRadius ? imageRect.bottom
                        : Math.max(y, TOP.coordinate + Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX / aspectRatio));
                break;
        }
    }

    /** Sets the edge from the other three so that width / height equals the aspect ratio. */
    void adjustCoordinate(float aspectRatio) {
        switch (this) {
            case LEFT:
                coordinate = RIGHT.coordinate - (BOTTOM.coordinate - TOP.coordinate) * aspectRatio;
                break;
            case TOP:
                coordinate = BOTTOM.coordinate - (RIGHT.coordinate - LEFT.coordinate) / aspectRatio;
                break;
            case RIGHT:
                coordinate = LEFT.coordinate + (BOTTOM.coordinate - TOP.coordinate) * aspectRatio;
                break;
            default:
                coordinate = TOP.coordinate + (RIGHT.coordinate - LEFT.coordinate) / aspectRatio;
                break;
        }
    }

    /** Whether the edge is outside the rect or within the margin inside it. */
    boolean isOutsideMargin(Rect rect, float margin) {
        switch (this) {
            case LEFT:
                return coordinate - rect.left < margin;
            case TOP:
                return coordinate - rect.top < margin;
            case RIGHT:
                return rect.right - coordinate < margin;
            default:
                return rect.bottom - coordinate < margin;
        }
    }

    /** Puts the edge on the rect's side and returns how far it moved. */
    float snapToRect(Rect rect) {
        float old = coordinate;
        switch (this) {
            case LEFT:
                coordinate = rect.left;
                break;
            case TOP:
                coordinate = rect.top;
                break;
            case RIGHT:
                coordinate = rect.right;
                break;
            default:
                coordinate = rect.bottom;
                break;
        }
        return coordinate - old;
    }
}
