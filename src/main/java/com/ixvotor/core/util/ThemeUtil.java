package com.ixvotor.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.type.ThemeType;

/**
 * The app's light or dark look: the chosen theme (pf_theme_type, a ThemeType; by default the
 * device's) and the web pages drawn to match.
 */
public class ThemeUtil {
    private static final String PF_THEME_TYPE = "pf_theme_type";

    private ThemeUtil() {
    }

    public static void loadThemePreferenceAndApply() {
        int type = MBApplication.context.getSharedPreferences(PrefStore.PREF_NAME, Context.MODE_PRIVATE)
                .getInt(PF_THEME_TYPE, 0);
        ThemeType theme = ThemeType.getThemeTypeByType(type);
        int mode;
        if (theme == ThemeType.THEME_TYPE_LIGHT) {
            mode = AppCompatDelegate.MODE_NIGHT_NO;
        } else if (theme == ThemeType.THEME_TYPE_DARK) {
            mode = AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public static boolean isCurrentThemeDark(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode(Activity activity) {
        return isCurrentThemeDark(activity);
    }

    /**
     * Lets the web view draw its page dark while the app is dark (when force is set).
     */
    @SuppressWarnings("deprecation")
    public static void forceDeviceThemeToWebView(Activity activity, WebView webView, boolean force) {
        if (webView == null) {
            return;
        }
        boolean dark = force && isDarkMode(activity);
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 33) {
            settings.setAlgorithmicDarkeningAllowed(dark);
        } else if (Build.VERSION.SDK_INT >= 29) {
            settings.setForceDark(dark ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }
}
