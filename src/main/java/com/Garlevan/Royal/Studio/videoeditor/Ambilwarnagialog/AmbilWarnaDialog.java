/*
 * Builds a colour picker from four 0–255 sliders whose positions are read back as one ARGB colour.
 * The constructor inflates the layout, seeds the sliders from the given colour and attaches one
 * shared change listener that repaints the preview. color() is the one place where the sliders
 * become a colour: the preview, the first paint and the OK button all go through it. The listener
 * hears onOk from the OK button, and onCancel from the Cancel button or from a cancel such as the
 * back key.
 */
package com.Garlevan.Royal.Studio.videoeditor.Ambilwarnagialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.Garlevan.Royal.Studio.videoeditor.R;

/**
 * A colour picker: red, green and blue sliders (and alpha when asked) over a preview of the
 * colour. OK hands the colour to the listener; Cancel or back tells it nothing was picked.
 * Without alpha the colour handed on is opaque.
 */
public class AmbilWarnaDialog {
    public interface OnAmbilWarnaListener {
        void onOk(AmbilWarnaDialog dialog, int color);

        void onCancel(AmbilWarnaDialog dialog);
    }

    private final AlertDialog dialog;
    /**
     * The order is alpha, red, green, blue, which matches both values[] and the argument order of
     * Color.argb in color().
     */
    private final SeekBar[] bars;

    public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha,
        final OnAmbilWarnaListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
        final View preview = view.findViewById(R.id.ambilwarna_preview);
        bars = new SeekBar[]{view.findViewById(R.id.ambilwarna_alpha),
            view.findViewById(R.id.ambilwarna_red),
            view.findViewById(R.id.ambilwarna_green),
            view.findViewById(R.id.ambilwarna_blue)};
        // Without alpha, the alpha slider starts at 255 and, being hidden, stays there, so color()
        // gives an opaque colour: 0x80FF0000 with supportsAlpha false is handed on as 0xFFFF0000.
        int[] values = {supportsAlpha ? Color.alpha(color) : 255, Color.red(color),
            Color.green(color), Color.blue(color)};
        if (!supportsAlpha) {
            view.findViewById(R.id.ambilwarna_alpha_row).setVisibility(View.GONE);
        }
        // All four bars share this listener; it ignores which bar moved and rebuilds the colour
        // from all of them.
        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(color());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // setMax comes before setProgress so that values above a SeekBar's default max of 100 are
        // not clamped; a red of 200 would otherwise become 100. The listener is attached after the
        // progress is set, so seeding does not trigger it.
        for (int i = 0; i < bars.length; i++) {
            bars[i].setMax(255);
            bars[i].setProgress(values[i]);
            bars[i].setOnSeekBarChangeListener(onChange);
        }
        // The listener was not attached when the progress was set, so this line paints the
        // starting colour.
        preview.setBackgroundColor(color());

        dialog = new AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Reads the sliders at the moment of the click, so the colour handed on is the
                    // one the preview shows.
                    listener.onOk(AmbilWarnaDialog.this, color());
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onCancel(AmbilWarnaDialog.this);
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    listener.onCancel(AmbilWarnaDialog.this);
                }
            })
            .create();
    }

    /**
     * Each bar's max is 255, so every component passed to Color.argb is already in range.
     */
    private int color() {
        return Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(),
            bars[3].getProgress());
    }

    /**
     * The constructor only builds the dialog; nothing appears until this is called.
     */
    public void show() {
        dialog.show();
    }
}
