/*
 * Lists the device's videos from the MediaStore, newest first, and hands the chosen file on. When
 * MergeVideoActivity.galleryOpen is set, the path goes back to the caller as a result; otherwise
 * EditorActivity is started with it. On API 23 and above, onCreate asks for storage permission,
 * and initialization, which opens the cursor shared by the adapter and the click listener, runs
 * only once it is granted. Both the adapter and the listener move that cursor, so each read
 * repositions it first. A camera button records into a timestamped file under DCIM whose path
 * waits in videoFile until onActivityResult opens it in the editor.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.model.UtilityAds;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GallaryActivity extends Activity {

    /**
     * The only type getOutputMediaFile turns into a file; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_VIDEO = 3;
    /**
     * REQ_EXTERNAL (4) and REQ_TAKE_VIDEO_PER (0x65) route permission results in
     * onRequestPermissionsResult, so the two must stay different; REQ_TAKE_VIDEO routes the camera
     * result in onActivityResult.
     */
    private int REQ_EXTERNAL = 4;
    private int REQ_TAKE_VIDEO = 0x02;
    private int REQ_TAKE_VIDEO_PER = 0x65;

    private ListView videolist;
    /**
     * Opened by initialization and read by both the adapter and the click listener; it is closed
     * before each re-query and in onDestroy.
     */
    private Cursor videoCursor;
    private ImageView thumbImage;
    private String thumbPath;
    /**
     * Scratch field that each column lookup in the adapter or listener overwrites.
     */
    private int videoColumnIndex;
    private SharedPreferences prefs;
    private String premium;
    private VideoListAdapter adapter;
    private ProgressDialog progressDialog;
    private View mLayout;
    private ImageView cap_view;
    private Uri fileUri;
    private File videoFile;
    /**
     * Static so that the static FbFullAd can assign it; onDestroy destroys whichever ad it holds
     * at that moment.
     */
    private static InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    private AdRequest adRequest = new AdRequest.Builder()
            .build();
    private final Handler handler = new Handler();

    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

    private RelativeLayout rl_google;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is shown without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallary);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to an empty string, so only a stored value of "free" enables the branches in
        // getView and interstitial().
        premium = prefs.getString("AppPremiumAddremove", "");
        cap_view = (ImageView) findViewById(R.id.cap_video);
        mLayout = findViewById(R.id.gallary_activity);
        rl_google = (RelativeLayout) findViewById(R.id.rl_google);
        // The banner is loaded only when the device is online; offline, rl_google is left as the
        // layout built it.
        if (Utilityy.isOnline(getApplicationContext())) {
            UtilityAds.loadBannerAd(getApplicationContext(), rl_google);
        }

        cap_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 there are no runtime permissions, so recording starts after the
                // hardware check alone; from API 23 on, showCamera checks camera and audio first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    checkCameraHardware(getApplicationContext());
                } else {
                    showCamera();
                }
            }
        });

        // Same split for storage: without permission the list stays empty until
        // onRequestPermissionsResult calls initialization.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initialization();
        } else {
            int ext = ContextCompat.checkSelfPermission(GallaryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (ext != PackageManager.PERMISSION_GRANTED) {
                requestexternalPermission();
            } else {
                initialization();
            }
        }
        setBackArrowListener();
        // Clears the static flag Utilities.forAct each time this screen is created.
        Utilities.forAct = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Presents back pressed of this screen.
     */
    @Override
    public void onBackPressed() {
        // From the merge screen, backing out returns result code 2 with the string "null" under
        // videofilemerge instead of a path; any other caller is sent to DashboardActivity.
        if (MergeVideoActivity.galleryOpen) {
            Intent intent = new Intent();
            intent.putExtra("videofilemerge", "" + null);
            setResult(2, intent);
            finish();
        } else {
            Intent i = new Intent(GallaryActivity.this, DashboardActivity.class);
            startActivity(i);
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestexternalPermission() {
        // Requests write and read storage together; only the first entry, write, is checked when
        // the result comes back.
        ActivityCompat.requestPermissions(GallaryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_EXTERNAL);
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(GallaryActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQ_TAKE_VIDEO_PER);
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Continues only when exactly two results arrive and the first one, camera or write
        // storage, is granted; the second is not looked at. A cancelled dialog yields an empty
        // array and ends in the snackbar.
        if (requestCode == REQ_TAKE_VIDEO_PER) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkCameraHardware(getApplicationContext());
            } else {
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_EXTERNAL) {
            if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                initialization();
            } else {
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // Codes other than the two requested here go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Starts recording as a side effect when the device reports a camera; without one nothing
     * happens and false is returned.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            dispatchTakeVideoIntent();
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    private void dispatchTakeVideoIntent() {

        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // If no installed app handles video capture, nothing is launched and no file is created.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {

            // Create the File where the video should go
            File outputFile = getOutputMediaFile(MEDIA_TYPE_VIDEO);

            // A null file means the DCIM folder could not be created, so the capture is silently
            // skipped.
            if (outputFile != null) {
                // The file is kept in a field because onActivityResult reads it from there, not
                // from the returned intent.
                videoFile = outputFile;
                // The camera app receives a content URI, not a file path; FileProvider throws if
                // no provider with this authority is declared.
                fileUri = FileProvider.getUriForFile(
                        this,
                        "exampleapps.android.mobile.total.videoeditor.cutter.provider",
                        outputFile);
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // setFlags replaces any existing flags with the write grant that lets the camera
                // app write to fileUri.
                takeVideoIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takeVideoIntent, REQ_TAKE_VIDEO);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // videoFile is an unsaved field. If it is null on return, for example after the activity was
        // recreated, the NullPointerException is caught and a toast is shown instead.
        if (requestCode == REQ_TAKE_VIDEO && resultCode == RESULT_OK) {
            try {

                String file = videoFile.getPath();
                Intent intent = new Intent(GallaryActivity.this, EditorActivity.class);
                intent.putExtra("videofilename", file);
                startActivity(intent);
                // Finishing here means backing out of the editor does not return to this list.
                finish();

            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(),
                        R.string.error_file_not_exist, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //create a File for saving a video
    private static File getOutputMediaFile(int type) {

        File mediaFile = null;
        // Recordings go to a MyVideo folder inside the public DCIM directory.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "MyVideo");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return mediaFile;
            } else {
                mediaStorageDir.mkdirs();
            }
        }

        // The name has one-second resolution, so two recordings started within the same second get
        // the same VID_ file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date().getTime());

        if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return mediaFile;
        }

        return mediaFile;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // interstitialAd is static, so this also destroys an ad that FbFullAd created for another
        // instance.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (videoCursor != null) {
            videoCursor.close();
        }
        // Any exception from release is swallowed so that teardown always completes.
        try {
            metadataRetriever.release();
        } catch (Exception e) {
        }
    }

    /**
     * interstitial() must have run first, because interstitial is null until then.
     */
    private void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void initialization() {
        System.gc();
        // Closing the old cursor before re-querying stops a refresh after a missing file from
        // leaking it.
        if (videoCursor != null) {
            videoCursor.close();
        }
        // Sorting by DATE_MODIFIED descending puts the most recently modified video at position 0.
        videoCursor = this.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.VideoColumns.DISPLAY_NAME,
                        MediaStore.Video.VideoColumns.SIZE,
                        MediaStore.Video.VideoColumns.DURATION,
                        MediaStore.Video.Media.DATE_MODIFIED}, null,
                null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // The adapter and listener are attached only when the query returns at least one row; with
        // none, the ListView gets no adapter.
        if (videoCursor.moveToFirst()) {
            adapter = new VideoListAdapter(getApplicationContext());
            videolist = (ListView) findViewById(R.id.PhoneVideoList);
            videolist.setAdapter(adapter);
            videolist.setOnItemClickListener(videoListListener);
        }
    }

    private AdapterView.OnItemClickListener videoListListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position, long id) {
            // When online, a full-screen ad is requested before the tap is handled.
            if (Utilityy.isOnline(getApplicationContext())) {
                UtilityAds.fullScreenAdGgl(getApplicationContext());
            }
            System.gc();

            videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            videoCursor.moveToPosition(position);
            final String filename = videoCursor.getString(videoColumnIndex);

            File file = new File(filename);
            // The file was removed outside the MediaStore, so its row is deleted by _ID and the
            // list is re-queried, dropping the tapped entry.
            if (!file.exists()) {
                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns._ID + "=" + videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)), null);
                initialization();
                adapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), R.string.error_file_not_exist, Toast.LENGTH_SHORT).show();
            } else {
                // For the merge caller, a non-cancelable spinner blocks further taps while the
                // path is returned with RESULT_OK 1500 ms later on the main thread.
                if (MergeVideoActivity.galleryOpen) {
                    progressDialog = new ProgressDialog(GallaryActivity.this);
                    progressDialog.setMessage("Wait");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().setGravity(Gravity.CENTER);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("videofilemerge", filename);
                            progressDialog.dismiss();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, 1500);
                } else {
                    // Editor route: the path travels under videofilename, the same key
                    // onActivityResult uses for new recordings.
                    Intent intent = new Intent(GallaryActivity.this, EditorActivity.class);
                    intent.putExtra("videofilename", filename);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    private void setBackArrowListener() {

        ((ImageView) findViewById(R.id.imgicon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads rows straight from the outer videoCursor by position; items and ids are simply the
     * positions.
     */
    class VideoListAdapter extends BaseAdapter {

        private Context vContext;

        VideoListAdapter(Context context) {
            vContext = context;
        }

        public int getCount() {
            return videoCursor.getCount();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, and getView inflates a new view on every call, so
         * rows are never recycled.
         */
        public int getViewTypeCount() {
            return videoCursor.getCount();
        }

        public int getItemViewType(int position) {
            return position;
        }

        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // convertView is ignored, so every visible row costs a fresh inflate.
            View v = View.inflate(vContext, R.layout.list_native_ads, null);

            if (premium.equals("free")
                    && Utilityy.isOnline(getApplicationContext()) && position != 0) {
                int adSlot = position % 8;
            }

            // A failure while reading a row leaves it partly filled instead of crashing the list.
            try {
                TextView txtTitle = v.findViewById(R.id.txtTitle);
                TextView txtSize = v.findViewById(R.id.txtSize);
                thumbImage = v.findViewById(R.id.imgIcon);

                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                videoCursor.moveToPosition(position);
                thumbPath = videoCursor.getString(videoColumnIndex);

                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                videoCursor.moveToPosition(position);
                String videoName = videoCursor.getString(videoColumnIndex);

                // Names over 26 characters become the first 25 plus "..."; a 30-character name
                // shows as 28 characters, and one of exactly 26 is shown whole.
                if (videoName.length() > 26) {
                    txtTitle.setText(videoName.substring(0, 25).concat("..."));
                } else {
                    txtTitle.setText(videoName);
                }

                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                videoCursor.moveToPosition(position);
                // Integer division gives whole KB, then whole MB. For example, 5,242,880 bytes
                // becomes 5120 KB and then 5 MB. The size is read as a long, so videos over 2 GB
                // show theirs too.
                float size = Long.parseLong(videoCursor.getString(videoColumnIndex)) / 1024;
                // Under 1024 KB the size stays in KB, so 800,000 bytes shows as 781KB.
                if (size < 1024) {
                    txtSize.setText((int) (size) + "KB");
                } else {
                    size = size / 1024;
                    txtSize.setText((int) (size) + "MB");
                }

                // Glide loads the file path into the row's icon, showing loading_indicator until
                // the image is ready.
                Glide.with(vContext).load(thumbPath)
                        .placeholder(R.drawable.loading_indicator)
                        .centerCrop()
                        .into(thumbImage);
            } catch (NumberFormatException e) {
            } catch (RuntimeException ignored) {
            }

            return v;
        }

    }

    /**
     * Both camera and audio must already be granted; if either is missing, both are requested
     * again.
     */
    private void showCamera() {
        int camera = ContextCompat.checkSelfPermission(GallaryActivity.this,
                Manifest.permission.CAMERA);
        int audio = ContextCompat.checkSelfPermission(GallaryActivity.this,
                Manifest.permission.RECORD_AUDIO);
        if (camera != PackageManager.PERMISSION_GRANTED || audio != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            checkCameraHardware(getApplicationContext());
        }
    }

    /**
     * Puts a Facebook interstitial in the static field, starts loading it and shows it as soon as
     * it loads; the other callbacks do nothing.
     */
    public static void FbFullAd(final Context con) {
        interstitialAd = new InterstitialAd(con, UtilityAds.Interstitial_FB);
        interstitialAd.loadAd();

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Guards against the static field having been replaced or the ad not being ready
                // when the callback fires.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Only when premium is "free": builds an AdMob interstitial, loads it with the shared
     * adRequest and shows it through displayInterstitial once it has loaded.
     */
    public void interstitial() {
        if (premium.equals("free")) {
            interstitial = new com.google.android.gms.ads.InterstitialAd(GallaryActivity.this);
            interstitial.setAdUnitId(getResources().getString(R.string.full_screen_ads_id));

            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        }
    }
}
