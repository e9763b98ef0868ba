package com.eltetec.offerwall.core;

import java.io.Serializable;

/**
 * An image banner above the simple list (image_banner_item_list); its target fields are also the
 * text banner's (OfferStatusListener).
 */
public class OfferEventListener implements Serializable {
    private String appKey;
    private String landingUrl;
    private int outLink;
    private String bannerImg;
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

    /** 0 opens the offer's detail, 2 a web view of the landing URL, any other the browser. */
    public void setOutLink(int outLink) {
        this.outLink = outLink;
    }

    public int getOutLink() {
        return outLink;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setWebviewTitle(String webviewTitle) {
        this.webviewTitle = webviewTitle;
    }

    public String getWebviewTitle() {
        return webviewTitle;
    }
}
