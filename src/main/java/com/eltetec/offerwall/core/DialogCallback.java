package com.eltetec.offerwall.core;

/**
 * Stops the banner header's auto-scroll timer, on a tick or when the offerwall is released.
 */
public interface DialogCallback {
    void onTimerTick();

    default void release() {
        onTimerTick();
    }
}
