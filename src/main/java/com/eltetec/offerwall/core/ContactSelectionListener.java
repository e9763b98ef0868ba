package com.eltetec.offerwall.core;

/**
 * Receives the choice made in the inquiry type or ad selection dialog.
 */
public interface ContactSelectionListener {
    void onTypeSelected(String type);

    void onAdSelected(ContactAd ad);
}
