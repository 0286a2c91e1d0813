/*
 * Tests the screen the dashboard's My creation button opens, with its videos, images and audio
 * tabs, delete and share, and the share screen that a tapped video opens. The @Before step writes
 * real media under Video_Editor_App on emulated external storage, with modification times ten
 * seconds apart, and adds a stray picture and directories named like media that the lists are
 * expected to leave out. album() opens the screen through the dashboard. list() selects a tab and
 * waits until its rows are laid out, and rows() reads them. The share tests install DeviceScanner
 * and must set its store before the activity starts.
 */
package com.Garlevan.Royal.Studio.videoeditor.MyCreation;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.videoeditor.Activity.DashboardActivity;
import com.Garlevan.Royal.Studio.videoeditor.Activity.Share_Activity;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.TestMedia;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My creation (the three tabs, delete, share) and the share screen a tapped video opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumActivityTest {
    /**
     * The Videos folder that the first tab lists, set anew before each test.
     */
    private File videos;
    /**
     * The Audios folder that the third tab lists.
     */
    private File audios;

    /** The device's media scanner: it files the path in the media store and answers with its Uri. */
    @Implements(MediaScannerConnection.class)
    public static class DeviceScanner {
        /**
         * Static because Robolectric creates the shadow itself; left unset, scanFile throws, so
         * each test that installs this shadow sets it first.
         */
        static TestMedia.MediaStoreProvider store;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path is filed, in the external files table, and the callback runs at
            // once on the calling thread, so the share intent gets its Uri before the click
            // returns.
            callback.onScanCompleted(paths[0], store.add(MediaStore.Files.getContentUri("external"), new File(paths[0])));
        }
    }

    @Before
    public void saveCreations() {
        // Points the app's root at the emulated external storage, so the folders made below are
        // the ones the screen reads.
        Utilityy.RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File root = new File(Utilityy.RootPath, "Video_Editor_App");
        videos = new File(root, "Videos");
        audios = new File(root, "Audios");
        // Starts a minute in the past and steps by ten seconds, which fixes the newest-first
        // order: new.mp4 (t+10 s) lists before old.mp4 (t).
        long t = System.currentTimeMillis() - 60000;
        made(TestMedia.clip(new File(videos, "old.mp4"), 1, 160, 120), t);
        made(TestMedia.clip(new File(videos, "new.mp4"), 2, 160, 120), t + 10000);
        // A picture and a directory with a .mp4 name sit in Videos, yet the first test expects
        // only the two clips, so listing skips both.
        made(TestMedia.image(new File(videos, "stray.jpg"), 32, 32, "red"), t + 20000);
        made(new File(videos, "folder.mp4"), t + 30000).mkdirs();
        made(TestMedia.image(new File(root, "Images/a.jpg"), 64, 48, "green"), t);
        made(TestMedia.image(new File(root, "Images/b.png"), 64, 48, "blue"), t + 10000);
        made(new File(root, "Images/folder.png"), t + 20000).mkdirs();
        made(TestMedia.audio(new File(audios, "a.mp3"), 2), t);
        made(TestMedia.audio(new File(audios, "b.m4a"), 3), t + 10000);
        made(new File(audios, "folder.mp3"), t + 20000).mkdirs();
        // Registers each clip's duration with the shadow retriever and player; without this the
        // rows could not show "0:01" and "0:02".
        for (File f : new File[]{new File(videos, "old.mp4"), new File(videos, "new.mp4")}) {
            TestMedia.knowClip(f);
        }
        // Audio durations of 2 s and 3 s become the "0:02" and "0:03" that the third tab shows.
        TestMedia.knowAudio(new File(audios, "a.mp3"));
        TestMedia.knowAudio(new File(audios, "b.m4a"));
    }

    /**
     * Returns the same File so that a creation call and its timestamp fit in one expression.
     */
    private static File made(File file, long lastModified) {
        file.setLastModified(lastModified);
        return file;
    }

    /**
     * Goes through the dashboard button so the album receives the exact intent the dashboard
     * sends.
     */
    private static VideoAlbumActivity album() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btn_my_creation).performClick();
        return Robolectric.buildActivity(VideoAlbumActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** Selects the tab, waits until its list is shown and no folder is being read, and returns the list. */
    private static RecyclerView list(VideoAlbumActivity album, final int tab) {
        ((TabLayout) album.findViewById(R.id.tabs)).getTabAt(tab).select();
        // A one-element array because the lambda cannot assign a local variable.
        final RecyclerView[] list = new RecyclerView[1];
        // Polls for up to 10 s while the main looper runs, since the lists are filled by
        // background work.
        TestMedia.waitUntil("tab " + tab, 10000, () -> {
            for (Fragment f : album.getSupportFragmentManager().getFragments()) {
                // Other tabs' fragments can stay attached, so the matching one is found by its
                // section_number argument, which equals the tab index.
                if (f instanceof PlaceholderFragment_Images && f.getArguments().getInt("section_number") == tab && f.getView() != null) {
                    list[0] = (RecyclerView) f.getView().findViewById(R.id.recler_view_img);
                }
            }
            // Any dialog still showing counts as a folder being read.
            for (Dialog loading : ShadowDialog.getShownDialogs()) {
                if (loading.isShowing()) {
                    return false;
                }
            }
            // Holds only when every adapter item is a laid-out child, because rows() reads
            // children and not the adapter.
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() == list[0].getAdapter().getItemCount();
        });
        return list[0];
    }

    /** Each row as "name duration". */
    private static List<String> rows(RecyclerView list) {
        // Uses visible children only, so it depends on list() having waited for all items.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.txtDuration)).getText());
        }
        return rows;
    }

    @Test
    public void listsEachFolderNewestFirstAndATappedVideoOpensTheShareScreen() {
        VideoAlbumActivity album = album();
        // Order by modification time: new.mp4 (2 s) first, then old.mp4 (1 s).
        assertEquals(Arrays.asList("new.mp4 0:02", "old.mp4 0:01"), rows(list(album, 0)));
        assertEquals(2, list(album, 1).getChildCount());
        // b.m4a (t+10 s, 3 s long) comes before a.mp3 (t, 2 s long).
        assertEquals(Arrays.asList("b.m4a 0:03", "a.mp3 0:02"), rows(list(album, 2)));

        // Row 0 is new.mp4, so the share screen must receive its path.
        list(album, 0).getChildAt(0).performClick();
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        assertEquals(new File(videos, "new.mp4").getPath(), share.getStringExtra("Path"));

        // Back starts the dashboard as a new activity; it does not just finish.
        album.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRow() {
        VideoAlbumActivity album = album();
        // The first delete is declined with "no", which must close the dialog and keep the file.
        list(album, 0).getChildAt(0).findViewById(R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(videos, "new.mp4").exists());

        list(album, 0).getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_delete).performClick();
        assertFalse(new File(videos, "new.mp4").exists());
        // After deletion the list is re-read and only the older clip remains.
        assertEquals(Arrays.asList("old.mp4 0:01"), rows(list(album, 0)));
    }

    @Test
    @Config(shadows = DeviceScanner.class)
    public void shareOpensAChooserWithTheFilesUri() {
        // Set before the album starts because sharing calls the scanner, which files the path in
        // this store.
        DeviceScanner.store = TestMedia.mediaStore();
        VideoAlbumActivity album = album();
        // Row 0 of the audio tab is b.m4a, the newer audio file.
        list(album, 2).getChildAt(0).findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Resolves the shared Uri through the test media store, so the _data column yields the
        // path that was scanned.
        try (Cursor row = album.getContentResolver().query(stream, new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The store keeps the absolute path; since RootPath is absolute, getPath() here gives
            // the same string.
            assertEquals(new File(audios, "b.m4a").getPath(), row.getString(0));
        }
    }

    @Test
    @Config(shadows = DeviceScanner.class)
    public void shareOfAnImageSendsItAsAnImage() {
        DeviceScanner.store = TestMedia.mediaStore();
        VideoAlbumActivity album = album();
        list(album, 1).getChildAt(0).findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The message shows the actual type if it is not an image type.
        assertTrue(send.getType(), send.getType().startsWith("image/"));
    }

    /** The share screen of a tapped video, with no WhatsApp on the device but the system's chooser. */
    @Test
    public void shareScreenSendsTheVideoAndToastsAMissingApp() {
        VideoAlbumActivity album = album();
        list(album, 0).getChildAt(0).performClick();
        // The share screen is built from the intent the album started, so it receives the same
        // Path extra.
        Share_Activity screen = Robolectric.buildActivity(Share_Activity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // Registers the system chooser with an intent filter so that ACTION_CHOOSER resolves to
        // it.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        // With activity checking on, starting an intent no activity resolves fails as on a device,
        // which is how the missing WhatsApp is detected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        screen.findViewById(R.id.whatsapp).performClick();
        // The toast text must match the app's own wording exactly.
        assertEquals("Whatsapp doesn't installed", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.moreshare).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // This screen shares a file Uri, unlike the album, which shares a media store Uri.
        assertEquals(Uri.fromFile(new File(videos, "new.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
