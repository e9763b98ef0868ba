package com.eltetec.offerwall.core;

/**
 * Outcome of ConsentChecker.check.
 */
public interface ConsentCallback {
    void onClose();

    void onProceed();
}
