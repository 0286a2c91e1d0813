package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Values every screen shares, static so one screen sets them and the next reads them.
 */
public class Utilities {

    /** The external storage root; the output folders are made below it. */
    public static String rootpath;

    /* The chosen range of the clip in seconds, TotalTime = MaxTime - MinTime. */
    public static float MinTime;
    public static float MaxTime;
    public static float TotalTime;
    public static float TotalFastTime;
    public static float TotalSlowTime;
    public static float AudioStartTime;
    public static float AudioTotalTime;

    public static int SplitVideo;
    public static int CountValue;
    public static int TOTALFRAMES;
    public static int TOTALDURATION;

    public static String SETFRAMERATE;
    public static String MUSICSTRING;
    public static String newRotate;

    public static boolean forAct;
    public static boolean StartValue;

    /** One list each for the life of the app: screens keep a reference to it, so it is filled, never replaced. */
    public static ArrayList<String> DisplaySlide = new ArrayList<>();
    public static ArrayList<String> SelectedItem = new ArrayList<>();

    /** Writes the snapshot as a JPEG in Video_Editor_App/Images. */
    public static void SaveScreenShot(Bitmap bitmap) {
        File folder = new File(rootpath + "/Video_Editor_App/Images/");
        folder.mkdirs();
        String name = "Snapshot_" + new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy", Locale.US).format(new Date()) + ".jpg";
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("SaveScreenShot", "not saved", e);
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void DeleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
