// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.support.v7.app.ActionBarActivity;

public class ImagePickerActivity extends ActionBarActivity {
}
