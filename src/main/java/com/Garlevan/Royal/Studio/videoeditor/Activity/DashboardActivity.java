package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.Garlevan.Royal.Studio.videoeditor.MyCreation.VideoAlbumActivity;
import com.Garlevan.Royal.Studio.videoeditor.R;

/**
 * The start screen: the video editor, the slideshow, My creation and the privacy policy.
 */
public class DashboardActivity extends ActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ((Button) findViewById(R.id.btn_video_editor)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_slideshow)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_my_creation)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_privacy)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_video_editor:
                startActivity(new Intent(this, GallaryActivity.class));
                break;
            case R.id.btn_slideshow:
                startActivity(new Intent(this, ImagePickerActivity.class));
                break;
            case R.id.btn_my_creation:
                startActivity(new Intent(this, VideoAlbumActivity.class));
                break;
            case R.id.btn_privacy:
                startActivity(new Intent(this, Priavcy_Webview.class));
                break;
        }
    }

    /**
     * The other screens come back here by starting a new dashboard, so Back closes every screen
     * of the app, not just this one.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
