/*
 * Static helpers and shared fields: a connectivity check, share text, a time formatter, and a file
 * listing for one folder, filtered by extension and sorted newest first. The crop fields w, h, x
 * and y are written by CropImageView.getCroppedImage, so their values mean something only after a
 * crop.
 */
package com.Garlevan.Royal.Studio.videoeditor.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.Garlevan.Royal.Studio.videoeditor.Activity.LastModifiedFileComparator;
import com.Garlevan.Royal.Studio.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the My creation lists and the share screen, and the crop rectangle that
 * CropImageView hands to CropVideoActivity.
 */
public class Utilityy {

    /**
     * Evaluated once, when the class loads.
     */
    public static String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /* The crop rectangle in video pixels. */
    public static int w;
    public static int h;
    public static int x;
    public static int y;

    private static final List<String> VIDEOS = Arrays.asList("mp4", "avi", "mkv", "vob", "3gp", "mov", "webm");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "aac", "m4a", "wav", "ogg");

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both lead to false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getShareText(Context context, String text) {
        // The share_text string takes the app name as its format argument; text is appended right
        // after the formatted result, with nothing in between.
        return context.getString(R.string.share_text, context.getString(R.string.app_name)) + text;
    }

    /** Milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
    public static String milliSecondsToTimer(long milliseconds) {
        // Integer division drops leftover milliseconds. For 3,725,999 ms the time is 3725 s: hours
        // 1, minutes 2 and seconds 5, giving "1:02:05". For 65,000 ms the result is "1:05".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /** The files of the type ("videos", "images" or "audios") in dir, newest first; folders are left out. */
    public static ArrayList<String> getfile(File dir, String type) {
        // Any type other than "videos" or "images", including null, selects the audio list.
        List<String> extensions = "videos".equals(type) ? VIDEOS : "images".equals(type) ? IMAGES : AUDIOS;
        ArrayList<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read; an empty list is
        // returned in that case.
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        for (File file : files) {
            String name = file.getName();
            // A name without a dot yields the whole name as its extension, which matches no list
            // entry; "Clip.MP4" is lowered to "mp4" and matches.
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            if (file.isFile() && extensions.contains(extension)) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
