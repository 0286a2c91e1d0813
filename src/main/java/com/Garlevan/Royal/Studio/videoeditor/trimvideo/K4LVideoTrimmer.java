// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.trimvideo;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.Garlevan.Royal.Studio.videoeditor.Activity.Utilities;

public class K4LVideoTrimmer extends FrameLayout {
    public static VideoView mVideoView;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView);
    }

    public void setMaxDuration(float seconds) {
        Utilities.MinTime = 0;
        Utilities.MaxTime = seconds;
        Utilities.TotalTime = seconds;
    }

    public void setVideoURI(Uri uri) {
        mVideoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
    }

    public void onClickVideoPlayPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
    }
}
