// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.MyCreation;

import android.support.v7.app.ActionBarActivity;

public class VideoAlbumActivity extends ActionBarActivity {
}
