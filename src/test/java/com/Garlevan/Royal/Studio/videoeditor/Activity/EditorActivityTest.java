/*
 * Drives EditorActivity end to end under Robolectric with real media files. Setup grants
 * permissions, writes a 6-second 160x120 clip under DCIM with TestMedia and registers it. Each
 * test builds the editor with that path as "videofilename" and taps a tool by its place in the
 * gvDrawable grid. It then works the dialog the tool opens and waits in real time for the
 * command's next screen or its files. Output files are found under Utilities.rootpath in
 * Video_Editor_App, matched by name and sorted. They are checked through TestMedia's probe,
 * duration and shell helpers.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.VideoView;

import com.Garlevan.Royal.Studio.videoeditor.MyCreation.VideoAlbumActivity;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's own jobs (convert, snapshot, snap series, split), its player, Back, and a video shared from another app. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    private File clip;

    @Before
    public void setUp() {
        TestMedia.grantPermissions();
        // Static state, set again before each test so every test starts from the same value.
        Utilities.forAct = false;
        // Arguments are file, seconds, width and height; the later checks expect 6.0 s and a
        // 160x120 frame.
        clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 6, 160, 120);
        TestMedia.knowClip(clip);
        // Gives the raw screen resource a 300 ms length and no preparation delay. A shadow
        // MediaPlayer given that resource then has media info to prepare with.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.screen), new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private EditorActivity editor() {
        return Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("videofilename", clip.getPath())).setup().get();
    }

    /** Taps the tool at this place of the editor's grid and returns the dialog it opens, if any. */
    private static Dialog tool(Activity editor, int position) {
        // A RecyclerView has a holder only for laid-out items. Scrolling and then idling lays the
        // item out, so findViewHolderForAdapterPosition does not return null.
        RecyclerView grid = (RecyclerView) editor.findViewById(R.id.gvDrawable);
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, so any dialog is showing before it is read. If the tool
        // shows none, getLatestDialog still returns the last dialog shown.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opens once its command has run (no time passes on the screen's clock). */
    private static Intent nextScreen(final Activity activity) {
        // Peek leaves the intent in place, so the getNextStartedActivity below can still take it.
        // The wait gives up after 60000 ms.
        TestMedia.waitUntil("the next screen", 60000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static File[] outputs(String folder, final String regex) {
        // listFiles returns null when the folder does not exist, so call this only once output is
        // expected. Sorting by name gives the order that the index-based checks rely on.
        File[] files = new File(Utilities.rootpath, "Video_Editor_App/" + folder).listFiles((dir, name) -> name.matches(regex));
        Arrays.sort(files);
        return files;
    }

    @Test
    public void convertWritesEachOtherFormatThenOpensTheAlbum() {
        String[] formats = {"avi", "mkv", "vob"};
        String[] probed = {"avi", "matroska,webm", "mpeg"};
        // Spinner places for the three formats. Place 1 is skipped because it gives the
        // error_dia_format toast, as the refusal test shows.
        int[] place = {0, 2, 3};
        for (int i = 0; i < formats.length; i++) {
            // A fresh editor for each format, because the previous one has already moved on to the
            // album.
            EditorActivity editor = editor();
            Dialog dialog = tool(editor, 5);
            ((Spinner) dialog.findViewById(R.id.spinnerFormat)).setSelection(place[i]);
            idle();
            dialog.findViewById(R.id.btnDone).performClick();
            assertEquals(VideoAlbumActivity.class.getName(), nextScreen(editor).getComponent().getClassName());
            // Each pattern matches only its own extension, so files from earlier formats do not
            // count toward the single match.
            File[] out = outputs("Videos", "VidFormat_.*\\." + formats[i]);
            assertEquals(1, out.length);
            assertEquals(probed[i], TestMedia.probe(out[0], "format=format_name"));
            assertEquals(6.0, TestMedia.duration(out[0]), 0.2);
        }
    }

    @Test
    public void playerPlaysPausesSeeksAndSnapshotSavesTheFrameAtThePlayPosition() {
        // A solid red 160x120 frame, so a wrong frame or a wrong crop shows up as a wrong colour.
        Bitmap red = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The frame time 2000000 is in microseconds, the unit MediaMetadataRetriever uses. It is 2
        // s, the same point as the 2000 ms seek below.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(clip.getPath())), 2000000L, red);
        EditorActivity editor = editor();
        VideoView video = (VideoView) editor.findViewById(R.id.ivPreview);
        ShadowVideoView player = shadowOf(video);
        editor.findViewById(R.id.btnPlay).performClick();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(clip.getPath(), player.getVideoURIString());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.tempImage).getVisibility());
        // The duration is set after play. Idling 200 ms of looper time runs the posted updates,
        // after which the seek bar's max must be 6000.
        player.setDuration(6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.seekBarVideo);
        assertEquals(6000, seekBar.getMax());
        // Start and stop tracking around setProgress act like a user's drag. The stop must seek
        // the video to 2000 ms.
        editor.onStartTrackingTouch(seekBar);
        seekBar.setProgress(2000);
        editor.onStopTrackingTouch(seekBar);
        assertEquals(2000, video.getCurrentPosition());
        editor.findViewById(R.id.btnPlay).performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());

        // Tool 6 takes the snapshot at the paused position of 2 s. The return value is ignored
        // because only the toast and the file are checked.
        tool(editor, 6);
        assertEquals(editor.getString(R.string.toast_capture_snapshot), ShadowToast.getTextOfLatestToast());
        File[] shots = outputs("Images", "Snapshot_.*\\.jpg");
        assertEquals(1, shots.length);
        // Crops the 2x2 block at (79, 59), the centre of 160x120, and scales it to one pixel. It
        // dumps that pixel as three rgb24 bytes.
        String[] rgb = TestMedia.run("sh", "-c", "ffmpeg -v error -i '" + shots[0] + "' -vf crop=2:2:79:59,scale=1:1"
                + " -f rawvideo -pix_fmt rgb24 - | od -An -tu1").trim().split("\\s+");
        // JPEG is lossy, so red only has to be above 200 and green and blue below 50.
        assertTrue(Arrays.toString(rgb), Integer.parseInt(rgb[0]) > 200 && Integer.parseInt(rgb[1]) < 50 && Integer.parseInt(rgb[2]) < 50);
    }

    @Test
    public void snapSeriesSavesOnePictureEveryNSeconds() {
        EditorActivity editor = editor();
        Dialog dialog = tool(editor, 7);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("2");
        dialog.findViewById(R.id.button1).performClick();
        // The dialog shown after the click is the progress dialog; the snapshots are done when it
        // closes.
        final Dialog progress = ShadowDialog.getLatestDialog();
        TestMedia.waitUntil("the snapshots", 60000, () -> !progress.isShowing());
        File[] shots = outputs("Images", "SnapSeries_\\d+_.*\\.jpg");
        assertEquals(3, shots.length);
        // The third file, by name order, must hold a JPEG stream.
        assertEquals("mjpeg", TestMedia.probe(shots[2], "stream=codec_name"));
    }

    @Test
    public void splitWritesTheAskedNumberOfPartsThenOpensTheDashboard() {
        // 8 s into 3 parts of 2.67 s: the cuts fall on the keyframes after 2.67 and 5.33 s.
        clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/eight.mp4"), 8, 160, 120);
        // Registered like the setup clip, so that media lookups on this new path also work.
        TestMedia.knowClip(clip);
        EditorActivity editor = editor();
        Dialog dialog = tool(editor, 9);
        ((Spinner) dialog.findViewById(R.id.spinnersplit)).setSelection(1);
        idle();
        dialog.findViewById(R.id.btnokk2).performClick();
        assertEquals(DashboardActivity.class.getName(), nextScreen(editor).getComponent().getClassName());
        File[] parts = outputs("Videos", "VidSeries_\\d+_.*\\.mp4");
        assertEquals(3, parts.length);
        // 3 + 3 + 2 = 8, so the parts cover the whole clip, each within 0.15 s.
        double[] lengths = {3.0, 3.0, 2.0};
        for (int i = 0; i < parts.length; i++) {
            assertEquals(lengths[i], TestMedia.duration(parts[i]), 0.15);
        }
    }

    @Test
    public void refusalsShowTheirToasts() {
        EditorActivity editor = editor();
        Dialog convert = tool(editor, 5);
        ((Spinner) convert.findViewById(R.id.spinnerFormat)).setSelection(1);
        idle();
        convert.findViewById(R.id.btnDone).performClick();
        assertEquals(editor.getString(R.string.error_dia_format), ShadowToast.getTextOfLatestToast());

        Dialog series = tool(editor, 7);
        EditText seconds = (EditText) series.findViewById(R.id.editText1);
        // An empty field gives one toast. "7" is longer than the 6 s clip and gives another.
        seconds.setText("");
        series.findViewById(R.id.button1).performClick();
        assertEquals(editor.getString(R.string.toast_enter_value), ShadowToast.getTextOfLatestToast());
        seconds.setText("7");
        series.findViewById(R.id.button1).performClick();
        assertEquals(editor.getString(R.string.toast_invalid), ShadowToast.getTextOfLatestToast());
        // A full minute of looper time after the refusals. No output folder and no next screen
        // show that no job started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(new File(Utilities.rootpath, "Video_Editor_App").exists());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backOpensTheVideoPicker() {
        EditorActivity editor = editor();
        // imgicon acts as Back: it opens the picker and finishes the editor.
        editor.findViewById(R.id.imgicon).performClick();
        assertEquals(GallaryActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aVideoSharedFromAnotherAppOpensTheEditorOnItsFile() {
        // Shared as a media store content URI rather than a path. The editor must turn the URI
        // back into the clip's file path.
        Uri row = TestMedia.mediaStore().add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip);
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, row);
        // The manifest must make EditorActivity the first handler for a shared video/mp4.
        assertEquals(EditorActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(send, 0).get(0).activityInfo.name);
        Activity editor = Robolectric.buildActivity(EditorActivity.class, send).setup().get();
        // Tool 1 must hand the resolved path to Mp3Activity as "videofilename".
        tool(editor, 1);
        Intent trim = shadowOf(editor).getNextStartedActivity();
        assertEquals(Mp3Activity.class.getName(), trim.getComponent().getClassName());
        assertEquals(clip.getPath(), trim.getStringExtra("videofilename"));
    }

    /** No ad ever loads: a free user stays where the ad would show, others (no tier set) go on to the dashboard. */
    @Test
    public void adHelpersLoadNoAdAndTheScreensGoOn() {
        // commit writes the value before the activities below are built and read it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("AppPremiumAddremove", "free").commit();
        GallaryActivity picker = Robolectric.buildActivity(GallaryActivity.class).setup().get();
        GallaryActivity.FbFullAd(picker);
        picker.interstitial();
        EditorActivity editor = editor();
        editor.displayInterstitialbeformainactivity();
        idle();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // With the key removed, the same call must go straight on to the dashboard.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("AppPremiumAddremove").commit();
        editor = editor();
        editor.displayInterstitialbeformainactivity();
        assertEquals(DashboardActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
