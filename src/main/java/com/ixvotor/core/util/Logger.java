package com.ixvotor.core.util;

import android.util.Log;

/**
 * The app's log output (android.util.Log under the app's tags). Messages below the log level
 * (android.util.Log priorities; 0, the app's setting, lets everything through) are dropped.
 */
public class Logger {
    private static final String DEFAULT_TAG = "IxvoTor";

    private static int logLevel = 0;

    private Logger() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * Whether detailed diagnostics may be logged: the debug level is let through.
     */
    public static boolean isExternalDebuggable() {
        return logLevel <= Log.DEBUG;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg, Throwable tr) {
        if (logLevel <= Log.DEBUG) {
            Log.d(DEFAULT_TAG, String.valueOf(msg), tr);
        }
    }

    /** A number after its label (the sub-main screen logs its window size so). */
    public static void d(String msg, int value) {
        d(DEFAULT_TAG, msg + value);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        e(DEFAULT_TAG, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
