package com.ixvotor.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * The device's id for the app (device_id.xml): made once and kept. The advertising id is read off
 * the main thread and kept beside it (device_adid, which the Flutter side reads) when the device
 * gives one; the callback gets the device id.
 */
public class DeviceUuidFactory {
    private static final String TAG = "DeviceUuidFactory";
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static final String PREFS_DEVICE_ADID = "device_adid";

    private static volatile String uuid;

    public interface Callback {
        void onOk(String uuid);
    }

    public DeviceUuidFactory(Context context, final Callback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = appContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                String id = prefs.getString(PREFS_DEVICE_ID, null);
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString();
                    prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
                }
                uuid = id;
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                    if (info != null && !TextUtils.isEmpty(info.getId())) {
                        prefs.edit().putString(PREFS_DEVICE_ADID, info.getId()).apply();
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "advertising id not available", e);
                }
                if (callback != null) {
                    callback.onOk(id);
                }
            }
        }).start();
    }

    /**
     * The device id without dashes; a new random one when no factory has made one yet.
     */
    public static String getUuidRemovedDash() {
        String id = uuid;
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id.replace("-", "");
    }
}
