package com.eltetec.offerwall.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Runs the banner auto-scroll: message 2024 is one tick.
 */
public class TimerHandler extends Handler {
    private final AutoScrollCallback callback;

    public TimerHandler(Looper looper, AutoScrollCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 2024 && callback != null) {
            callback.onTimerTick();
        }
    }
}
