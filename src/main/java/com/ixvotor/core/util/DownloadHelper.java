package com.ixvotor.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotor.core.application.MBApplication;

/**
 * Names the APK file of an app update.
 */
public class DownloadHelper {
    private final Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * "&lt;package&gt;_&lt;latest version&gt;.apk" (the installed version while no newer one is
     * known).
     */
    public String getDownloadFileName() {
        String version = MBApplication.versionInfo != null ? MBApplication.versionInfo.getVersion() : null;
        if (TextUtils.isEmpty(version)) {
            version = IxvoTorUtil.getAppVersionName(context);
        }
        return context.getPackageName() + "_" + version + ".apk";
    }
}
