// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.model;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MaterialDialog {
    public MaterialDialog(Context context) {
    }

    public MaterialDialog setTitle(int title) {
        return this;
    }

    public MaterialDialog setMessage(int message) {
        return this;
    }

    public MaterialDialog setPositiveButton(int text, View.OnClickListener listener) {
        return this;
    }

    public MaterialDialog setNegativeButton(int text, View.OnClickListener listener) {
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        return this;
    }

    public void show() {
    }

    public void dismiss() {
    }
}
