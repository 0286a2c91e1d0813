/*
 * Drives a CropOverlayView with made-up touches and compares its frame through toShortString after
 * each move. setUp gives the view its image rectangle before any touch, because the tests expect
 * the frame to start inside that image and to snap to its sides. Corner drags resize the frame,
 * centre drags move it whole, and a press that hits neither leaves later moves without effect.
 */
package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drags on the crop frame over an image shown at (0, 0, 400, 300); the frame starts at (40, 30, 360, 270). */
@RunWith(RobolectricTestRunner.class)
public class CropOverlayViewTest {

    private CropOverlayView overlay;

    @Before
    public void setUp() {
        overlay = new CropOverlayView(RuntimeEnvironment.getApplication());
        overlay.setBitmapRect(new Rect(0, 0, 400, 300));
    }

    private boolean touch(int action, float x, float y) {
        // The result tells whether the view took the event; the event times are 0.
        return overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void assertFrame(RectF expected) {
        assertEquals(expected.toShortString(), overlay.getFrame().toShortString());
    }

    @Test
    public void cornerFollowsTheFingerSnapsToTheImageAndKeepsTheMinimumSize() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 45, 35));
        // The press was 5 px from the corner at (40, 30). The corner keeps that offset, so a move
        // to (105, 85) puts it at (100, 80).
        touch(MotionEvent.ACTION_MOVE, 105, 85);
        assertFrame(new RectF(100, 80, 360, 270));
        // With the offset, the corner would land at (-3, -55); it snaps to the image's top-left
        // corner at (0, 0).
        touch(MotionEvent.ACTION_MOVE, 2, -50);
        assertFrame(new RectF(0, 0, 360, 270));
        // Pushed past the opposite corner, the moving corner stops MIN_CROP_LENGTH_PX short of the
        // fixed edges.
        touch(MotionEvent.ACTION_MOVE, 500, 500);
        assertFrame(new RectF(360 - Edge.MIN_CROP_LENGTH_PX, 270 - Edge.MIN_CROP_LENGTH_PX, 360, 270));
        touch(MotionEvent.ACTION_UP, 500, 500);
    }

    @Test
    public void centreMovesTheWholeFrameAndStopsAtTheImageSides() {
        touch(MotionEvent.ACTION_DOWN, 200, 150);
        // A move of (+50, +20) would put the right side at 410, past the image's 400. The frame
        // stops at 400 and keeps its width of 320, so its left side is 80.
        touch(MotionEvent.ACTION_MOVE, 250, 170);
        assertFrame(new RectF(80, 50, 400, 290));
        // The frame keeps its 320x240 size and stops against the top-left sides.
        touch(MotionEvent.ACTION_MOVE, -1000, -1000);
        assertFrame(new RectF(0, 0, 320, 240));
        touch(MotionEvent.ACTION_UP, 0, 0);
        // Outside the frame and away from its corners nothing is pressed.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 390, 290));
        // A move after a press that hit nothing leaves the frame where it was.
        touch(MotionEvent.ACTION_MOVE, 10, 10);
        assertFrame(new RectF(0, 0, 320, 240));
    }
}
