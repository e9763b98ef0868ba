package com.eltetec.offerwall.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Remembers, on the device, the placement (publisher key) the offerwall runs for, the last offer
 * the user opened, and the offers taken part in since the list was last loaded: those stay hidden
 * until the server's next list, which then knows them.
 */
public class AdTracker {
    private static final String PREFS = "eltetec_offerwall_tracker";
    private static final String KEY_PLACEMENT = "placement";
    private static final String KEY_AD_ID = "ad_id";
    private static final String KEY_COMPLETED = "completed";
    private static final String KEY_PARTICIPATED = "participated";
    private static final String KEY_FORCE_CLOSED = "force_closed";
    private static final String KEY_CONTACT_AVAILABLE = "contact_available";

    private static final AdTracker instance = new AdTracker();

    public static AdTracker getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setPlacementId(Context context, String placementId) {
        prefs(context).edit().putString(KEY_PLACEMENT, placementId).apply();
    }

    /** Never null: "" before EltetecOfferwall.init. */
    public String getPlacementId(Context context) {
        return prefs(context).getString(KEY_PLACEMENT, "");
    }

    public void setAdId(Context context, String adId) {
        prefs(context).edit().putString(KEY_AD_ID, adId).apply();
    }

    /** The offer the user last started. */
    public String getAdId(Context context) {
        return prefs(context).getString(KEY_AD_ID, "");
    }

    /** Participation completed (codes 21 to 23, or a detail that shows it completed). */
    public void trackSuccess(Context context, String offerKey) {
        add(context, KEY_COMPLETED, offerKey);
    }

    public void trackAction(Context context, String offerKey) {
        add(context, KEY_COMPLETED, offerKey);
    }

    public void trackCompleted(Context context, String offerKey) {
        add(context, KEY_COMPLETED, offerKey);
    }

    /** Participation answered with another known code (install checked, already done, ...). */
    public void trackFailure(Context context, String offerKey) {
        add(context, KEY_PARTICIPATED, offerKey);
    }

    public void trackInstall(Context context, String offerKey) {
        add(context, KEY_PARTICIPATED, offerKey);
    }

    public List<String> getAllowList(Context context) {
        return list(context, KEY_COMPLETED);
    }

    public List<String> getBlockList(Context context) {
        return list(context, KEY_PARTICIPATED);
    }

    public void clearCache(Context context) {
        prefs(context).edit().remove(KEY_COMPLETED).remove(KEY_PARTICIPATED).apply();
    }

    public void setForceClosed(Context context, boolean forceClosed) {
        prefs(context).edit().putBoolean(KEY_FORCE_CLOSED, forceClosed).apply();
    }

    public void setContactAvailable(Context context, boolean available) {
        prefs(context).edit().putBoolean(KEY_CONTACT_AVAILABLE, available).apply();
    }

    private void add(Context context, String key, String offerKey) {
        if (TextUtils.isEmpty(offerKey)) {
            return;
        }
        List<String> keys = list(context, key);
        if (!keys.contains(offerKey)) {
            keys.add(offerKey);
            prefs(context).edit().putString(key, TextUtils.join(",", keys)).apply();
        }
    }

    private List<String> list(Context context, String key) {
        String joined = prefs(context).getString(key, "");
        return TextUtils.isEmpty(joined) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }
}
