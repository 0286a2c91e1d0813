package com.Garlevan.Royal.Studio.videoeditor.utils;

import com.Garlevan.Royal.Studio.videoeditor.model.PhotoDirectory;

import java.util.List;

public class MediaStoreHelper {
    public static final int INDEX_ALL_PHOTOS = 0;

    /**
     * Receives the list of PhotoDirectory results.
     */
    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> list);
    }
}
