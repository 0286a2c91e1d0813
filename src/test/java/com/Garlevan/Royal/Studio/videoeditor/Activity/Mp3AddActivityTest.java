/*
 * Robolectric tests of the add-music screen. The shared openTool helper reaches a tool screen
 * through the editor's grid, and MergeVideoActivityTest uses it too. The first test picks a 2 s
 * song through the media-store picker and sets the trimmer range by hand in Utilities' static
 * fields. It then presses Done and probes the one output file's video and audio stream lengths.
 * The second test presses Done with no audio and expects only a toast.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Add music (editor tool 14): the video range with the chosen audio, and Done without audio. */
@RunWith(RobolectricTestRunner.class)
public class Mp3AddActivityTest {

    /**
     * A 5 s, 160x120 clip, long enough for the 1 to 4 s range used below.
     */
    private File clip;

    @Before
    public void setUp() {
        TestMedia.grantPermissions();
        clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 5, 160, 120);
        TestMedia.knowClip(clip);
    }

    /** Opens the editor on the clip, taps the tool at this grid position and builds the screen it starts. */
    static <T extends Activity> T openTool(File clip, int position, Class<T> screen) {
        // The editor is built on the clip as the caller would start it, with the path under
        // videofilename.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("videofilename", clip.getPath())).setup().get();
        RecyclerView grid = (RecyclerView) editor.findViewById(R.id.gvDrawable);
        // RecyclerView binds holders only near what is shown. Without the scroll and the idle,
        // findViewHolderForAdapterPosition returns null for a far position such as 16.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Checks both the target class and that the clip's path is passed on, then builds that
        // screen from the same intent.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(clip.getPath(), started.getStringExtra("videofilename"));
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void doneWritesTheRangeWithTheChosenAudio() {
        File song = TestMedia.audio(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"), 2);
        // The row's URI is what the audio picker hands back below as the chosen song.
        Uri row = TestMedia.mediaStore().add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        Mp3AddActivity screen = openTool(clip, 14, Mp3AddActivity.class);

        screen.findViewById(R.id.btnSelectAudio).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The select button must start a media-store audio pick, not an app screen.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        // The title shown comes from the picked row's file name.
        assertEquals("song.mp3", ((TextView) screen.findViewById(R.id.txtAudioTitle)).getText().toString());

        // The range the user chose on the trimmer: seconds 1 to 4 of the 5.
        Utilities.MinTime = 1;
        Utilities.MaxTime = 4;
        // TotalTime is MaxTime minus MinTime: 4 - 1 = 3 s, the length the output's video stream is
        // checked against.
        Utilities.TotalTime = 3;
        screen.findViewById(R.id.btnDone).performClick();
        // The encode runs off the main thread, so the test polls up to 120000 ms until the screen
        // finishes.
        TestMedia.waitUntil("the album", 120000, screen::isFinishing);
        assertEquals(VideoAlbumActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Only files named VidAddAudio_*.mp4 count, and exactly one is expected.
        File[] out = new File(Utilities.rootpath, "Video_Editor_App/Videos").listFiles((d, n) -> n.matches("VidAddAudio_.*\\.mp4"));
        assertEquals(1, out.length);
        // The video stream keeps the 3 s range, within 0.2 s.
        assertEquals(3.0, Double.parseDouble(streamDuration(out[0], "v:0")), 0.2);
        // The song is 2 s long, the clip's own tone would fill the 3 s range.
        assertEquals(2.0, Double.parseDouble(streamDuration(out[0], "a:0")), 0.2);
    }

    @Test
    public void doneWithoutAudioShowsAToast() {
        // Built directly with no audio picked, so Done has nothing to add.
        Mp3AddActivity screen = Robolectric.buildActivity(Mp3AddActivity.class,
                new Intent().putExtra("videofilename", clip.getPath())).setup().get();
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals(screen.getString(R.string.toast_audio_not_exist), ShadowToast.getTextOfLatestToast());
        // No screen is started after the refusal.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * nk=1 drops the key, so ffprobe prints just the number. trim removes the trailing newline so
     * Double.parseDouble accepts it.
     */
    private static String streamDuration(File file, String stream) {
        return TestMedia.run("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", "stream=duration",
                "-of", "default=nw=1:nk=1", file.getPath()).trim();
    }
}
