package com.eltetec.offerwall.core;

/**
 * A text banner above the simple list (banner_item_list): the image banner's target with a text
 * in place of the image.
 */
public class OfferStatusListener extends OfferEventListener {
    private String textPhrases;

    public void setTextPhrases(String textPhrases) {
        this.textPhrases = textPhrases;
    }

    public String getTextPhrases() {
        return textPhrases;
    }
}
