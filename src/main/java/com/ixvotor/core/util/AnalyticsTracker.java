package com.ixvotor.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Page and campaign tracking in the older style (page views, the install campaign, the payment
 * panel's choice), sent as Firebase Analytics events: page_view, referrer, payment_select. The
 * campaign values ("&cs" source, "&cm" medium, "&cn" name, "&ck" term, "&cc" content, "&gclid")
 * and the user's custom values go with each event.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static final String PREFS = "com.ixvotor.analytics";
    private static final String PF_CID = "cid";

    private static AnalyticsTracker instance;

    private Context context;
    private String userCustomValues = "";
    private final Map<String, String> campaign = new LinkedHashMap<>();

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    private AnalyticsTracker() {
    }

    public void setApplication(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setUserCustomValues(String values) {
        userCustomValues = values == null ? "" : values;
    }

    public void setCampaignValue(String key, String value) {
        campaign.put(key, value);
    }

    /**
     * The client id: made once and kept.
     */
    public String getCid() {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = prefs.getString(PF_CID, null);
        if (TextUtils.isEmpty(cid)) {
            cid = UUID.randomUUID().toString();
            prefs.edit().putString(PF_CID, cid).apply();
        }
        return cid;
    }

    public void sendPageView(String pageName) {
        Bundle params = baseParams();
        params.putString("page_name", pageName);
        log("page_view", params);
    }

    public void sendReferrer(String label) {
        Bundle params = baseParams();
        params.putString("label", label);
        log("referrer", params);
    }

    public void setPaymentValue(String purchaseType, int freeCount, String pid, int couponCount, String title,
                                String productName, int age, int volumeCount, int buyVolumeCount, int totalPrice,
                                int volumePrice) {
        Bundle params = baseParams();
        params.putString("purchase_type", purchaseType);
        params.putInt("free_count", freeCount);
        params.putString("pid", pid);
        params.putInt("coupon_count", couponCount);
        params.putString("title", title);
        params.putString("product_name", productName);
        params.putInt("age", age);
        params.putInt("volume_count", volumeCount);
        params.putInt("buy_volume_count", buyVolumeCount);
        params.putInt("total_price", totalPrice);
        params.putInt("volume_price", volumePrice);
        log("payment_select", params);
    }

    /**
     * An event of the old home screen (its main popup): action, category, label and value.
     */
    public void sendEvent(String action, String category, String label, String value) {
        Bundle params = baseParams();
        params.putString("action", action);
        params.putString("category", category);
        params.putString("label", label);
        params.putString("value", value);
        log("event", params);
    }

    private Bundle baseParams() {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(userCustomValues)) {
            params.putString("user_values", userCustomValues);
        }
        for (Map.Entry<String, String> e : campaign.entrySet()) {
            params.putString("campaign_" + e.getKey().replace("&", ""), e.getValue());
        }
        return params;
    }

    private void log(String event, Bundle params) {
        if (context == null) {
            return;
        }
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        } catch (Throwable e) {
            Logger.e(TAG, "log() Occurred Error!", e);
        }
    }
}
