/*
 * Adds a picked audio track to the video whose path arrives in the videofilename extra. onCreate
 * sets up the ads, the Dagger graph, the trimmer timeline and the ffmpeg binary, in that order.
 * The audio picker result is turned into a file path by getRealPathFromURI, and Done checks that
 * the file exists, sets Utilities.AudioStartTime and AudioTotalTime, and starts VIDEOtoADDAUDIO.
 * That task fixes the output path on the UI thread, runs the merge in the background, then opens
 * the album and closes this screen.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.videoeditor.MyCreation.VideoAlbumActivity;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.ffmpeg.cmdClass;
import com.Garlevan.Royal.Studio.videoeditor.model.UtilityAds;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.Garlevan.Royal.Studio.videoeditor.trimvideo.K4LVideoTrimmer;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import dagger.ObjectGraph;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Editor tool 14: the chosen range of the video with the audio of a file picked from the device,
 * written to Videos/VidAddAudio_<time>.mp4.
 */
public class Mp3AddActivity extends ActionBarActivity implements View.OnClickListener {
	/**
	 * The request code onActivityResult checks to know the result comes from the audio picker.
	 */
	private static final int LOAD_AUDIO_GALLERY = 1;
	/**
	 * AudioPath stays null until a pick resolves to a path; output is set in onPreExecute, before
	 * doInBackground reads it.
	 */
	private String timeStamp, VideoPath, AudioPath, output;
	private TextView txtAudioTitle;
	private Uri uri;
	private ProgressDialog progressDialog;
	private K4LVideoTrimmer mVideoTrimmer;
	/**
	 * Assigned in loadFFMpegBinary.
	 */
	private FFmpeg ffmpeg;
	/**
	 * Read from the static field when the activity object is built, before onCreate runs.
	 */
	private float videoDuration = EditorActivity.originalDuration;
	private AdView adView;
	private RelativeLayout rl_google;

	private void initobject() {
		((ImageButton) findViewById(R.id.btnDone)).setOnClickListener(this);
		findViewById(R.id.btnSelectAudio).setOnClickListener(this);
		txtAudioTitle = (TextView) findViewById(R.id.txtAudioTitle);

		mVideoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));
		// The trimmer setup is skipped if the layout has no timeLine view, so the activity still
		// opens.
		if (mVideoTrimmer != null) {
			mVideoTrimmer.setMaxDuration(videoDuration);
			mVideoTrimmer.setVideoURI(uri);
			mVideoTrimmer.setVideoInformationVisibility(true);
		}
	}

	private void loadFFMpegBinary() {
		try {
			ffmpeg = FFmpeg.getInstance(Mp3AddActivity.this);
			// A failed binary load shows the unsupported dialog, whose OK button finishes the
			// activity.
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
		ImageView img = (ImageView) findViewById(R.id.imgicon);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Mp3AddActivity.this.finish();
							}
						}).create().show();
	}

	/**
	 * The file path of a media store row, from its DATA column.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Audio.Media.DATA };
		// The query can give a null cursor or no rows; either way the method returns null, which
		// onActivityResult checks before using the path.
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		String result = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the row lacks the DATA
				// column.
				result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			}
			cursor.close();
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker is left without a choice; then the previous AudioPath and
		// title stay.
		if (requestCode == LOAD_AUDIO_GALLERY && resultCode == RESULT_OK && data != null) {
			AudioPath = getRealPathFromURI(data.getData());
			if (AudioPath != null) {
				txtAudioTitle.setText(new File(AudioPath).getName());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The editor is reopened with the same path.
		EditorActivity.thumbnailShown = true;
		final Intent n = new Intent(Mp3AddActivity.this, EditorActivity.class);
		// The same extra key onCreate reads, so the editor gets back the video it sent here.
		n.putExtra("videofilename", VideoPath);
		startActivity(n);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnSelectAudio) {
			Intent galleryAudio = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(galleryAudio, LOAD_AUDIO_GALLERY);
		} else if (view.getId() == R.id.btnDone) {
			// Catches both no pick at all and a path whose file has since gone, so ffmpeg is never
			// run without an input.
			if (AudioPath == null || !new File(AudioPath).exists()) {
				Toast.makeText(getApplicationContext(), R.string.toast_audio_not_exist, Toast.LENGTH_SHORT).show();
				return;
			}
			if (Utilityy.isOnline(getApplicationContext())) {
				UtilityAds.fullScreenAdGgl(getApplicationContext());
			}
			// Taken once per Done press; hyphens instead of colons keep the stamp usable in a file
			// name.
			timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
			// The audio is taken from its start, for the length of the video range.
			Utilities.AudioStartTime = 0;
			// Utilities.TotalTime is not set in this activity; whatever value another screen left
			// there is used.
			Utilities.AudioTotalTime = Utilities.TotalTime;
			new VIDEOtoADDAUDIO().execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_music);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoPath = getIntent().getStringExtra("videofilename");
		uri = Uri.parse(VideoPath);

		adView = new AdView(this, UtilityAds.fb_banner, AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(adView);
		adView.loadAd();
		rl_google = (RelativeLayout) findViewById(R.id.rl_google);
		if (Utilityy.isOnline(getApplicationContext())) {
			UtilityAds.loadBannerAd(getApplicationContext(), rl_google);
		}

		// The graph is built before initobject and loadFFMpegBinary run.
		ObjectGraph objectGraph = ObjectGraph.create(new MpAddDaggerDependencyModule(this));
		objectGraph.inject(this);
		initobject();
		loadFFMpegBinary();
		setBackArrowListener();
	}

	/**
	 * cmdClass.videoTOaddaudio reads ffmpeg's output to its end, so the file is written when the
	 * background step returns.
	 */
	class VIDEOtoADDAUDIO extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Mp3AddActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.pd_adding_music));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			// The folder is made before the output path is built inside it, and timeStamp was set
			// in onClick before execute.
			new File(Utilities.rootpath + "/Video_Editor_App/Videos/").mkdirs();
			output = Utilities.rootpath + "/Video_Editor_App/Videos/VidAddAudio_" + timeStamp + ".mp4";
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread, so the spinner keeps turning while ffmpeg works.
			cmdClass.videoTOaddaudio(VideoPath, AudioPath, output);
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The album is opened once the task returns, and finish removes this screen from the
			// back stack.
			startActivity(new Intent(getApplicationContext(), VideoAlbumActivity.class));
			finish();
		}
	}
}
