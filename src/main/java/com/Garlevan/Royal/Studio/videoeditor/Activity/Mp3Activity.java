/*
 * Lets the user pick a time range of one video on a trimmer, then runs one ffmpeg job on that
 * range, chosen by the "position" extra: 0 extracts MP3 audio, 1 trims, 8 strips the audio, 15
 * makes a GIF. Pressing Done starts an AsyncTask. Its onPreExecute shows a progress dialog and
 * sets the output path. Its doInBackground builds the ffmpeg arguments from the static
 * Utilities.MinTime and TotalTime and hands them to execFFmpegBinary. Its onPostExecute stores the
 * follow-up step in afterCommand, which the ffmpeg success callback runs, while the GIF job chains
 * a second task through that step. The FFmpeg binary is loaded in onCreate, and a device that
 * can't load it gets a dialog that closes the screen.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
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

public class Mp3Activity extends ActionBarActivity implements View.OnClickListener {
	/**
	 * timeStamp is taken when Done is pressed and stamps the output names; output, gifioutput and
	 * gifoutput are target paths that a task's onPreExecute sets before its background step reads
	 * them.
	 */
	private String timeStamp, VideoPath, gifioutput, gifoutput, output;
	private TextView textView1;
	/**
	 * Which job this screen runs, read from the "position" extra: 0 MP3, 1 trim, 8 mute, 15 GIF.
	 * Any other value sets no title, and Done then starts no task.
	 */
	private int position;
	private ImageButton doneVideo;
	private Uri uri;
	private ProgressDialog progressDialog;
	private K4LVideoTrimmer mVideoTrimmer;
	private FFmpeg ffmpeg;
	private String premium;
	private SharedPreferences prefs;
	private RelativeLayout rl_google;
	/**
	 * Copied from EditorActivity when this object is constructed; it caps the trimmer's range and
	 * becomes the default range when none was picked.
	 */
	private float videoDuration = EditorActivity.originalDuration;
	private AdView adView;
	/** What follows the running command once it succeeds, set by the task that started it. */
	private Runnable afterCommand;
	AdRequest adRequest = new AdRequest.Builder().build();

	private void decodeimageFROMvideo(String video, String outputPath) {
		// The pattern in outputPath gets one JPEG per frame at this rate, numbered from image_1 by
		// ffmpeg's default.
		String FPS = "" + cmdClass.fpsfromvideo;
		String[] cmd = { "-ss", "" + Utilities.MinTime, "-t", "" + Utilities.TotalTime, "-i", video, "-r", FPS, outputPath };
		if (cmd.length != 0) {
			execFFmpegBinary(cmd);
		} else {
			Toast.makeText(Mp3Activity.this, "Can't create video",
					Toast.LENGTH_LONG).show();
		}
	}

	private void encodeMuteREVERSEvideoSam(String FPS, String image,
			String outputPath) {
		String[] cmd = { "-r", "" + FPS, "-vcodec", "mjpeg", "-i", image,
				"-c:a", "copy", "-preset", "ultrafast", "-t", "" + Utilities.TotalTime, outputPath };
		if (cmd.length != 0) {
			execFFmpegBinary(cmd);
		} else {
			Toast.makeText(Mp3Activity.this, "Can't create video",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only one command can run at a time. The command runs after the task that started it, whose
	 * onPostExecute sets afterCommand, the step that follows on success. A failed command, or one
	 * refused while another still runs, closes the progress dialog and shows a message instead.
	 */
	private void execFFmpegBinary(final String[] command) {
		try {

			// onSuccess runs whatever afterCommand holds at that moment, so the step that follows
			// is the one stored by the task whose onPostExecute ran last.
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
			// The tasks call this from doInBackground on a worker thread, so this failure path is
			// posted to the UI thread, where the dialog and the Toast must be handled.
			runOnUiThread(new Runnable() {
				public void run() {
					commandFailed();
				}
			});
		}
	}

	/**
	 * Shared failure path: closes the progress dialog if one exists, then shows the message; the
	 * activity stays open so Done can be pressed again.
	 */
	private void commandFailed() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(Mp3Activity.this, "Can't create video", Toast.LENGTH_LONG).show();
	}

	private void fpsfrominputvideo(String video) {
		String[] cmd = { "-i", video };
		if (cmd.length != 0) {
			execFFmpegBinary(cmd);
		} else {
			Toast.makeText(Mp3Activity.this, "Can't create video",
					Toast.LENGTH_LONG).show();
		}
	}

	private void initobject() {
		// Runs after setContentView, since every lookup here reads views from activity_trim.
		textView1 = (TextView) findViewById(R.id.textView1);
		if (position == 0) {
			textView1.setText(R.string.title_extract_mp3);
		} else if (position == 1) {
			textView1.setText(R.string.title_trim_video);
		} else if (position == 8) {
			textView1.setText(R.string.title_mute_video);
		} else if (position == 15) {
			textView1.setText(R.string.title_gif);
		}

		doneVideo = (ImageButton) findViewById(R.id.btnDone);
		doneVideo.setOnClickListener(this);

		mVideoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));
		// The trimmer's range is capped at the full duration read in videoDuration.
		if (mVideoTrimmer != null) {
			mVideoTrimmer.setMaxDuration(videoDuration);
			mVideoTrimmer.setVideoURI(uri);
			mVideoTrimmer.setVideoInformationVisibility(true);
		}
	}

	/**
	 * Puts the FFmpeg instance into ffmpeg, which every later execute call uses, then loads its
	 * binary. A thrown FFmpegNotSupportedException and a reported load failure end in the same
	 * dialog.
	 */
	private void loadFFMpegBinary() {
		try {
			ffmpeg = FFmpeg.getInstance(Mp3Activity.this);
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
		// Not cancelable, so OK is the only way out, and it finishes this activity.
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.device_not_supported))
				.setMessage(getString(R.string.device_not_supported_message))
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Mp3Activity.this.finish();
							}
						}).create().show();
	}

	/**
	 * Second GIF pass. Input 0 is the video cut to the picked range, and input 1 is the palette
	 * from videoTOgifI. The video gets the same fps=10 and 320-wide lanczos scale as the palette
	 * pass, is labelled [x], and paletteuse maps its colors onto [1:v]. Scale width 320 with
	 * height -1 keeps the aspect ratio, so a 1280x720 clip becomes 320x180.
	 */
	private void videoTOgif(String video, String image, String outputPath) {
		String[] cmd = {
				"-ss",
				"" + Utilities.MinTime,
				"-t",
				"" + Utilities.TotalTime,
				"-i",
				video,
				"-i",
				image,
				"-filter_complex",
				"fps=10,scale=320:-1:flags=lanczos[x];[x][1:v]paletteuse",
				outputPath };
		if (cmd.length != 0) {
			execFFmpegBinary(cmd);
		} else {
			Toast.makeText(Mp3Activity.this, "Can't create video",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * First GIF pass. palettegen turns the picked range into a single palette image at outputPath.
	 * -y lets it overwrite, since every GIF reuses the same palette.png path. The filter chain
	 * matches the one in videoTOgif, so the palette is built from the same frames it later colors.
	 */
	private void videoTOgifI(String video, String outputPath) {

		String[] cmd = {
				"-y",
				"-ss",
				"" + Utilities.MinTime,
				"-t",
				"" + Utilities.TotalTime,
				"-i",
				video,
				"-vf",
				"fps=10,scale=320:-1:flags=lanczos,palettegen",
				outputPath };
		if (cmd.length != 0) {
			execFFmpegBinary(cmd);
		} else {
			Toast.makeText(Mp3Activity.this, "Can't create video",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * -y overwrites an existing file at outputPath instead of stopping.
	 */
	private void videoTOmp3(String video, String outputPath) {
		// -vn drops the video. The audio is encoded as MP3, the format the file is named for.
		String[] cmd = { "-ss", "" + Utilities.MinTime, "-t", "" + Utilities.TotalTime, "-i", video, "-y", "-vn",
				"-acodec", "libmp3lame", "-strict", "experimental", outputPath };
		if (cmd.length != 0) {
			execFFmpegBinary(cmd);
		} else {
			Toast.makeText(Mp3Activity.this, "Can't create video",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * -vcodec copy keeps the video stream as it is, without re-encoding, and -an leaves all audio
	 * out of the output.
	 */
	private void videoTOmute(String video, String outputPath) {
		// -ss before -i seeks the input to MinTime, and -t then keeps TotalTime seconds: MinTime 3
		// and TotalTime 5 give seconds 3 to 8 of the source.
		String[] cmd = { "-ss", "" + Utilities.MinTime, "-t", "" + Utilities.TotalTime, "-i", video, "-vcodec", "copy",
				"-an", outputPath };
		if (cmd.length != 0) {
			execFFmpegBinary(cmd);
		} else {
			Toast.makeText(Mp3Activity.this, "Can't create video",
					Toast.LENGTH_LONG).show();
		}
	}

	private void videoTOtrim(String video, String outputPath) {
		// -c copy copies every stream without re-encoding, so the result keeps the source codecs
		// and only the time range changes.
		String[] cmd = { "-ss", "" + Utilities.MinTime, "-t", "" + Utilities.TotalTime, "-i", video, "-c", "copy",
				"-strict", "experimental", outputPath };
		if (cmd.length != 0) {
			execFFmpegBinary(cmd);
		} else {
			Toast.makeText(Mp3Activity.this, "Can't create video",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Set on EditorActivity before it is started again below.
		EditorActivity.thumbnailShown = true;
		// Back goes to a new EditorActivity with the same video path, and this screen closes.
		final Intent n = new Intent(Mp3Activity.this, EditorActivity.class);
		n.putExtra("videofilename", VideoPath);
		startActivity(n);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Done shows a full-screen ad when online, stamps the time, fills in a missing range and
		// starts the task that matches position.
		if (view.getId() == R.id.btnDone) {

			if (Utilityy.isOnline(getApplicationContext())) {
				UtilityAds.fullScreenAdGgl(getApplicationContext());
			}
			// Taken before the task starts, because each onPreExecute builds its output name from
			// it. The pattern gives hour-minute-second, an underscore, then day-month-year, with
			// hyphens instead of colons or slashes, which can't appear in a file name.
			timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
			// No range picked: use the whole video
			if (Utilities.MinTime == 0 && Utilities.MaxTime == 0) {
				// Example: with videoDuration 12.5 this gives MinTime 0, MaxTime 12.5 and
				// TotalTime 12.5, so the command gets -ss 0 -t 12.5 and covers the whole clip.
				Utilities.MinTime = 0;
				Utilities.MaxTime = videoDuration;
				Utilities.TotalTime = videoDuration;
			}
			if (position == 0) {
				new VIDEOtoMP3().execute();
			} else if (position == 1) {

				new VIDEOtoTRIM().execute();
			} else if (position == 8) {
				new VIDEOtoMUTE().execute();
			} else if (position == 15) {
				// GIF needs two passes; only the palette task starts here, and its success step
				// starts VIDEOtoGIF.
				new VIDEOtoGIFI().execute();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any lookup: initobject and the ad setup find their views in this layout.
		setContentView(R.layout.activity_trim);
		// The screen stays on for the whole time the encode runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		premium = prefs.getString("AppPremiumAddremove", "");
		Intent intent = getIntent();
		VideoPath = intent.getStringExtra("videofilename");
		// A missing extra gives 0, the MP3 job.
		position = intent.getIntExtra("position", 0);
		uri = Uri.parse(VideoPath);

		// The com.facebook.ads banner is added to banner_container and loaded right away; the
		// Google banner goes into rl_google only when the device is online.
		adView = new AdView(this, UtilityAds.fb_banner,
				AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(adView);adView.loadAd();
		rl_google = (RelativeLayout) findViewById(R.id.rl_google);
		
		  if (Utilityy.isOnline(getApplicationContext())) {
	      
			  UtilityAds.loadBannerAd(getApplicationContext(), rl_google) ;
		  }

		// Builds a Dagger graph from DaggerDependencyModule with this activity and injects into it
		// before the views and FFmpeg are set up.
		ObjectGraph objectGraph = ObjectGraph
				.create(new DaggerDependencyModule(this));
		objectGraph.inject(this);
		initobject();
		// Called during onCreate, so ffmpeg gets its instance before the first click can be
		// handled.
		loadFFMpegBinary();
		setBackArrowListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Removes the whole temp folder under rootpath on a worker thread; the GIF success step starts
	 * it.
	 */
	class delete extends AsyncTask<String, String, String> {

		protected String deleteTempFiles(String... fileURL) {
			File mOutputFile = new File(Utilities.rootpath
					+ "/Video_Editor_App/temp/");
			Utilities.DeleteRecursive(mOutputFile);
			return null;
		}

		@Override
		protected String doInBackground(String... params) {
			return deleteTempFiles(params);
		}
	}

	/**
	 * Trim job, in the order AsyncTask gives: onPreExecute on the UI thread, doInBackground, then
	 * onPostExecute back on the UI thread.
	 */
	class VIDEOtoTRIM extends AsyncTask<String, String, String> {

		protected String trimVideo(String... fileURL) {
			videoTOtrim(VideoPath, output);
			return null;
		}

		protected void finishAfterTrim(String s1) {
			super.onPostExecute(s1);
			// Stored, not run: it runs from the ffmpeg success callback, and it replaces whatever
			// step the previous job left in afterCommand.
			afterCommand = new Runnable() {
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Intent n = new Intent(getApplicationContext(),
							VideoAlbumActivity.class);
					startActivity(n);

					// finish removes this screen, so Back from the album doesn't come back to it.
					finish();
				}
			};
		}

		@Override
		protected String doInBackground(String... params) {
			return trimVideo(params);
		}

		/**
		 * The album screen opens once the command started by the background step has succeeded.
		 */
		protected void onPostExecute(String s1) {
			finishAfterTrim(s1);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Mp3Activity.this);
			progressDialog.setMessage(getResources().getString(
					R.string.pd_trimming_video));
			progressDialog.setIndeterminate(true);
			// Not cancelable, so it stays up until the success step or commandFailed dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			File mOutputFile = new File(Utilities.rootpath
					+ "/Video_Editor_App/Videos/VidTrim_");
			// mkdirs also creates the Videos folder on the way, so the folder output sits in
			// exists before ffmpeg writes there.
			mOutputFile.mkdirs();
			// Set here because onPreExecute runs before doInBackground, which passes output to
			// videoTOtrim; the file is VidTrim_ plus timeStamp plus .mp4 under Videos.
			output = Utilities.rootpath + "/Video_Editor_App/Videos/VidTrim_"
					+ timeStamp + ".mp4";

		}
	}

	private class VIDEOtoREVERSE extends AsyncTask<String, String, String> {
		Mp3Activity activity;

		protected String reverseVideo(String... fileURL) {
			String REVERSE;
			REVERSE = Utilities.rootpath
					+ "/Video_Editor_App/temp/Reverse/temp/" + "image_%d.jpg";
			activity.fpsfrominputvideo(activity.VideoPath);
			activity.decodeimageFROMvideo(activity.VideoPath, REVERSE);
			String REVERSE2;
			REVERSE2 = Utilities.rootpath
					+ "/Video_Editor_App/temp/Reverse/temp2" + "/image_%d.jpg";
			cmdClass.renameIMAGES(Utilities.rootpath
					+ "/Video_Editor_App/temp/Reverse/temp/" + "image_%d.jpg",
					REVERSE2);
			activity.encodeMuteREVERSEvideoSam("" + cmdClass.fpsfromvideo,
					Utilities.rootpath + REVERSE2, activity.output);
			return null;
		}

		protected void finishAfterReverse(String s1) {
			super.onPostExecute(s1);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Intent n = new Intent(activity.getApplicationContext(),
					VideoAlbumActivity.class);
			activity.startActivity(n);

			activity.finish();
		}

		@Override
		protected String doInBackground(String... params) {
			return reverseVideo(params);
		}

		protected void onPostExecute(String s1) {
			finishAfterReverse(s1);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setTitle(activity.getResources().getString(
					R.string.pd_reversing_title));

			activity.progressDialog
					.setMessage(activity.getResources().getString(
							R.string.pd_sitback_and_relax_msg));

			activity.progressDialog.setIndeterminate(true);
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
			activity.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.show();
			if (!new File(Utilities.rootpath + "/Video_Editor_App/temp/")
					.exists()) {
				new File(Utilities.rootpath + "/Video_Editor_App/temp/")
						.mkdir();
			}
			if (!new File(Utilities.rootpath
					+ "/Video_Editor_App/temp/Reverse/").exists()) {
				new File(Utilities.rootpath
						+ "/Video_Editor_App/temp/Reverse/").mkdir();
			}if (!new File(Utilities.rootpath
					+ "/Video_Editor_App/temp/Reverse/temp/").exists()) {
				new File(Utilities.rootpath
						+ "/Video_Editor_App/temp/Reverse/temp/").mkdir();
			}
			if (!new File(Utilities.rootpath
					+ "/Video_Editor_App/temp/Reverse/temp2/").exists()) {
				new File(Utilities.rootpath
						+ "/Video_Editor_App/temp/Reverse/temp2/").mkdir();
			}
			File mOutputFile = new File(Utilities.rootpath
					+ "/Video_Editor_App/Videos/VidReverse_");
			mOutputFile.mkdirs();
			activity.output = Utilities.rootpath
					+ "/Video_Editor_App/Videos/VidReverse_" + activity.timeStamp
					+ ".mp4";

		}
	}

	/**
	 * Mute job, following the same steps as VIDEOtoTRIM but calling videoTOmute.
	 */
	class VIDEOtoMUTE extends AsyncTask<String, String, String> {

		protected String muteVideo(String... fileURL) {
			videoTOmute(VideoPath, output);
			return null;
		}

		protected void finishAfterMute(String s1) {
			super.onPostExecute(s1);
			afterCommand = new Runnable() {
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Intent n = new Intent(getApplicationContext(),
							VideoAlbumActivity.class);
					startActivity(n);

					finish();
				}
			};
		}

		@Override
		protected String doInBackground(String... params) {
			return muteVideo(params);
		}

		protected void onPostExecute(String s1) {
			finishAfterMute(s1);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Mp3Activity.this);
			progressDialog.setMessage(getResources().getString(
					R.string.pd_mute_video));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			File mOutputFile = new File(Utilities.rootpath
					+ "/Video_Editor_App/Videos/");
			// Here mkdirs creates Videos itself, the folder output is written to.
			mOutputFile.mkdirs();
			output = Utilities.rootpath + "/Video_Editor_App/Videos/VidMute_"
					+ timeStamp + ".mp4";
		}
	}

	/**
	 * MP3 job: ffmpeg writes Audio_ plus timeStamp plus .mp3, and the success step renames that
	 * file within Audios.
	 */
	class VIDEOtoMP3 extends AsyncTask<String, String, String> {

		protected String extractMp3(String... fileURL) {
			videoTOmp3(VideoPath, output);
			return null;
		}

		protected void finishAfterExtract(String s1) {
			super.onPostExecute(s1);
			afterCommand = new Runnable() {
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Points at the file ffmpeg just wrote; output was set in onPreExecute and is
					// still the same path here.
					File file = new File(output);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"HH-mm-ss_dd-MM-yyyy");
					// The final name uses the clock when this runs, once the command has succeeded,
					// not timeStamp.
					file.renameTo(new File(Utilities.rootpath
							+ "/Video_Editor_App/Audios/" + "Audio_"
							+ sdf.format(new Date()) + ".mp3"));
					Intent n = new Intent(getApplicationContext(),
							VideoAlbumActivity.class);
					startActivity(n);
					finish();
				}
			};
		}

		@Override
		protected String doInBackground(String... params) {
			return extractMp3(params);
		}

		protected void onPostExecute(String s1) {
			finishAfterExtract(s1);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Mp3Activity.this);
			progressDialog.setMessage(getResources().getString(
					R.string.pd_extracting_mp3));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			File mOutputFile = new File(Utilities.rootpath
					+ "/Video_Editor_App/Audios/Audio_");
			// mkdirs also creates the Audios folder, where both the ffmpeg output and the renamed
			// file are placed.
			mOutputFile.mkdirs();
			output = Utilities.rootpath + "/Video_Editor_App/Audios/Audio_"
					+ timeStamp + ".mp3";
		}
	}

	// First pass: builds the palette image used by VIDEOtoGIF
	class VIDEOtoGIFI extends AsyncTask<String, String, String> {

		/**
		 * Runs the palette pass with the video path and the palette path set in onPreExecute.
		 */
		protected String createPalette(String... fileURL) {
			videoTOgifI(VideoPath, gifioutput);
			return null;
		}

		protected void startGifConversion(String s1) {
			super.onPostExecute(s1);
			// This starts once the palette command has succeeded. VIDEOtoGIF reads palette.png
			// from gifioutput, which onPreExecute here has already set.
			afterCommand = new Runnable() {
				public void run() {
					new VIDEOtoGIF().execute();
				}
			};
		}

		@Override
		protected String doInBackground(String... params) {
			return createPalette(params);
		}

		protected void onPostExecute(String s1) {
			startGifConversion(s1);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog stays up across both passes: VIDEOtoGIF shows none of its own, and its
			// success step or commandFailed dismisses this one.
			progressDialog = new ProgressDialog(Mp3Activity.this);
			progressDialog.setMessage(getResources().getString(
					R.string.pd_converting_gif));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			File mOutputFile = new File(Utilities.rootpath
					+ "/Video_Editor_App/Images/GIF_");
			mOutputFile.mkdirs();
			// A fixed name with no time stamp, so each GIF overwrites the palette left by the one
			// before.
			gifioutput = Utilities.rootpath + "/Video_Editor_App/Images/"
					+ "palette.png";

		}
	}

	class VIDEOtoGIF extends AsyncTask<String, String, String> {

		protected String convertToGif(String... fileURL) {
			// Reads gifioutput, set by VIDEOtoGIFI, and gifoutput, set in this task's
			// onPreExecute.
			videoTOgif(VideoPath, gifioutput, gifoutput);
			return null;
		}

		protected void finishAfterGif(String s1) {
			super.onPostExecute(s1);
			afterCommand = new Runnable() {
				public void run() {
					// The temp cleanup runs on its own worker thread; the dialog closes and the
					// album opens without waiting for it.
					new delete().execute();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Intent n = new Intent(getApplicationContext(),
							VideoAlbumActivity.class);
					startActivity(n);

					finish();
				}
			};
		}

		@Override
		protected String doInBackground(String... params) {
			return convertToGif(params);
		}

		protected void onPostExecute(String s1) {
			finishAfterGif(s1);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the timeStamp taken when Done was pressed, so the GIF name carries the time of
			// the click, not the time the palette pass ended.
			gifoutput = Utilities.rootpath + "/Video_Editor_App/Images/GIF_"+ timeStamp + ".gif";
		}
	}
}
