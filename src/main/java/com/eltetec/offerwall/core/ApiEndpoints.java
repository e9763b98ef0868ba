package com.eltetec.offerwall.core;

import androidx.lifecycle.ViewModel;

/**
 * Holds endpoint paths that callers append to baseUrl. Extending ViewModel lets HistoryViewModel
 * inherit them.
 */
public class ApiEndpoints extends ViewModel {

    private final String scheme = "https://";

    private final String host = "sdkapi.offerwall.example/new/";
    /** The system property that points the offerwall at another server, e.g. a stand-in. */
    public static final String BASE_URL_PROPERTY = "eltetec.offerwall.url";

    /**
     * host ends with a slash, so each path below must not start with one. For example, baseUrl +
     * initPath gives scheme + host + "init.pin". Setting eltetec.offerwall.url (for example
     * -Deltetec.offerwall.url=http://127.0.0.1:8090/new/) replaces scheme + host.
     */
    protected final String baseUrl = System.getProperty(BASE_URL_PROPERTY, scheme + host);
    protected final String initPath = "init.pin";
    protected final String agreePath = "agree.pin";
    protected final String offerSimplePath = "offerSDKSimple.pin";
    protected final String bannerPath = "buzzvil/Banner.pin";
    protected final String viewSimplePath = "viewSDKSimple.pin";
    protected final String attpPath = "attp.pin";
    protected final String compPath = "comp.pin";
    protected final String successPath = "suc.pin";
    protected final String setPath = "set.pin";
    protected final String offerPointListsPath = "offer_point_lists.pin";
    protected final String offerCsAppPath = "offer_cs_app.pin";
    protected final String offerCsRegPath = "offer_cs_reg.pin";
    protected final String sdkKeyPath = "sdk_key.pin";
    protected final String adPointPath = "adpoint.pin";
    protected final String offerTotalPointProdListPath = "api/product/offer_total_point_prod_list.pin";
    protected final String offerHistoryPath = "offer_history.pin";
    protected final String prodListPath = "api/product/prod_list.pin";
    protected final String prodViewPath = "api/product/prod_view.pin";
    protected final String prodBuyPath = "api/product/prod_buy.pin";
    protected final String smsSendPath = "api/product/sms_send.pin";
    protected final String smsAuthPath = "api/product/sms_auth.pin";
    protected final String couponBoxPath = "api/product/coupon_box.pin";
    protected final String ktExchangePath = "api/product/kt_exchange.pin";
    protected final String checkInPath = "check_in_v3.pin";
}
