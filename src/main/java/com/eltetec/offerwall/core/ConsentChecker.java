package com.eltetec.offerwall.core;

import android.content.Context;

/**
 * Decides, once the agreement step is over, whether the offerwall may load: not after the user
 * refused the agreement; otherwise the session starts and the page proceeds.
 */
public class ConsentChecker {
    public void check(Context context, ContactArgs args, ConsentCallback callback) {
        if (PreferenceStore.getInstance().isPermissionDenied(context)) {
            callback.onClose();
            return;
        }
        PreferenceStore.getInstance().setSessionValue(context, String.valueOf(System.currentTimeMillis()));
        callback.onProceed();
    }
}
