package com.eltetec.offerwall.core;

/**
 * A server answer that asks the screen to act: open a URL (the offer's landing page) or, without
 * one, launch the offer's app. The message, when not empty, is shown first.
 */
public class ActionResult {
    private final String message;
    private final String offerKey;
    private final String url;

    public ActionResult(String message, String offerKey, String url) {
        this.message = message;
        this.offerKey = offerKey;
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public String getUrl() {
        return url;
    }
}
