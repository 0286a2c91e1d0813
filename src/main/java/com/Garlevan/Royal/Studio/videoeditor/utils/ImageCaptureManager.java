/*
 * Builds camera capture intents that tell the camera app to write the photo to a new file in the
 * public Pictures directory. It remembers that file's path for galleryAddPic, which asks the media
 * scanner to index the photo. A caller gets an intent from one of the dispatch methods, starts it,
 * and after capture may call galleryAddPic. onSaveInstanceState and onRestoreInstanceState carry
 * the path across activity recreation under the key "mCurrentPhotoPath".
 */
package com.Garlevan.Royal.Studio.videoeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCaptureManager {
    public static final int REQUEST_TAKE_PHOTO = 1;
    private String mCurrentPhotoPath;
    private Context mContext;

    public ImageCaptureManager(Context context) {
        this.mContext = context;
    }

    /**
     * The prefix is "JPEG_", a timestamp to the second and an underscore. createTempFile appends
     * random digits and ".jpg", so two files made in the same second still get distinct names.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            // mkdir creates only the last directory level, and a failure throws an IOException
            // with no message.
            if (!storageDir.mkdir()) {
                throw new IOException();
            }
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Each call overwrites the remembered path, so galleryAddPic always refers to the most
        // recently created file.
        this.mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture. The intent is
        // then returned with no output extra and no file is created.
        if (intent.resolveActivity(this.mContext.getPackageManager()) != null) {
            File createImageFile = createImageFile();
            if (createImageFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile));
            }
        }
        return intent;
    }

    public Intent dispatchTakePictureNIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(this.mContext.getPackageManager()) != null) {
            File createImageFile = createImageFile();
            if (createImageFile != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this.mContext, this.mContext.getApplicationContext().getPackageName() + ".provider", createImageFile));
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile));
                }
            }
        }
        return intent;
    }

    public void galleryAddPic() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // If no file has been created or restored yet, mCurrentPhotoPath is null and new
        // File(null) throws a NullPointerException.
        intent.setData(Uri.fromFile(new File(this.mCurrentPhotoPath)));
        this.mContext.sendBroadcast(intent);
    }

    public String getCurrentPhotoPath() {
        return this.mCurrentPhotoPath;
    }

    public void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null && bundle.containsKey("mCurrentPhotoPath")) {
            this.mCurrentPhotoPath = bundle.getString("mCurrentPhotoPath");
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        // Nothing is written when there is no path yet, so a later restore leaves
        // mCurrentPhotoPath unchanged.
        if (!(bundle == null || this.mCurrentPhotoPath == null)) {
            bundle.putString("mCurrentPhotoPath", this.mCurrentPhotoPath);
        }
    }
}
