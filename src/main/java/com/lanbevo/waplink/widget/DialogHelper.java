/*
 * Builds the dialogs a page's calls ask for without showing them. Each factory returns a Dialog
 * that the caller must show and dismiss. Texts come from the caller, or from the module's string
 * resources for loading and confirm.
 */
package com.lanbevo.waplink.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanbevo.waplink.R;

/**
 * The dialogs a WapLink page asks for: loading, alert (one button), select (two buttons) and
 * confirm (OK runs the listener, cancel closes).
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static Dialog createLoadingDialog(Context context) {
        // The progress dialog has no title, shows only the loading string, and stays cancelable by
        // default.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.http_loading));
        return dialog;
    }

    public static Dialog createAlertDialog(Context context, String title, String message,
                                           DialogInterface.OnClickListener listener, String okText) {
        // A null listener still gives a button, and tapping it just closes the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, listener).create();
    }

    public static Dialog createSelectDialog(Context context, String title, String message,
                                            DialogInterface.OnClickListener okListener,
                                            DialogInterface.OnClickListener cancelListener,
                                            String okText, String cancelText) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).create();
    }

    public static Dialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        // Unlike the other factories, the button labels here come from resources. The cancel
        // button has no listener, so it only dismisses the dialog.
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.dialog_ok, okListener).setNegativeButton(R.string.dialog_cancle, null).create();
    }
}
