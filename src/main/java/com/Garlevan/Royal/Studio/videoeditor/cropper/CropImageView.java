/*
 * Stacks an ImageView and a CropOverlayView at full size, tells the overlay where the fit-centred
 * bitmap lies, and maps the overlay's frame back to bitmap pixels when cropping. getBitmapRect
 * repeats the FIT_CENTER arithmetic so that the overlay and the image agree. The rect goes to the
 * overlay in setImageBitmap once the view has a size, and otherwise on the next layout change.
 * getCroppedImage needs a bitmap to be set and the view to be laid out.
 */
package com.Garlevan.Royal.Studio.videoeditor.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.Garlevan.Royal.Studio.videoeditor.viewcrop.CropOverlayView;

/**
 * An image shown centred to fit, with a crop frame over it that the user moves.
 */
public class CropImageView extends FrameLayout {
    private final ImageView imageView;
    private final CropOverlayView cropOverlayView;
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context);
        // Added second, so it draws over the image and receives touches before it.
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        imageView.setImageBitmap(bm);
        // Before the first layout the width is 0, and getBitmapRect would compute a zero scale;
        // onLayout supplies the rect once the size is known.
        if (getWidth() > 0) {
            cropOverlayView.setBitmapRect(getBitmapRect());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the size changed; a bitmap set before layout gets its rect here.
        if (changed && bitmap != null) {
            cropOverlayView.setBitmapRect(getBitmapRect());
        }
    }

    /**
     * The framed part of the bitmap. Also sets Utilityy.x/y/w/h to the frame in the bitmap's
     * pixels.
     */
    public Bitmap getCroppedImage() {
        Rect shown = getBitmapRect();
        RectF frame = cropOverlayView.getFrame();
        // The ratio of bitmap size to shown size: a 2000x1000 bitmap in a 1000x800 view fits at
        // scale 0.5 into a 1000x500 rect, so scaleX and scaleY are both 2.
        float scaleX = bitmap.getWidth() / (float) shown.width();
        float scaleY = bitmap.getHeight() / (float) shown.height();
        // The frame's offset from the shown rect's corner, scaled up: with the rect's top at 150
        // and the frame's corner at (100, 200), x = 200 and y = 100.
        Utilityy.x = Math.round((frame.left - shown.left) * scaleX);
        Utilityy.y = Math.round((frame.top - shown.top) * scaleY);
        // Rounding can push the crop one pixel past the bitmap's edge; min keeps x+w and y+h
        // inside the bitmap, as createBitmap requires.
        Utilityy.w = Math.min(Math.round(frame.width() * scaleX), bitmap.getWidth() - Utilityy.x);
        Utilityy.h = Math.min(Math.round(frame.height() * scaleY), bitmap.getHeight() - Utilityy.y);
        return Bitmap.createBitmap(bitmap, Utilityy.x, Utilityy.y, Utilityy.w, Utilityy.h);
    }

    /** Where the bitmap is shown in this view (scaled to fit, centred). */
    private Rect getBitmapRect() {
        // Taking the smaller of the two ratios keeps the whole bitmap visible; the other axis gets
        // equal margins.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        // Integer halving puts any odd leftover pixel in the right or bottom margin.
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
