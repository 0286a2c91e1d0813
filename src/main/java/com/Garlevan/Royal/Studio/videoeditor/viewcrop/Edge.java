// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

import android.graphics.Rect;

enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    private float coordinate;

    float getCoordinate() {
        return coordinate;
    }

    void offset(float distance) {
        coordinate += distance;
    }

    boolean isOutsideMargin(Rect rect, float margin) {
        return false;
    }

    float snapToRect(Rect rect) {
        return 0;
    }

    void adjustCoordinate(float x, float y, Rect imageRect, float imageSnapRadius, float aspectRatio) {
    }

    void adjustCoordinate(float aspectRatio) {
    }
}
