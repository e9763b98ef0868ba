package com.eltetec.offerwall.core;

/**
 * Called when the banner auto-scroll timer fires.
 */
public interface AutoScrollCallback {
    void onTimerTick();
}
