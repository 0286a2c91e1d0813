/*
 * Drives cropping end to end. A 12-second 320x240 clip made with ffmpeg is opened in the editor,
 * tool 2 is picked, and the overlay frame is dragged with synthetic touches. The test then waits
 * for the "Done" toast and checks both the crop rectangle the app stores and the written file's
 * size and length.
 */
package com.Garlevan.Royal.Studio.videoeditor.cropper;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.Garlevan.Royal.Studio.videoeditor.Activity.EditorActivity;
import com.Garlevan.Royal.Studio.videoeditor.Activity.Utilities;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.TestMedia;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.Garlevan.Royal.Studio.videoeditor.viewcrop.CropOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropVideoActivityTest {

    /**
     * Sends down, one move and up to the same view 10 ms apart, so the gesture ends where it
     * jumps.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Editor tool 2, the frame moved to the top-left corner and its bottom-right corner to the middle: a quarter of the video. */
    @Test
    public void cropWritesTheFramedPartOfTheVideo() {
        TestMedia.grantPermissions();
        File clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 12, 320, 240);
        // Without the shadowed frames and duration the crop screen has no picture to frame.
        TestMedia.knowClip(clip);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("videofilename", clip.getPath())).setup().get();
        RecyclerView grid = (RecyclerView) editor.findViewById(R.id.gvDrawable);
        // Position 2 of the tool grid is the crop tool, checked by the next started activity.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropVideoActivity.class.getName(), intent.getComponent().getClassName());
        CropVideoActivity crop = Robolectric.buildActivity(CropVideoActivity.class, intent).setup().get();
        // Lets posted work run so the frame is shown and the overlay is laid out before its frame
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        CropImageView ivSet = (CropImageView) crop.findViewById(R.id.ivSet);
        // The overlay is child 1 of the crop view.
        CropOverlayView overlay = (CropOverlayView) ivSet.getChildAt(1);
        RectF frame = overlay.getFrame();
        drag(ivSet, frame.centerX(), frame.centerY(), 0, 0);
        frame = overlay.getFrame();
        // Starts from the moved frame, so the corner is measured from its new position.
        drag(ivSet, frame.right, frame.bottom, frame.left + frame.width() * 0.625f, frame.top + frame.height() * 0.625f);
        // btnMute is the button that starts the crop on this screen.
        crop.findViewById(R.id.btnMute).performClick();

        // Up to 60 s, because the crop runs in the background until the toast appears.
        TestMedia.waitUntil("the crop", 60000, () -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        // The stored rectangle is in video pixels: a 160x120 area at the origin, a quarter of
        // 320x240.
        assertEquals("0 0 160 120", Utilityy.x + " " + Utilityy.y + " " + Utilityy.w + " " + Utilityy.h);
        File[] out = new File(Utilities.rootpath, "Video_Editor_App/Videos").listFiles((dir, name) -> name.matches("VidCrop_.*\\.mp4"));
        assertEquals(1, out.length);
        // ffprobe prints width and height on separate lines, possibly with blank lines between
        // them, so blank lines are collapsed before comparing.
        assertEquals("160\n120", TestMedia.probe(out[0], "stream=width,height").trim().replace("\n\n", "\n"));
        // The full 12 s must be written, within 0.1 s.
        assertEquals("the whole clip, written when Done shows", 12, TestMedia.duration(out[0]), 0.1);
    }
}
