package com.eltetec.offerwall.core;

import android.util.Log;

/**
 * The SDK's log lines, under the caller's tag.
 */
public class OfferwallLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
