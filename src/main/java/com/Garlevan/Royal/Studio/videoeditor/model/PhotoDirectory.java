package com.Garlevan.Royal.Studio.videoeditor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the device's photos (the folder's path as its name, or the whole set at
 * MediaStoreHelper.INDEX_ALL_PHOTOS) with the paths of its photos, newest first.
 */
public class PhotoDirectory {
    private final String name;
    private final List<String> photoPaths = new ArrayList<>();

    public PhotoDirectory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }
}
