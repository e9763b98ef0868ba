package com.eltetec.offerwall.core;

/**
 * Page loading and failure of a WebViewController.
 */
public interface WebViewListener {
    void hideLoading();

    void showLoading();

    void close();
}
