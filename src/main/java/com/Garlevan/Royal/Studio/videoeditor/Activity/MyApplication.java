/*
 * Application subclass offering media-scanner helpers. refreshGallery asks the platform scanner to
 * index one file. refreshdeleteGallery scans a file and then deletes the media-store entry for the
 * URI the scanner reports. Both scans run asynchronously and log the path and URI in the
 * completion callback. Exceptions are printed and swallowed, so callers get no error back. A
 * package-installed check is kept alongside them.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Simple class name used as the log tag; for a subclass it would be the subclass's name.
     */
    private String TAG = this.getClass().getSimpleName();

    public void resumeAdd() {

    }

    /**
     * Returns true only if getPackageInfo finds the named package; a NameNotFoundException means
     * it is not installed and yields false.
     */
    private boolean checkPlayServices() {
        boolean app_installed = false;
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.google.android.gms", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        Log.e("checkPlayServices", "app_installed:" + app_installed);
        return app_installed;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Returns before the scan finishes, and the callback only logs, so nothing waits on the
     * result. A null file throws inside the try and is only printed.
     */
    public void refreshGallery(File file) {
        try {
            MediaScannerConnection.scanFile(
                    getApplicationContext(), new String[]{file.getAbsolutePath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                            Log.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (uri != null) {

                                    Log.e(TAG, "Gallery Refreshed uri:" + uri);

                                }
                                if (path != null) {

                                    Log.e(TAG, "Gallery Refreshed path:" + path);

                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void refreshdeleteGallery(File file) {
        try {
            // The scan yields the file's media-store content URI, which is the handle the delete
            // below needs; without a URI from the scan nothing is deleted.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[] { file.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.e(TAG, "Gallery Refreshed Successfully");
                    try {
                        if (path != null) {
                            Log.e(TAG, "Gallery Refreshed path:" + path);
                        }
                        if (uri != null) {
                            Log.e(TAG, "Gallery Refreshed uri:" + uri);
                            try {
                                // Deletes the media-store entry for the scanned URI, then
                                // broadcasts so that media listeners notice the change.
                                getApplicationContext().getContentResolver().delete(uri, null, null);
                                // From KitKat on, a per-URI scan broadcast is sent; older releases
                                // get the mounted broadcast carrying the same URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    try {
                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        mediaScanIntent.setData(uri);
                                        getApplicationContext().sendBroadcast(mediaScanIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    try {
                                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
