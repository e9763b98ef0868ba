package com.ixvotor.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvotor.core.application.MBApplication;

/**
 * The app's preference file (com.ixvotor.pref, the one MBApplication and the Flutter side use) for
 * settings read by name.
 */
public class PrefStore {
    public static final String PREF_NAME = "com.ixvotor.pref";

    private final SharedPreferences pref;

    public PrefStore() {
        pref = MBApplication.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return pref.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    public void setString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    /**
     * Drops the signed-in user's data (the stored user and the side menu's adult check), as the
     * Flutter side does on logout.
     */
    public void initializeUserData() {
        pref.edit()
                .remove("pf_current_user")
                .remove("pf_user_crypto")
                .remove("pf_side_menu_adult_checked")
                .commit();
    }
}
