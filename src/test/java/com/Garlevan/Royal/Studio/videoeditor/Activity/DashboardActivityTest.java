/*
 * Checks the start screen under Robolectric. Setup first proves that the app's launcher intent
 * resolves to DashboardActivity, then builds the dashboard from that same intent. Each test clicks
 * a button and reads the intent it started from the shadow activity. The privacy tests build
 * Priavcy_Webview from the intent the privacy button produced, so any extras the dashboard adds
 * reach the page. Online, the page must load the policy; with no active network it must start the
 * system settings and load nothing.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.Garlevan.Royal.Studio.videoeditor.MyCreation.VideoAlbumActivity;
import com.Garlevan.Royal.Studio.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen and the privacy page it opens. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * The exact address the web view must load; if the page loads any other string, the online
     * privacy test fails.
     */
    private static final String POLICY = "https://studio.example/privacy-policy/";
    private DashboardActivity dashboard;

    @Before
    public void startTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails before any click if the manifest's launcher entry points at another activity.
        assertEquals(DashboardActivity.class.getName(), launch.getComponent().getClassName());
        dashboard = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so read each click's intent once and
     * in click order.
     */
    private Intent click(int button) {
        dashboard.findViewById(button).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreenAndBackLeavesTheApp() {
        // Both arrays are matched by index and must keep the same length and order.
        int[] buttons = {R.id.btn_video_editor, R.id.btn_slideshow, R.id.btn_my_creation, R.id.btn_privacy};
        Class<?>[] screens = {GallaryActivity.class, ImagePickerActivity.class, VideoAlbumActivity.class, Priavcy_Webview.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), click(buttons[i]).getComponent().getClassName());
        }
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void privacyPageLoadsThePolicyWhenOnline() {
        Priavcy_Webview page = Robolectric.buildActivity(Priavcy_Webview.class, click(R.id.btn_privacy)).setup().get();
        assertEquals(POLICY, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void privacyPageOpensTheSettingsWhenOffline() {
        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Must run before the page is built, so that its connectivity check already sees no
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Priavcy_Webview page = Robolectric.buildActivity(Priavcy_Webview.class, click(R.id.btn_privacy)).setup().get();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
