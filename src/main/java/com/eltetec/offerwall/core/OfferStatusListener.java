package com.eltetec.offerwall.core;

import java.io.Serializable;

/**
 * A text banner above the simple list (banner_item_list).
 */
public class OfferStatusListener implements Serializable {
    private String appKey;
    private String landingUrl;
    private String textPhrases;
    private int outLink;
    private String webviewTitle;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setTextPhrases(String textPhrases) {
        this.textPhrases = textPhrases;
    }

    public String getTextPhrases() {
        return textPhrases;
    }

    /** 0 opens the offer's detail, 2 a web view of the landing URL, any other the browser. */
    public void setOutLink(int outLink) {
        this.outLink = outLink;
    }

    public int getOutLink() {
        return outLink;
    }

    public void setWebviewTitle(String webviewTitle) {
        this.webviewTitle = webviewTitle;
    }

    public String getWebviewTitle() {
        return webviewTitle;
    }
}
