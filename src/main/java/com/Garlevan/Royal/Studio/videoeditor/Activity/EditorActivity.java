/*
 * Runs the video editor screen. It finds the video path from a share intent or a "videofilename"
 * extra, shows a thumbnail that turns into a playable preview, and offers a grid of tools. Each
 * tool tap either opens another activity with the path or runs a local action: a snapshot, a frame
 * series, a format conversion or a split. The FFmpeg actions share the fields output,
 * progressDialog and afterCommand: onPreExecute shows the dialog and picks output, doInBackground
 * passes a command to execFFmpegBinary, and onPostExecute sets the step that onSuccess runs. Setup
 * must run in order: storage permission, then initpermission resolves VideoPath before initObjects
 * reads its duration, while loadFFMpegBinary runs at the end of onCreate. Banner and interstitial
 * ads are loaded at several of these steps, many of them only when the device is online.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.Garlevan.Royal.Studio.videoeditor.Adapter.ThemeAdapterRecycler;
import com.Garlevan.Royal.Studio.videoeditor.ItemClickSupport.ItemClickSupport;
import com.Garlevan.Royal.Studio.videoeditor.MyCreation.VideoAlbumActivity;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.cropper.CropVideoActivity;
import com.Garlevan.Royal.Studio.videoeditor.ffmpeg.FileMover;
import com.Garlevan.Royal.Studio.videoeditor.model.UtilityAds;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dagger.ObjectGraph;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@SuppressWarnings("deprecation")
public class EditorActivity extends ActionBarActivity implements SeekBar.OnSeekBarChangeListener
{

	/**
	 * seriesInterval is the number of seconds between frames in a snap series, parsed from the
	 * dialog's text field. splitpart is how many pieces the split dialog asked for, from 2 to 10.
	 */
	private int seriesInterval, splitpart;
	/**
	 * Seconds per split piece, computed as originalDuration divided by splitpart and passed
	 * straight into the segment command as text.
	 */
	private float segmentTime;

	/**
	 * Output path for the FFmpeg task. Each task's onPreExecute sets it, and the same task's
	 * doInBackground then reads it.
	 */
	private String output;
	/**
	 * Static and public, so it is shared by every instance of this activity. initpermission sets
	 * it true after queuing the thumbnail, and the first play tap clears it.
	 */
	public static boolean thumbnailShown;
	private View mLayout;
	/**
	 * Request code that onRequestPermissionsResult uses to tell the storage request apart from any
	 * other request.
	 */
	private int REQ_EXTERNAL = 201;
	/**
	 * Opened on VideoPath by setMediaRetriever. videogetDuration reads the duration from it,
	 * snapShot grabs frames from it, and onDestroy releases it.
	 */
	private MediaMetadataRetriever retriever;
	/**
	 * Set in loadFFMpegBinary. execFFmpegBinary sends every command through this instance.
	 */
	private FFmpeg ffmpeg;

	/*
	 * Snapshot
	 */
	private int currentPosition;

	/*
	 * Multi Format Video Convertor
	 */
	private String formatType;

	/* Previews */
	private VideoView vvVideo;
	/**
	 * Holds the Glide thumbnail on top of the VideoView until the first play tap hides it.
	 */
	private ImageView tempImage;
	/**
	 * A single dialog field shared by all three FFmpeg tasks. Each new task replaces it, and
	 * dismissProgressDialog closes whichever one is current.
	 */
	private ProgressDialog progressDialog;
	/** What follows the running command once it succeeds, set by the task that started it. */
	private Runnable afterCommand;
	/* Time */
	private TextView txtTime, txtDuration;
	/* Ad */
	private InterstitialAd interstitial;
	/* Player */
	private SeekBar sbVideo;
	/**
	 * Shown while playback is paused and hidden while the video plays. Its clicks move the same
	 * counter as taps on the preview.
	 */
	private ImageButton btnPlay;
	/* pref */
	private SharedPreferences prefs;
	/**
	 * Value of the "AppPremiumAddremove" preference. The Google interstitial code runs only when
	 * it equals "free", but displayInterstitialbeformainactivity tests contains instead.
	 */
	private String premium;
	/* Side Slider */
	private RecyclerView gvDrawable;
	/**
	 * Reassigned each time splitVideo builds its dialog.
	 */
	private Spinner spinner;

	/* declaration of Url */
	private Uri uri;
	/**
	 * Path of the video being edited. initpermission sets it, and it is passed to every tool
	 * screen under the "videofilename" key.
	 */
	private String VideoPath;

	/**
	 * Tap counter shared by the preview's touch listener and the play button. An odd value after
	 * the increment plays the video; an even value pauses it.
	 */
	private int count = 0;

	/**
	 * Built once and reused for every Google interstitial load.
	 */
	private AdRequest adRequest = new AdRequest.Builder().build();

	/**
	 * Facebook banner created in onCreate and added to the banner container.
	 */
	private AdView adView;
	/**
	 * Holds only the most recent Facebook interstitial. Each FbFullAd call replaces it, and
	 * onDestroy destroys whichever instance is stored last.
	 */
	private com.facebook.ads.InterstitialAd interstitialAd;

	/**
	 * Creates a new Facebook interstitial on each call and shows it as soon as it has loaded.
	 * Every other callback is empty, so load errors and dismissals have no effect here.
	 */
	private void FbFullAd(Context context)
	{

		interstitialAd = new com.facebook.ads.InterstitialAd(context, UtilityAds.Interstitial_FB);
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onLoggingImpression(Ad arg0) {
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
			}

			@Override
			public void onError(Ad arg0, AdError arg1) {
			}

			@Override
			public void onAdLoaded(Ad arg0) {
				// Reads the field again before calling show, so show runs only when the stored ad
				// exists and reports that it is loaded.
				if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
					return;
				}
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad arg0) {
			}
		});
		interstitialAd.loadAd();

	}

	/**
	 * Opens a dialog to pick a target container, then starts VIDEOtoVIDEOFORMAT unless the path
	 * already contains the chosen extension. Selecting an item only updates formatType; nothing
	 * runs until the button is pressed.
	 */
	@SuppressLint("ResourceType")
	private void Videoformat() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = getLayoutInflater();
		View v = layoutInflater.inflate(R.layout.dialog_conver, null);
		// Spinner for convert from one to another
		final String format[] = { "avi", "mp4", "mkv", "vob" };
		final Spinner spinnerFormat = v.findViewById(R.id.spinnerFormat);
		ArrayAdapter<String> adapterFormat = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				format);
		adapterFormat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerFormat.setAdapter(adapterFormat);

		spinnerFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int sPosition, long sid)
			{
				// Stores the extension with its leading dot. For example, index 2 gives ".mkv",
				// which VIDEOtoVIDEOFORMAT appends to the output name.
				formatType = "." + format[sPosition];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				// Falls back to the first entry when the spinner reports no selection.
				formatType = ".avi";
			}
		});

		// button for call asynchronous task for conversion
		Button convert = v.findViewById(R.id.btnDone);
		convert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				// formatType is null until the spinner reports a selection, so this click falls
				// back to ".avi". The field also keeps the choice made in an earlier dialog.
				if (formatType == null)
					formatType = ".avi";

				System.out.println(formatType);

					// This is a substring test on the whole path. With "/sdcard/clip.mp4" and
					// ".mp4" the toast appears and no conversion starts; with ".mkv" the task
					// runs.
					if (VideoPath.contains(formatType)) {

						Toast.makeText(getApplicationContext(), R.string.error_dia_format, Toast.LENGTH_SHORT).show();

						} else {
						new VIDEOtoVIDEOFORMAT().execute();
					}
				// The dialog closes five seconds after the click, whether a conversion started or
				// the format toast was shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 5000);

			}
		});

		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * Accepts a null or already closed dialog, so failure paths and onDestroy can call it without
	 * checking first.
	 */
	private void dismissProgressDialog()
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Only attaches a listener that shows the Google interstitial once it loads; interstitial()
	 * starts the load. When offline, no listener is attached.
	 */
	private void displayInterstitial() {
		if (Utilityy.isOnline(EditorActivity.this)) {
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});
		}
	}

	/**
	 * The command runs after the task that started it, whose onPostExecute sets afterCommand, the
	 * step that follows on success. A failed command, or one refused while another still runs,
	 * closes the progress dialog and shows a message instead.
	 */
	private void execFFmpegBinary(final String[] command) {
		try {
			// Only onFailure and onSuccess change the screen. onSuccess runs whatever afterCommand
			// holds at the moment the callback fires, and the other callbacks only log the
			// command.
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
			// commandFailed dismisses a dialog and shows a toast, and this method is called from
			// doInBackground, so the refusal is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					commandFailed();
				}
			});
		}
	}

	/**
	 * Shared failure path for a failed command or a refused one. It closes the task's progress
	 * dialog and leaves the activity open.
	 */
	private void commandFailed()
	{
		dismissProgressDialog();
		Toast.makeText(EditorActivity.this, "Can't create video", Toast.LENGTH_LONG).show();
	}

	/**
	 * Needs VideoPath already set, because it parses it into uri and reads the video's duration.
	 * It then wires the preview, the play button and the seek bar, starts the binary copy, and
	 * maps each tool tile to its action.
	 */
	@SuppressLint("WrongViewCast")
	private void initObjects()
	{
		vvVideo = (VideoView) findViewById(R.id.ivPreview);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		sbVideo = (SeekBar) findViewById(R.id.seekBarVideo);
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtDuration = (TextView) findViewById(R.id.txtDuration);
		gvDrawable = (RecyclerView) findViewById(R.id.gvDrawable);

		tempImage = (ImageView) findViewById(R.id.tempImage);
		// Built once from the resolved path and attached to the player only on the first play tap,
		// so nothing loads into the VideoView before then.
		uri = Uri.parse(VideoPath);

		videogetDuration();
		// originalDuration is in seconds and the timer helper takes milliseconds. For example,
		// 83.5 becomes 83500 ms.
		txtDuration.setText(Utilityy.milliSecondsToTimer((long) (originalDuration * 1000)));

		// The activity itself handles the seek bar events; see onStartTrackingTouch and
		// onStopTrackingTouch.
		sbVideo.setOnSeekBarChangeListener(this);

		vvVideo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Every call to onTouch increments the shared counter before the parity check
				// below.
				count++;
				// While thumbnailShown is true the Glide thumbnail is still covering the player. The
				// first interaction hides it and attaches the video URI once.
				if (thumbnailShown) {
					tempImage.setVisibility(View.INVISIBLE);
					vvVideo.setVideoURI(uri);
					thumbnailShown = false;
				}
				// Example: the first tap gives count 1, which is odd, so the video plays; the next
				// gives 2, which pauses it and shows the play button again.
				if (count % 2 == 0) {
					vvVideo.pause();
					btnPlay.setVisibility(View.VISIBLE);
					btnPlay.setBackgroundResource(R.drawable.playbtn);
				} else {
					playVideo();
					btnPlay.setVisibility(View.INVISIBLE);
				}
				// Returning false leaves the event unconsumed, so the VideoView's own touch
				// handling still runs.
				return false;
			}
		});

		// play button
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Uses the same counter as the touch listener, so mixing taps on the preview and
				// the button keeps one play/pause state.
				count++;
				if (thumbnailShown) {
					tempImage.setVisibility(View.INVISIBLE);
					vvVideo.setVideoURI(uri);
					thumbnailShown = false;
				}
				if (count % 2 == 0) {
					vvVideo.pause();
					btnPlay.setVisibility(View.VISIBLE);
					btnPlay.setBackgroundResource(R.drawable.playbtn);
				} else {
					playVideo();
					btnPlay.setVisibility(View.INVISIBLE);
				}

			}
		});

		// Zeroes the three static Utilities time fields. Being static, they outlive any single
		// activity instance.
		Utilities.MinTime = 0;
		Utilities.MaxTime = 0;
		Utilities.TotalTime = 0;

		// Copies and marks the ffmpeg binary off the UI thread; see libraryAdd.
		new libraryback().execute();

		// position is the adapter index of the tapped tile, so each branch depends on the tile
		// order of ThemeAdapterRecycler. Positions that open another screen pass VideoPath as
		// "videofilename", and most of them also pass position so the target knows which tool was
		// chosen.
		ItemClickSupport.addTo(gvDrawable).setOnItemClickListener(
				new ItemClickSupport.OnItemClickListener() {
					@Override
					public void onItemClicked(RecyclerView recyclerView, int position, View v) {

						// Several branches first show an ad when online. This branch uses the
						// shared Google helper; others call FbFullAd.
						if (position == 0) {
							if (Utilityy.isOnline(getApplicationContext())) {
								UtilityAds.fullScreenAdGgl(getApplicationContext());
							}
							Intent i = new Intent(EditorActivity.this, Mp3Activity.class);
							i.putExtra("videofilename", VideoPath);
							i.putExtra("position", position);
							startActivity(i);
							// Finishing here means leaving Mp3Activity does not return to this
							// screen.
							EditorActivity.this.finish();
						} else if (position == 1) {
							Intent i = new Intent(EditorActivity.this, Mp3Activity.class);
							i.putExtra("videofilename", VideoPath);
							i.putExtra("position", position);
							startActivity(i);
							EditorActivity.this.finish();
						} else if (position == 2) {
							if (Utilityy.isOnline(getApplicationContext())) {
								// Unlike most branches, this one does not finish, so this screen
								// stays underneath CropVideoActivity.
								FbFullAd(EditorActivity.this);
							}
							Intent i = new Intent(EditorActivity.this, CropVideoActivity.class);
							i.putExtra("videofilename", VideoPath);
							startActivity(i);
						} else if (position == 3) {
							Intent i = new Intent(EditorActivity.this, FastMotionActivity.class);
							i.putExtra("videofilename", VideoPath);
							i.putExtra("position", position);
							startActivity(i);
							EditorActivity.this.finish();
						} else if (position == 4) {
							if (Utilityy.isOnline(getApplicationContext())) {
								UtilityAds.fullScreenAdGgl(getApplicationContext());
							}
							Intent i = new Intent(EditorActivity.this, FastMotionActivity.class);
							i.putExtra("videofilename", VideoPath);
							i.putExtra("position", position);
							startActivity(i);
							EditorActivity.this.finish();
						} else if (position == 5) {
							// Positions 5, 6, 7 and 9 stay in this activity and run a local action
							// instead of opening another screen.
							Videoformat();
						} else if (position == 6) {
							if (Utilityy.isOnline(getApplicationContext())) {
								FbFullAd(getApplicationContext());
							}
							// Reads the playback position in milliseconds now, because snapShot
							// reads the field rather than the player.
							currentPosition = vvVideo.getCurrentPosition();
							Log.e("currentPosition", "" + currentPosition);
							snapShot();
						} else if (position == 7) {
							snapSeries();
						} else if (position == 8) {
							if (Utilityy.isOnline(getApplicationContext())) {
								UtilityAds.fullScreenAdGgl(getApplicationContext());
							}
							Intent i = new Intent(EditorActivity.this, Mp3Activity.class);
							i.putExtra("videofilename", VideoPath);
							i.putExtra("position", position);
							startActivity(i);
							EditorActivity.this.finish();
						} else if (position == 9) {
							splitVideo();
						} else if (position == 10) {
							if (Utilityy.isOnline(getApplicationContext())) {
								FbFullAd(getApplicationContext());
							}
							Intent i = new Intent(EditorActivity.this, TouchDragActivity.class);
							i.putExtra("position", position);
							i.putExtra("videofilename", VideoPath);
							startActivity(i);
						} else if (position == 11) {
							Intent i = new Intent(EditorActivity.this, TouchDragActivity.class);
							i.putExtra("position", position);
							i.putExtra("videofilename", VideoPath);
							startActivity(i);
							EditorActivity.this.finish();
						} else if (position == 12) {
							if (Utilityy.isOnline(getApplicationContext())) {
								UtilityAds.fullScreenAdGgl(getApplicationContext());
							}
							Intent i = new Intent(EditorActivity.this, FastMotionActivity.class);
							i.putExtra("videofilename", VideoPath);
							i.putExtra("position", position);
							startActivity(i);
							EditorActivity.this.finish();
						} else if (position == 13) {
							Intent i = new Intent(EditorActivity.this, FastMotionActivity.class);
							i.putExtra("videofilename", VideoPath);
							i.putExtra("position", position);
							startActivity(i);
							EditorActivity.this.finish();
						} else if (position == 14) {
							if (Utilityy.isOnline(getApplicationContext())) {
								FbFullAd(getApplicationContext());
							}
							Intent i = new Intent(EditorActivity.this, Mp3AddActivity.class);
							i.putExtra("videofilename", VideoPath);
							startActivity(i);
						} else if (position == 15) {
							Intent in = new Intent(EditorActivity.this, Mp3Activity.class);
							in.putExtra("videofilename", VideoPath);
							in.putExtra("position", position);
							startActivity(in);
							EditorActivity.this.finish();
						} else if (position == 16) {
							Intent i = new Intent(EditorActivity.this, MergeVideoActivity.class);
							i.putExtra("videofilename", VideoPath);
							startActivity(i);
							EditorActivity.this.finish();
						}
					}
				}
		);
	}

	// set AD
	private void initinterstitial()
	{
		// Loads a Google interstitial without attaching a listener, so nothing shows it from here.
		if (premium.equals("free")) {
			interstitial = new InterstitialAd(EditorActivity.this);
			// Insert the Ad Unit ID
			interstitial.setAdUnitId(getResources().getString(R.string.full_screen_ads_id));
			interstitial.loadAd(adRequest);
		}
	}

	/**
	 * Runs only once storage access is granted. It sets the output root, resolves VideoPath,
	 * builds the view, and sets up the thumbnail and the tool grid, in that order.
	 */
	private void initpermission()
	{
		// Root for the Video_Editor_App folders that every FFmpeg task writes into.
		Utilities.rootpath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
		// Get video file path
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// A share from another app carries a content URI rather than a path, so the MediaStore
		// DATA column is queried to turn it into a file path.
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				Uri sharedUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (sharedUri != null) {
					String[] proj = { MediaStore.Video.Media.DATA };
					Cursor cursor = getContentResolver().query(sharedUri, proj, null, null, null);
					// A null cursor falls back to the URI's own path component.
					if (cursor == null) {
						VideoPath = sharedUri.getPath();
					} else {
						// If the cursor has no rows, VideoPath keeps whatever value it already
						// had.
						if (cursor.moveToFirst()) {
							try {
								int column_index = cursor.getColumnIndex(proj[0]);
								VideoPath = cursor.getString(column_index);
							} catch (IllegalStateException ignored) {
								// If reading the DATA column throws IllegalStateException, the
								// URI's path is used instead.
								VideoPath = sharedUri.getPath();
							}
						}
						cursor.close();
					}
				}
			}
		} else {
			// A launch from inside the app passes the path directly under "videofilename".
			VideoPath = intent.getStringExtra("videofilename");
		}

		// Must come after the path is resolved, because initObjects parses VideoPath and reads its
		// duration.
		initObjects();
		// onclick on back button
		setBackArrowListener();
		// load the video thumbnail into the preview
		Glide.with(getApplicationContext()).load(VideoPath).placeholder(R.drawable.tra).centerCrop().into(tempImage);
		// Set after initObjects so the first tap on the preview swaps the thumbnail for the video.
		thumbnailShown = true;

		// Slider initialize
		// Two rows of tool icons, scrolling horizontally.
		GridLayoutManager mLayoutManager = new GridLayoutManager(EditorActivity.this,2,GridLayoutManager.HORIZONTAL,false);

		// The adapter's item order sets the positions that the click listener in initObjects
		// branches on.
		ThemeAdapterRecycler mRecyclerAdapter = new ThemeAdapterRecycler(this);
		gvDrawable.setLayoutManager(mLayoutManager);
		gvDrawable.setItemAnimator(new DefaultItemAnimator());
		gvDrawable.setAdapter(mRecyclerAdapter);


		Utilities.newRotate = "";
	}

	/**
	 * Unlike initinterstitial, this also attaches the listener that shows the ad as soon as it
	 * loads. It runs only when premium equals "free".
	 */
	private void interstitial()
	{
		// set AD
		if (premium.equals("free")) {
			interstitial = new InterstitialAd(EditorActivity.this);
			// Insert the Ad Unit ID
			interstitial.setAdUnitId(getResources().getString(R.string.full_screen_ads_id));
			interstitial.loadAd(adRequest);
			displayInterstitial();
		}
	}

	/**
	 * Instance wrapper so the libraryback task can call the static version with this activity as
	 * the context.
	 */
	private void libraryAdd()
	{
		libraryAdd(this);
	}

	/** Also used by the slideshow's ImagePickerActivity before it opens SlideShowImageActivity. */
	static void libraryAdd(Context context)
	{
		// If the binary already exists the copy is skipped, but the chmod below still runs every
		// time.
		if ((new File("/data/data/" + context.getPackageName() + "/ffmpeg")).exists()) {
		} else {
			try {
				// libraryAssets[0] is "ffmpeg", so the copy lands at the same path that the
				// existence check and chmod use.
				InputStream stream = context.getAssets().open(libraryAssets[0]);
				FileMover fileMover = new FileMover(stream, "/data/data/" + context.getPackageName() + "/" + libraryAssets[0]);
				fileMover.moveIt();
			} catch (IOException e) {
				// An IO failure is only printed, and the method goes on to the chmod anyway.
				e.printStackTrace();
			}
		}
		Process process = null;
		try {
			// Mode 755 gives the owner read, write and execute, and everyone else read and
			// execute, so the file can be run as a program. The call waits for chmod to exit
			// before destroying the process handle.
			process = new ProcessBuilder().command("/system/bin/chmod", "755", "/data/data/" + context.getPackageName() + "/" + "ffmpeg").start();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			process.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both failure routes, a load failure and an unsupported device, show the same non-cancelable
	 * dialog that ends the activity.
	 */
	private void loadFFMpegBinary()
	{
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

	/**
	 * Routes the header icon through onBackPressed, so the icon follows the same Utilities.forAct
	 * rule as the hardware back key.
	 */
	private void setBackArrowListener()
	{
		ImageView backIcon = (ImageView) findViewById(R.id.imgicon);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	/**
	 * Only index 0 is read, as both the asset name and the file name under the app's data folder.
	 */
	private static String[] libraryAssets = { "ffmpeg" };

	/**
	 * Each call starts a new repeating chain of updateTimeTask, which only removeCallbacks can
	 * stop.
	 */
	private void playVideo()
	{
		vvVideo.start();
		updateProgressBar();
	}

	/**
	 * The result comes back in onRequestPermissionsResult with REQ_EXTERNAL. The array order,
	 * write first and read second, sets the indices of grantResults there.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void requestexternalPermission()
	{
		ActivityCompat.requestPermissions(EditorActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, REQ_EXTERNAL);
	}

	/**
	 * Any RuntimeException from setDataSource is swallowed. The field is assigned before that
	 * call, so retriever is non-null afterwards either way.
	 */
	private void setMediaRetriever()
	{
		try {
			retriever = new MediaMetadataRetriever();
			retriever.setDataSource(getApplicationContext(), Uri.parse(VideoPath));
		} catch (IllegalArgumentException | NullPointerException e) {

		} catch (RuntimeException e) {
		}
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out, and it finishes the activity.
	 */
	private void showUnsupportedExceptionDialog()
	{
		new AlertDialog.Builder(EditorActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.device_not_supported)).setMessage(getString(R.string.device_not_supported_message)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				EditorActivity.this.finish();
			}
		}).create().show();
	}

	/**
	 * Asks for an interval in seconds and starts VIDEOtoIMAGES if the interval fits within the
	 * video's length.
	 */
	private void snapSeries()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = getLayoutInflater();
		View v = layoutInflater.inflate(R.layout.dialog_imageseries, null);
		final EditText editText = v.findViewById(R.id.editText1);
		editText.setText("1");
		// edittext for accept value, length of edittext and focus on starting
		// point
		InputFilter[] FilterArray = new InputFilter[1];
		// Caps the text at two characters, so the interval is at most 99 seconds.
		FilterArray[0] = new InputFilter.LengthFilter(2);
		editText.setFilters(FilterArray);
		// Places the cursor after the prefilled "1".
		editText.setSelection(1);

		// OK BUTTON FOR START ASYNCTASK FOR CONVERSION
		Button ok = v.findViewById(R.id.button1);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// matches("") is true only for empty text. In that case the dialog stays open,
				// because the dismiss timer below is never set.
				if (editText.getText().toString().matches("")) {
					Toast.makeText(getApplicationContext(), R.string.toast_enter_value, Toast.LENGTH_SHORT).show();
				} else {
					seriesInterval = Integer.parseInt(editText.getText().toString());
					// The interval must not exceed the clip's length. For example, a 3.2 s clip
					// with 5 gives the invalid toast, while the same clip with 3 starts the task.
					if (originalDuration < seriesInterval || editText.getText().toString().matches("")) {
						Toast.makeText(getApplicationContext(), R.string.toast_invalid, Toast.LENGTH_SHORT).show();

					} else {
						new VIDEOtoIMAGES().execute();
					}
					// Once the text is non-empty, the dialog closes five seconds later whether the
					// task started or not.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 5000);

				}
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}

	/** Update timer on seekbar */
	private Handler mHandler = new Handler();
	/**
	 * The first tick runs 100 ms later on the UI thread, because mHandler was created there with
	 * the activity.
	 */
	private void updateProgressBar()
	{
		mHandler.postDelayed(updateTimeTask, 100);
	}

	/** Refreshes the seekbar and time labels every 100 ms */
	private Runnable updateTimeTask = new Runnable() {
		public void run()
		{
			// Both progress and max are in milliseconds, which lets onStopTrackingTouch pass the
			// progress straight to seekTo. Max is reset on every tick so it follows the duration
			// once the VideoView knows it.
			sbVideo.setProgress(vvVideo.getCurrentPosition());
			sbVideo.setMax(vvVideo.getDuration());
			// The task posts its next run before updating the labels. The chain ends only when
			// removeCallbacks is called.
			mHandler.postDelayed(this, 100);
			txtDuration.setText(Utilityy.milliSecondsToTimer(vvVideo.getDuration()));
			txtTime.setText(Utilityy.milliSecondsToTimer(vvVideo.getCurrentPosition()));
		}
	};

	/** Snapshot of video */
	private void snapShot()
	{
		// getFrameAtTime takes microseconds, so milliseconds are multiplied by 1000L. For example,
		// 2500 ms becomes 2,500,000 µs. The long literal keeps positions past 2,147,483 ms, about
		// 35.8 minutes, from overflowing int.
		Bitmap bitmap = retriever.getFrameAtTime(currentPosition * 1000L);
		// A null frame means the retriever had nothing at that time, so the user only gets a
		// toast.
		if (bitmap == null) {
			Toast.makeText(this, R.string.error_something_goes_wrong, Toast.LENGTH_LONG).show();
		} else {
			// shutter sound
			MediaPlayer mp = MediaPlayer.create(this, R.raw.screen);
			// Releases the shutter sound's player once it finishes, since each snapshot creates a
			// new player.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
			final Dialog dialog = new Dialog(EditorActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_snapshot);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			// Full-screen with no dim behind it, so the captured frame covers the whole screen for
			// its one second.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			ImageView view = dialog.findViewById(R.id.imgSnapshot);
			view.setImageBitmap(bitmap);
			dialog.show();
			// The same bitmap shown in the dialog is also passed to Utilities.SaveScreenShot.
			Utilities.SaveScreenShot(bitmap);
			Toast.makeText(this, R.string.toast_capture_snapshot, Toast.LENGTH_SHORT).show();
			// After one second the non-cancelable dialog closes itself and the Google interstitial
			// flow starts.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					interstitial();
				}
			}, 1000);
		}
	}

	/**
	 * Offers 2 to 10 pieces and starts VIDEOtoVIDEOS with the computed segment length. The dialog
	 * shows the whole duration in seconds.
	 */
	@SuppressLint("ResourceType")
	private void splitVideo()
	{
		final Dialog dialog = new Dialog(EditorActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = getLayoutInflater();
		View v = layoutInflater.inflate(R.layout.dialog_split, null);
		spinner = v.findViewById(R.id.spinnersplit);
		final String format1[] = { "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		Button convert = v.findViewById(R.id.btnokk2);
		// textview for display original duration of video on how many second
		TextView textView = v.findViewById(R.id.txtTimetotal);
		// Casting to int drops the fraction, so 83.5 s is shown as 83.
		textView.setText(getResources().getString(R.string.dia_totle_time_insec) + (int) originalDuration);
		ArrayAdapter<String> adapterFormat = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, format1);
		adapterFormat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterFormat);
		// onselected method
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int sPosition, long sid) {
				// Index n maps to n + 2 pieces, matching the labels in format1.
				if (sPosition == 0) {
					splitpart = 2;
				} else if (sPosition == 1) {
					splitpart = 3;
				} else if (sPosition == 2) {
					splitpart = 4;
				} else if (sPosition == 3) {
					splitpart = 5;
				} else if (sPosition == 4) {
					splitpart = 6;
				} else if (sPosition == 5) {
					splitpart = 7;
				} else if (sPosition == 6) {
					splitpart = 8;
				} else if (sPosition == 7) {
					splitpart = 9;
				} else if (sPosition == 8) {
					splitpart = 10;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				splitpart = 2;

			}
		});
		convert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Seconds per piece, as a fraction. For example, 83.5 s split into 4 gives 20.875,
				// and cutting 83.5 s every 20.875 s yields four pieces.
				segmentTime = originalDuration / splitpart;
				// This is true only for clips under one second. For example, 0.8 s split into 2
				// gives 0.4, and (int)0.8 is 0, which is not above 0.4. Only SplitVideo is set in
				// that case, here to 2, and no task starts.
				if ((int) originalDuration <= segmentTime) {
					Utilities.SplitVideo = (int) (originalDuration / segmentTime);
				} else {
					new VIDEOtoVIDEOS().execute();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 5000);
				}
			}
		});
		dialog.setContentView(v);
		dialog.show();

	}

	/** FFmpeg command For Conversion */
	private void videoTOchangeformat(String input, String output) {
		// Re-encodes the video with libx264 at the fastest preset. FFmpeg chooses the output
		// container from the extension of the output file.
		String[] command = { "-i", input, "-c:v", "libx264", "-preset", "ultrafast", output };
		if (command.length != 0) {
			execFFmpegBinary(command);
		} else {
			Toast.makeText(this, "Can't create video", Toast.LENGTH_LONG).show();
		}
	}

	private void videoTOimageseries(String input, String fps, String output) {
		// The fps filter keeps frames at the given rate, and FFmpeg expands the %d in the output
		// into a running image number.
		String[] command = { "-i", input, "-vf", "fps=" + fps, output };
		if (command.length != 0) {
			execFFmpegBinary(command);
		} else {
			Toast.makeText(this, "Can't create video", Toast.LENGTH_LONG).show();
		}
	}

	private void videoTOsplit(String input, float segmentTime, String output) {
		// The segment muxer cuts the input every segmentTime seconds. "-c copy" keeps the streams
		// without re-encoding, and "-map 0" keeps every stream of the input. The %d in the output
		// name is filled in with each segment's index.
		String[] command = { "-i", input, "-f", "segment", "-segment_time", segmentTime + "", "-reset_timestamps", "1", "-c", "copy", "-map", "0", output };
		// Splitting only happens when segmentTime is larger than the clip's whole seconds; see
		// splitVideo.
		if (command.length != 0) {
			execFFmpegBinary(command);
		} else {
			Toast.makeText(this, "Can't create video", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Length of the current video in seconds, or 0 if unknown. It is public and static, so any
	 * class can read it and it outlives this instance.
	 */
	public static float originalDuration;

	/**
	 * Called from initObjects before the duration label is set. A failure leaves 0, which
	 * splitVideo's size check then has to handle.
	 */
	private void videogetDuration()
	{
		try {
			setMediaRetriever();
			// Duration metadata is in milliseconds and is stored as float seconds, e.g. "83500"
			// becomes 83.5. A missing value makes parseLong throw NumberFormatException, and the
			// duration is then 0 rather than the previous video's.
			originalDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0F;
		} catch (NumberFormatException | Resources.NotFoundException ignored) {
			originalDuration = 0;
		}
	}

	/**
	 * Runs libraryAdd off the UI thread; it has no progress or result.
	 */
	@SuppressLint("StaticFieldLeak")
	class libraryback extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... f_url) {
			libraryAdd();
			return null;
		}
	}

	@SuppressLint("StaticFieldLeak")
	class VIDEOtoIMAGES extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so it stays until afterCommand or commandFailed closes
			// it.
			progressDialog = new ProgressDialog(EditorActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.pd_create_snap));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			// The timestamp uses only dashes and an underscore, so it stays a single file-name
			// segment.
			@SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
			String dateString = simpleDateFormat.format(new Date());
			// mkdirs also creates the Images parent, which is where the numbered jpg files are
			// written.
			new File(Utilities.rootpath + "/Video_Editor_App/Images/SnapSeries_%d_").mkdirs();
			output = Utilities.rootpath + "/Video_Editor_App/Images/SnapSeries_%d_" + dateString + ".jpg";
		}

		protected String doInBackground(String... f_url) {
			// "fps=1/seriesInterval" takes one frame every seriesInterval seconds. With 5 s, a 60 s
			// clip gives 12 images. The %d in output numbers each image so they don't overwrite one
			// another.
			videoTOimageseries(VideoPath, "1/"+seriesInterval, output);

			return null;
		}

		protected void onPostExecute(String res) {
			// Only the dialog closes on success; the user stays on this screen.
			super.onPostExecute(res);
			// The dialog closes once the command has succeeded.
			afterCommand = new Runnable() {
				public void run() {
					dismissProgressDialog();
				}
			};

		}

	}

	@SuppressLint("StaticFieldLeak")
	class VIDEOtoVIDEOFORMAT extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EditorActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.pd_converting));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			@SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
			String dateString = simpleDateFormat.format(new Date());
			new File(Utilities.rootpath + "/Video_Editor_App/Videos/").mkdirs();
			// The extension comes from formatType, which tells FFmpeg which container to write.
			output = Utilities.rootpath + "/Video_Editor_App/Videos/VidFormat_" + dateString + formatType;
		}

		protected String doInBackground(String... f_url) {
			videoTOchangeformat(VideoPath, output);
			return null;
		}

		protected void onPostExecute(String res) {

			super.onPostExecute(res);
			// The next screen opens once the command has succeeded.
			afterCommand = new Runnable() {
				public void run() {
					dismissProgressDialog();
					Intent intent = new Intent(getApplicationContext(), VideoAlbumActivity.class);
					startActivity(intent);
					EditorActivity.this.finish();
				}
			};
		}

	}

	@SuppressLint("StaticFieldLeak")
	class VIDEOtoVIDEOS extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EditorActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.pd_create_video));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			@SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
			String dateString = simpleDateFormat.format(new Date());
			// mkdirs also creates the Videos parent, which is where the numbered mp4 pieces land.
			new File(Utilities.rootpath + "/Video_Editor_App/Videos/VidSeries_").mkdirs();
			output = Utilities.rootpath + "/Video_Editor_App/Videos/VidSeries_%d_" + dateString + ".mp4";
		}

		protected String doInBackground(String... f_url) {
			videoTOsplit(VideoPath, segmentTime, output);
			return null;
		}

		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			// The next screen opens once the command has succeeded.
			afterCommand = new Runnable() {
				public void run() {
					dismissProgressDialog();
					// On success the user is sent to DashboardActivity and this screen closes.
					Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
					startActivity(intent);
					EditorActivity.this.finish();
				}
			};
		}

	}

	/**
	 * Goes to DashboardActivity with a done toast. Free users who are online first see a loaded
	 * Google interstitial, and the move happens when it closes. Non-free or offline users move at
	 * once.
	 */
	public void displayInterstitialbeformainactivity()
	{
		if (Utilityy.isOnline(EditorActivity.this)) {
			// Uses contains rather than the equals test used elsewhere, so any value containing
			// "free" takes the ad path.
			if (!(premium.contains("free"))) {
				Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
				startActivity(intent);
				EditorActivity.this.finish();

				Toast.makeText(getApplicationContext(), R.string.toast_done, Toast.LENGTH_SHORT).show();
				return;
			} else {
				// If the ad has not loaded yet, nothing is shown and the listener below waits for
				// a close that may never come.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
			// Replaces any earlier listener, including the one displayInterstitial attached. This
			// one moves on only in onAdClosed.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdClosed() {
					Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
					startActivity(intent);
					EditorActivity.this.finish();
					Toast.makeText(getApplicationContext(), R.string.toast_done, Toast.LENGTH_SHORT).show();
				}
			});

		} else {
			// Offline users move on at once without any ad step.
			Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
			startActivity(intent);
			EditorActivity.this.finish();
			Toast.makeText(getApplicationContext(), R.string.toast_done, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed()
	{
		// There is no super call, so back is ignored while Utilities.forAct is true. Otherwise it
		// opens GallaryActivity and closes this screen.
		if (!Utilities.forAct) {
			startActivity(new Intent(getApplicationContext(), GallaryActivity.class));
			EditorActivity.this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		// Keeps the screen on during playback and long FFmpeg runs, and drops the status bar with
		// the full-screen flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// premium is read before anything that tests it, including the onResume that follows
		// onCreate.
		premium = prefs.getString("AppPremiumAddremove", "");

		mLayout = findViewById(R.id.editor_activity);

		// Below Android M, permissions are granted at install time, so setup runs at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			initpermission();

		} else {

			// Both storage permissions must already be granted; otherwise setup waits for the
			// request's result.
			if (ContextCompat.checkSelfPermission(EditorActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(EditorActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				initpermission();
			} else {
				requestexternalPermission();
			}
		}

		// Facebook banner ad
		adView = new AdView(this, UtilityAds.fb_banner, AdSize.BANNER_HEIGHT_50);
		// The Facebook banner is added to its container and loaded with no online check.
		LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
		bannerContainer.addView(adView);
		adView.loadAd();

		rl_google = (RelativeLayout) findViewById(R.id.rl_google);

		if (Utilityy.isOnline(getApplicationContext())) {
			// The Google banner is loaded only when the device is online.
			UtilityAds.loadBannerAd(getApplicationContext(), rl_google);
		}

		// Injects this activity's fields from a graph built on EditorDaggerDependencyModule.
		ObjectGraph.create(new EditorDaggerDependencyModule(this)).inject(this);
		// Loads the FFmpeg binary last. A failure ends the activity through the unsupported-device
		// dialog.
		loadFFMpegBinary();

	}

	private RelativeLayout rl_google;

	@Override
	protected void onDestroy()
	{
		// The progress dialog is closed before the activity is torn down, so its window does not
		// outlive the activity; the playback ticks and the retriever end with it too.
		dismissProgressDialog();
		mHandler.removeCallbacks(updateTimeTask);
		// retriever is null only if setMediaRetriever never ran, for example when permission was
		// refused.
		if (retriever != null) {
			try {
				retriever.release();
			} catch (IOException ignored) {
			}
		}
		super.onDestroy();
		// Destroys only the last Facebook interstitial that FbFullAd stored.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
	}

	/**
	 * Left empty, so dragging does not seek; the seek happens once when the thumb is released.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// Requests with other codes go to the superclass.
		if (requestCode != REQ_EXTERNAL) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		} else if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// With exactly two results, only index 0, the write permission, decides whether setup
			// runs.
			initpermission();

		} else {
			// Without initpermission, VideoPath and the preview are never set up, so the screen
			// stays empty apart from the ads.
			Snackbar.make(mLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// set ad
		if (premium.equals("free") && Utilityy.isOnline(EditorActivity.this)) {
			initinterstitial();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// Stops the ticks while the user drags, so the timer does not pull the thumb back to the
		// playback position.
		mHandler.removeCallbacks(updateTimeTask);

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		mHandler.removeCallbacks(updateTimeTask);
		// Progress is in milliseconds, so it goes straight to seekTo. For example, progress 15000
		// seeks to 15 s. Removing callbacks first means only one tick chain runs after the
		// restart.
		vvVideo.seekTo(sbVideo.getProgress());
		updateProgressBar();
	}

}
