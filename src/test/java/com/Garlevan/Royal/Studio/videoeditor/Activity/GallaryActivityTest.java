/*
 * Tests GallaryActivity against a media store kept by TestMedia. Rows are added for clips written
 * under Movies, and their stored size is changed where a test needs it. The picker is then built
 * and its list rows are rendered through the adapter. The tests cover newest-first order,
 * shortened titles, sizes in KB or MB, and a tap that opens the editor and finishes the picker.
 * They also cover a row whose file is gone, a denied storage request and a camera recording taken
 * through the provider's URI. Only the permission test skips grantPermissions, so that the picker
 * asks at start.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video picker: its list, a tap, a row whose file is gone, a refused permission and the camera. */
@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {

    private TestMedia.MediaStoreProvider store;
    private final File movies = new File(Environment.getExternalStorageDirectory(), "Movies");

    @Before
    public void setUp() {
        // Static flag, cleared so each test builds the picker from the same state.
        MergeVideoActivity.galleryOpen = false;
        store = TestMedia.mediaStore();
    }

    private static GallaryActivity picker() {
        return Robolectric.buildActivity(GallaryActivity.class).setup().get();
    }

    /**
     * Renders the row through the adapter, as the list would, and reads one of its text views.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheVideosNewestFirstAndATapOpensTheEditor() {
        TestMedia.grantPermissions();
        File older = TestMedia.clip(new File(movies, "holiday_at_the_seaside_2019.mp4"), 1, 160, 120);
        File newer = TestMedia.clip(new File(movies, "party.mp4"), 1, 160, 120);
        // party.mp4 gets the later time stamp, so newest-first must put it on top.
        older.setLastModified(1500000000000L);
        newer.setLastModified(1600000000000L);
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, older);
        Uri big = store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, newer);
        ContentValues size = new ContentValues();
        // 5 * 1048576 + 1000 = 5243880 bytes. The displayed size drops the extra 1000 bytes and
        // shows "5MB".
        size.put(MediaStore.Video.Media.SIZE, 5 * 1024 * 1024 + 1000);
        store.update(big, size, null, null);

        GallaryActivity picker = picker();
        ListView list = (ListView) picker.findViewById(R.id.PhoneVideoList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("party.mp4", row(list, 0, R.id.txtTitle));
        assertEquals("5MB", row(list, 0, R.id.txtSize));
        // The 31-character name keeps its first 25 characters and then "...", while "party.mp4"
        // stays whole.
        assertEquals("holiday_at_the_seaside_20...", row(list, 1, R.id.txtTitle));
        // This row keeps the size stored when it was added; the test expects the file length in
        // whole KB.
        assertEquals(older.length() / 1024 + "KB", row(list, 1, R.id.txtSize));

        // Place 1 is the older clip, so its path must reach the editor.
        shadowOf(list).performItemClick(1);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(older.getPath(), editor.getStringExtra("videofilename"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aVideoOverTwoGigabytesShowsItsSize() {
        TestMedia.grantPermissions();
        Uri film = store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, TestMedia.clip(new File(movies, "film.mp4"), 1, 160, 120));
        ContentValues size = new ContentValues();
        // 3 * 1073741824 = 3221225472 bytes, more than an int holds. It must still show 3 * 1024 =
        // 3072MB.
        size.put(MediaStore.Video.Media.SIZE, 3L * 1024 * 1024 * 1024);
        store.update(film, size, null, null);

        ListView list = (ListView) picker().findViewById(R.id.PhoneVideoList);
        assertEquals("3072MB", row(list, 0, R.id.txtSize));
    }

    @Test
    public void aRowWhoseFileIsGoneIsRemovedWithAToast() {
        TestMedia.grantPermissions();
        File gone = TestMedia.clip(new File(movies, "gone.mp4"), 1, 160, 120);
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gone);
        // Deleting after the row is added leaves a row that points at a missing file.
        gone.delete();

        GallaryActivity picker = picker();
        ListView list = (ListView) picker.findViewById(R.id.PhoneVideoList);
        shadowOf(list).performItemClick(0);
        assertEquals(picker.getString(R.string.error_file_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        // The row must be gone from the store as well as from the list.
        assertEquals(0, store.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void aRefusedStoragePermissionShowsASnackbar() {
        GallaryActivity picker = picker();
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        // Both requested permissions are denied, in the order they were asked.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Lets the snackbar be shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = (TextView) picker.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(picker.getString(R.string.permissions_not_granted), snackbar.getText().toString());
    }

    @Test
    public void theCameraRecordsIntoDcimThroughTheFileProviderAndTheEditorOpensOnTheRecording() {
        TestMedia.grantPermissions();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A camera feature plus an activity that handles ACTION_VIDEO_CAPTURE in the DEFAULT
        // category. Without the category an implicit intent does not resolve to it.
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Record");
        packages.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, filter);

        // Points the public DCIM folder into the same external storage root that the test reads.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        GallaryActivity picker = picker();
        picker.findViewById(R.id.cap_video).performClick();
        Intent record = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        Uri output = record.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must carry the app's provider authority, not a file path.
        assertEquals("exampleapps.android.mobile.total.videoeditor.cutter.provider", output.getAuthority());
        File recording = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "MyVideo/" + output.getLastPathSegment());
        // The folder must exist before the camera writes into it.
        assertTrue(recording.getParentFile().isDirectory());
        // Writes a 1 s clip through the URI as a camera would; the bytes must land in the DCIM
        // file.
        TestMedia.writeAsTheCamera(TestMedia.clip(new File(picker.getCacheDir(), "recorded.mp4"), 1, 160, 120), output);
        assertTrue(recording.length() > 0);

        // RESULT_OK with null data, so the picker has to use the recording path it kept before
        // starting the camera.
        shadowOf(picker).receiveResult(record, Activity.RESULT_OK, null);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(recording.getPath(), editor.getStringExtra("videofilename"));
    }
}
