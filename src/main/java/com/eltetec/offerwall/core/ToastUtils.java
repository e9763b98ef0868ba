package com.eltetec.offerwall.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the offerwall, from a string resource or a server message.
 */
public class ToastUtils {
    public static Toast makeToast(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast fromResource(Context context, int resId) {
        return makeToast(context, resId);
    }

    public static Toast makeTextRes(Context context, int resId) {
        return makeToast(context, resId);
    }

    public static Toast fromText(Context context, String text) {
        return makeToast(context, text);
    }

    public static Toast makeText(Context context, String text) {
        return makeToast(context, text);
    }
}
