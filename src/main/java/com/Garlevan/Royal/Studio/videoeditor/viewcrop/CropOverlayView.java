package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame drawn over the image: the image outside the frame is dimmed. A drag from a
 * corner moves that corner, a drag from inside the frame moves the whole frame; the edges move
 * through the handle helpers and stay on the image.
 */
public class CropOverlayView extends View {
    private final HandleHelper[] corners = {
            new CornerHandleHelper(Edge.TOP, Edge.LEFT), new CornerHandleHelper(Edge.TOP, Edge.RIGHT),
            new CornerHandleHelper(Edge.BOTTOM, Edge.LEFT), new CornerHandleHelper(Edge.BOTTOM, Edge.RIGHT)};
    private final HandleHelper center = new CenterHandleHelper();
    private final Paint borderPaint = new Paint();
    private final Paint cornerPaint = new Paint();
    private final Paint surroundingPaint = new Paint();
    private final float snapRadius;
    private final float targetRadius;
    private Rect bitmapRect;
    private HandleHelper pressedHandle;
    // From the touch to the pressed handle's point, so the handle does not jump to the finger.
    private float offsetX;
    private float offsetY;

    public CropOverlayView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        snapRadius = 3 * density;
        targetRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(5 * density);
        cornerPaint.setColor(Color.WHITE);
        surroundingPaint.setColor(0xB0000000);
    }

    /** Sets where the image is shown in this view and puts the frame 10% inside it. */
    public void setBitmapRect(Rect rect) {
        bitmapRect = rect;
        Edge.LEFT.setCoordinate(rect.left + rect.width() * 0.1f);
        Edge.TOP.setCoordinate(rect.top + rect.height() * 0.1f);
        Edge.RIGHT.setCoordinate(rect.right - rect.width() * 0.1f);
        Edge.BOTTOM.setCoordinate(rect.bottom - rect.height() * 0.1f);
        invalidate();
    }

    /** The frame in this view's pixels. */
    public RectF getFrame() {
        return new RectF(Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmapRect == null) {
            return;
        }
        RectF frame = getFrame();
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, frame.top, surroundingPaint);
        canvas.drawRect(bitmapRect.left, frame.bottom, bitmapRect.right, bitmapRect.bottom, surroundingPaint);
        canvas.drawRect(bitmapRect.left, frame.top, frame.left, frame.bottom, surroundingPaint);
        canvas.drawRect(frame.right, frame.top, bitmapRect.right, frame.bottom, surroundingPaint);
        canvas.drawRect(frame, borderPaint);
        float length = targetRadius * 0.8f;
        for (float x : new float[]{frame.left, frame.right}) {
            for (float y : new float[]{frame.top, frame.bottom}) {
                float dx = x == frame.left ? length : -length;
                float dy = y == frame.top ? length : -length;
                canvas.drawLine(x, y, x + dx, y, cornerPaint);
                canvas.drawLine(x, y, x, y + dy, cornerPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapRect == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressHandle(x, y);
                return pressedHandle != null;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle != null) {
                    pressedHandle.moveCenter(x + offsetX, y + offsetY, bitmapRect, snapRadius);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedHandle = null;
                return true;
            default:
                return false;
        }
    }

    /** A corner within the target radius of the touch, else the centre when the touch is inside the frame. */
    private void pressHandle(float x, float y) {
        RectF frame = getFrame();
        float[][] points = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - points[i][0]) <= targetRadius && Math.abs(y - points[i][1]) <= targetRadius) {
                pressedHandle = corners[i];
                offsetX = points[i][0] - x;
                offsetY = points[i][1] - y;
                return;
            }
        }
        pressedHandle = frame.contains(x, y) ? center : null;
        offsetX = frame.centerX() - x;
        offsetY = frame.centerY() - y;
    }
}
