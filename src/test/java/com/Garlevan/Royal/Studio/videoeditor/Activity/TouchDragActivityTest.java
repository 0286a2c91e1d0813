/*
 * Robolectric tests, with native graphics, of the text and emoji watermark screen,
 * TouchDragActivity, opened from the editor's grid at tool 10 (text) or 11 (emoji). A test adds a
 * mark through the dialogs and moves its view with synthetic touch events through the activity. It
 * then presses Done and waits for VideoAlbumActivity. difference() extracts the first frame of the
 * clip and of the output with ffmpeg and compares pixels. A large change where the mark was
 * dragged and almost none at its old place show it was burnt in where it was moved to. The last
 * test covers Done with nothing added, a cancelled colour and empty text.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.videoeditor.MyCreation.VideoAlbumActivity;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text and emoji watermarks: from the editor's tool grid to the video with the mark burnt in, and the refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchDragActivityTest {

    /**
     * 3 s at 320x240. difference() scales to these sizes, and done() expects this length.
     */
    private File clip;

    @Before
    public void setUp() {
        TestMedia.grantPermissions();
        // The same DCIM path as the other test classes' clips.
        clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 3, 320, 240);
        TestMedia.knowClip(clip);
    }

    /** Opens the editor on the clip, taps tool 10 or 11 and builds the screen it starts. */
    private TouchDragActivity open(int position) {
        // Like Mp3AddActivityTest.openTool, but without checking which screen the tool starts.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("videofilename", clip.getPath())).setup().get();
        RecyclerView grid = (RecyclerView) editor.findViewById(R.id.gvDrawable);
        // Holders are bound only near the visible rows, so the grid is scrolled and idled before
        // the holder is looked up.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Robolectric.buildActivity(TouchDragActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger across the screen from (x, y) by (dx, dy), in window pixels. */
    private static void drag(TouchDragActivity screen, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Events go through the activity in window pixels: down, a move halfway, a move to the
        // end, then up, 50 ms apart.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** The view the mark lies on (the newest on the video surface) and its place in the window. */
    private static View mark(TouchDragActivity screen, int[] place) {
        ViewGroup surface = (ViewGroup) screen.findViewById(R.id.layout_surface_view);
        // The newest child of the video surface is taken to be the mark just added.
        View mark = surface.getChildAt(surface.getChildCount() - 1);
        mark.getLocationInWindow(place);
        return mark;
    }

    /** Done, then the album opens once the command has run; returns the one video written, of the clip's length. */
    private static File done(final TouchDragActivity screen, String prefix) {
        screen.findViewById(R.id.btnDone).performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        TestMedia.waitUntil("the album", 60000, () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(VideoAlbumActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The file name prefix tells the text output (VidWatermark_) from the emoji output
        // (VidEmoji_).
        File[] out = new File(Utilities.rootpath, "Video_Editor_App/Videos").listFiles((d, n) -> n.matches(prefix + ".*\\.mp4"));
        assertEquals(1, out.length);
        // The mark must not change the video's 3 s length.
        assertEquals(3.0, TestMedia.duration(out[0]), 0.2);
        return out[0];
    }

    /** Mean colour difference between the clip's and the output's first frames in a 16 px box at a place of the mark's view. */
    private double difference(File out, View mark, float x, float y) {
        Bitmap[] frames = new Bitmap[2];
        File[] videos = {clip, out};
        for (int i = 0; i < 2; i++) {
            File png = new File(clip.getParent(), "frame" + i + ".png");
            // -y overwrites the frame0 and frame1 PNGs from an earlier call.
            TestMedia.run("ffmpeg", "-v", "error", "-y", "-i", videos[i].getPath(), "-frames:v", "1", png.getPath());
            frames[i] = BitmapFactory.decodeFile(png.getPath());
        }
        // View pixels are scaled to the 320x240 frame as if the view spans it. For example, on a
        // 640 px wide view, x = 320 gives cx = 160.
        int cx = (int) (x * 320 / mark.getWidth());
        int cy = (int) (y * 240 / mark.getHeight());
        double sum = 0;
        for (int px = cx - 8; px < cx + 8; px++) {
            for (int py = cy - 8; py < cy + 8; py++) {
                int a = frames[0].getPixel(px, py);
                int b = frames[1].getPixel(px, py);
                sum += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // 16 x 16 = 256 pixels, three channels each, so the result is the mean per-channel
        // difference on a 0 to 255 scale.
        return sum / 256 / 3;
    }

    @Test
    public void textWithFontAndColourIsDraggedAndBurntIntoTheVideo() {
        TouchDragActivity screen = open(10);
        // btnadd opens the add-text dialog with its text, font spinner and colour button.
        screen.findViewById(R.id.btnadd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtAddText)).setText("WWWW");
        ((Spinner) dialog.findViewById(R.id.spinnerFont)).setSelection(3);
        dialog.findViewById(R.id.imgbtnSelect).performClick();
        AlertDialog colour = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) colour.findViewById(R.id.ambilwarna_green)).setProgress(255);
        ((SeekBar) colour.findViewById(R.id.ambilwarna_alpha)).setProgress(200);
        colour.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.argb(200, 255, 255, 0), ((TextView) dialog.findViewById(R.id.txtTextView)).getCurrentTextColor());
        dialog.findViewById(R.id.btnokDone).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Once a mark is added, the button's label switches to the play string.
        assertEquals(screen.getString(R.string.btn_play), ((Button) screen.findViewById(R.id.btnadd)).getText().toString());

        int[] at = new int[2];
        View mark = mark(screen, at);
        float x = mark.getWidth() / 2f;
        float y = mark.getHeight() / 2f;
        // Grabs the mark at its view's centre and drags it 70 px up.
        drag(screen, at[0] + x, at[1] + y, 0, -70);
        File out = done(screen, "VidWatermark_");
        // Above 40 where the text now lies, and under 8 at its old centre, shows the text was
        // burnt in where it was dragged to.
        assertTrue(difference(out, mark, x, y - 70) > 40);
        assertTrue(difference(out, mark, x, y) < 8);
    }

    @Test
    public void emojiPickedFromTheGridIsDraggedAndBurntIntoTheVideo() {
        TouchDragActivity screen = open(11);
        screen.findViewById(R.id.btnadd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridSmiley);
        idle();
        // Tapping a smiley adds it and closes the dialog without an OK button.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        assertFalse(dialog.isShowing());

        int[] at = new int[2];
        View mark = mark(screen, at);
        float x = mark.getWidth() / 2f;
        float y = mark.getHeight() / 2f;
        drag(screen, at[0] + 10, at[1] + 10, 200, 200);   // outside the emoji: it stays
        // Grabs the emoji at its view's centre and drags it 90 px right.
        drag(screen, at[0] + x, at[1] + y, 90, 0);
        File out = done(screen, "VidEmoji_");
        // The emoji shows at its new place and has left its old place. The earlier drag starting
        // outside it did not move it.
        assertTrue(difference(out, mark, x + 90, y) > 40);
        assertTrue(difference(out, mark, x, y) < 8);
    }

    @Test
    public void nothingAddedEmptyTextAndCancelledColourChangeNothing() {
        TouchDragActivity screen = open(10);
        // Done with nothing added only toasts.
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals(screen.getString(R.string.toast_first_add_emoji), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnadd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imgbtnSelect).performClick();
        AlertDialog colour = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) colour.findViewById(R.id.ambilwarna_blue)).setProgress(255);
        // Cancel drops the blue change, so the text colour stays red.
        colour.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.RED, ((TextView) dialog.findViewById(R.id.txtTextView)).getCurrentTextColor());
        // OK with empty text is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.btnokDone).performClick();
        assertEquals(screen.getString(R.string.lbl_enter_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Sixty seconds of looper time give any delayed work a chance to run. No screen may start
        // and no output folder may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(new File(Utilities.rootpath, "Video_Editor_App/Videos").exists());
    }
}
