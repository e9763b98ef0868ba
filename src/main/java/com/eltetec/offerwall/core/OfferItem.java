package com.eltetec.offerwall.core;

import java.io.Serializable;
import java.util.List;

/**
 * One offer of the list, as the server sends it (an item of item_list or simple_item_list, or a
 * CPC banner of buzzvil/Banner.pin).
 */
public class OfferItem implements Serializable {
    private String id;
    private String type;
    private String title;
    private String clickUrl;
    private String description;
    private String iconUrl;
    private String callToAction;
    private int reward;
    private int menuCategory1;
    private int menuCategory2;
    private List<String> impressionUrls;
    private String categoryName;
    private int adCategoryInt;
    private boolean cpsFlag;
    private int tryFlag;
    private boolean premium;
    private String imageUrl;
    private String packageName;
    private String coin;
    private int ordby;
    private String eventCoin;
    private int eventCoinInt;
    private int successCnt;
    private int status;

    public void setId(String id) {
        this.id = id;
    }

    /** The offer's appkey (or the CPC banner's id). */
    public String getKey() {
        return id;
    }

    public String getId() {
        return id;
    }

    /** The ad flag: "CPI", "CPE", "CPS", "CPA", "CPM" or "CPC". */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getUrl() {
        return clickUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return description;
    }

    public String getBannerContent() {
        return description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    /** The way to take part (action_plan), asked before an offer is completed from the list. */
    public String getMessage() {
        return callToAction;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }

    public void setMenuCategory1(int menuCategory1) {
        this.menuCategory1 = menuCategory1;
    }

    public void setMenuCategory2(int menuCategory2) {
        this.menuCategory2 = menuCategory2;
    }

    /** The category tab the offer belongs to (menu_category1). */
    public int getCategory() {
        return menuCategory1;
    }

    public void setImpressionUrls(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    /** Impression URLs still to be fired (CPC banners only). */
    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTypeName() {
        return categoryName;
    }

    public void setAdCategoryInt(int adCategoryInt) {
        this.adCategoryInt = adCategoryInt;
    }

    /** 1 CPI, 2 CPE, 3 CPS, 4 or 999 CPC, 5 CPA, 6 CPM. */
    public int getAdCategoryInt() {
        return adCategoryInt;
    }

    public void setCpsFlag(boolean cpsFlag) {
        this.cpsFlag = cpsFlag;
    }

    public boolean isCpsFlag() {
        return cpsFlag;
    }

    /** Shopping (CPS) offers go to the second list tab. */
    public boolean isMarked() {
        return cpsFlag;
    }

    public void setTryFlag(int tryFlag) {
        this.tryFlag = tryFlag;
    }

    public int getTryFlag() {
        return tryFlag;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }

    /** Premium offers show as a banner row. */
    public boolean isBanner() {
        return premium;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerUrl() {
        return imageUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setOrdby(int ordby) {
        this.ordby = ordby;
    }

    public int getRank() {
        return ordby;
    }

    public void setEventCoin(String eventCoin) {
        this.eventCoin = eventCoin;
    }

    public void setEventCoinInt(int eventCoinInt) {
        this.eventCoinInt = eventCoinInt;
    }

    public int getEventReward() {
        return eventCoinInt;
    }

    public void setSuccessCnt(int successCnt) {
        this.successCnt = successCnt;
    }

    /** 0 not started, 1 started (a CPI app's install page was opened). */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** 1 once the install page was opened: the row then asks to check the install. */
    public int getInstallState() {
        return status;
    }

    /** An offer whose participation the server has confirmed leaves the list, so none here is. */
    public boolean isCompleted() {
        return false;
    }

    public boolean isEnabled() {
        return !isCompleted();
    }
}
