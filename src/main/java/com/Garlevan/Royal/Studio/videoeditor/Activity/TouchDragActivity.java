/*
 * Lets the user place a typed text image (mode 10) or a chosen emoji image (mode 11) over a video,
 * then burns it into the trimmed part of that video with FFmpeg and opens the album. onCreate
 * reads the path and mode from the Intent, then sets up the title, the timeline, the ads and the
 * FFmpeg binary. The add button opens the text or emoji dialog until an overlay exists, and after
 * that it toggles playback. Either dialog builds SmileyBitmap and hands it to Dragview. The done
 * button picks an output name and starts VIDEOtoWATERMARK, which captures the newest overlay view
 * into temp.png, runs the command, and opens the album on success. SmileyBitmap, view, output and
 * the static Utilities times are the state these steps share.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.videoeditor.Adapter.SmileyAdapter;
import com.Garlevan.Royal.Studio.videoeditor.Ambilwarnagialog.AmbilWarnaDialog;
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
import com.google.android.gms.ads.InterstitialAd;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@SuppressWarnings("deprecation")
public class TouchDragActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Emoji grid adapter, built once in onCreate and reused each time the emoji dialog opens.
     */
    private SmileyAdapter adp;
    /**
     * Null until the first overlay is built. Once it is set, the add button toggles playback
     * instead of opening a dialog, and the done button starts the export.
     */
    private Bitmap SmileyBitmap;
    private Button btnaddSmiley;
    private TextView titleactivity;
    private ImageButton doneVideo;

    /**
     * From the "videofilename" extra. It is the FFmpeg input, the source of the frame size, and
     * the path handed back to the editor on back.
     */
    private String VideoPath;
    /**
     * Shared by the text and emoji dialogs; each opening replaces it with a new Dialog.
     */
    private Dialog SmileyDialog;

    private FFmpeg ffmpeg;
    private ProgressDialog progressDialog;
    /** What follows the running command once it succeeds, set by the task that started it. */
    private Runnable afterCommand;
    /**
     * Mode from the Intent: 10 is text, 11 is emoji. With any other value the layout's own labels
     * stay, and no dialog opens.
     */
    private int position;
    /**
     * Preview inside the text dialog. Only valid once setTextLayout has run; the color picker
     * writes to it.
     */
    private TextView txtTextView;
    private String timeStamp;
    /**
     * Set in onClick before the task starts, and read in doInBackground as the command's last
     * argument.
     */
    private String output;
    /**
     * Newest overlay view from Dragview; this is what onPreExecute captures.
     */
    private View view;
    private RelativeLayout surfaceLayout;
    private String premium;
    private RelativeLayout rl_google;
    private Uri uri;

    // Ads
    private AdView adView;
    private SharedPreferences prefs;
    private InterstitialAd interstitial;
    AdRequest adRequest = new AdRequest.Builder().build();

    private K4LVideoTrimmer mVideoTrimmer;
    /**
     * Copied from EditorActivity.originalDuration when this object is built. It caps the timeline
     * and is the default export length.
     */
    private float videoDuration = EditorActivity.originalDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_make);

        // Keeps the screen on during playback and the export.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premium = prefs.getString("AppPremiumAddremove", "");

        Intent i = getIntent();
        VideoPath = i.getStringExtra("videofilename");
        position = i.getIntExtra("position", 0);
        uri = Uri.parse(VideoPath);

        // initobject reads position, uri and videoDuration, so they must be set before this call.
        initobject();

        // Create a AdView.
        adView = new AdView(TouchDragActivity.this, UtilityAds.fb_banner, AdSize.BANNER_HEIGHT_50);
        LinearLayout llbanadd = (LinearLayout) findViewById(R.id.banner_container);
        llbanadd.addView(adView);
        adView.loadAd();

        rl_google = (RelativeLayout) findViewById(R.id.rl_google);
        if (Utilityy.isOnline(getApplicationContext())) {
            UtilityAds.loadBannerAd(getApplicationContext(), rl_google);
        }

        setBackArrowListener();
        // Use Dagger for FFmpeg
        ObjectGraph.create(new TouchDaggerDependencyModule(this)).inject(this);

        // FFmpeg is loaded here so the binary is ready before the user can press done. A load
        // failure shows a dialog that ends the activity.
        loadFFMpegBinary();

        adp = new SmileyAdapter(getApplicationContext());
        // Fields start as null in a fresh activity, so this recycle only runs if something set
        // SmileyBitmap before this point.
        if (SmileyBitmap != null) {

            SmileyBitmap.recycle();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call adds another view to the surface layout, and earlier ones stay on screen. Only the
     * newest is kept in view, so only the newest is captured when the video is saved.
     */
    private void Dragview(Bitmap bmp) {

        // Looked up again on each call; every overlay goes into this layout, over the video area.
        surfaceLayout = (RelativeLayout) findViewById(R.id.layout_surface_view);

        // The view wraps bmp at its own size. The field is overwritten here, so only this newest
        // view is captured later.
        view = new SandboxView(TouchDragActivity.this, bmp);
        view.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        surfaceLayout.addView(view);

    }

    /**
     * Always writes the same temp.png and deletes any earlier copy first. The FFmpeg command reads
     * it through Utilities.rootpath, so that root and getExternalStorageDirectory must name the
     * same place. PNG is lossless, so the quality value 80 is ignored. Write errors are only
     * printed; the stream is closed either way, and the command then fails on the unfinished file.
     */
    private static void SaveSmiley(Bitmap finalBitmap) {
        File myDir = new File(Environment.getExternalStorageDirectory()
            .toString() + "/Video_Editor_App/temp/");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, "temp.png");
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowColorDialog() {
        // Starting color shown in the picker; the preview keeps its own color until onOk.
        int color = Color.RED;
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(
            TouchDragActivity.this, color, true,
            new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    // color is the color selected by the user.
                    txtTextView.setTextColor(color);
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                    // cancel was selected by the user
                }
            });
        dialog.show();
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
                    // Command exit failure: closes the progress dialog and shows "Can't create
                    // video".
                    commandFailed();
                }

                @Override
                public void onSuccess(String s) {
                    // Runs the step that onPostExecute stored. It must be set before the command
                    // finishes.
                    afterCommand.run();
                }

                @Override
                public void onProgress(String s) {
                    // Logs on every progress line the library reports.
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
            // execute is called from doInBackground, a worker thread, so the dialog and toast are
            // moved to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    commandFailed();
                }
            });
        }

    }

    /**
     * Shared end path for both a failed command and a refused one; the dialog check covers a
     * failure before any dialog was made.
     */
    private void commandFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(TouchDragActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
    }

    /**
     * Renders the view at its laid-out size. A view not yet laid out has zero width or height, and
     * Bitmap.createBitmap then throws IllegalArgumentException, which onPreExecute catches.
     */
    private static Bitmap getBitmapFromView(View view) {
        // Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
            view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // does not have background drawable, then draw a transparent
            // background on the canvas
            canvas.drawColor(Color.TRANSPARENT);
        // draw the view on the canvas
        view.draw(canvas);
        // return the bitmap
        return returnedBitmap;
    }

    private void initobject() {
        titleactivity = (TextView) findViewById(R.id.title_text_watermark);
        btnaddSmiley = (Button) findViewById(R.id.btnadd);
        doneVideo = (ImageButton) findViewById(R.id.btnDone);

        // The mode decides the title and the add button's text; the same mode later chooses the
        // dialog and the output name.
        if (position == 10) {
            titleactivity.setText(R.string.title_text_watermark);
            btnaddSmiley.setText(R.string.btn_add_text);
        } else if (position == 11) {
            titleactivity.setText(R.string.title_emoji_watermark);
            btnaddSmiley.setText(R.string.btn_add_emoji);
        }
        btnaddSmiley.setOnClickListener(this);
        doneVideo.setOnClickListener(this);

        mVideoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        // Only configured when the layout has a timeline view. The maximum is set before the URI.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration(videoDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);

        }
    }

    private void loadFFMpegBinary() {
        try {
            // The library may throw FFmpegNotSupportedException for an unsupported device. That
            // case and an asynchronous load failure both lead to the same dialog, which finishes
            // the activity.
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

    private void setBackArrowListener() {
        ImageView backPress = (ImageView) findViewById(R.id.imgicon);
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar arrow takes the same path as the hardware back key, back to the
                // editor.
                onBackPressed();
            }
        });

    }

    private void setSmileyLayout() {

        WindowManager wm = getWindowManager();
        Display dis = wm.getDefaultDisplay();

        int Sdisplaywidth = dis.getWidth();
        int Sdisplayheight = dis.getHeight();

        SmileyDialog = new Dialog(TouchDragActivity.this);
        SmileyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SmileyDialog.setContentView(R.layout.dialog_smiley);
        SmileyDialog.getWindow().setBackgroundDrawableResource(
            android.R.color.transparent);
        SmileyDialog.setCancelable(false);
        Window window = SmileyDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Replaces the MATCH_PARENT size set above with the display's pixel size.
        SmileyDialog.getWindow().setLayout(Sdisplaywidth, Sdisplayheight);

        GridView gridSmiley = SmileyDialog
            .findViewById(R.id.gridSmiley);

        float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        float density = getResources().getDisplayMetrics().density;
        // One column per 100dp of screen width. For example, 1080px at density 3.0 gives 1080 /
        // 300 = 3.6, so 3 columns.
        int numColumns = (int) (screenWidth / (density * 100F));
        // Counts of 6 or more drop to 4, while 5 stays 5. For example, 2560px at density 2.0 gives
        // 12, then 4.
        numColumns = numColumns > 5 ? 4 : numColumns;
        gridSmiley.setNumColumns(numColumns);
        gridSmiley.setAdapter(adp);
        SmileyDialog.show();
        SmileyDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                KeyEvent event) {
                // Together with setCancelable(false), back is the only key that closes the dialog.
                // Returning true swallows every key, including back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SmileyDialog.dismiss();
                }
                return true;
            }
        });

        gridSmiley.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                int position, long id) {

                // The grid position indexes SmileyAdapter.mThumbIds. Setting SmileyBitmap here
                // switches the add button to play/pause.
                SmileyBitmap = BitmapFactory.decodeResource(getResources(),
                    SmileyAdapter.mThumbIds[position]);
                Dragview(SmileyBitmap);

                // From now on the add button toggles playback, so its label shows the current play
                // state.
                if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                    btnaddSmiley.setText(R.string.btn_pause);
                } else {
                    btnaddSmiley.setText(R.string.btn_play);
                }
                SmileyDialog.dismiss();
            }
        });
    }

    @SuppressLint("ResourceType")
    private void setTextLayout() {

        WindowManager wm = getWindowManager();
        Display dis = wm.getDefaultDisplay();

        int Sdisplaywidth = dis.getWidth();
        int Sdisplayheight = dis.getHeight();

        // Landscape uses width / 2.1 and portrait uses height / 1.5. For example, 1920x1080 gives
        // 914px and 1080x1920 gives 1280px.
        int dialogheight = Sdisplaywidth > Sdisplayheight
            ? (int) (Sdisplaywidth / 2.1)
            : (int) (Sdisplayheight / 1.5);

        SmileyDialog = new Dialog(TouchDragActivity.this);
        SmileyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SmileyDialog.setContentView(R.layout.dialog_text);
        SmileyDialog.setCancelable(false);
        Window window = SmileyDialog.getWindow();
        // 10px narrower than the display, at the height computed above.
        window.setLayout(Sdisplaywidth - 10, dialogheight);
        txtTextView = SmileyDialog.findViewById(R.id.txtTextView);
        // Fully transparent, so the captured text bitmap has no background.
        txtTextView.setBackgroundColor(Color.TRANSPARENT);
        ImageButton imgbtnSelect = SmileyDialog
            .findViewById(R.id.imgbtnSelect);
        final EditText edtAddText = SmileyDialog
            .findViewById(R.id.edtAddText);
        Button btnAddText = SmileyDialog.findViewById(R.id.btnAddText);
        Button btnok = SmileyDialog.findViewById(R.id.btnokDone);

        Spinner spinnerFont = SmileyDialog
            .findViewById(R.id.spinnerFont);

        // Index 0 is the prompt entry with the default typeface. Indices 1 to 7 match the seven
        // fonts below, and both adapter methods and onItemSelected rely on that order.
        final String Fonts[] = {
            getResources().getString(R.string.lbl_select_font_type),
            getResources().getString(R.string.lbl_type_1),
            getResources().getString(R.string.lbl_type_2),
            getResources().getString(R.string.lbl_type_3),
            getResources().getString(R.string.lbl_type_4),
            getResources().getString(R.string.lbl_type_5),
            getResources().getString(R.string.lbl_type_6),
            getResources().getString(R.string.lbl_type_7) };

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, Fonts);

        // Each time the dialog opens, all seven typefaces are loaded again from assets.
        final Typeface fontAnthro = Typeface.createFromAsset(getAssets(),
            "fonts/anthro.ttf");
        final Typeface fontGbshinto = Typeface.createFromAsset(getAssets(),
            "fonts/gbshinto.otf");
        final Typeface fontHiruko = Typeface.createFromAsset(getAssets(),
            "fonts/hiruko.ttf");
        final Typeface fontKosova = Typeface.createFromAsset(getAssets(),
            "fonts/kosova.ttf");
        final Typeface fontPrida = Typeface.createFromAsset(getAssets(),
            "fonts/prida.otf");
        final Typeface fontQuestrial = Typeface.createFromAsset(getAssets(),
            "fonts/questrial.ttf");
        final Typeface fontWhatrg = Typeface.createFromAsset(getAssets(),
            "fonts/whatrg.ttf");

        // Draws each entry, closed and in the drop-down, in its own font, so the list previews the
        // fonts. Positions follow the Fonts array.
        android.widget.ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
            this, R.layout.layout_spinne_rtext, Fonts) {

            @Override
            public View getDropDownView(int position, View convertView,
                ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                if (position == 0) {
                    ((TextView) v).setTypeface(null);
                }
                if (position == 1) {
                    ((TextView) v).setTypeface(fontAnthro);
                }
                if (position == 2) {
                    ((TextView) v).setTypeface(fontGbshinto);
                }
                if (position == 3) {
                    ((TextView) v).setTypeface(fontHiruko);
                }
                if (position == 4) {
                    ((TextView) v).setTypeface(fontKosova);
                }
                if (position == 5) {
                    ((TextView) v).setTypeface(fontPrida);
                }
                if (position == 6) {
                    ((TextView) v).setTypeface(fontQuestrial);
                }
                if (position == 7) {
                    ((TextView) v).setTypeface(fontWhatrg);
                }

                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == 0) {
                    ((TextView) v).setTypeface(null);
                }
                if (position == 1) {
                    ((TextView) v).setTypeface(fontAnthro);
                }
                if (position == 2) {
                    ((TextView) v).setTypeface(fontGbshinto);
                }
                if (position == 3) {
                    ((TextView) v).setTypeface(fontHiruko);
                }
                if (position == 4) {
                    ((TextView) v).setTypeface(fontKosova);
                }
                if (position == 5) {
                    ((TextView) v).setTypeface(fontPrida);
                }
                if (position == 6) {
                    ((TextView) v).setTypeface(fontQuestrial);
                }
                if (position == 7) {
                    ((TextView) v).setTypeface(fontWhatrg);
                }
                return v;
            }
        };

        dataAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFont.setAdapter(dataAdapter1);
        spinnerFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                int i, long l) {
                // Applies the chosen font to the preview. Index 0 goes back to the default
                // typeface.
                if (i == 0) {
                    txtTextView.setTypeface(null);
                } else if (i == 1) {
                    txtTextView.setTypeface(fontAnthro);
                } else if (i == 2) {
                    txtTextView.setTypeface(fontGbshinto);
                } else if (i == 3) {
                    txtTextView.setTypeface(fontHiruko);
                } else if (i == 4) {
                    txtTextView.setTypeface(fontKosova);
                } else if (i == 5) {
                    txtTextView.setTypeface(fontPrida);
                } else if (i == 6) {
                    txtTextView.setTypeface(fontQuestrial);
                } else if (i == 7) {
                    txtTextView.setTypeface(fontWhatrg);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        edtAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input box clears it, so each tap starts from empty text.
                edtAddText.setText("");

            }
        });

        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the typed text in the preview without building an overlay.
                txtTextView.setText(edtAddText.getText().toString());
            }
        });

        imgbtnSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowColorDialog();
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regex "" matches only an empty string, so text made only of spaces still
                // goes through.
                if (edtAddText.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.lbl_enter_text),
                        Toast.LENGTH_SHORT).show();
                } else {

                    // Taken from the last layout pass, which reflects the text last shown by Add.
                    // If the preview has not been laid out yet, both are zero, nothing happens,
                    // and the dialog stays open.
                    int width = txtTextView.getWidth();
                    int height = txtTextView.getHeight();

                    if (width > 0 && height > 0) {
                        // The bitmap uses that earlier size. The setText call below does not
                        // re-measure before draw, so text longer than the preview is drawn into
                        // the old bounds.
                        SmileyBitmap = Bitmap.createBitmap(
                            txtTextView.getWidth(), txtTextView.getHeight(),
                            Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(SmileyBitmap);
                        txtTextView.setText(edtAddText.getText().toString());
                        // With the transparent background set above, only the glyphs, in the
                        // chosen font and color, end up in the bitmap.
                        txtTextView.draw(canvas);
                        Dragview(SmileyBitmap);

                        if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                            btnaddSmiley.setText(R.string.btn_pause);
                        } else {
                            btnaddSmiley.setText(R.string.btn_play);
                        }
                        SmileyDialog.dismiss();
                    }
                }
            }
        });

        SmileyDialog.show();
        // Same key handling as the emoji dialog: back closes the dialog and every key is
        // swallowed.
        SmileyDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SmileyDialog.dismiss();
                }
                return true;
            }
        });
    }

    private void showUnsupportedExceptionDialog() {
        // Cannot be cancelled, and OK finishes the activity, since no video can be made without
        // the binary.
        new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getString(R.string.device_not_supported))
            .setMessage(getString(R.string.device_not_supported_message))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    /**
     * AsyncTask order: onPreExecute captures and saves the overlay on the UI thread,
     * doInBackground starts the command, then onPostExecute stores the success step.
     */
    class VIDEOtoWATERMARK extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // This path must name the file SaveSmiley writes in onPreExecute. The result is always
            // null.
            videoTOwatermark(VideoPath, Utilities.rootpath
                + "/Video_Editor_App/temp/temp.png", output);
            return null;

        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // The album opens once the command has succeeded.
            afterCommand = new Runnable() {
                @Override
                public void run() {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // The album opens as a new activity, and this screen closes so back does not
                    // return here.
                    startActivity(new Intent(getApplicationContext(),
                        VideoAlbumActivity.class));
                    finish();
                }
            };
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TouchDragActivity.this);
            progressDialog.setMessage(getResources().getString(
                R.string.pd_create_video));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // A spinner dialog with no way to cancel. It stays up until the command's success or
            // failure closes it.
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // The captured overlay is stretched to the first frame's pixel size, so it lines up
            // with the video when overlaid. For example, a 540x300 view on a 1280x720 video
            // becomes a 1280x720 PNG. An earlier temp.png is removed first: if the exceptions
            // below leave no new one, the command fails rather than burning in a stale overlay.
            new File(Utilities.rootpath + "/Video_Editor_App/temp/temp.png").delete();
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(VideoPath);

                // Used only for its pixel size, so the capture can be scaled to the video's frame.
                Bitmap bmp = retriever.getFrameAtTime();
                retriever.release();
                Bitmap bitmap = getBitmapFromView(view);
                // The last argument false turns filtering off when scaling the capture.
                bitmap = Bitmap.createScaledBitmap(bitmap, bmp.getWidth(),
                    bmp.getHeight(), false);
                SaveSmiley(bitmap);
            } catch (IllegalArgumentException e) {
            } catch (NullPointerException e) {
            } catch (IOException e) {
            }
        }

    }

    private void videoTOwatermark(final String videoInput,
        final String overlayImage, final String output) {
        // -ss and -t come before the first -i, so they trim the video input: start at MinTime and
        // keep TotalTime. For example, 5 and 10 keep the span from 5 to 15. The overlay filter
        // puts the second input, the full-frame PNG, at the top-left corner. The video is
        // re-encoded with libx264 in yuv420p, and ultrafast favors speed over file size.
        String[] cmdVideo = {"-ss", "" + Utilities.MinTime, "-t",
            "" + Utilities.TotalTime, "-i", videoInput, "-i", overlayImage,
            "-filter_complex", "'overlay'", "-pix_fmt", "yuv420p", "-c:v",
            "libx264", "-preset", "ultrafast", output };

        if (cmdVideo.length != 0) {

            execFFmpegBinary(cmdVideo);
        } else {
            Toast.makeText(this, "Can't create video", Toast.LENGTH_LONG)
                .show();
        }

    }

    /**
     * Marks EditorActivity.thumbnailShown and reopens the editor with the same video path before
     * this screen finishes.
     */
    @Override
    public void onBackPressed() {

        EditorActivity.thumbnailShown = true;
        Intent mainIntent = new Intent(TouchDragActivity.this,
            EditorActivity.class);
        // Hands the same video back, so the editor reopens on it.
        mainIntent.putExtra("videofilename", VideoPath);
        startActivity(mainIntent);
        finish();

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnDone) {
            if (Utilityy.isOnline(getApplicationContext())) {
                // When the device is online, an interstitial ad is requested before the export.
                UtilityAds.fullScreenAdGgl(getApplicationContext());
            }

            // Non-null means at least one overlay was built. Without one, the user is told to add
            // an emoji first.
            if (SmileyBitmap != null) {

                // Hour-minute-second, then day-month-year, with no colons or slashes, so the value
                // can sit in a file name. Two exports in the same second get the same name.
                final SimpleDateFormat s = new SimpleDateFormat(
                    "HH-mm-ss_dd-MM-yyyy");
                timeStamp = s.format(new Date());

                // Both zero means no range was ever set on the timeline, so the whole video is
                // used. For example, with videoDuration 30, MinTime is 0 and MaxTime and TotalTime
                // are 30. These static values stay set after this.
                if (Utilities.MinTime == 0 && Utilities.MaxTime == 0) {
                    Utilities.MinTime = 0;
                    Utilities.MaxTime = videoDuration;
                    Utilities.TotalTime = videoDuration;

                }

                // The mode picks the file prefix, and mkdirs creates the Videos folder when it is
                // missing.
                if (position == 10) {
                    File file = new File(Utilities.rootpath
                        + "/Video_Editor_App/Videos/");
                    file.mkdirs();
                    output = Utilities.rootpath + "/Video_Editor_App/Videos/"
                        + "VidWatermark_" + timeStamp + ".mp4";
                }

                else if (position == 11) {
                    File file = new File(Utilities.rootpath
                        + "/Video_Editor_App/Videos/");
                    file.mkdirs();
                    output = Utilities.rootpath + "/Video_Editor_App/Videos/"
                        + "VidEmoji_" + timeStamp + ".mp4";
                }
                // A new task each time, since an AsyncTask instance can only be executed once.
                new VIDEOtoWATERMARK().execute();
            } else {
                Toast.makeText(getApplicationContext(),
                    R.string.toast_first_add_emoji, Toast.LENGTH_SHORT).show();
            }

        }

        else if (v.getId() == R.id.btnadd) {

            // Once an overlay exists, this button plays or pauses the timeline video instead of
            // adding another overlay.
            if (SmileyBitmap != null) {
                mVideoTrimmer.onClickVideoPlayPause();

                if (K4LVideoTrimmer.mVideoView.isPlaying()) {

                    btnaddSmiley.setText(R.string.btn_pause);
                } else {

                    btnaddSmiley.setText(R.string.btn_play);
                }
            } else if (position == 10) {
                setTextLayout();
            } else if (position == 11) {
                setSmileyLayout();
            }
        }
    }
}
