/*
 * Each test makes a 6 s, 320x240 clip, opens EditorActivity on it and taps one cell of the tool
 * grid. It checks that the expected screen starts, then drives that screen through the range bar's
 * thumbs and, for some tools, a spinner choice. Next it presses Done and waits for the output in a
 * Video_Editor_App folder and for the activity that starts after it. The range lives in the static
 * Utilities.MinTime, MaxTime and TotalTime fields, and playback in the static
 * K4LVideoTrimmer.mVideoView, so the tests read those fields directly. openTool must come before
 * any drag, and done must come last.
 */
package com.Garlevan.Royal.Studio.videoeditor.trimvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.videoeditor.Activity.EditorActivity;
import com.Garlevan.Royal.Studio.videoeditor.Activity.FastMotionActivity;
import com.Garlevan.Royal.Studio.videoeditor.Activity.Mp3Activity;
import com.Garlevan.Royal.Studio.videoeditor.Activity.Utilities;
import com.Garlevan.Royal.Studio.videoeditor.MyCreation.VideoAlbumActivity;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's range tools (trimmer screens Mp3Activity and FastMotionActivity), each from the tool grid to its output. */
@RunWith(RobolectricTestRunner.class)
public class RangeToolsTest {
    private File root;
    private File clip;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        clip = TestMedia.clip(new File(root, "DCIM/clip.mp4"), 6, 320, 240);
        TestMedia.knowClip(clip);
        TestMedia.grantPermissions();
    }

    @Test
    public void movingTheThumbsSetsTheRangeAndTheInformationLine() {
        Activity trim = openTool(1, Mp3Activity.class, -1);
        assertEquals(0, Utilities.MinTime, 0);
        assertEquals(6, Utilities.MaxTime, 0.01);
        View bar = trim.findViewById(R.id.range_bar);
        int w = bar.getWidth();
        // Both thumbs are 16 px wide, so the track is the bar's width less 32.
        float track = w - 32;  // 16 px thumbs at mdpi
        // The left thumb starts at its centre, 16, and moves a quarter of the track: 6 s × 1/4
        // gives 1.5 s. The right thumb moves back by the same amount, to 4.5 s.
        drag(bar, 16, 16 + track / 4);
        drag(bar, w - 16, w - 16 - track / 4);
        assertEquals(1.5, Utilities.MinTime, 0.06);
        assertEquals(4.5, Utilities.MaxTime, 0.06);
        assertEquals(Utilities.MaxTime - Utilities.MinTime, Utilities.TotalTime, 1e-4);
        assertEquals("Start 0:01.5 · End 0:04.5 · Length 0:03.0",
                ((TextView) trim.findViewById(R.id.text_info)).getText().toString());
        // the start cannot pass the end: the range keeps one second
        drag(bar, 16 + track / 4, w);
        // With the end at 4.5 s, the start stops at 3.5 s.
        assertEquals(Utilities.MaxTime - 1, Utilities.MinTime, 1e-4);
        assertEquals(1, Utilities.TotalTime, 1e-4);
    }

    @Test
    public void aTapPlaysTheRangeFromItsStartAndPlayingStopsAtItsEnd() {
        Activity trim = openTool(1, Mp3Activity.class, -1);
        chooseMiddleThird(trim);  // the player shows the end frame
        View video = trim.findViewById(R.id.layout_surface_view);
        video.performClick();
        assertTrue(K4LVideoTrimmer.mVideoView.isPlaying());
        // Playback must begin at the range's start, in milliseconds.
        assertEquals(Math.round(Utilities.MinTime * 1000), K4LVideoTrimmer.mVideoView.getCurrentPosition());
        K4LVideoTrimmer.mVideoView.seekTo((int) (Utilities.MaxTime * 1000));  // the player reaches the end
        // Runs 200 ms of main-thread work so that reaching the end can stop the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(K4LVideoTrimmer.mVideoView.isPlaying());
        assertEquals(View.VISIBLE, trim.findViewById(R.id.icon_video_play).getVisibility());
        // A tap after the stop plays again, and the next tap pauses.
        video.performClick();
        assertTrue(K4LVideoTrimmer.mVideoView.isPlaying());
        video.performClick();
        assertFalse(K4LVideoTrimmer.mVideoView.isPlaying());
    }

    @Test
    public void extractAudioWritesTheRangesAudioAsMp3() {
        Activity screen = openTool(0, Mp3Activity.class, -1);
        assertAlbum(done(screen));
        assertEquals("audio", streams(only("Audios", "Audio_.*\\.mp3")));
        // Beyond the one mp3, no .aac file may be left in the Audios folder.
        assertEquals(0, new File(root, "Video_Editor_App/Audios").list((d, n) -> n.endsWith(".aac")).length);
    }

    @Test
    public void trimCutsTheChosenRange() {
        Activity screen = openTool(1, Mp3Activity.class, -1);
        chooseMiddleThird(screen);
        assertAlbum(done(screen));
        File out = only("Videos", "VidTrim_.*\\.mp4");
        // The middle third is about 2.2 s; the output may differ from that by 0.5 s.
        assertEquals(Utilities.TotalTime, TestMedia.duration(out), 0.5);
        assertEquals("video\naudio", streams(out));
    }

    @Test
    public void muteKeepsOnlyTheVideo() {
        assertAlbum(done(openTool(8, Mp3Activity.class, -1)));
        assertEquals("video", streams(only("Videos", "VidMute_.*\\.mp4")));
    }

    @Test
    public void gifIsMadeThroughAPalette() {
        assertAlbum(done(openTool(15, Mp3Activity.class, -1)));
        // The palette image must exist as a file in the Images folder next to the gif.
        assertTrue(new File(root, "Video_Editor_App/Images/palette.png").isFile());
        File gif = only("Images", "GIF_.*\\.gif");
        assertEquals("gif", TestMedia.probe(gif, "stream=codec_name"));
        // The gif keeps the clip's width of 320.
        assertEquals("320", TestMedia.probe(gif, "stream=width"));
    }

    @Test
    public void fastMotionHalvesTheLength() {
        assertAlbum(done(openTool(3, FastMotionActivity.class, 1)));  // 2x
        File out = only("Videos", "VidFast_.*\\.mp4");
        assertEquals("video", streams(out));
        // At 2x, 6 s becomes 3 s.
        assertEquals(3, TestMedia.duration(out), 0.3);
    }

    @Test
    public void slowMotionDoublesTheChosenRange() {
        Activity screen = openTool(4, FastMotionActivity.class, 0);  // "1/2x": setpts=2.0
        chooseMiddleThird(screen);
        assertAlbum(done(screen));
        File out = only("Videos", "VidSlow_.*\\.mp4");
        assertEquals("video", streams(out));
        // About 2.2 s at half speed gives about 4.4 s.
        assertEquals(2 * Utilities.TotalTime, TestMedia.duration(out), 0.3);
    }

    @Test
    public void resizeScalesToTheChosenSize() {
        assertAlbum(done(openTool(12, FastMotionActivity.class, 1)));  // 480x320
        assertEquals("480\n320", TestMedia.probe(only("Videos", "VidResize_.*\\.mp4"), "stream=width,height"));
    }

    @Test
    public void rotateTurnsTheClipAndOpensItInTheEditor() {
        Intent next = done(openTool(13, FastMotionActivity.class, 0));  // 90 degrees
        File out = only("Videos", "VidRotate_.*\\.mp4");
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(out.getPath(), next.getStringExtra("videofilename"));
        // Turning by 90 degrees swaps 320x240 to 240x320.
        assertEquals("240\n320", TestMedia.probe(out, "stream=width,height"));
    }

    @Test
    public void aFailedCommandKeepsTheScreenAndSaysSo() {
        // The machine's ffmpeg copies the clip with -an, which drops the sound track, and the copy
        // then replaces the clip.
        TestMedia.run("ffmpeg", "-v", "error", "-y", "-i", clip.getPath(), "-an", "-c", "copy", root + "/DCIM/silent.mp4");
        new File(root, "DCIM/silent.mp4").renameTo(clip);  // a clip without sound: extracting its audio fails
        Activity screen = openTool(0, Mp3Activity.class, -1);
        screen.findViewById(R.id.btnDone).performClick();
        TestMedia.waitUntil("the failure message", 60000, () -> "Can't create video".equals(ShadowToast.getTextOfLatestToast()));
        // Lets 80 s of posted main-thread work run, so any delayed move to another screen would
        // have started before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /** The editor on the clip, a tap on its tool, the screen it opens (with the spinner's choice when choice >= 0). */
    private Activity openTool(int tool, Class<? extends Activity> screen, int choice) {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("videofilename", clip.getPath())).setup().get();
        RecyclerView grid = (RecyclerView) editor.findViewById(R.id.gvDrawable);
        // Scrolling and then idling makes the grid lay out that cell. Without it,
        // findViewHolderForAdapterPosition could return null.
        grid.scrollToPosition(tool);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(tool).itemView.performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        if (choice >= 0) {
            ((Spinner) activity.findViewById(R.id.spinnerfast)).setSelection(choice);
        }
        // Runs posted work, including what a spinner selection triggers, before the screen is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Done, then the command (with no time passing on the screen's clock): returns what it starts next. */
    private static Intent done(final Activity screen) {
        screen.findViewById(R.id.btnDone).performClick();
        // The lambda can only write to the array, because a plain local it captures must be
        // effectively final.
        final Intent[] next = new Intent[1];
        // Polls for up to 60 s until the screen starts another activity.
        TestMedia.waitUntil("the screen to move on", 60000, () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertTrue(screen.isFinishing());
        return next[0];
    }

    private static void assertAlbum(Intent next) {
        assertEquals(VideoAlbumActivity.class.getName(), next.getComponent().getClassName());
    }

    /** About 1.9 s to 4.1 s of the 6 s clip. */
    private static void chooseMiddleThird(Activity screen) {
        View bar = screen.findViewById(R.id.range_bar);
        // Moves the left thumb to a third of the bar and the right thumb to two thirds. The
        // tolerance of 0.11 s allows for the thumb widths.
        drag(bar, 16, bar.getWidth() / 3f);
        drag(bar, bar.getWidth() - 16, bar.getWidth() * 2 / 3f);
        assertEquals(2.2, Utilities.TotalTime, 0.11);
    }

    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Sends DOWN at fromX, then MOVE and UP at toX, all at the same time t and at half the
        // bar's height. Each event must be consumed.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(t, t, step[0], step[1] == 0 ? fromX : toX, y, 0);
            assertTrue(bar.dispatchTouchEvent(event));
            event.recycle();
        }
    }

    /** The one output file in the folder whose name matches. */
    private File only(String folder, String name) {
        // The pattern must match the whole file name. If the folder is missing, listFiles gives
        // null and files.length throws.
        File[] files = new File(root, "Video_Editor_App/" + folder).listFiles((d, n) -> n.matches(name));
        assertEquals(1, files.length);
        return files[0];
    }

    private static String streams(File file) {
        return TestMedia.probe(file, "stream=codec_type");
    }
}
