/*
 * Robolectric tests of the photo slideshow with native graphics, so written slides can be decoded
 * and their pixels read. setUp clears the static Utilities state that the picker and the slideshow
 * share: rootpath, MUSICSTRING, DisplaySlide and SelectedItem. The main path goes photos in the
 * media store, the ImagePickerActivity grid, Next, SlideShowImageActivity, then save, which ends
 * on DashboardActivity with one mp4 probed by ffprobe. Other tests cover the camera capture, the
 * media-store folder grouping, music the player rejects, slide-length input and pausing playback.
 * The slideshowOf helper fills the static lists directly to open the slideshow without the picker.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.videoeditor.Adapter.Image_pickerAdapterRecycler;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.TestMedia;
import com.Garlevan.Royal.Studio.videoeditor.model.PhotoDirectory;
import com.Garlevan.Royal.Studio.videoeditor.utils.MediaStoreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The slideshow: photos picked in the picker, written as frames, encoded by SlideShowImageActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {
    private File root;
    private TestMedia.MediaStoreProvider store;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        // rootpath is set directly because these screens are not reached through the editor.
        Utilities.rootpath = root.getPath();
        // A null MUSICSTRING means no music, so a song from an earlier test is not added to this
        // test's video.
        Utilities.MUSICSTRING = null;
        // Both lists are static and only appended to. Without clearing them, slides from an
        // earlier test would be added to this one.
        Utilities.DisplaySlide.clear();
        Utilities.SelectedItem.clear();
        TestMedia.grantPermissions();
        // Rows added to this store are what the picker and the audio picks read back.
        store = TestMedia.mediaStore();
    }

    /** A photo in the media store, changed `age` seconds ago. */
    private File photo(String path, int width, int height, String colour, int age) {
        File file = TestMedia.image(new File(root, path), width, height, colour);
        // Backdating by age seconds fixes the picker's newest-first order: a smaller age means a
        // newer photo.
        file.setLastModified(System.currentTimeMillis() - age * 1000L);
        store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
        return file;
    }

    /** Opens the picker (as the dashboard's button does) and taps the grid's photos at the positions. */
    private ImagePickerActivity pick(int photos, int... positions) {
        // Built with no intent, as the dashboard's button starts it.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) picker.findViewById(R.id.picker_photos);
        // The grid fills from the media store without blocking this call. The test polls up to
        // 10000 ms until the adapter holds exactly the expected number of photos.
        TestMedia.waitUntil("the photo grid", 10000, () -> grid.getAdapter().getItemCount() == photos);
        // A second of looper time lets the grid lay out, so holders exist for the positions
        // clicked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int position : positions) {
            // Positions are tapped in the order given, and that becomes the selection order.
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        return picker;
    }

    /** Next, then the slideshow it opens. */
    private SlideShowImageActivity next(ImagePickerActivity picker) {
        picker.findViewById(R.id.picker_next).performClick();
        // Next may start the slideshow only after some background work, so the test waits for the
        // start instead of reading it once.
        Intent intent = waitForStart(picker);
        assertEquals(SlideShowImageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SlideShowImageActivity.class, intent).setup().get();
    }

    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The one-slot array keeps it from
        // inside the lambda, which can only capture an effectively final variable.
        TestMedia.waitUntil("a started activity", 60000, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void slideSeconds(SlideShowImageActivity slideshow, String seconds) {
        // The seconds label opens an AlertDialog whose view is the EditText. The positive button
        // applies the typed value.
        slideshow.findViewById(R.id.tvSlideCount).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(seconds);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one video the slideshow saved, after it went on to the dashboard. */
    private File savedVideo(SlideShowImageActivity slideshow) {
        assertEquals(DashboardActivity.class.getName(), waitForStart(slideshow).getComponent().getClassName());
        // The slideshow saves under VEditor/Videos, not Video_Editor_App like the editor tools,
        // and exactly one file is expected there.
        File[] videos = new File(root, "VEditor/Videos").listFiles();
        assertEquals(1, videos.length);
        // The file name is the failure message, so a wrong name shows up in the report.
        assertTrue(videos[0].getName(), videos[0].getName().matches("vid_[0-9_-]+\\.mp4"));
        return videos[0];
    }

    private static int colourAtCentre(String slide) {
        Bitmap bitmap = BitmapFactory.decodeFile(slide);
        // Every slide is written at 1280x720, whatever the photo's size, so 640,360 is always its
        // centre.
        assertEquals(1280 + "x" + 720, bitmap.getWidth() + "x" + bitmap.getHeight());
        int pixel = bitmap.getPixel(640, 360);
        // Each channel is snapped to 0 or 255 so JPEG noise cannot matter. Worked example: a red
        // of 250 gives 250/128*255 = 255, and 12 gives 0. That lets the result equal Color.RED,
        // GREEN or BLUE exactly.
        return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255, Color.blue(pixel) / 128 * 255);
    }

    @Test
    public void pickedPhotosInTheirOrderBecomeAVideoWithMusic() {
        File red = photo("DCIM/red.jpg", 640, 480, "red", 10);
        File lime = photo("DCIM/lime.png", 300, 600, "lime", 20);
        File blue = photo("DCIM/blue.jpg", 800, 800, "blue", 30);
        ImagePickerActivity picker = pick(3, 0, 1, 2);
        RecyclerView selected = (RecyclerView) picker.findViewById(R.id.picker_selected);
        ((Image_pickerAdapterRecycler) selected.getAdapter()).onItemMove(0, 2);
        SlideShowImageActivity slideshow = next(picker);

        assertEquals(Arrays.asList(lime.getPath(), blue.getPath(), red.getPath()), Utilities.SelectedItem);
        int[] colours = {Color.GREEN, Color.BLUE, Color.RED};
        for (int i = 0; i < 3; i++) {
            // Slides are numbered from 1 in the selection order, so image_1 holds lime's green.
            assertEquals(root + "/VEditor/temp/Images/image_" + (i + 1) + ".jpg", Utilities.DisplaySlide.get(i));
            assertEquals(colours[i], colourAtCentre(Utilities.DisplaySlide.get(i)));
        }
        // Three slides at 3 s each give the 9 s video checked below.
        slideSeconds(slideshow, "3");
        File music = TestMedia.audio(new File(root, "Music/song.mp3"), 20);
        // Registers a 20000 ms length for the file so the shadowed MediaPlayer can load it like a
        // real song.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Uri row = store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music);
        slideshow.findViewById(R.id.ivBtnAddMusic).performClick();
        // The add-music button starts a pick. It is answered with the song's media-store row.
        shadowOf(slideshow).receiveResult(shadowOf(slideshow).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(row));
        assertEquals("song.mp3", ((TextView) slideshow.findViewById(R.id.txtAudioTitle)).getText().toString());
        // Saving is a menu item, not a button.
        shadowOf(slideshow).clickMenuItem(R.id.save);

        File video = savedVideo(slideshow);
        assertEquals(9.0, TestMedia.duration(video), 0.2);
        // probe returns one codec_type per line, so the video must have exactly one video and one
        // audio stream.
        assertEquals("video\naudio", TestMedia.probe(video, "stream=codec_type"));
        // The ffmpeg binary must exist and be executable inside the app's data directory.
        assertTrue(new File("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg").canExecute());
    }

    @Test
    public void backAsksAndItsSaveWritesAVideoWithoutAudio() {
        photo("DCIM/a.jpg", 640, 480, "red", 10);
        photo("DCIM/b.jpg", 640, 480, "blue", 20);
        // An image_3 left from an earlier slideshow must not become a slide. The 4 s expected is
        // two slides at the default 2 s each, so a third slide would make it 6.
        TestMedia.image(new File(root, "VEditor/temp/Images/image_3.jpg"), 64, 48, "white"); // left from an earlier slideshow
        SlideShowImageActivity slideshow = next(pick(2, 0, 1));
        // Back shows a support AlertDialog, and its positive button saves.
        slideshow.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File video = savedVideo(slideshow);
        assertEquals(4.0, TestMedia.duration(video), 0.2);
        // With no music chosen, the file has a video stream only.
        assertEquals("video", TestMedia.probe(video, "stream=codec_type"));
    }

    @Test
    public void nextWithoutPhotosOnlyToasts() {
        // An empty media store, so the grid holds no photos and nothing is selected.
        ImagePickerActivity picker = pick(0);
        picker.findViewById(R.id.picker_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picker.getString(R.string.toast_select_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoIsAddedToTheSelection() {
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath()); // as on a device: Pictures is under the root
        ImagePickerActivity picker = pick(0);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers an activity for the capture action so the picker's camera intent resolves to
        // something.
        shadowOf(picker.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        picker.findViewById(R.id.picker_camera).performClick();

        Intent capture = shadowOf(picker).getNextStartedActivity();
        // The picker names the output file. It is expected in Pictures under the last segment of
        // the URI it passes in EXTRA_OUTPUT.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // Puts a real image at the output URI, as a camera app would, before the result comes
        // back.
        TestMedia.writeAsTheCamera(TestMedia.image(new File(picker.getCacheDir(), "shot.jpg"), 400, 300, "yellow"), output);
        // Null data, since the photo is at EXTRA_OUTPUT and not in the result intent.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.picker_selected)).getAdapter().getItemCount());
        List<Intent> broadcasts = shadowOf(picker.getApplication()).getBroadcastIntents();
        // The last broadcast sent by the app must carry the shot's file URI.
        assertEquals(Uri.fromFile(shot), broadcasts.get(broadcasts.size() - 1).getData());
    }

    @Test
    public void photosComeNewestFirstAllAtIndexZeroThenByFolder() {
        File b = photo("DCIM/Camera/b.jpg", 64, 48, "red", 20);
        File a = photo("Pictures/a.jpg", 64, 48, "red", 10);
        File c = photo("DCIM/Camera/c.jpg", 64, 48, "red", 30);
        // A plain FragmentActivity is enough to host the media-store query, without any picker
        // screen.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback may come later on another turn of the looper, so the list is caught in a
        // one-slot array and polled for.
        @SuppressWarnings("unchecked") List<PhotoDirectory>[] result = new List[1];
        MediaStoreHelper.getPhotoDirs(activity, list -> result[0] = list);
        TestMedia.waitUntil("the photos", 10000, () -> result[0] != null);

        assertEquals(3, result[0].size());
        // Index 0 holds every photo newest first: a (10 s old), then b (20), then c (30).
        assertEquals(Arrays.asList(a.getPath(), b.getPath(), c.getPath()), result[0].get(MediaStoreHelper.INDEX_ALL_PHOTOS).getPhotoPaths());
        // Each folder follows as its own entry: Pictures holds only a, and DCIM/Camera holds b
        // then c.
        assertEquals(Arrays.asList(a.getPath()), result[0].get(1).getPhotoPaths());
        assertEquals(Arrays.asList(b.getPath(), c.getPath()), result[0].get(2).getPhotoPaths());
    }

    /** The slideshow on slides that were not written. */
    private static SlideShowImageActivity slideshowOf(String... slides) {
        // The names are not real files. Both static lists are filled so the slideshow opens as if
        // Next had written them.
        Utilities.DisplaySlide.addAll(Arrays.asList(slides));
        Utilities.SelectedItem.addAll(Utilities.DisplaySlide);
        return Robolectric.buildActivity(SlideShowImageActivity.class).setup().get();
    }

    @Test
    public void musicThePlayerCannotLoadIsDroppedAndSaveStillWorks() throws Exception {
        SlideShowImageActivity slideshow = slideshowOf("1.jpg");
        File music = TestMedia.audio(new File(root, "Music/odd.mp3"), 1);
        // Makes the shadowed player throw IOException on this file, as a format it cannot read
        // would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(music.getPath()), new IOException("unsupported"));
        slideshow.findViewById(R.id.ivBtnAddMusic).performClick();
        Intent row = new Intent().setData(store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music));
        shadowOf(slideshow).receiveResult(shadowOf(slideshow).getNextStartedActivity(), Activity.RESULT_OK, row);
        assertEquals(slideshow.getString(R.string.error_audio_load_failed), ShadowToast.getTextOfLatestToast());
        // The failed song is dropped, and MUSICSTRING stays null.
        assertNull(Utilities.MUSICSTRING);

        shadowOf(slideshow).clickMenuItem(R.id.save);
        // Save still works after the rejected song and still ends on the dashboard.
        assertEquals(DashboardActivity.class.getName(), waitForStart(slideshow).getComponent().getClassName());
    }

    @Test
    public void slideSecondsIgnoreEmptyAndZero() {
        SlideShowImageActivity slideshow = slideshowOf("1.jpg", "2.jpg");
        TextView seconds = (TextView) slideshow.findViewById(R.id.tvSlideCount);
        TextView total = (TextView) slideshow.findViewById(R.id.tvSlideDuration);
        // With two slides at the default 2 s, each of "", "0" and "00" must leave "2 / 4 seconds".
        // The input is the failure message.
        for (String ignored : new String[]{"", "0", "00"}) {
            slideSeconds(slideshow, ignored);
            assertEquals(ignored, "2 / 4 seconds", seconds.getText() + " / " + total.getText());
        }
        slideSeconds(slideshow, "05");
        // The text is kept as typed ("05"), and the total is 5 x 2 slides = 10.
        assertEquals("05 / 10 seconds", seconds.getText() + " / " + total.getText());
    }

    @Test
    public void playSoonAfterPauseAdvancesOneSlidePerInterval() throws Exception {
        // Eight slides at 1 s each, so playback cannot run out during the roughly 3 s below.
        SlideShowImageActivity slideshow = slideshowOf("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg", "8.jpg");
        slideSeconds(slideshow, "1");
        View play = slideshow.findViewById(R.id.ivBtnPreview);
        // Real sleeps rather than looper idling set the timeline: play at 0, pause at 0.3 s, play
        // again at 0.6 s, and the count is read at 3.1 s.
        play.performClick();
        Thread.sleep(300);
        play.performClick(); // pause
        Thread.sleep(300);
        play.performClick(); // play again within the first second
        Thread.sleep(2500); // its slides come 1 s and 2 s after this play
        shadowOf(Looper.getMainLooper()).idle();
        // Two slides since the second play shows the interval counts only from that play.
        assertEquals(2, Utilities.CountValue);
        // Stops playback so it does not run on after the test.
        play.performClick();
    }
}
