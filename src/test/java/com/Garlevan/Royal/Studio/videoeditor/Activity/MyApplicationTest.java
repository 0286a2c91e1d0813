/*
 * Checks that both refreshGallery and refreshdeleteGallery hand their file's absolute path to the
 * media scanner, as recorded by Robolectric's scanner shadow.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theAppAsksTheMediaScannerAboutOneFile() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Neither file needs to exist. Only the paths passed to the scanner are compared.
        File made = new File("/sdcard/Video_Editor_App/Videos/VidTrim_1.mp4");
        File gone = new File("/sdcard/Video_Editor_App/Videos/VidTrim_2.mp4");

        app.refreshGallery(made);
        app.refreshdeleteGallery(gone);

        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(made.getAbsolutePath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(gone.getAbsolutePath()));
    }
}
