package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.videoeditor.MyCreation.VideoAlbumActivity;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.model.UtilityAds;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.Garlevan.Royal.Studio.videoeditor.trimvideo.K4LVideoTrimmer;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdRequest;

import dagger.ObjectGraph;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

// Here we can speed up the video, convert it in slow motion, resize and rotate the video.
public class FastMotionActivity extends ActionBarActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private FFmpeg ffmpeg;
    private RelativeLayout rl_google;
    private Spinner spinner;
    private K4LVideoTrimmer mVideoTrimmer;
    private Uri uri;
    private int IDposition;
    private String[] spinnerarray;
    private String setRotate;
    //variables for video resize
    private String setResize;
    private int screenWidth,screenHeight;
    private String setSpeed,output,VideoPath;
    private ImageButton doneVideo;
    private TextView textView1, txtlable;
    private SharedPreferences prefs;
    private String premium;
    AdRequest adRequest = new AdRequest.Builder().build();
   private AdView adView;
private int position;

    private String timeStamp;
/**
 * Field initialisers run when the object is constructed, before onCreate. This therefore takes
 * whatever EditorActivity.originalDuration holds at that moment.
 */
private float videoDuration= EditorActivity.originalDuration;
    /** What follows the running command once it succeeds, set by the task that started it. */
    private Runnable afterCommand;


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
            runOnUiThread(new Runnable() {
                public void run() {
                    commandFailed();
                }
            });
        }
    }

    private void commandFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(FastMotionActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
    }

    /*This method will initialize our all the variable that used to perform operation or we can say
    used to populate our data on screen*/
    @SuppressLint("ResourceType")
    private void initobject() {
        spinner = (Spinner) findViewById(R.id.spinnerfast);
        textView1 = (TextView) findViewById(R.id.textView1);
        txtlable = (TextView) findViewById(R.id.txtlable);
        //checking is position == 3
        //change title of activity bar and spinner value according to your choice.
        if (position == 3) {
            textView1.setText(R.string.title_fastmotion);
            txtlable.setText(R.string.lable_fastmotion);
            // Each array's order must match the IDposition checks in the matching onPreExecute.
            // position must be 3, 4, 12 or 13; otherwise spinnerarray is still null when the
            // adapter is built below.
            spinnerarray = new String[]{"1.5x","2x","3x","4x","5x","6x"};


        } else if (position == 4) {
            textView1.setText(R.string.title_slowmotion);
            txtlable.setText(R.string.lable_slowmotion);
            spinnerarray = new String[]{"1/2x","1/3x","1/4x","1/5x","1/6x"};

        } else if (position == 12) {
            textView1.setText(R.string.title_resize_video);
            txtlable.setText(R.string.lable_resize);
            // The last entry, index 8, scales to the display size read below.
            spinnerarray = new String[]{"240x120","480x320","840x420","1080x720","120x240","320x480","420x840","720x1080",
                    getResources().getString(R.string.lbl_displayfit)};

        } else if (position == 13) {
            textView1.setText(R.string.title_rotate_video);
            txtlable.setText(R.string.lable_rotate);
            // Index 3 is the mirror entry and maps to the transpose pair in VIDEOtoROTATE.
            spinnerarray = new String[]{"90","180","270","MiR\u042foR"};

        }
        doneVideo = (ImageButton) findViewById(R.id.btnDone);
        mVideoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));

        if (mVideoTrimmer != null) {
            // The trimmer's range is capped at videoDuration, the same value used as the default
            // full length in onClick.
            mVideoTrimmer.setMaxDuration(videoDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
        doneVideo.setOnClickListener(this);

        //initialization of variable related to screen widht and height
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        //setting up values to the spinner according to it's position.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerarray);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The parameter here is the spinner index and hides the activity's position field.
                // IDposition copies indices 0 to 8; the longest list, resize, has 9 entries.
                // Anything larger leaves the previous value.
                if (position == 0) {
                    IDposition = 0;
                } else if (position == 1) {
                    IDposition = 1;
                } else if (position == 2) {
                    IDposition = 2;
                } else if (position == 3) {
                    IDposition = 3;
                } else if (position == 4) {
                    IDposition = 4;
                } else if (position == 5) {
                    IDposition = 5;
                } else if (position == 6) {
                    IDposition = 6;
                } else if (position == 7) {
                    IDposition = 7;
                } else if (position == 8) {
                    IDposition = 8;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection, the first entry of each list is used.
                IDposition = 0;
            }

        });
    }

    /**
     * Load FFMpeg binary
     */
    private void loadFFMpegBinary() {
        try {
            // If the binary cannot be loaded, whether reported through the callback or the
            // exception, a dialog is shown that cannot be cancelled and whose OK button closes
            // this activity.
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

    /**
     * on Back arrow pressed
     */
    private void setBackArrowListener() {
        ((ImageView) findViewById(R.id.imgicon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing here leaves the activity, because nothing in it can run
                        // without the ffmpeg binary.
                        FastMotionActivity.this.finish();
                    }
                })
                .create()
                .show();

    }

    private void videoTOfast(String videoPath, String setFastMotion, String outputPath) {
        // Convertisseur vidéo
        String[] command = new String[]
                {"-ss", "" + Utilities.MinTime, "-t", "" + Utilities.TotalTime, "-i", videoPath, "-r", "12", "-vf", setFastMotion,
                        "-an",
                        outputPath};
        if (command.length != 0) {
            execFFmpegBinary(command);

        } else {
            Toast.makeText(FastMotionActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
        }
    }

    private void videoTOresize(String videoPath, String setResize, String outputPath) {

        // Convertisseur vidéo
        String[] command = new String[]
                {"-ss", "" + Utilities.MinTime, "-t", "" + Utilities.TotalTime, "-i", videoPath, "-vf", setResize, "-strict", "experimental",
                        outputPath};

        if (command.length != 0) {
            execFFmpegBinary(command);

        } else {
            Toast.makeText(FastMotionActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
        }
    }

    private void videoTOrotate(String videoPath, String setRotate, String outputPath) {
        // Convertisseur vidéo
        String[] command = new String[]
                {"-ss", "" + Utilities.MinTime, "-t", "" + Utilities.TotalTime, "-i", videoPath, "-r", "25", "-vf", setRotate, "-c:v", "libx264", "-preset", "ultrafast",
                        outputPath};

        if (command.length != 0) {
            execFFmpegBinary(command);

        } else {
            Toast.makeText(FastMotionActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
        }
    }

    private void videoTOslow(String videoPath, String setSlowMotion, String outputPath) {
        // Convertisseur vidéo
        String[] command = new String[]
                {"-ss", "" + Utilities.MinTime, "-i", videoPath, "-t", "" + Utilities.TotalSlowTime, "-r", "12", "-vf", setSlowMotion,
                        "-an",
                        outputPath};
        if (command.length != 0) {
            execFFmpegBinary(command);

        } else {
            Toast.makeText(FastMotionActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * onBack method for on Backpressed or we can change that back icon button
     */
    @Override
    public void onBackPressed() {
        // The flag is set before EditorActivity starts so that it sees the return. The original
        // VideoPath is sent back, not any output file.
        EditorActivity.thumbnailShown=true;
        Intent intent=new Intent(this,EditorActivity.class);
        intent.putExtra("videofilename",VideoPath);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    /**
     * onClick method for my doneVideo button
     * you can start video speedup according to your selection.
     *
     * @param view The clicked view; only the done button is handled.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnDone) {
            //AD
            if (Utilityy.isOnline(getApplicationContext())) {
                // The full-screen ad is requested only when online, and processing continues
                // either way.
                UtilityAds.FbFullAd(getApplicationContext());
            }
            // no range chosen: use the whole video
            if (Utilities.MinTime == 0 && Utilities.MaxTime == 0) {
                Utilities.MinTime = 0;
                Utilities.MaxTime = videoDuration;
                Utilities.TotalTime=videoDuration;
            }

            // The timestamp is taken once per click, before the task starts, and each onPreExecute
            // builds its file name from it. The pattern uses only hyphens and an underscore, so it
            // is valid in a file name.
            timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            if (position == 3) {
                new VIDEOtoFAST().execute();

            } else if (position == 4) {

                new VIDEOtoSLOW().execute();

            } else if (position == 12) {

                new VIDEOtoRESIZE().execute();

            } else if (position == 13) {

                new VIDEOtoROTATE().execute();

            }
        }
    }

    /*This method called only one time when activity is created*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_motion);
        // This keeps the screen awake while the activity is visible, including while a command
        // runs.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premium = prefs.getString("AppPremiumAddremove", "");

        //initialization to our intents
        Intent intent = getIntent();
        VideoPath = intent.getStringExtra("videofilename");
        position = intent.getIntExtra("position", 0);
        // VideoPath must be present in the intent: it is parsed into the URI the trimmer plays,
        // and is later passed to ffmpeg as -i.
        uri = Uri.parse(VideoPath);
        // initobject must run after position and uri are read, because it picks the labels and
        // spinner list from position and gives uri to the trimmer.
        initobject();

        ObjectGraph objectGraph = ObjectGraph.create(new FastMotionDaggerDependencyModule(this));
        objectGraph.inject(this);


        // load FFmpeg binary
        loadFFMpegBinary();

        //FACebook banner ad
        adView = new AdView(this, UtilityAds.fb_banner, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        rl_google=(RelativeLayout) findViewById(R.id.rl_google);
        if(Utilityy.isOnline(getApplicationContext())) {
            UtilityAds.loadBannerAd(getApplicationContext(), rl_google);
        }

        //back button action
        setBackArrowListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * In this async task the video is sped up according to the selected rate.
     * Once the command has succeeded the progress dialog is hidden and VideoAlbumActivity is started.
     */
    class VIDEOtoFAST extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            videoTOfast(VideoPath, setSpeed, output);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Once the command has succeeded, the dialog is dismissed and VideoAlbumActivity
            // opens.
            afterCommand = new Runnable() {
                @Override
                public void run() {

                    if(progressDialog != null) {
                        // on competition hide the progress bar
                        progressDialog.dismiss();
                        }
                    //creating a new intent to VideoAlbumAcitivity
                    Intent intent = new Intent(getApplicationContext(), VideoAlbumActivity.class);
                    startActivity(intent);

                    // close this activity
                    finish();

                }
            };
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(FastMotionActivity.this);
            progressDialog.setMessage("Speed Video...");
            progressDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so the user stays on this screen until the command
            // has succeeded or failed.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // This runs on the UI thread before doInBackground, so setSpeed and output are set
            // before videoTOfast reads them. The setpts factor is the reciprocal of the spinner
            // speed. For example, 2x gives setpts=0.5*PTS, so a 20 s range gives TotalFastTime 10
            // s.
            if (IDposition == 0) {
                setSpeed = "setpts=0.667*PTS";
                Utilities.TotalFastTime=(float)(Utilities.TotalTime * 0.667);
            } else if (IDposition == 1) {
                setSpeed = "setpts=0.5*PTS";
                Utilities.TotalFastTime=(float)(Utilities.TotalTime * 0.5);
            } else if (IDposition == 2) {
                setSpeed = "setpts=0.333*PTS";
                Utilities.TotalFastTime=(float)(Utilities.TotalTime * 0.333);
            } else if (IDposition == 3) {
                setSpeed = "setpts=0.25*PTS";
                Utilities.TotalFastTime=(float)(Utilities.TotalTime * 0.25);
            } else if (IDposition == 4) {
                setSpeed = "setpts=0.2*PTS";
                Utilities.TotalFastTime=(float)(Utilities.TotalTime * 0.2);
            } else if (IDposition == 5) {
                setSpeed = "setpts=0.1667*PTS";
                Utilities.TotalFastTime=(float)(Utilities.TotalTime * 0.1667);
            }

            // mkdirs creates any missing parent folders before the output path inside this folder
            // is built.
            File folder = new File(Utilities.rootpath + "/Video_Editor_App/Videos/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            output = Utilities.rootpath + "/Video_Editor_App/Videos/VidFast_" + timeStamp + ".mp4";


        }
    }

    class VIDEOtoRESIZE extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            videoTOresize(VideoPath, setResize, output);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Once the command has succeeded, the dialog is dismissed and VideoAlbumActivity
            // opens.
            afterCommand = new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null) {
                        // on competition hide the progress bar
                        progressDialog.dismiss();
                    }
                    //creating a new intent to VideoAlbumAcitivity

                    Intent i1 = new Intent(getApplicationContext(), VideoAlbumActivity.class);
                    startActivity(i1);

                    // close this activity
                    finish();
                    }
            };


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(FastMotionActivity.this);
            progressDialog.setTitle(getResources().getString(R.string.pd_resizing_video));
            progressDialog.setMessage(getResources().getString(R.string.pd_sitback_and_relax_msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            if (IDposition == 0) {
                setResize = "scale=240:120";
            } else if (IDposition == 1) {
                setResize = "scale=480:320";
            } else if (IDposition == 2) {
                setResize = "scale=840:420";
            } else if (IDposition == 3) {
                setResize = "scale=1080:720";
            } else if (IDposition == 4) {
                setResize = "scale=120:240";
            } else if (IDposition == 5) {
                setResize = "scale=320:480";
            } else if (IDposition == 6) {
                setResize = "scale=420:840";
            } else if (IDposition == 7) {
                setResize = "scale=720:1080";
            } else if (IDposition == 8) {
                // This uses the display size captured in initobject, in pixels, so the result
                // depends on the device and its orientation at that time.
                setResize = "scale=" + screenWidth + ":" + screenHeight;
            }


            File folder = new File(Utilities.rootpath + "/Video_Editor_App/Videos/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            output = Utilities.rootpath + "/Video_Editor_App/Videos/VidResize_" + timeStamp + ".mp4";


        }
    }

    class VIDEOtoROTATE extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            videoTOrotate(VideoPath, setRotate, output);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Once the command has succeeded, the rotated file path in output is handed back to
            // EditorActivity as the next input.
            afterCommand = new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null) {
                        // on competition hide the progress bar
                        progressDialog.dismiss();
                    }
                    //creating a new intent to EditorActivity as we have rotated the video

                    Intent intent3 = new Intent(getApplicationContext(), EditorActivity.class);
                    intent3.putExtra("videofilename", output);
                    startActivity(intent3);

                    // close this activity
                    finish();

                }
            };


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(FastMotionActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.pd_rotating_video));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            if (IDposition == 0) {
                // transpose=1 turns 90 degrees clockwise and transpose=2 turns 90 degrees
                // counter-clockwise (270 degrees clockwise). Index 1 applies the clockwise turn
                // twice for 180 degrees. Only the 90 and 270 degree choices swap width and height.
                setRotate = "transpose=1";
            } else if (IDposition == 1) {
                setRotate = "transpose=1,transpose=1";
            } else if (IDposition == 2) {
                setRotate = "transpose=2";
            } else if (IDposition == 3) {

                // Two transposes swap width and height twice, so the output keeps the input's
                // frame size. Because transpose=0 includes a flip and transpose=1 does not, the
                // pair gives a reflection, not a rotation.
                setRotate = "transpose=0,transpose=1";
            }


            File folder = new File(Utilities.rootpath + "/Video_Editor_App/Videos/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            output = Utilities.rootpath + "/Video_Editor_App/Videos/VidRotate_" + timeStamp + ".mp4";


        }
    }

    class VIDEOtoSLOW extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            videoTOslow(VideoPath, setSpeed, output);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            afterCommand = new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null) {
                        // on competition hide the progress bar
                        progressDialog.dismiss();
                    }
                    //creating a new intent to VideoAlbumAcitivity

                    Intent intent4 = new Intent(getApplicationContext(), VideoAlbumActivity.class);
                    startActivity(intent4);

                    // close this activity
                    finish();

                }
            };

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(FastMotionActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.pd_slowing_video));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();


            File folder = new File(Utilities.rootpath + "/Video_Editor_App/Videos/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            output = Utilities.rootpath + "/Video_Editor_App/Videos/VidSlow_" + timeStamp + ".mp4";

            // The output path and setSpeed are both fixed here, before doInBackground runs
            // videoTOslow. TotalSlowTime is TotalTime times the same factor and is what
            // videoTOslow passes to -t. For example, a 10 s range at index 0 (1/2x) gives
            // setpts=2.0*PTS and TotalSlowTime 20.
            if (IDposition == 0) {
                setSpeed = "setpts=2.0*PTS";
                Utilities.TotalSlowTime=(float)(Utilities.TotalTime * 2.0);
            } else if (IDposition == 1) {
                setSpeed = "setpts=3.0*PTS";
                Utilities.TotalSlowTime=(float)(Utilities.TotalTime * 3.0);
            } else if (IDposition == 2) {

                setSpeed = "setpts=4.0*PTS";
                Utilities.TotalSlowTime=(float)(Utilities.TotalTime * 4.0);
            } else if (IDposition == 3) {
                setSpeed = "setpts=5.0*PTS";
                Utilities.TotalSlowTime=(float)(Utilities.TotalTime * 5.0);
            } else if (IDposition == 4) {
                setSpeed = "setpts=6.0*PTS";
                Utilities.TotalSlowTime=(float)(Utilities.TotalTime * 6.0);
            } else if (IDposition == 5) {
                setSpeed = "setpts=4.0*PTS";
                Utilities.TotalSlowTime=(float)(Utilities.TotalTime * 4.0);
            }

        }

    }
    /**
     * The duration metadata is in milliseconds and is stored here in seconds. For example, "12500"
     * gives 12500 / 1000 = 12.5. NumberFormatException is an IllegalArgumentException, so it is
     * caught by the first handler, and videoDuration keeps its previous value. Any other
     * RuntimeException retries once with an empty header map; a failure in that retry propagates.
     */
    public void videogetDuration(){
        try {
            if (VideoPath != null){
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(String.valueOf(VideoPath));
                videoDuration=Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                videoDuration= videoDuration/1000;
            }
        }
        catch (IllegalArgumentException ex){

        }
        catch (NullPointerException e){

        }
        catch (RuntimeException e){
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(String.valueOf(VideoPath), new HashMap<String, String>());
            videoDuration=Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoDuration= videoDuration/1000;

        }

    }

}
