package com.ixvotor.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ixvotor.core.config.UrlConfig;

/**
 * The web pages' cookies the app reads and sets on the site's host: the analytics cookie (_ga) and
 * the adult-content toggle (adult_toggle, Y or N).
 */
public class AnalyticsCookieUtil {
    private static final String TAG = "AnalyticsCookieUtil";
    private static final String GA_COOKIE = "_ga";
    private static final String ADULT_TOGGLE_COOKIE = "adult_toggle";

    private AnalyticsCookieUtil() {
    }

    /**
     * The value of the site's analytics cookie, or defaultValue when there is none.
     */
    public static String getGACookieString(String defaultValue) {
        try {
            String cookies = CookieManager.getInstance().getCookie(UrlConfig.URL_HOST);
            if (!TextUtils.isEmpty(cookies)) {
                for (String cookie : cookies.split(";")) {
                    String c = cookie.trim();
                    if (c.startsWith(GA_COOKIE + "=")) {
                        return c.substring(GA_COOKIE.length() + 1);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "getGACookieString() Occurred Error!", e);
        }
        return defaultValue;
    }

    /**
     * Drops the analytics and adult-toggle cookies (after a logout).
     */
    public static void CookieInit(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(UrlConfig.URL_HOST, GA_COOKIE + "=; Max-Age=0; path=/");
        cookieManager.setCookie(UrlConfig.URL_HOST, ADULT_TOGGLE_COOKIE + "=; Max-Age=0; path=/");
        cookieManager.flush();
    }

    public static void updateAdultToggleCookie(Context context, boolean isAdult) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(UrlConfig.URL_HOST, ADULT_TOGGLE_COOKIE + "=" + (isAdult ? "Y" : "N") + "; path=/");
        cookieManager.flush();
    }
}
