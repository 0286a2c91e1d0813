package com.Garlevan.Royal.Studio.videoeditor.trimvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.Garlevan.Royal.Studio.videoeditor.Activity.Utilities;
import com.Garlevan.Royal.Studio.videoeditor.R;

import java.util.Locale;

/**
 * The clip with a play/pause control, a two-thumb range selector and a line telling the range's
 * start, end and length. The chosen range is kept in Utilities.MinTime, MaxTime and TotalTime
 * (seconds), which the screens pass to ffmpeg.
 */
public class K4LVideoTrimmer extends FrameLayout {
    /** The player of the trimmer last built; the screens ask it whether the clip plays. */
    public static VideoView mVideoView;

    private final ImageView mPlayView;
    private final RangeSeekBarView mRangeBar;
    private final TextView mInfoView;
    private final Handler mHandler = new Handler();

    // While playing, stops the clip at the end of the range.
    private final Runnable mStopAtRangeEnd = new Runnable() {
        @Override
        public void run() {
            if (mPlayView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (mVideoView.getCurrentPosition() >= Utilities.MaxTime * 1000) {
                pause();
            } else {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);
        mVideoView = (VideoView) findViewById(R.id.video_loader);
        mPlayView = (ImageView) findViewById(R.id.icon_video_play);
        mRangeBar = (RangeSeekBarView) findViewById(R.id.range_bar);
        mInfoView = (TextView) findViewById(R.id.text_info);

        findViewById(R.id.layout_surface_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayPause();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayView.setVisibility(View.VISIBLE);
            }
        });
        mRangeBar.setOnRangeChangeListener(new RangeSeekBarView.OnRangeChangeListener() {
            @Override
            public void onRangeChange(float min, float max, boolean startMoved) {
                setRange(min, max);
                // show the frame where the moved thumb cuts
                pause();
                mVideoView.seekTo((int) ((startMoved ? min : max) * 1000));
            }
        });
    }

    /** The clip's length in seconds: the most the range can hold. Selects the whole clip. */
    public void setMaxDuration(float seconds) {
        mRangeBar.setMaxValue(seconds);
        setRange(0, seconds);
    }

    public void setVideoURI(Uri uri) {
        mVideoView.setVideoURI(uri);
        mPlayView.setVisibility(View.VISIBLE);
    }

    public void setVideoInformationVisibility(boolean visible) {
        mInfoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Pauses a playing clip; otherwise plays the range, from its start when outside it. */
    public void onClickVideoPlayPause() {
        if (mVideoView.isPlaying()) {
            pause();
            return;
        }
        int position = mVideoView.getCurrentPosition();
        if (position < Utilities.MinTime * 1000 || position >= Utilities.MaxTime * 1000) {
            mVideoView.seekTo((int) (Utilities.MinTime * 1000));
        }
        mVideoView.start();
        mPlayView.setVisibility(View.INVISIBLE);
        mHandler.removeCallbacks(mStopAtRangeEnd);
        mHandler.post(mStopAtRangeEnd);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mStopAtRangeEnd);
        super.onDetachedFromWindow();
    }

    private void pause() {
        mHandler.removeCallbacks(mStopAtRangeEnd);
        mVideoView.pause();
        mPlayView.setVisibility(View.VISIBLE);
    }

    private void setRange(float min, float max) {
        Utilities.MinTime = min;
        Utilities.MaxTime = max;
        Utilities.TotalTime = max - min;
        mInfoView.setText(getContext().getString(R.string.trim_info, time(min), time(max), time(max - min)));
    }

    // m:ss.s
    private static String time(float seconds) {
        return String.format(Locale.US, "%d:%04.1f", (int) (seconds / 60), seconds % 60);
    }
}
