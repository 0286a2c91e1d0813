package com.Garlevan.Royal.Studio.videoeditor.utils;

import android.support.v4.content.FileProvider;

/** The FileProvider of the "<package>.provider" authority, which ImageCaptureManager hands the camera. */
public class ImageFileProvider extends FileProvider {
}
