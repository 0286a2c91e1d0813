/*
 * Queries the media store for external images and groups their file paths by parent folder into a
 * list of PhotoDirectory objects. The list is delivered through PhotosResultCallback. The query
 * runs in a CursorLoader with id 0 on the activity's support loader manager. onLoadFinished builds
 * a fresh list each time the loader delivers a cursor.
 */
package com.Garlevan.Royal.Studio.videoeditor.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.Garlevan.Royal.Studio.videoeditor.model.PhotoDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {
    public static final int INDEX_ALL_PHOTOS = 0;

    /**
     * Loads the device's photos, newest first, off the UI thread and hands them on as folders:
     * INDEX_ALL_PHOTOS holds every photo, the next entries one folder each. The loader watches the
     * media store, so a photo added later (e.g. by the camera) is handed on again.
     */
    public static void getPhotoDirs(final FragmentActivity activity, final PhotosResultCallback resultCallback) {
        activity.getSupportLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // The projection requests the id, file path and modification time, but only the
                // path column is read below. The sort order keeps paths newest first within every
                // folder.
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED},
                        null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                if (data == null) {
                    return;
                }
                List<PhotoDirectory> directories = new ArrayList<>();
                // Slot 0 is a placeholder with a null name that collects every photo. The folder
                // search starts at 1, so this slot is never matched by name and its null name is
                // never compared.
                directories.add(new PhotoDirectory(null));
                int column = data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // The loader can deliver the same cursor again after it has been read, so the
                // position is reset to before the first row before iterating.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    String path = data.getString(column);
                    String folder = new File(path).getParent();
                    PhotoDirectory directory = null;
                    // This is a linear scan over known folders, so the cost grows with photos
                    // times folders. For example, 1000 photos in 20 folders take at most about
                    // 20,000 name comparisons.
                    for (int i = 1; i < directories.size() && directory == null; i++) {
                        if (directories.get(i).getName().equals(folder)) {
                            directory = directories.get(i);
                        }
                    }
                    if (directory == null) {
                        directory = new PhotoDirectory(folder);
                        directories.add(directory);
                    }
                    directory.getPhotoPaths().add(path);
                    // Every photo also goes into the all-photos entry, so slot 0 lists all paths
                    // in the cursor's newest-first order.
                    directories.get(INDEX_ALL_PHOTOS).getPhotoPaths().add(path);
                }
                resultCallback.onResultCallback(directories);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> list);
    }
}
