package com.ixvotor.core.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's plain dialogs, made but not shown: a message with one button, or with two. A title
 * resource of -1 (or an empty title) means none.
 */
public final class AlertDialogs {

    private AlertDialogs() {
    }

    public static AlertDialog getDefaultAlertDialog(Activity activity, int titleResId, int messageResId, boolean cancelable,
                                                    int positiveResId, DialogInterface.OnClickListener positiveListener) {
        return getDefaultAlertDialog(activity, text(activity, titleResId), text(activity, messageResId), cancelable,
                text(activity, positiveResId), positiveListener);
    }

    public static AlertDialog getDefaultAlertDialog(Activity activity, String title, String message, boolean cancelable,
                                                    String positiveText, DialogInterface.OnClickListener positiveListener) {
        return builder(activity, title, message, cancelable).setPositiveButton(positiveText, positiveListener).create();
    }

    public static AlertDialog getDefaultConfirmAlertDialog(Activity activity, int titleResId, int messageResId, boolean cancelable,
                                                           int positiveResId, DialogInterface.OnClickListener positiveListener,
                                                           int negativeResId, DialogInterface.OnClickListener negativeListener) {
        return getDefaultConfirmAlertDialog(activity, text(activity, titleResId), text(activity, messageResId), cancelable,
                text(activity, positiveResId), positiveListener, text(activity, negativeResId), negativeListener);
    }

    public static AlertDialog getDefaultConfirmAlertDialog(Activity activity, String title, String message, boolean cancelable,
                                                           String positiveText, DialogInterface.OnClickListener positiveListener,
                                                           String negativeText, DialogInterface.OnClickListener negativeListener) {
        return builder(activity, title, message, cancelable)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    private static AlertDialog.Builder builder(Activity activity, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }

    private static String text(Activity activity, int resId) {
        return resId == -1 ? null : activity.getString(resId);
    }
}
