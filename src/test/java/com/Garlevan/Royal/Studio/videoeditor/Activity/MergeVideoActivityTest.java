/*
 * Robolectric tests of the merge screen. setUp writes two clips with different lengths and frame
 * sizes and registers them, and it resets the static galleryOpen flag. The first test reaches
 * MergeVideoActivity through the editor's tool grid. It adds the second clip through
 * GallaryActivity, feeds the picker's result back by hand, presses Done and probes the one merged
 * file for its length and frame size. The second test builds the screen directly and checks the
 * refusals below two clips and after five.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Merge (editor tool 16): clips added through the video picker joined into one video, and the two refusals. */
@RunWith(RobolectricTestRunner.class)
public class MergeVideoActivityTest {

    /**
     * first is 3 s at 320x180 (16:9) and second is 2 s at 160x120 (4:3). The merge test's expected
     * 5 s and 212x120 output are derived from exactly these values.
     */
    private File first, second;

    @Before
    public void setUp() {
        TestMedia.grantPermissions();
        // The flag is static, so it outlives each activity. Resetting it here keeps a value left
        // by an earlier test in the same run from changing how the screen behaves.
        MergeVideoActivity.galleryOpen = false;
        // The assertions below read the arguments as seconds, width and height: first is 3 s long,
        // which is the trimmer's TotalTime checked later.
        first = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/first.mp4"), 3, 320, 180);
        second = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/second.mp4"), 2, 160, 120);
        TestMedia.knowClip(first);
        TestMedia.knowClip(second);
    }

    @Test
    public void doneJoinsTheClipsAddedThroughThePickerAtOneFrameSize() {
        // Only the second clip goes into the media store, so it is the row the picker shows at
        // position 0 and the one picked below.
        TestMedia.mediaStore().add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, second);
        // A cut clip left by an earlier merge, which ffmpeg would not overwrite.
        TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Video_Editor_App/temp/Vid_0.mp4"), 1, 160, 120);
        // Position 16 in the editor's grid is the merge tool. openTool checks that this position
        // really starts MergeVideoActivity with the clip's path.
        MergeVideoActivity merge = Mp3AddActivityTest.openTool(first, 16, MergeVideoActivity.class);

        merge.findViewById(R.id.btnaddvideo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(merge).getNextStartedActivityForResult();
        assertEquals(GallaryActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built from the very intent the merge screen sent, so whatever extras that
        // intent carries reach it.
        GallaryActivity picker = Robolectric.buildActivity(GallaryActivity.class, pick.intent).setup().get();
        ((ListView) picker.findViewById(R.id.PhoneVideoList)).performItemClick(null, 0, 0);
        // Lets main-looper work posted with up to two seconds of delay run, so the picker has set
        // its result before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric does not route results between activities it built separately. The picker's
        // code and data are handed to the merge screen by hand.
        shadowOf(merge).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Tapping the first path row loads that clip into the trimmer. A TotalTime of 3.0 shows it
        // is the 3 s first clip, not the 2 s one just added.
        merge.findViewById(R.id.mvideopath1).performClick();
        assertEquals("the first clip's length in the trimmer", 3.0, Utilities.TotalTime, 0.01);

        merge.findViewById(R.id.btnDone).performClick();
        // The merge runs off the main thread. The test polls for up to 120000 ms until the screen
        // finishes before looking for output.
        TestMedia.waitUntil("the dashboard", 120000, merge::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(merge).getNextStartedActivity().getComponent().getClassName());
        // Only files named VidMerge_*.mp4 count. The stale Vid_0.mp4 in the temp folder must not
        // block or replace the one result.
        File[] out = new File(Utilities.rootpath, "Video_Editor_App/Videos").listFiles((d, n) -> n.matches("VidMerge_.*\\.mp4"));
        assertEquals(1, out.length);
        // The output lasts as long as both inputs together: 3 s plus 2 s, within 0.1 s.
        assertEquals(3.0 + 2.0, TestMedia.duration(out[0]), 0.1);
        // The stream's frame size, then every frame's: all the smallest height at the widest aspect
        // (16:9 at 120 high is 213.3 wide), taken down to even numbers.
        String sizes = TestMedia.run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:frame=width,height", "-of", "default=nw=1", out[0].getPath());
        // Collapsing ffprobe's lines into a set passes only if the stream's size and every frame's
        // size are the same single pair. Worked example: 120 high at 16:9 is 213.3 wide, and the
        // even number below that is 212.
        assertEquals(new HashSet<>(Arrays.asList("width=212", "height=120")), new HashSet<>(Arrays.asList(sizes.trim().split("\n"))));
    }

    /** The view comes whole onto the screen when asked to (the row scrolls to it if it must). */
    private static void assertCanBeShown(View view) {
        // Idling first lets pending layout run, so the view has a real width before it is asked
        // onto the screen.
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // getGlobalVisibleRect is true when any part is visible. The width check then requires
        // that none of it is cut off horizontally.
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getWidth(), shown.width());
    }

    @Test
    public void fewerThanTwoOrMoreThanFiveClipsAreRefused() {
        // Built without the editor, the screen would otherwise see whatever rootpath an earlier
        // test left in the static field.
        Utilities.rootpath = Environment.getExternalStorageDirectory().getPath();
        MergeVideoActivity merge = Robolectric.buildActivity(MergeVideoActivity.class,
                new Intent().putExtra("videofilename", first.getPath())).setup().get();
        // With only the clip from the intent, Done is refused with the at-least-two toast.
        merge.findViewById(R.id.btnDone).performClick();
        assertEquals(merge.getString(R.string.toast_at_least_two_videoselect), ShadowToast.getTextOfLatestToast());

        // i is the clip count after each add, from 2 up to 5. Each add is answered as if the
        // picker returned second's path under videofilemerge. The button must stay reachable as
        // the row of clips grows.
        for (int i = 2; i <= 5; i++) {
            merge.findViewById(R.id.btnaddvideo).performClick();
            Intent pick = shadowOf(merge).getNextStartedActivityForResult().intent;
            shadowOf(merge).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("videofilemerge", second.getPath()));
            assertCanBeShown(merge.findViewById(R.id.btnaddvideo));
        }
        // A sixth add shows the max-five toast, and no picker is started for it.
        merge.findViewById(R.id.btnaddvideo).performClick();
        assertEquals(merge.getString(R.string.toast_max_5_video_merge), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(merge).getNextStartedActivityForResult());
    }
}
