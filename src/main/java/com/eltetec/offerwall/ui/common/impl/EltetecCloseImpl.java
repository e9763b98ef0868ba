package com.eltetec.offerwall.ui.common.impl;

/**
 * The host's listener for the embedded offerwall: it closes, the user refused the agreement, or
 * the user acted on it (a tap, a scroll).
 */
public interface EltetecCloseImpl {
    void onClose();

    void onPermissionDenied();

    void onAction();
}
