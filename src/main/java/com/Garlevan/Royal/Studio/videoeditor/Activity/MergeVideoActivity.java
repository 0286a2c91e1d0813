/*
 * Lets the user pick up to five clips, trim each one and join them into one MP4 with ffmpeg. The
 * first clip comes from the launching intent and more come back from a gallery screen through
 * onActivityResult. Each clip is measured with MediaMetadataRetriever, and its path, trim bounds
 * and frame size go into videoInfo's per-clip lists. On done, one even frame size is worked out
 * for all clips, then FixFirstTask, FixNextTask and MergeTask run as a chain: each re-encodes one
 * clip to that size in a temp folder, and the last concatenates the results into the Videos
 * folder. The tasks hand work along through the shared fields clipIndex, output and afterCommand,
 * so each command starts only after the previous one has succeeded.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.trimvideo.K4LVideoTrimmer;
import com.Garlevan.Royal.Studio.videoeditor.trimvideo.view.VideoInfo;
import com.bumptech.glide.Glide;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dagger.ObjectGraph;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@SuppressWarnings("ALL")
public class MergeVideoActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Set to true when the gallery is opened for another clip and back to false when a usable
     * result arrives. Being static, it is shared by every instance of this activity.
     */
    static boolean galleryOpen = false;
    /**
     * One request, built with the activity, reused for each interstitial load.
     */
    private AdRequest adRequest = new AdRequest.Builder().build();
    private InterstitialAd interstitial;
    /**
     * Read from shared preferences in onCreate, with an empty string when unset; an interstitial
     * is requested only when it equals "free".
     */
    private String premium;
    private SharedPreferences prefs;
    ArrayList<String> pathList = new ArrayList<>();
    private FFmpeg ffmpeg;
    final Handler handler = new Handler();
    /**
     * Created by FixFirstTask and closed either when the merge succeeds or when any command fails.
     */
    private ProgressDialog progressDialog;
    /** What follows the running command once it succeeds, set by the task that started it. */
    private Runnable afterCommand;
    private Uri uri;
    private K4LVideoTrimmer mVideoTrimmer;
    /**
     * Index, in videoInfo's lists, of the clip now loaded in the trimmer. updatepathinarray writes
     * the trimmer's bounds back to this index before another clip is loaded or processing starts.
     */
    private int selectedClip;
    private double ratio;
    private FrameLayout seekbarlayout;
    /**
     * framesize holds the "WxH" value computed on done and passed as -s for each clip. output is
     * the file the next ffmpeg command writes; each task's onPreExecute resets it before its
     * doInBackground reads it.
     */
    private String VideoPath, framesize, videofilepath, output;
    /**
     * minvalue is never changed in this class, so every new clip starts with a trim start of 0.
     */
    private float maxvalue, minvalue = 0;
    /**
     * Pixel size of the frame videogetDuration read last; addpathinarray copies it into the new
     * clip's entry.
     */
    private int videowidth, videoheight;
    /**
     * Index of the next clip to re-encode. FixFirstTask sets it to 0 and each task's onPostExecute
     * increments it, so the next task's onPreExecute names its output after it.
     */
    private int clipIndex;
    /**
     * Holds per-clip lists (paths, min and max values, widths, heights) that this class reads by
     * the same index, plus the list of re-encoded files the merge reads.
     */
    private VideoInfo videoInfo = new VideoInfo();
    ArrayList<Integer> minValues = new ArrayList<>();
    ArrayList<Integer> maxValues = new ArrayList<>();
    ArrayList<String> tempPaths = new ArrayList<>();
    ArrayList<Integer> widths = new ArrayList<>();
    ArrayList<Integer> heights = new ArrayList<>();
    private ImageButton btnAddvideo, doneVideo;
    private View vVideoPath1, vVideoPath2, vVideoPath3, vVideoPath4, vVideoPath5;
    private ImageView videopath1, videopath2, videopath3, videopath4, videopath5;

    /**
     * Requests a full-screen ad for free users and shows it as soon as it loads. premium is set in
     * onCreate, so this must be called after that or the equals call has nothing to work on.
     */
    public void interstitial() {
        if (premium.equals("free")) {

            interstitial = new InterstitialAd(MergeVideoActivity.this);
            interstitial.setAdUnitId(getResources().getString(R.string.full_screen_ads_id));
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        }
    }

    /**
     * Records a new clip from the fields videogetDuration just filled: its path, trim start
     * minvalue, trim end maxvalue cast to int (12.9 s becomes 12), and its frame width and height.
     * videogetDuration must run first, or the previous clip's size and length are stored.
     */
    private void addpathinarray(String path) {
        videoInfo.setVideoinputpath(path);
        videoInfo.setVideominvalue((int) minvalue);
        videoInfo.setVideomaxvalue((int) maxvalue);
        videoInfo.setVideoWidth(videowidth);
        videoInfo.setVideoHeight(videoheight);
    }

    /**
     * Shows the ad only if it has finished loading; otherwise does nothing.
     */
    private void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * The command runs after the task that started it, whose onPostExecute sets afterCommand, the
     * step that follows on success. A failed command, or one refused while another still runs,
     * closes the progress dialog and shows a message instead.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    commandFailed();
                }

                @Override
                public void onSuccess(String s) {
                    afterCommand.run();
                }

                @Override
                public void onProgress(String s) {
                    Log.d("TAG", "Started command : ffmpeg " + Arrays.toString(command));
                }

                @Override
                public void onStart() {
                    Log.d("TAG", "Started command : ffmpeg " + Arrays.toString(command));
                }

                @Override
                public void onFinish() {
                    Log.d("TAG", "Finished command : ffmpeg " + Arrays.toString(command));
                }
            });
        } catch (FFmpegCommandAlreadyRunningException ignored) {
            // commandFailed touches the dialog and shows a toast, so it is posted to the UI
            // thread; this call can come from a task's doInBackground.
            runOnUiThread(new Runnable() {
                public void run() {
                    commandFailed();
                }
            });
        }

    }

    /**
     * Ends a run that cannot go on: closes the progress dialog if one was made and tells the user.
     * Nothing later in the chain starts, because afterCommand is not run.
     */
    private void commandFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(MergeVideoActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
    }

    // ffmpeg concat demuxer requires a list of all the files to be merged
    // will generate such a list in a temporary file
    private static String generateList(ArrayList<String> pathList) {
        BufferedWriter bw = null;
        boolean errorOccurred = false;
        // The list always goes to the same file under external storage, so each merge overwrites
        // the previous list.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Video_Editor_App/temp/sample.txt");
        file.getParentFile().mkdirs();
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            for (String path : pathList) {
                // Each line takes the form the concat demuxer reads, such as file '.../Vid_0.mp4',
                // and the order of the lines is the order of the joined video.
                bw.write("file '" + path + "'\n");
                Log.d("", "Writing to list file: file '" + path + "'");
            }
        } catch (IOException e) {
            e.printStackTrace();
            errorOccurred = true;
        } finally {
            // no need to call flush() since close() calls it for us
            try {
                if (bw != null)
                    bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (errorOccurred)
            return "/";
        // for ffmpeg list file paths should be absolute
        Log.d("Wrote list file to " + file.getAbsolutePath(), "");
        return file.getAbsolutePath();
    }

    /**
     * Makes the clip at position the selected one and loads it into the trimmer, with its duration
     * as the trimmer's maximum duration.
     */
    private void initobject(String videofile, int position) {
        // selectedClip is set first, so the next updatepathinarray writes to this clip's entry.
        selectedClip = position;
        uri = Uri.parse(videofile);
        mVideoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            // Re-reads the clip into maxvalue so the trimmer's maximum matches this clip. It also
            // overwrites videowidth and videoheight.
            videogetDuration(videofile);
            mVideoTrimmer.setMaxDuration(maxvalue);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    /**
     * Loads the ffmpeg binary on each creation. On an unsupported device, or if loading fails, a
     * dialog that cannot be cancelled closes the activity once confirmed.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg = FFmpeg.getInstance(this);
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }

    }

    private void mergeVideo(ArrayList<String> listoffiles, String outputName) {
        String listPath = generateList(listoffiles);
        // -f concat reads the list file, -safe 0 lets it name absolute paths, and -c copy joins
        // the streams without re-encoding. That join relies on every clip having been re-encoded
        // to the same size and video codec first.
        String[] cmd = {"-f", "concat", "-safe", "0", "-i", listPath, "-c", "copy", outputName};
        if (cmd.length != 0)
            execFFmpegBinary(cmd);
        else {
            Toast.makeText(MergeVideoActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
        }
    }

    private void setBackArrowListener() {
        ImageView iv = (ImageView) findViewById(R.id.imgicon);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Re-encodes one clip: -ss and -t take cmdstart and cmdtrim, which ffmpeg reads as seconds, -r
     * 25 is given ahead of the input, -s scales to framesize, video is encoded as h264 on the
     * ultrafast preset and audio is copied. -strict -2 lets ffmpeg use its experimental encoders.
     */
    private void setframerateFIX(String inputfile, String cmdstart, String cmdtrim, String framesize, String outputName) {
        String[] cmd = {"-ss", cmdstart + "", "-t", cmdtrim + "", "-r", "25", "-i", inputfile, "-s", framesize, "-c:v", "h264", "-preset", "ultrafast", "-c:a", "copy", "-strict", "-2", outputName};
        if (cmd.length != 0)
            execFFmpegBinary(cmd);
        else {
            Toast.makeText(MergeVideoActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog closes only through its button, which finishes this activity, since no command
     * can run without the binary.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MergeVideoActivity.this.finish();
                    }
                })
                .create()
                .show();

    }

    /**
     * Replaces the min and max entries at position with Utilities.MinTime and Utilities.TotalTime,
     * cast to int. Each caller passes selectedClip before moving to another clip or starting the
     * merge, so only the clip being left is updated.
     */
    private void updatepathinarray(int position) {
        videoInfo.removeVideominvalue(position);
        videoInfo.addVideominvalue(position, (int) Utilities.MinTime);
        videoInfo.removeVideomaxvalue(position);
        videoInfo.addVideomaxvalue(position, (int) Utilities.TotalTime);
    }

    /**
     * Fills videowidth, videoheight and maxvalue for videofile. On null input or any caught error
     * none of the three changes, so they keep the previous clip's values.
     */
    private void videogetDuration(String videofile) {
        try {
            if (videofile != null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getApplicationContext(), Uri.parse(videofile));
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration string is in milliseconds. A missing value makes parseLong throw
                // NumberFormatException, which is caught as an IllegalArgumentException.
                long timeInMillisec = Long.parseLong(time);
                Bitmap mVideoFrameBitmap = retriever.getFrameAtTime();

                retriever.release();

                // The size comes from a decoded frame, so it is that bitmap's pixel size.
                videowidth = mVideoFrameBitmap.getWidth();
                videoheight = mVideoFrameBitmap.getHeight();
                // Milliseconds to seconds: 12345 ms gives 12.345.
                maxvalue = (float) timeInMillisec / 1000;
            }
        } catch (IllegalArgumentException | NullPointerException | IOException ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one the add button uses to open the gallery.
        if (requestCode == 2) {

            videofilepath = data.getStringExtra("videofilemerge");
            // Paths of six characters or fewer are ignored, so the clip list stays unchanged and
            // galleryOpen stays true.
            if (videofilepath.length() > 6) {
                galleryOpen = false;
                // Measuring must come before addpathinarray, which stores the size and length this
                // call sets.
                videogetDuration(videofilepath);
                addpathinarray(videofilepath);
                // The last entry, the clip just added, becomes the selected clip and is loaded
                // into the trimmer.
                initobject(videoInfo.getVideoinputpath().get((videoInfo.getVideoinputpath().size() - 1)), (videoInfo.getVideoinputpath().size() - 1));
                // Each branch reloads every thumbnail up to the new count and shows the slot of
                // the newest clip; for example a third clip fills slots 1 to 3 and makes slot 3
                // visible. Slot 1's visibility is never changed here.
                if (videoInfo.getVideoinputpath().size() == 1) {
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(0))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath1);
                } else if (videoInfo.getVideoinputpath().size() == 2) {
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(0))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath1);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(1))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath2);
                    vVideoPath2.setVisibility(View.VISIBLE);
                } else if (videoInfo.getVideoinputpath().size() == 3) {
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(0))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath1);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(1))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath2);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(2))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath3);
                    vVideoPath3.setVisibility(View.VISIBLE);
                } else if (videoInfo.getVideoinputpath().size() == 4) {
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(0))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath1);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(1))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath2);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(2))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath3);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(3))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath4);
                    vVideoPath4.setVisibility(View.VISIBLE);
                } else if (videoInfo.getVideoinputpath().size() == 5) {
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(0))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath1);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(1))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath2);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(2))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath3);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(3))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath4);
                    Glide.with(getApplicationContext())
                            .load(videoInfo.getVideoinputpath().get(4))
                            .placeholder(R.drawable.overlay)
                            .centerCrop()
                            .into(videopath5);
                    vVideoPath5.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // EditorActivity is reopened with the clip this screen started from, and this activity
        // finishes.
        EditorActivity.thumbnailShown = true;
        Intent backintent = new Intent(MergeVideoActivity.this, EditorActivity.class);
        backintent.putExtra("videofilename", VideoPath);
        startActivity(backintent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            // Saves the current clip's trim bounds before the frame size is worked out and the
            // clips are processed.
            updatepathinarray(selectedClip);
            Log.e("video min value",videoInfo.getVideominvalue()+"");
            Log.e("video max value",videoInfo.getVideomaxvalue()+"");
            try {
                // Finds the smallest and largest width and height over all clips. frameHeight
                // starts as the min width and frameWidth as the min height; below they become the
                // frame size.
                int frameHeight = videoInfo.getVideoWidth().get(0);
                int maxWidth = videoInfo.getVideoWidth().get(0);
                // With widths 1280 and 720, frameHeight ends as 720 and maxWidth as 1280.
                for (Integer i : videoInfo.getVideoWidth()) {
                    if (i < frameHeight) {
                        frameHeight = i;
                    }
                    if (i>maxWidth) {maxWidth = i;}
                }
                int frameWidth = videoInfo.getVideoHeight().get(0);
                int maxHeight = videoInfo.getVideoHeight().get(0);
                for (Integer i : videoInfo.getVideoHeight()) {
                    if (i < frameWidth) {
                        frameWidth = i;
                    }
                    if (i>maxHeight) {maxHeight = i;}
                }

                // Widest over tallest, taken from the largest width and largest height even when
                // they come from different clips: 1920 and 1080 give about 1.777.
                ratio = (double) maxWidth / (double) maxHeight;


                // With ratio 1.777 and min height 720, frameWidth becomes (int)(1.777 * 720) =
                // 1280 and frameHeight 720, so framesize is "1280x720". For ratio below 1 the first
                // number is recomputed from the min width instead. For ratio exactly 1 the two
                // values are swapped, so a single 640x640 clip gives "640x640".
                if (ratio > 1) {
                    // frameHeight takes the smallest height, and frameWidth is then scaled from it
                    // by the ratio.
                    frameHeight = frameWidth;
                    frameWidth = (int) (ratio * frameHeight);
                     } else if (ratio < 1) {
                    frameWidth = (int) (ratio * frameHeight);
                } else {
                    int minheight = frameWidth;
                    frameWidth = frameHeight;
                    frameHeight = minheight;
                }

                // The first number is frameWidth and the second is frameHeight, each taken down to
                // the even number at or below it, as libx264 needs (405x720 gives "404x720"). The
                // result is passed as the -s value of every clip.
                framesize = (frameWidth / 2 * 2) + "x" + (frameHeight / 2 * 2);
            } catch (ArithmeticException ignored) {
            }
            // A single clip is not processed; the user is asked to add another.
            if (videoInfo.getVideoinputpath().size() > 1) {
                new FixFirstTask().execute(new String[0]);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_at_least_two_videoselect), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btnaddvideo) {
            updatepathinarray(selectedClip);
            // The trimmer's player is a static field of K4LVideoTrimmer; it is paused before the
            // gallery covers this screen.
            if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                mVideoTrimmer.onClickVideoPlayPause();
            }
            // Up to five clips, matching the five thumbnail slots. The result comes back through
            // onActivityResult with request code 2.
            if (videoInfo.getVideoinputpath().size()<5){
                Intent addintent = new Intent(MergeVideoActivity.this, GallaryActivity.class);
                galleryOpen = true;
                startActivityForResult(addintent, 2);
            }else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_max_5_video_merge), Toast.LENGTH_SHORT).show();

            }
        } else if (v.getId() == R.id.mvideopath1) {
            // Each slot reacts only if it holds a clip: the current clip's bounds are saved first,
            // then the tapped clip is loaded and becomes selectedClip.
            if (videoInfo.getVideoinputpath().size() >= 1) {
                updatepathinarray(selectedClip);
                initobject(videoInfo.getVideoinputpath().get(0), 0);
            }
        } else if (v.getId() == R.id.mvideopath2) {
            if (videoInfo.getVideoinputpath().size() >= 2) {
                updatepathinarray(selectedClip);
                initobject(videoInfo.getVideoinputpath().get(1), 1);
            }
        } else if (v.getId() == R.id.mvideopath3) {
            if (videoInfo.getVideoinputpath().size() >= 3) {
                updatepathinarray(selectedClip);
                initobject(videoInfo.getVideoinputpath().get(2), 2);
            }
        } else if (v.getId() == R.id.mvideopath4) {
            if (videoInfo.getVideoinputpath().size() >= 4) {
                updatepathinarray(selectedClip);
                initobject(videoInfo.getVideoinputpath().get(3), 3);
            }
        } else if (v.getId() == R.id.mvideopath5) {
            if (videoInfo.getVideoinputpath().size() == 5) {
                updatepathinarray(selectedClip);
                initobject(videoInfo.getVideoinputpath().get(4), 4);
            }
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_video);
        // Keeps the screen on and runs full screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premium = prefs.getString("AppPremiumAddremove", "");
        // The launching intent must carry videofilename; it becomes the first clip.
        VideoPath = getIntent().getStringExtra("videofilename");
        uri = Uri.parse(VideoPath);
        // The per-clip lists and the processed-file list start empty, so the first clip lands at
        // index 0.
        videoInfo.clearVideoinputpath();
        videoInfo.clearVideominvalue();
        videoInfo.clearVideomaxvalue();
        videoInfo.clearCmdinputpath();
        videoInfo.clearVideoWidth();
        videoInfo.clearVideoHeight();
        // As in onActivityResult, measuring must come before addpathinarray.
        videogetDuration(VideoPath);
        addpathinarray(VideoPath);
        vVideoPath1 = findViewById(R.id.mvideopath1);
        vVideoPath2 = findViewById(R.id.mvideopath2);
        vVideoPath3 = findViewById(R.id.mvideopath3);
        vVideoPath4 = findViewById(R.id.mvideopath4);
        vVideoPath5 = findViewById(R.id.mvideopath5);
        seekbarlayout = (FrameLayout) findViewById(R.id.layout);
        videopath1 = vVideoPath1.findViewById(R.id.videopath);
        videopath2 = vVideoPath2.findViewById(R.id.videopath);
        videopath3 = vVideoPath3.findViewById(R.id.videopath);
        videopath4 = vVideoPath4.findViewById(R.id.videopath);
        videopath5 = vVideoPath5.findViewById(R.id.videopath);
        btnAddvideo = (ImageButton) findViewById(R.id.btnaddvideo);
        doneVideo = (ImageButton) findViewById(R.id.btnDone);
        btnAddvideo.setOnClickListener(this);
        doneVideo.setOnClickListener(this);
        vVideoPath1.setOnClickListener(this);
        vVideoPath2.setOnClickListener(this);
        vVideoPath3.setOnClickListener(this);
        vVideoPath4.setOnClickListener(this);
        vVideoPath5.setOnClickListener(this);
        // Injects this activity from a graph built with MergeVideoDaggerDependencyModule.
        ObjectGraph.create(new MergeVideoDaggerDependencyModule(this)).inject(this);
        // The binary starts loading here, before the done button can start any command.
        loadFFMpegBinary();
        if (videoInfo.getVideoinputpath().size() == 1) {
            Glide.with(getApplicationContext())
                    .load(videoInfo.getVideoinputpath().get(0))
                    .placeholder(R.drawable.overlay)
                    .centerCrop()
                    .into(videopath1);
        }
        // With a single clip this loads index 0 into the trimmer and makes it selectedClip.
        initobject(videoInfo.getVideoinputpath().get((videoInfo.getVideoinputpath().size() - 1)), (videoInfo.getVideoinputpath().size() - 1));
        setBackArrowListener();
        // Removes rootpath/Video_Editor_App/temp (old cut clips) on entry; the task recreates it.
        new CleanupTempTask().execute(new String[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Processes clip 0, then starts FixNextTask. Each task starts the next one once its command has
     * succeeded, so the clips run one after another in index order.
     */
    class FixFirstTask extends AsyncTask {

        /**
         * Runs on a worker thread but only hands the command to ffmpeg; its result arrives through
         * execFFmpegBinary's handler, whose onSuccess runs afterCommand.
         */
        protected String fixFrameRateFirst(String... urls) {
            setframerateFIX(videoInfo.getVideoinputpath().get(clipIndex), (videoInfo.getVideominvalue().get(clipIndex)) + "", (videoInfo.getVideomaxvalue().get(clipIndex)) + "", framesize, output);
            return null;
        }

        protected void onFixFirstFinished(String result) {
            super.onPostExecute(result);
            // clipIndex becomes 1, so FixNextTask's onPreExecute names the next output Vid_1.mp4.
            clipIndex++;
            // The next clip starts once this clip's command has succeeded.
            afterCommand = new Runnable() {
                public void run() {
                    new FixNextTask().execute(new String[0]);
                }
            };
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fixFrameRateFirst((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFixFirstFinished((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The chain always restarts at clip 0, including after an earlier run that failed.
            clipIndex = 0;

            progressDialog = new ProgressDialog(MergeVideoActivity.this);
            progressDialog.setTitle(getResources().getString(R.string.pd_merge_video_title));
            progressDialog.setMessage(getResources().getString(R.string.pd_merge_video_title));
            progressDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so it stays until the merge succeeds or a command
            // fails.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // mkdirs creates a folder named Vid_ inside temp, which also makes sure temp exists
            // for the output files.
            new File(Utilities.rootpath + "/Video_Editor_App/temp/Vid_").mkdirs();

            output = Utilities.rootpath + "/Video_Editor_App/temp/Vid_" + clipIndex + ".mp4";
            // Records this clip's output as the first processed file for the merge.
            videoInfo.setCmdinputpath(output);
        }
    }

    /**
     * Processes the clip at clipIndex and adds its output to the list. With three clips,
     * FixFirstTask handles 0, FixNextTask handles 1 and then 2, and then MergeTask runs.
     */
    class FixNextTask extends AsyncTask {

        /**
         * Reads output, which onPreExecute has just set for this clipIndex; AsyncTask runs
         * onPreExecute before doInBackground, so the name matches the clip.
         */
        protected String fixFrameRateNext(String... urls) {
            setframerateFIX(videoInfo.getVideoinputpath().get(clipIndex), (videoInfo.getVideominvalue().get(clipIndex)) + "", (videoInfo.getVideomaxvalue().get(clipIndex)) + "", framesize, output);
            return null;
        }

        protected void onFixNextFinished(String result) {
            super.onPostExecute(result);
            // The index moves on here, before the command has finished, so afterCommand's size
            // check and the next onPreExecute both see the following clip.
            clipIndex++;
            // Once this clip's command has succeeded, another FixNextTask is started while clips
            // are left, otherwise MergeTask is started.
            afterCommand = new Runnable() {
                public void run() {
                    if (videoInfo.getVideoinputpath().size() > clipIndex) {
                        new FixNextTask().execute(new String[0]);
                    } else {
                        new MergeTask().execute(new String[0]);
                    }
                }
            };
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fixFrameRateNext((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFixNextFinished((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            output = Utilities.rootpath + "/Video_Editor_App/temp/Vid_" + clipIndex + ".mp4";
            // Appends this clip's output after the earlier ones, so the merge list follows clip
            // order.
            videoInfo.getCmdinputpath().add(output);
        }
    }

    /**
     * Joins the processed files into the final video, then goes to the dashboard once that has succeeded.
     */
    class MergeTask extends AsyncTask {

        protected String mergeInBackground(String... urls) {
            // output here is the dated file set by onPreExecute, no longer a temp clip path.
            mergeVideo(videoInfo.getCmdinputpath(), output);
            return null;
        }

        protected void onMergeFinished(String result) {
            super.onPostExecute(result);
            // The rest runs once the merge command has succeeded.
            afterCommand = new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The temp folder of re-encoded clips is cleared only after the merge command
                    // has succeeded.
                    new CleanupTempTask().execute(new String[0]);

                    // The user lands on the dashboard and this screen is closed.
                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                    finish();
                }
            };
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return mergeInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onMergeFinished((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hours, minutes, seconds, day, month and year go into the name, so merges made in
            // different seconds get different file names.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
            String datetime = dateFormat.format(new Date());
            // As in the temp case, mkdirs makes a VidMerge_ folder and so makes sure Videos
            // exists.
            new File(Utilities.rootpath + "/Video_Editor_App/Videos/VidMerge_").mkdirs();

            output = Utilities.rootpath + "/Video_Editor_App/Videos/VidMerge_" + datetime + ".mp4";
        }
    }

    /**
     * Deletes rootpath/Video_Editor_App/temp in the background and recreates the empty folder when done.
     */
    class CleanupTempTask extends AsyncTask {
        protected String deleteTempFiles(String... urls) {
            // Passes the temp folder to Utilities.DeleteRecursive, which covers the re-encoded
            // clips of the last run.
            Utilities.DeleteRecursive(new File(Utilities.rootpath + "/Video_Editor_App/temp/"));
            return null;
        }

        /**
         * Runs on the UI thread after the background delete, so the folder is recreated only once
         * deletion has ended.
         */
        protected void ensureTempDirectory(String result) {
            super.onPostExecute(result);
            File dir = new File(Utilities.rootpath + "/Video_Editor_App/temp/");
            if (!dir.exists()) {
                // mkdir creates only the last folder, so it fails without notice if
                // rootpath/Video_Editor_App is missing.
                dir.mkdir();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return deleteTempFiles((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            ensureTempDirectory((String) result);
        }
    }
}
