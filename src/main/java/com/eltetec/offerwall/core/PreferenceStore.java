package com.eltetec.offerwall.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The user's answer to the offerwall's agreement, kept on the device, and the current session.
 * The answer is unset until the user agrees or refuses; a refusal is kept as such.
 */
public class PreferenceStore {
    private static final String PREFS = "eltetec_offerwall_prefs";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_SERVICE_KEY = "service_key";
    private static final String KEY_SESSION = "session";

    private static final PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAgreed(Context context) {
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    public void setAgreed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    /** True once the user refused the agreement (and has not agreed since). */
    public boolean isPermissionDenied(Context context) {
        return prefs(context).contains(KEY_AGREED) && !isAgreed(context);
    }

    public void saveServiceKey(Context context, String serviceKey) {
        prefs(context).edit().putString(KEY_SERVICE_KEY, serviceKey).apply();
    }

    /** The session starts when consent is confirmed and is reset each time the offerwall is built. */
    public void setSessionValue(Context context, String value) {
        prefs(context).edit().putString(KEY_SESSION, value).apply();
    }

    public boolean hasSession(Context context) {
        return !TextUtils.isEmpty(prefs(context).getString(KEY_SESSION, ""));
    }
}
