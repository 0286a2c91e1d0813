// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.Ambilwarnagialog;

import android.content.Context;

public class AmbilWarnaDialog {
    public interface OnAmbilWarnaListener {
        void onOk(AmbilWarnaDialog dialog, int color);

        void onCancel(AmbilWarnaDialog dialog);
    }

    public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, OnAmbilWarnaListener listener) {
    }

    public void show() {
    }
}
