package com.Garlevan.Royal.Studio.videoeditor.cropper;

import android.support.v7.app.ActionBarActivity;

/**
 * The base of the crop screen: an AppCompat activity, like the other screens.
 */
public class BaseActivity extends ActionBarActivity {
}
