/*
 * Result screen that plays a finished video and offers ways to share it. The file path arrives in
 * the intent extra "Path". initView reads it once into str_Path, starts playback and wires the
 * buttons. Each share handler builds an ACTION_SEND intent with a file URI from that same path.
 * onCreate first adds and loads a banner ad, requests a native ad when online, then calls
 * initView; onDestroy releases the banner. shareVideo is a separate route that shares the media
 * scanner's content URI instead.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.model.UtilityAds;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Share_Activity extends AppCompatActivity {

    /**
     * Set once in initView from the "Path" extra and read by playback and by all three share
     * handlers.
     */
    private String str_Path;
    private ProgressBar mProgressBar;
    private VideoView video;
    private ImageView img_home;
    private ImageView whatsapp, fb, moreshare;
    public RelativeLayout rl_google;
    private RelativeLayout rl_whatsapp, rl_facebook, rl_share;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer, adView;

    /**
     * Kept as a field so onDestroy can destroy the banner created in onCreate.
     */
    private AdView bannerAdView;


    /**
     * Must run after setContentView, since every findViewById here reads the inflated
     * share_layout.
     */
    private void initView() {
        str_Path = getIntent().getStringExtra("Path");
        Log.d("Path", "Show==" + str_Path);
        rl_whatsapp = (RelativeLayout) findViewById(R.id.rl_whatsapp);
        rl_facebook = (RelativeLayout) findViewById(R.id.rl_facebook);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        video = (VideoView) findViewById(R.id.video);
        img_home = (ImageView) findViewById(R.id.img_home);
        whatsapp = (ImageView) findViewById(R.id.whatsapp);
        fb = (ImageView) findViewById(R.id.fb);
        moreshare = (ImageView) findViewById(R.id.moreshare);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the dashboard and finishes this screen, so back does not return here.
                Intent i = new Intent(Share_Activity.this, DashboardActivity.class);
                startActivity(i);
                finish();
            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses playback before leaving, so the video does not keep playing behind the
                // target app.
                video.pause();
                // Builds a file-scheme URI straight from the path, unlike shareVideo, which shares
                // the scanner's content URI.
                Uri uri = Uri.fromFile(new File(str_Path));
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                // Restricting the intent to one package skips the chooser; if that app is absent,
                // startActivity throws ActivityNotFoundException, which is handled below with a
                // toast.
                sharingIntent.setPackage("com.whatsapp");
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                // The "" + prefix turns a null share text into the string "null" rather than a
                // null extra.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + Utilityy.getShareText(getApplicationContext(),""));
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ""+getApplicationContext().getString(R.string.app_name));
                sharingIntent.setType("video/*");
                sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    startActivity(sharingIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(Share_Activity.this, "Whatsapp doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video.pause();
                Uri uri = Uri.fromFile(new File(str_Path));
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                // Same intent as the previous handler, but aimed at a different fixed package;
                // setting the type before the extras here does not change the result.
                sharingIntent.setPackage("com.facebook.katana");
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ""+Utilityy.getShareText(getApplicationContext(),""));
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ""+getApplicationContext().getString(R.string.app_name));
                sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    startActivity(sharingIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(Share_Activity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        moreshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video.pause();
                Uri uri = Uri.fromFile(new File(str_Path));
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + Utilityy.getShareText(getApplicationContext(),""));
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ""+getApplicationContext().getString(R.string.app_name));
                sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    startActivity(Intent.createChooser(sharingIntent, "Share Video"));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(Share_Activity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the playback controls over it.
        mediaController.setAnchorView(video);
        video.setMediaController(mediaController);
        // start() is called before preparation finishes; VideoView remembers the request and
        // begins playing once the file is prepared.
        video.setVideoPath(str_Path);

        video.requestFocus();
        video.start();
        // Hides the progress bar once the video is prepared, which VideoView reports through this
        // listener.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {

                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Same ad flow as the privacy screen. A new NativeAd is created per call and stored in a
     * field. On load, any earlier view registration is cleared, the layout is inflated into
     * the container, and only the title and call-to-action are clickable.
     */
    private void showcustomNativeAd(final Context context, final LinearLayout container) {
        nativeAd = new NativeAd(context, UtilityAds.Native_FB);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                // inflate does not attach the layout; addView then places it in the container
                // passed in.
                adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_native_layout, container, false);
                container.addView(adView);
                ImageView nativeIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeBody = adView.findViewById(R.id.native_ad_body);
                Button nativecallText = adView.findViewById(R.id.native_ad_call_to_action);
                nativeTitle.setText(nativeAd.getAdTitle());
                nativeSocialContext.setText(nativeAd.getAdSocialContext());
                nativeBody.setText(nativeAd.getAdBody());
                nativecallText.setText(nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeIcon);
                nativeMedia.setNativeAd(nativeAd);
                // Looked up on the whole activity window rather than inside adView.
                LinearLayout adChoicesContainer = (LinearLayout)  findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeTitle);
                clickableViews.add(nativecallText);
                // Impression tracking covers nativeAdContainer, while only the title and button
                // react to taps.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
        // Returns immediately; onAdLoaded or onError runs when the request completes, and onError
        // leaves the container empty.
        nativeAd.loadAd();
    }



    @Override
    public void onBackPressed() {
        // Keeps only the default back behavior; unlike the home button, this does not open the
        // dashboard.
        super.onBackPressed();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_layout);

        // A banner 50 high using the ad id from UtilityAds; it is added and loaded whatever the
        // connectivity, unlike the native ad below.
        bannerAdView = new AdView(this, UtilityAds.fb_banner, AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout

        adContainer.addView(bannerAdView);
        // Request an ad
        bannerAdView.loadAd();

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // Only the native ad is gated on connectivity; offline, its container stays empty.
        if(Utilityy.isOnline(getApplicationContext()))
        {
            showcustomNativeAd(getApplicationContext(),nativeAdContainer);
        }

        // Runs last, after the ad views are set up, and binds the rest of share_layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed with the screen, so it no longer holds the activity.
        bannerAdView.destroy();
        super.onDestroy();
    }


    /**
     * Scans the file first so that the media store gives it a content URI, then opens a chooser
     * with that URI as the stream. The chooser appears only after the asynchronous scan completes.
     * title goes into EXTRA_TITLE, and inside the callback the path parameter is shadowed by the
     * scanned path.
     */
    public void shareVideo(final String title, String path) {
        MediaScannerConnection.scanFile(
                getApplicationContext(), new String[]{path},
                null, new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_TITLE, title);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        // The qualified this is needed because, inside the anonymous listener,
                        // plain this is the listener.
                        Share_Activity.this.startActivity(Intent.createChooser(share, "Share Video"));

                    }
                });


    }

}
