package com.eltetec.offerwall.core;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The offerwall's settings for one publisher and user: the keys the host passed to
 * EltetecOfferwall.init, and the display settings (WidgetStyle) that the host and the server's
 * answers fill in. Screens pass it to each other in intents and fragment arguments.
 */
public class ContactArgs implements Serializable {
    /** Fragment argument of the offer list pages. */
    public static final String ARGS_KEY = "ELTETEC_OFFERWALL_ARGS";
    /** Fragment argument of the history page. */
    public static final String BUNDLE_KEY = "ELTETEC_OFFERWALL_BUNDLE";
    /** Intent extra of the detail web view. */
    public static final String EXTRA_ARGS = "ELTETEC_OFFERWALL_EXTRA_ARGS";
    /** Intent extra of the detail and contact screens. */
    public static final String EXTRA_KEY = "ELTETEC_OFFERWALL_INFO";
    /** Fragment argument of the contact form. */
    public static final String KEY = "ELTETEC_OFFERWALL_CONTACT";

    private final String pubKey;
    private final String userKey;
    private String serviceKey;
    private WidgetStyle widgetStyle = new WidgetStyle();

    public ContactArgs(String pubKey, String userKey) {
        this.pubKey = pubKey;
        this.userKey = userKey;
    }

    public WidgetStyle getWidgetStyle() {
        return widgetStyle;
    }

    public void setWidgetStyle(WidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
    }

    public WidgetStyle getConfig() {
        return widgetStyle;
    }

    public WidgetStyle getSettings() {
        return widgetStyle;
    }

    public WidgetStyle getStyle() {
        return widgetStyle;
    }

    public WidgetStyle getInfo() {
        return widgetStyle;
    }

    public WidgetStyle getDisplayConfig() {
        return widgetStyle;
    }

    public WidgetStyle getHeaderData() {
        return widgetStyle;
    }

    public int getListType() {
        return widgetStyle.getListType();
    }

    /** The publisher's colour (the server's color_flag unless the host set one). */
    public int getThemeColor() {
        return widgetStyle.getColor();
    }

    /** The key of the separate service agreement, which only some publishers have. */
    public String getServiceKey() {
        return serviceKey;
    }

    /** Every call names the publisher and the user. */
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pub_key", pubKey == null ? "" : pubKey);
        params.put("user_key", userKey == null ? "" : userKey);
        return params;
    }

    public Map<String, String> getParams() {
        return getDefaultParams();
    }

    public Map<String, String> getOfferParams(Context context) {
        return getDefaultParams();
    }

    public Map<String, String> getBannerParams(Context context) {
        return getDefaultParams();
    }

    public Map<String, String> buildParams(Context context) {
        return getDefaultParams();
    }
}
