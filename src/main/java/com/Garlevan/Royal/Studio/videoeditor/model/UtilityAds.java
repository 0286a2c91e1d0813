/*
 * Loads and shows ads from two networks: Google Mobile Ads interstitials, and Audience Network
 * interstitials and banners. Each interstitial method builds a fresh ad on every call, loads it
 * asynchronously and shows it from its load callback, so the ad appears whenever loading finishes,
 * not when the method returns. No ad object is returned, so callers cannot track or cancel an ad.
 */
package com.Garlevan.Royal.Studio.videoeditor.model;

import android.content.Context;
import android.widget.RelativeLayout;

import com.Garlevan.Royal.Studio.videoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The ads the screens show: their placement ids and the calls that load them.
 */
public class UtilityAds {

    /**
     * Audience Network placement ids passed to the constructors below; the Google unit id comes
     * from a string resource instead.
     */
    public static final String fb_banner = "fb_banner_placement";
    public static final String Interstitial_FB = "fb_interstitial_placement";
    public static final String Native_FB = "fb_native_placement";

    /** A Google interstitial, shown once it has loaded. */
    public static void fullScreenAdGgl(Context context) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.full_screen_ads_id));
        // The callback captures the final local variable, so it shows the same instance that was
        // loaded.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /** A Facebook interstitial, shown once it has loaded. */
    public static void FbFullAd(Context context) {
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, Interstitial_FB);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is destroyed once it is dismissed, or on a load error, so each call's ad
                // is released after its single use.
                interstitialAd.destroy();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                interstitialAd.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /** A banner in the given layout. */
    public static void loadBannerAd(Context context, RelativeLayout layout) {
        // A new 50dp-tall banner is added on every call, so two calls for the same layout leave
        // two banners in it.
        AdView adView = new AdView(context, fb_banner, AdSize.BANNER_HEIGHT_50);
        layout.addView(adView);
        adView.loadAd();
    }
}
