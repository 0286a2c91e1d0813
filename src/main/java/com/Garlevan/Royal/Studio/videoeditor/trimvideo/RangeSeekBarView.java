package com.Garlevan.Royal.Studio.videoeditor.trimvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over the clip with two thumbs, the start and the end of the chosen range, in seconds
 * from 0 to the clip's length. The thumbs keep at least one second between them (the whole clip
 * when it is shorter), so the range never becomes empty.
 */
public class RangeSeekBarView extends View {

    public interface OnRangeChangeListener {
        /** startMoved tells which thumb the user moved. */
        void onRangeChange(float min, float max, boolean startMoved);
    }

    private static final float MIN_GAP = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private float maxValue;
    private float selectedMin;
    private float selectedMax;
    // -1 none, 0 the start thumb, 1 the end thumb
    private int dragged = -1;
    private OnRangeChangeListener listener;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = 16 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    /** The clip's length; selects the whole clip. */
    public void setMaxValue(float max) {
        maxValue = max;
        selectedMin = 0;
        selectedMax = max;
        invalidate();
    }

    // The track runs between the two thumbs' outer edges: the start thumb sits left of its
    // value, the end thumb right of it.
    private float valueToX(float value) {
        return thumbWidth + (getWidth() - 2 * thumbWidth) * value / maxValue;
    }

    // in tenths of a second, so the times handed to ffmpeg are plain decimals
    private float xToValue(float x) {
        float value = Math.round((x - thumbWidth) / (getWidth() - 2 * thumbWidth) * maxValue * 10) / 10f;
        return Math.max(0, Math.min(maxValue, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || maxValue <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax)) ? 0 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) {
                    return false;
                }
                float gap = Math.min(MIN_GAP, maxValue);
                float value = xToValue(x);
                if (dragged == 0) {
                    selectedMin = Math.min(value, selectedMax - gap);
                } else {
                    selectedMax = Math.max(value, selectedMin + gap);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChange(selectedMin, selectedMax, dragged == 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxValue <= 0) {
            return;
        }
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // the whole clip, dimmed
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(thumbWidth, top, getWidth() - thumbWidth, bottom, paint);
        // the chosen range
        paint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        canvas.drawRect(left, top + (bottom - top) / 3, right, bottom - (bottom - top) / 3, paint);
        // the thumbs
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - thumbWidth, top, left, bottom, paint);
        canvas.drawRect(right, top, right + thumbWidth, bottom, paint);
    }
}
