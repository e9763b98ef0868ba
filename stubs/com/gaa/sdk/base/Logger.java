package com.gaa.sdk.base;

import android.util.Log;

/**
 * Stand-in for the ONE store IAP SDK: its log, on android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
