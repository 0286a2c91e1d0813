package com.Garlevan.Royal.Studio.videoeditor.model;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A material alert dialog with a title, a message and two buttons whose View.OnClickListeners
 * run instead of the dialog's own handling: a button does not close the dialog, its listener
 * calls dismiss().
 */
public class MaterialDialog {
    private final Context mContext;
    private final AlertDialog mAlertDialog;
    private View.OnClickListener mPositiveListener, mNegativeListener;

    public MaterialDialog(Context context) {
        mContext = context;
        mAlertDialog = new AlertDialog.Builder(context).create();
    }

    public MaterialDialog setTitle(int title) {
        mAlertDialog.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(int message) {
        mAlertDialog.setMessage(mContext.getString(message));
        return this;
    }

    public MaterialDialog setPositiveButton(int text, View.OnClickListener listener) {
        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(text), (DialogInterface.OnClickListener) null);
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(int text, View.OnClickListener listener) {
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(text), (DialogInterface.OnClickListener) null);
        mNegativeListener = listener;
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mAlertDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mAlertDialog.setOnDismissListener(listener);
        return this;
    }

    /** The buttons exist once the dialog is shown; then their listeners are put in place. */
    public void show() {
        mAlertDialog.show();
        if (mPositiveListener != null) {
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(mPositiveListener);
        }
        if (mNegativeListener != null) {
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(mNegativeListener);
        }
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }
}
