package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap over the video surface and lets the user drag it. The view fills its parent, so
 * a capture of the whole view keeps the bitmap where it lies over the video. The bitmap starts in
 * the middle; a touch that does not land on it is left to the views below.
 */
public class SandboxView extends View {
    private final Bitmap bitmap;
    private float left = Float.NaN;
    private float top;
    private float lastX;
    private float lastY;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Float.isNaN(left)) {
            left = (w - bitmap.getWidth()) / 2f;
            top = (h - bitmap.getHeight()) / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!Float.isNaN(left)) {
            canvas.drawBitmap(bitmap, left, top, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Float.isNaN(left) || x < left || y < top
                        || x > left + bitmap.getWidth() || y > top + bitmap.getHeight()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                left += x - lastX;
                top += y - lastY;
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
