package com.gaa.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the ONE store IAP SDK: reading the store app's meta-data (its IAP feature level and
 * patch code). Without the store app installed every key gives its default.
 */
public final class Utils {

    private Utils() {
    }

    public static int getMetaData(Context context, String packageName, String key, int defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? defaultValue : metaData.getInt(key, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
