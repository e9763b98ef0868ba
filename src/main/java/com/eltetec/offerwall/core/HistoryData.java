package com.eltetec.offerwall.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "simple" part of the offer list response: the simple-tab offers, the image and text banners
 * and the check-in event shown above them.
 */
public class HistoryData implements Serializable {
    private ArrayList<OfferItem> simpleItems = new ArrayList<>();
    private ArrayList<OfferEventListener> imageBannerItems = new ArrayList<>();
    private ArrayList<OfferStatusListener> bannerItems = new ArrayList<>();
    private CheckInEvent checkIn;

    public void setSimpleItems(ArrayList<OfferItem> simpleItems) {
        this.simpleItems = simpleItems;
    }

    public ArrayList<OfferItem> getItems() {
        return simpleItems;
    }

    public ArrayList<OfferItem> getEntries() {
        return simpleItems;
    }

    public ArrayList<OfferItem> getBannerItems() {
        return simpleItems;
    }

    public void setImageBannerItems(ArrayList<OfferEventListener> imageBannerItems) {
        this.imageBannerItems = imageBannerItems;
    }

    public ArrayList<OfferEventListener> getBanners() {
        return imageBannerItems;
    }

    public void setBannerItems(ArrayList<OfferStatusListener> bannerItems) {
        this.bannerItems = bannerItems;
    }

    /** The text banners. */
    public ArrayList<OfferStatusListener> getHeaderTitle() {
        return bannerItems;
    }

    public void setCheckIn(CheckInEvent checkIn) {
        this.checkIn = checkIn;
    }

    public CheckInEvent getHeaderSubtitle() {
        return checkIn;
    }

    /** Replaces the check-in event with the one the server returned after checking in. */
    public void applyEvent(CheckInEvent event) {
        this.checkIn = event;
    }

    @Override
    public String toString() {
        return "HistoryData{simpleItems=" + simpleItems.size() + ", imageBanners=" + imageBannerItems.size()
                + ", textBanners=" + bannerItems.size() + ", checkIn=" + checkIn + "}";
    }
}
