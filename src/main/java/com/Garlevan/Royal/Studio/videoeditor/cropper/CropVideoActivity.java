/*
 * A screen that plays a chosen video under a transparent overlay, then crops the video with ffmpeg
 * and saves the result. onCreate injects dependencies, loads the ffmpeg binary, adds a banner ad
 * and calls initContent, which reads the video path, sizes the overlay and wires the controls. The
 * play button toggles playback, and a Handler tick keeps the seek bar and time label in step with
 * it. The btnMute button starts CropTask, which shows a progress dialog and runs the crop command.
 * The ffmpeg callbacks then use the shared progressDialog and afterCommand fields to finish or
 * report failure.
 */
package com.Garlevan.Royal.Studio.videoeditor.cropper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.Garlevan.Royal.Studio.videoeditor.Activity.CropnextoneDaggerDependencyModule;
import com.Garlevan.Royal.Studio.videoeditor.Activity.Utilities;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.model.UtilityAds;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import dagger.ObjectGraph;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

/**
 * ffmpeg is set once in loadFFMpegBinary. progressDialog is created by CropTask.onPreExecute and
 * dismissed by commandFailed or by afterCommand.
 */
public class CropVideoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * This comes from the intent extra "videofilename". It is used as the playback Uri, the frame
     * source for the overlay and the ffmpeg -i input.
     */
    private String VideoPath;
    private VideoView vvVideoView;
    private Uri uri;
    private ImageView btnvideoPlay;
    private ImageButton btnMute;
    private CropImageView ivSet;

    private SeekBar seekVideo;
    private TextView txtDuration;
    private FFmpeg ffmpeg;

    private final Handler mHandler = new Handler();
    private AdView adView;
    private ProgressDialog progressDialog;
    /** What follows the running command once it succeeds, set by the task that started it. */
    private Runnable afterCommand;

    // Refreshes the seek bar and time label every 100 ms while playing
    private Runnable updateTimeTask = new Runnable() {

        public void run() {

            // The VideoView reports position and duration in milliseconds, so the bar's range is
            // in milliseconds too. A 90 s clip gives a max of 90000, and onStopTrackingTouch can
            // pass the progress straight to seekTo.
            seekVideo.setProgress(vvVideoView
                    .getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());

            // Reposting itself keeps the loop running until removeCallbacks is called in
            // onStartTrackingTouch, onStopTrackingTouch or onDestroy.
            mHandler.postDelayed(this, 100);
            txtDuration.setText("" + Utilityy.milliSecondsToTimer(vvVideoView
                    .getCurrentPosition()));
        }
    };

    private void getData() {
        VideoPath = getIntent().getStringExtra("videofilename");
        uri = Uri.parse(VideoPath);
    }

    private void initContent() {
        vvVideoView = (VideoView) findViewById(R.id.vvVideoView);
        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay);
        seekVideo = (SeekBar) findViewById(R.id.seekVideo);
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        btnMute = (ImageButton) findViewById(R.id.btnMute);

        ivSet = (CropImageView) findViewById(R.id.ivSet);
        // This must come before createOverlayBitmap and setVideoURI, since both read VideoPath or
        // uri.
        getData();

        ivSet.setImageBitmap(createOverlayBitmap());

        seekVideo.setOnSeekBarChangeListener(this);
        btnMute.setOnClickListener(this);
        btnvideoPlay.setOnClickListener(this);
        vvVideoView.setVideoURI(uri);
    }

    /**
     * A load failure and an unsupported device both lead to the same dialog, which closes the
     * screen.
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

    private void playVideo() {
        vvVideoView.start();
        updateProgressBar();

    }

    private void playpause() {
        if (vvVideoView.isPlaying()) {
            vvVideoView.pause();
            // The icon shows the action the next press performs, so the play icon appears while
            // paused.
            btnvideoPlay.setBackgroundResource(android.R.drawable.ic_media_play);
        } else {
            btnvideoPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
            playVideo();
        }
    }

    // Transparent overlay scaled to the size of the video's frame
    private Bitmap createOverlayBitmap() {
        Bitmap bmp;
        Bitmap overlay;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(getApplicationContext(), Uri.parse(VideoPath));
        // getFrameAtTime takes microseconds, so 1000L asks for the frame 1 ms into the video. Only
        // its width and height are used.
        bmp = mmr.getFrameAtTime(1000L);
        try {
            mmr.release();
        } catch (IOException ignored) {
        }
        overlay = BitmapFactory.decodeResource(getResources(), R.drawable.transparent);
        // The overlay takes the frame's pixel size, so a 1920x1080 video gives a 1920x1080
        // transparent bitmap for the CropImageView.
        overlay = Bitmap.createScaledBitmap(overlay,
                bmp.getWidth(), bmp.getHeight(), true);
        return overlay;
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
        } catch (FFmpegCommandAlreadyRunningException e) {
            // execFFmpegBinary is called from CropTask.doInBackground, so this exception arrives
            // on the background thread. commandFailed is posted to the UI thread because it
            // dismisses a dialog and shows a toast.
            runOnUiThread(new Runnable() {
                public void run() {
                    commandFailed();
                }
            });
        }
    }

    /**
     * Both the onFailure callback and the already-running path use this. It expects progressDialog
     * to have been created by CropTask.onPreExecute.
     */
    private void commandFailed() {
        progressDialog.dismiss();
        Toast.makeText(CropVideoActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
    }

    private void showUnsupportedExceptionDialog() {
        // The dialog is not cancelable, and OK finishes the activity, because no crop can run
        // without the binary.
        new AlertDialog.Builder(CropVideoActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();

    }

    private void updateProgressBar() {
        // The first tick comes 100 ms after the call. After that, updateTimeTask reschedules
        // itself.
        mHandler.postDelayed(updateTimeTask, 100);
    }

    @Override
    public void onClick(View arg0) {
        // The btnMute button starts the export. The overlay's getCroppedImage is called first, and
        // then CropTask runs.
        switch (arg0.getId()) {
            case R.id.btnMute:


                ivSet.getCroppedImage();

                new CropTask().execute();

                break;
            case R.id.btnvideoPlay:
                playpause();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video_new);
        // The module injects into this activity before the binary load and the layout setup that
        // follow.
        ObjectGraph objectGraph = ObjectGraph.create(new CropnextoneDaggerDependencyModule(this));
        objectGraph.inject(this);

        loadFFMpegBinary();

        // The banner uses the placement id in UtilityAds and goes into banner_container. onDestroy
        // releases it.
        adView = new AdView(this, UtilityAds.fb_banner, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to the activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // ffmpeg loading has already started here, so the binary has the time spent on setup and
        // playback to finish before the user can start a crop.
        initContent();
    }

    @Override
    protected void onDestroy() {
        // The playback ticks and the banner end with the screen.
        mHandler.removeCallbacks(updateTimeTask);
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Progress is applied only when the drag ends, in onStopTrackingTouch, not on each step of the
     * drag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the tick keeps it from pulling the thumb back to the playback position while
        // the user drags.
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing first ensures that updateProgressBar leaves only one tick loop running.
        mHandler.removeCallbacks(updateTimeTask);
        vvVideoView.seekTo(seekVideo.getProgress());
        updateProgressBar();
    }

    /**
     * Builds a timestamped output path and starts the crop command using the crop rectangle in
     * Utilityy; once the command has succeeded the new video is registered with the media scanner.
     */
    private class CropTask extends AsyncTask<Void, Void, Void> {

        /**
         * This is written in doInBackground and read later by afterCommand, which is created in
         * onPostExecute.
         */
        private String OutputVideo;

        @Override
        protected Void doInBackground(Void... vo) {


            // HH is a 24-hour clock with one-second resolution. Two exports in the same second get
            // the same name and the later one overwrites.
            String timestampPat = "HH_mm_ss_dd_MM_yyyy";

            String timestamp = DateFormat.format(timestampPat, new Date()).toString();

            // The result looks like rootpath/Video_Editor_App/Videos/VidCrop_<timestamp>.mp4,
            // under the base folder in Utilities.rootpath.
            OutputVideo = Utilities.rootpath
                    + "/Video_Editor_App/Videos/VidCrop_" + timestamp + ".mp4";
            new java.io.File(OutputVideo).getParentFile().mkdirs(); // ffmpeg does not make the Videos folder


            // The four crop values are read from Utilityy's static fields at the moment the task
            // runs.
            cropVideo(VideoPath, Utilityy.w, Utilityy.h, Utilityy.x, Utilityy.y, OutputVideo);

            System.out.println("input = " + VideoPath);
            System.out.println("output = " + OutputVideo);
            return null;
        }

        void cropVideo(String inputPath, float cropW, float cropH, float cropX, float cropY, String outputPath) {
            // -y overwrites an existing file of the same name. The crop filter reads its four
            // values as output width, output height, left offset and top offset. Float
            // concatenation writes them with a decimal part, for example
            // crop=320.0:240.0:10.0:0.0. -codec:a copy keeps the audio stream without re-encoding
            // it.
            String[] complexCommand = {"-y", "-i", inputPath, "-filter:v", "crop=" + cropW + ":" + cropH + ":" + cropX + ":" + cropY, "-codec:a", "copy", outputPath};

            if (complexCommand.length != 0) {
                execFFmpegBinary(complexCommand);
            } else {
                Toast.makeText(CropVideoActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            // On success the file is given to the media scanner as video/mp4, with no completion
            // callback. The dialog is then closed and "Done" is shown.
            afterCommand = new Runnable() {
                public void run() {
                    MediaScannerConnection.scanFile(CropVideoActivity.this,
                            new String[]{OutputVideo}, new String[]{"video/mp4"}, null);
                    progressDialog.dismiss();
                    Toast.makeText(CropVideoActivity.this, "Done", Toast.LENGTH_LONG).show();
                }
            };

        }

        @Override
        protected void onPreExecute() {
            // Not cancelable. It stays up until the command has succeeded or failed.
            progressDialog = new ProgressDialog(CropVideoActivity.this);
            // The dialog is indeterminate because the ffmpeg progress lines are only logged and
            // never turned into a percentage.
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

    }

}
