package com.eltetec.offerwall.core;

/**
 * One row of the participation history (offer_point_lists.pin).
 */
public class HistoryItem {
    private String appName;
    private String successDate;
    private String coin;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTitle() {
        return appName;
    }

    public void setSuccessDate(String successDate) {
        this.successDate = successDate;
    }

    public String getDate() {
        return successDate;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getReward() {
        return coin;
    }
}
