/*
 * Full-screen activity that shows a fixed privacy-policy page in a WebView with a native ad
 * beneath it. onCreate loads the page and requests the ad only when Utilityy.isOnline reports a
 * connection; offline it opens the system settings screen instead. Every link followed in the page
 * loads in the same WebView. A touch listener pins the horizontal position so the page scrolls
 * only vertically. The ad field and the ad container are shared between onCreate and the
 * asynchronous load callback.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.model.UtilityAds;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class Priavcy_Webview extends AppCompatActivity {


    private WebView webView;
    /**
     * x of the last ACTION_DOWN, read by the later move, up and cancel events of the same gesture.
     */
    private float m_downX;
    /**
     * Most recently requested ad; the load callback reads this field rather than its ad argument.
     */
    private NativeAd nativeAd;
    /**
     * nativeAdContainer is the on-screen slot from the layout; adView is the inflated ad layout
     * placed into it.
     */
    private LinearLayout nativeAdContainer, adView;



    /**
     * Creates a fresh NativeAd on each call and stores it in the field, so the listener
     * renders whichever ad was requested last. Errors are ignored and leave the container empty.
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
                // Passing false for attachToRoot takes layout params from the container without
                // attaching; the next line adds the view explicitly.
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
                // Looked up on the activity, not on adView, so it searches the whole window,
                // including the ad layout just added.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeTitle);
                clickableViews.add(nativecallText);
                // The whole container is registered for impression tracking, while only the listed
                // title and button respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
        // Asynchronous: returns at once, and one of the listener callbacks above runs when the
        // request finishes.
        nativeAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_priavcy__webview);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = (WebView) findViewById(R.id.webview);

        if(Utilityy.isOnline(getApplicationContext()))
        {
            webView.loadUrl("https://studio.example/privacy-policy/");
        }
        else{
            // Offline, the settings screen opens with request code 100. Coming back from it does
            // not load the page, because loading happens only here in onCreate.
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 100);
        }


        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // The ad request is gated on the same online check as the page; when offline, the
        // container stays empty.
        if(Utilityy.isOnline(getApplicationContext()))
        {
            showcustomNativeAd(getApplicationContext(),nativeAdContainer);
        }

        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each of these three callbacks asks the activity to rebuild its options menu, so
                // menu state can follow page loading.
                invalidateOptionsMenu();
            }


            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded into this same WebView and true is returned, so links
                // stay inside the screen instead of opening a browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                invalidateOptionsMenu();
            }

        });


        webView.clearCache(true);
        webView.clearHistory();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Lock horizontal movement: keep the x position of the initial touch
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                // Multi-touch gestures are consumed here and never reach the WebView, which rules
                // out pinch zoom.
                if (paramMotionEvent.getPointerCount() > 1)
                    return true;
                switch (paramMotionEvent.getAction()) {
                    // Remember where the finger first landed.
                    case MotionEvent.ACTION_DOWN :
                        m_downX = paramMotionEvent.getX();
                        break;
                    // Returning false still lets the WebView handle them with x pinned, so only
                    // vertical scrolling has effect. Example: a down at x=120 followed by a move
                    // to (300, 500) arrives as (120, 500).
                    case MotionEvent.ACTION_UP :
                    case MotionEvent.ACTION_MOVE :
                    case MotionEvent.ACTION_CANCEL :
                        paramMotionEvent.setLocation(m_downX, paramMotionEvent.getY());
                        return false;
                }
                return false;
            }
        });


    }

    /**
     * Holds the context it was given and overrides nothing, so the WebView gets default chrome
     * behavior.
     */
    class MyWebChromeClient extends WebChromeClient {
        Context context;


        MyWebChromeClient(Context context){
            this.context = context;

        }

    }
}
