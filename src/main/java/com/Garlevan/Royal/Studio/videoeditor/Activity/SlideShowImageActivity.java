/*
 * Previews a slideshow of the image paths in Utilities.DisplaySlide, lets the user set seconds per
 * slide and attach one audio track, and then builds an MP4 through cmdClass. onCreate binds the
 * views and wires every click handler. The preview button starts or stops a timer thread that
 * moves the ImageView from slide to slide. The audio controls drive one MediaPlayer, whose
 * position a Handler polls once a second. Much of the state lives in static Utilities fields
 * shared with other screens. Saving, from the menu or the back dialog, goes through
 * FINALBUTTONCLICK, which fills the Utilities totals before VeryLongAsyncTask reads them.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.ffmpeg.cmdClass;
import com.Garlevan.Royal.Studio.videoeditor.model.MaterialDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SlideShowImageActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Path resolved from the picked audio Uri. It is static and is always cleared together with
     * Utilities.MUSICSTRING.
     */
    private static String musicuri;
    /**
     * External storage root, set in onCreate. The Up action uses it to locate the temp folder it
     * deletes.
     */
    private static String rootpath;
    private MaterialDialog mMaterialDialog;
    private MenuItem menuDoneItem;
    private ImageView slideshow,
            ivPreview2, ivPreview3;
    private TextView audiopathtitle, audiotime, tvNoofSlide, tvSlideDuration, tvSlideCount, tvSlideCountDesc;
    private ImageButton videoplay, deleteaudio, playpause, selectaudio;
    private SeekBar audioSeekBar;
    private LinearLayout playerlayout, llSlideDetail;
    /**
     * Seconds per slide used only for the first duration label in onCreate. The editable count
     * itself starts from the layout's text in tvSlideCount.
     */
    private int DEFAULTSECOND = 2;
    /**
     * Formatted once, when the instance is constructed, so every save from this activity targets
     * the same file name.
     */
    private String timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
    private String FinalVideo = Utilities.rootpath + "/VEditor/Videos/vid_" + timeStamp + ".mp4";
    private String premium;
    private SharedPreferences prefs;
    /**
     * Parity toggles: each counter is incremented per tap, and its odd or even value decides play
     * or pause.
     */
    private int playPauseCount, previewPlayCount;
    public final int LOAD_AUDIO_GALLERY = 1;
    /**
     * Aliases the Utilities.DisplaySlide list rather than copying it, so clearing DisplaySlide on
     * Up also empties this list.
     */
    private ArrayList<String> SELECTPATH = Utilities.DisplaySlide;
    private File[] listFile;
    private Thread slideTimer;
    /**
     * Index of the slide the timer thread has reached. It is written on that thread and read on
     * the UI thread.
     */
    private int count = 0;
    private ArrayList<String> sdcardImagePaths = new ArrayList<>();
    private ProgressDialog progressDialog;
    private double startTime;
    /**
     * Loop flag for the timer thread. Clearing it ends the loop after the current sleep.
     */
    private boolean slidesPlaying = true;
    /**
     * Created during construction on the main thread, so the runnables posted by
     * startPlayProgressUpdater run on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * MUSICPLAYERLOAD replaces this instance, so code must always go through the field rather than
     * keep a reference.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Keeps onCreateOptionsMenu from inflating the menu more than once.
     */
    private boolean menuIsInflated = false;


    /**
     * Pauses any music, then reads the seconds per slide from the label. The dialog in editText
     * only stores 1 to 99, but the label's first value comes from the layout, and non-numeric text
     * would throw NumberFormatException here.
     */
    private void FINALBUTTONCLICK() {

        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
        int secondsPerImage = Integer.parseInt((String) tvSlideCount.getText());
        // Example: 5 selected slides at 3 s give TOTALDURATION 15, SETFRAMERATE "1/3" (one frame
        // every 3 s) and TOTALFRAMES 30.
        int slidesize = Utilities.SelectedItem.size();
        Utilities.TOTALDURATION = slidesize * secondsPerImage;
        Utilities.SETFRAMERATE = "1/" + secondsPerImage;
        Utilities.TOTALFRAMES = secondsPerImage * slidesize * 2;

        // The task reads SETFRAMERATE, TOTALDURATION and MUSICSTRING, so they must be set before
        // it starts.
        new VeryLongAsyncTask().execute();
    }

    /**
     * Runs the video build off the UI thread. onPreExecute shows a progress dialog, doInBackground
     * picks the command with or without music, and onPostExecute navigates away and cleans up.
     */
    class VeryLongAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Both branches read the numbered frames image_1.jpg, image_2.jpg and so on through
            // the %d pattern. Only the music branch also passes the audio path and the total
            // length in seconds.
            if (Utilities.MUSICSTRING != null) {
                String FileInputPathImage = Utilities.rootpath + "/VEditor/temp/Images/image_%d.jpg";
                Utilities.StartValue = false;

                cmdClass.CreateVideoWithMusic(Utilities.SETFRAMERATE, FileInputPathImage, Utilities.MUSICSTRING, Utilities.TOTALDURATION, FinalVideo);
                Utilities.StartValue = true;
            } else {
                String FileInputPathImage = Utilities.rootpath + "/VEditor/temp/Images/image_%d.jpg";
                Utilities.StartValue = false;
                cmdClass.CreateVideoWithoutMusic(Utilities.SETFRAMERATE, FileInputPathImage, FinalVideo);

                Utilities.StartValue = true;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SlideShowImageActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.lbl_create_your_amazing_video));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the build returns. The temp folder, including the source
            // images, is deleted only now, because the command needed them until this point.
            Intent dashboard = new Intent(getApplicationContext(), DashboardActivity.class);
            dashboard.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(dashboard);
            Utilities.MUSICSTRING = null;

            File fpath = new File(Utilities.rootpath + "/VEditor/temp/");
            Utilities.DeleteRecursive(fpath);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            finish();
        }

    }


    /**
     * Both callers reach this with MUSICSTRING non-null: onCreate checks it, and onActivityResult
     * has already built a File from it. The method swaps the "add music" button for the player
     * row, sets a shortened title and replaces the MediaPlayer.
     */
    private void MUSICPLAYERLOAD() {

        String displayName = Utilities.MUSICSTRING.substring(Utilities.MUSICSTRING.lastIndexOf("/") + 1);
        selectaudio.setVisibility(View.INVISIBLE);
        playerlayout.setVisibility(View.VISIBLE);
        if (Utilities.MUSICSTRING != null) {
            playPauseCount = 0;
            // Example: a 30-character file name shows its first 25 characters plus "..", while a
            // 26-character name is shown whole.
            if (displayName.length() > 26) {
                String shortdisplayName = displayName.substring(0, 25);
                audiopathtitle.setText(shortdisplayName + "..");
            } else {
                audiopathtitle.setText(displayName);
            }
            llSlideDetail.setGravity(Gravity.CENTER_VERTICAL);
            try {
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The old player is released before the field is replaced, so only one native
                // player is held at a time.
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, Uri.parse(Utilities.MUSICSTRING));

                audioSeekBar = (SeekBar) findViewById(R.id.seekBarAudio);
                // The bar's range is the track length in milliseconds, the same unit that seekTo
                // and getCurrentPosition use.
                audioSeekBar.setMax(mediaPlayer.getDuration());
                startTime = mediaPlayer.getCurrentPosition();
                // Returning false lets the SeekBar still handle the drag itself. seekChange then
                // applies the bar's progress to the player.
                audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        seekChange(v);
                        return false;
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), R.string.error_audio_load_failed, Toast.LENGTH_SHORT).show();
                mediaPlayer = new MediaPlayer(); // MediaPlayer.create gave null; save and Up still ask the player
                // Resets to the same no-music state that the delete button produces.
                musicuri = null;
                Utilities.MUSICSTRING = null;
                audiopathtitle.setText("");
                playerlayout.setVisibility(View.INVISIBLE);
                selectaudio.setVisibility(View.VISIBLE);
                llSlideDetail.setGravity(Gravity.CENTER);
                playPauseCount = 0;
            }
        }

    }

    /**
     * Shows a numeric input limited to two digits and prefilled with the current count. On OK,
     * empty, "0" and "00" are rejected, so the stored count is 1 to 99. Example: entering 4 with 6
     * selected items sets the label to 4 and the duration to "24 seconds". "05" is kept as typed
     * and parses to 5.
     */
    private void editText() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dia_set_slide_title);
        builder.setMessage(R.string.dia_set_slide_message);

        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        input.setLayoutParams(lp);
        builder.setView(input);
        input.setText(tvSlideCount.getText().toString());
        builder.setCancelable(false);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(2);
        input.setFilters(FilterArray);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Puts the cursor after the first character, so the prefilled text must be at least one
        // character long.
        input.setSelection(1);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (input.getText().toString().matches("") || input.getText().toString().matches("00") || input.getText().toString().matches("0"))
                    dialog.cancel();
                else {
                    tvSlideCount.setText(input.getText().toString());
                    int secondsPerImage = Integer.parseInt(input.getText().toString());
                    int slides = Utilities.SelectedItem.size();
                    // The total here uses Utilities.SelectedItem, while onCreate's first label
                    // uses DisplaySlide. These match only if both lists hold the same number of
                    // items.
                    tvSlideDuration.setText((secondsPerImage * slides) + " " + getResources().getString(R.string.lbl_seconds));
                }
            }
        });

        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Applies the bar position only while audio plays. When paused, dragging moves the bar but not
     * the playback position.
     */
    private void seekChange(View v) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            mediaPlayer.seekTo(sb.getProgress());


        }
    }

    /**
     * Reschedules itself every second while the player runs, updating the bar and an mm:ss label.
     * Example: 75,000 ms gives 1 minute and 75 − 60 = 15 seconds, so "01:15". Once playback has
     * stopped, whether paused or finished, the next call resets the bar to 0 and the button to
     * play.
     */
    private void startPlayProgressUpdater() {

        audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());

        if (mediaPlayer.isPlaying()) {
            Runnable progressUpdate = new Runnable() {
                public void run() {
                    startPlayProgressUpdater();
                    startTime = mediaPlayer.getCurrentPosition();
                    audiotime.setText(String.format("%02d:%02d",

                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

                }
            };

            handler.postDelayed(progressUpdate, 1000);
        } else {
            mediaPlayer.pause();
            audioSeekBar.setProgress(0);
            // Paused or played to its end: the next tap plays.
            playPauseCount = 0;
            playpause.setBackgroundResource(R.drawable.playbtn);

        }

    }

    /**
     * Resumes from Utilities.CountValue and advances one slide per interval. Example with 3 slides
     * from 0: after one interval slide 1 shows and after two, slide 2. After three, count equals
     * 3, so slide 0 shows again and the loop ends with CountValue reset to 0.
     */
    private void startTimerThread() {
        count = Utilities.CountValue;
        slideTimer = new Thread() {
            @Override
            public void run() {
                // Pausing clears slidesPlaying and interrupts this thread, which then ends at its
                // sleep without posting another update.
                while (slidesPlaying) {
                    try {
                        // The label is read again on every pass, so a newly set duration applies
                        // from the next interval.
                        Thread.sleep(Integer.parseInt((String) tvSlideCount.getText()) * 1000);
                        count++;
                        if (count == Utilities.DisplaySlide.size()) {
                            slidesPlaying=false;
                            Utilities.CountValue = 0;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (count == Utilities.DisplaySlide.size()) {
                                // Last slide reached: show the first one again and reset the play button
                                slideshow.setImageURI(Uri.parse(SELECTPATH.get(0)));

                                videoplay.setBackgroundResource(R.drawable.playbtn);
                                // Makes previewPlayCount even again, so the next tap on the play
                                // button starts a new timer thread.
                                previewPlayCount=previewPlayCount-1;

                            } else {
                                if (SELECTPATH.size() >= count) {
                                    slideshow.setImageURI(Uri.parse(SELECTPATH.get(count)));
                                    // Saving the index lets a later play resume from the slide now
                                    // shown instead of starting over.
                                    Utilities.CountValue = count;
                                }
                            }
                        }
                    });

                }
            }
        };
        slideTimer.start();
    }

    /**
     * Appends the absolute paths of the plain files in temp/Images to sdcardImagePaths and skips
     * subdirectories. Nothing clears the list first, so a second call would add duplicates.
     */
    private void getFromSdcard() {

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/VEditor/temp/Images");

        if (file.isDirectory()) {
            listFile = file.listFiles();

            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    Log.i("This is Directory", "not File");
                } else {
                    sdcardImagePaths.add(listFile[i].getAbsolutePath());
                }
            }
        } else {
            Log.e("Directory not Found..", "null");
        }
    }

    /**
     * For an OK result from the audio picker, the content Uri is resolved to a file path. That
     * path is stored in both musicuri and MUSICSTRING before the file's existence is checked.
     * Request code 2 finishes this screen whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == LOAD_AUDIO_GALLERY) {
            if (resultCode == RESULT_OK) {
                musicuri = getRealPathFromURI(intent.getData());
                Utilities.MUSICSTRING = musicuri;
                File audiopath = new File(musicuri);
                if (audiopath.exists()) {

                    MUSICPLAYERLOAD();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.toast_audio_not_exist, Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (requestCode == 2) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Reads the first row's MediaStore DATA column for the Uri. loadInBackground is called
     * directly, so the query runs on the calling thread. getColumnIndexOrThrow throws if the
     * provider has no such column.
     */
    private String getRealPathFromURI(Uri contentUri) {

        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }


    @Override
    public void onClick(View v) {


    }

    /**
     * Draws the image and then centers the mark on a new bitmap of the same size and config.
     * Example: a 1000×800 image with a 200×100 mark puts the mark's top-left corner at (400, 350).
     */
    public static Bitmap overlay(String image, Bitmap mark) {
        Bitmap bmp = BitmapFactory.decodeFile(image);
        Bitmap bmOverlay = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp, new Matrix(), null);
        canvas.drawBitmap(mark, bmp.getWidth() / 2 - mark.getWidth() / 2, bmp.getHeight() / 2 - mark.getHeight() / 2, null);
        return bmOverlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_videoplay);
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(R.string.slideshow_preview);
        toolbar.setTitleTextColor(Color.WHITE);

        // Reset so the preview always starts at the first slide when this screen opens.
        Utilities.CountValue = 0;
        rootpath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
        Utilities.rootpath = rootpath;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premium = prefs.getString("AppPremiumAddremove", "");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        slideshow = (ImageView) findViewById(R.id.ivPreview);
        ivPreview2 = (ImageView) findViewById(R.id.ivPreview2);
        ivPreview3 = (ImageView) findViewById(R.id.ivPreview3);
        tvNoofSlide = (TextView) findViewById(R.id.tvNoofSlide);
        tvSlideDuration = (TextView) findViewById(R.id.tvSlideDuration);
        tvSlideCount = (TextView) findViewById(R.id.tvSlideCount);
        tvSlideCountDesc = (TextView) findViewById(R.id.tvSlideCountDesc);
        audiopathtitle = (TextView) findViewById(R.id.txtAudioTitle);
        audiotime = (TextView) findViewById(R.id.txttime);
        llSlideDetail = (LinearLayout) findViewById(R.id.llSlideDetail);
        videoplay = (ImageButton) findViewById(R.id.ivBtnPreview);
        deleteaudio = (ImageButton) findViewById(R.id.btndeleteaudio);
        playpause = (ImageButton) findViewById(R.id.btnplay);
        selectaudio = (ImageButton) findViewById(R.id.ivBtnAddMusic);
        playerlayout = (LinearLayout) findViewById(R.id.llMusicView);
        Utilities.TOTALFRAMES = 0;
        // An empty list leaves the ImageView blank instead of calling get(0) on it.
        if (Utilities.DisplaySlide.size() > 0) {
            slideshow.setImageURI(Uri.parse(Utilities.DisplaySlide.get(0)));
        }


        // Restores a track chosen earlier, since MUSICSTRING is static and outlives this activity.
        if (Utilities.MUSICSTRING != null) {
            MUSICPLAYERLOAD();
        }

        int noofslide = Utilities.DisplaySlide.size();
        tvNoofSlide.setText(noofslide + " " + getResources().getString(R.string.lbl_slides));
        // Example: 5 slides at DEFAULTSECOND 2 show "10 seconds" until the count is edited.
        tvSlideDuration.setText((noofslide * DEFAULTSECOND) + " " + getResources().getString(R.string.lbl_seconds));
        tvSlideCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText();
            }
        });
        tvSlideCountDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText();
            }
        });
        deleteaudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the no-music state. The player is stopped but not released until
                // MUSICPLAYERLOAD or onDestroy releases it.
                musicuri = null;
                Utilities.MUSICSTRING = null;
                audiopathtitle.setText("");
                playerlayout.setVisibility(View.INVISIBLE);
                selectaudio.setVisibility(View.VISIBLE);
                llSlideDetail.setGravity(Gravity.CENTER);
                mediaPlayer.stop();
                playPauseCount = 0;

            }
        });
        playpause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playPauseCount++;
                // Odd tap counts play and even ones pause. MUSICPLAYERLOAD resets the count to 0,
                // so the first tap after loading always plays.
                if (playPauseCount % 2 == 0) {
                    mediaPlayer.pause();
                    playpause.setBackgroundResource(R.drawable.playbtn);
                    audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                } else {
                    mediaPlayer.start();
                    playpause.setBackgroundResource(R.drawable.pause);
                    startPlayProgressUpdater();
                }
            }
        });
        selectaudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryAudio = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                // The picked track comes back through onActivityResult under LOAD_AUDIO_GALLERY.
                startActivityForResult(galleryAudio, LOAD_AUDIO_GALLERY);
            }
        });
        videoplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPlayCount++;
                // Odd counts start a fresh timer thread. Even counts clear slidesPlaying and
                // interrupt the running thread, so a quick play again leaves only the new thread
                // advancing.
                if (previewPlayCount % 2 != 0) {
                    slidesPlaying = true;
                    startTimerThread();
                    videoplay.setBackgroundResource(R.drawable.pause);
                } else {
                    slidesPlaying = false;
                    slideTimer.interrupt();
                    videoplay.setBackgroundResource(R.drawable.playbtn);
                }
            }
        });
        getFromSdcard();

    }

    @Override
    protected void onDestroy() {
        // Pending progress runnables are removed first, so none calls getCurrentPosition on the
        // player after it is released.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Does not call super, so Back never leaves directly. The positive button saves through
     * FINALBUTTONCLICK, and cancel only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

        mMaterialDialog = new MaterialDialog(this);

        mMaterialDialog
                .setTitle(R.string.dia_alert_title)
                .setMessage(R.string.dia_alert_message)
                .setPositiveButton(R.string.app_share, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                        FINALBUTTONCLICK();
                    }
                })
                .setNegativeButton(R.string.cancel, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });


        mMaterialDialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After the first inflation, later calls return false without adding any items.
        if (menuIsInflated) {
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_slideshow, menu);
        menuDoneItem = menu.findItem(R.id.save);
        menuDoneItem.setEnabled(true);
        menuIsInflated=true;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up discards the work: it stops the music and the slide loop, clears the slide list and
        // deletes the temp folder. The timer thread is not interrupted here, so it ends after its
        // current sleep. MUSICSTRING stays set for the next time this screen opens.
        if (item.getItemId() == android.R.id.home) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            slidesPlaying = false;

            Utilities.DisplaySlide.clear();
            File fpath = new File(rootpath + "/VEditor/temp/");
            Utilities.DeleteRecursive(fpath);
            finish();
        } else if (item.getItemId() == R.id.save) {
            FINALBUTTONCLICK();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

}
