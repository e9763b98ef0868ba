/*
 * Static helpers shared across the offerwall screens: unit conversion and screen measurements,
 * number and text formatting, colour and theme selection, and launching browsers, web views, other
 * apps or a ContactViewModel's offer flows. Most accessors read fields of the WidgetStyle inside
 * ContactArgs and first check hasOfferInfo. When the args or their style are missing they fall
 * back to a fixed value: 0, "P", a string resource or portrait. The night-mode methods change
 * AppCompatDelegate's process-wide default, which applyNightMode reads back to darken colours.
 */
package com.eltetec.offerwall.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.ui.common.web.EltetecWebViewActivity;
import com.eltetec.offerwall.ui.custom.basic.EltetecDefaultDetailWebViewActivity;

import java.text.DecimalFormat;

public class OfferwallUtils {

    /**
     * Scales by densityDpi / 160 with no rounding, e.g. 10 dp at 480 dpi gives 30 px.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return dp * (displayMetrics.densityDpi / 160f);
    }

    /**
     * Inverse of dpToPx: 30 px at 480 dpi gives 10 dp.
     */
    public static float pxToDp(Context context, float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return px / (displayMetrics.densityDpi / 160f);
    }

    /**
     * Groups thousands with no decimals, e.g. 1234567 becomes "1,234,567" where the default locale
     * uses commas. The pattern is parsed again on every call.
     */
    public static String formatNumber(int number) {
        return new DecimalFormat("#,##0").format(number);
    }

    public static int getOfferTypeColor(Context context, int color) {
        // Codes without a case, including 0 and negatives, fall to the default colour; 4 and 999
        // share the CPC colour.
        switch (color) {
            case 1:
                return ContextCompat.getColor(context, R.color.eltetec_offerwall_cpi);
            case 4:
            case 999:
                return ContextCompat.getColor(context, R.color.eltetec_offerwall_cpc);
            case 2:
                return ContextCompat.getColor(context, R.color.eltetec_offerwall_cpe);
            case 3:
                return ContextCompat.getColor(context, R.color.eltetec_offerwall_cps);
            case 6:
                return ContextCompat.getColor(context, R.color.eltetec_offerwall_cpm);
            case 5:
                return ContextCompat.getColor(context, R.color.eltetec_offerwall_cpa);
            default:
                return ContextCompat.getColor(context, R.color.eltetec_offerwall_default);
        }
    }

    public static void applyThemeMode(Context context, ContactArgs contactArgs) {
        if (!hasOfferInfo(contactArgs)) {
            return;
        }
        // The style's page index serves as the theme mode: 1 means day and 2 means night, as
        // setNightMode maps them.
        int themeMode = contactArgs.getWidgetStyle().getPageIndex();
        // Only switch when the requested mode differs from the current one
        if (themeMode == 2 && !isDarkMode(context) ||
                (themeMode == 1 && isDarkMode(context))) {
            // Mode 2 on a light screen sets MODE_NIGHT_YES, mode 2 on an already dark screen does
            // nothing, and mode 0 or any other value never switches here.
            setNightMode(themeMode);
        }
    }

    public static void applyDefaultNightMode(ContactArgs contactArgs) {
        if (!hasOfferInfo(contactArgs)) {
            return;
        }
        // Here the style's max count chooses the default. 2 forces night and 1 forces day. Any
        // other value follows the system on Android 10 (Q) and later, and leaves the mode
        // unspecified before that.
        int defaultNightMode = contactArgs.getWidgetStyle().getMaxCount();
        if (defaultNightMode == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (defaultNightMode == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
            }
        }
    }

    /**
     * Values other than 0, 1 and 2 leave the current default untouched.
     */
    private static void setNightMode(int themeMode) {
        if (themeMode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
            }
        } else if (themeMode == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (themeMode == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    /**
     * The publisher's colour in the night mode set above (AppCompatDelegate's default): at night
     * it is mixed a fifth with black, a dimmer accent for the dark screens that keeps the white
     * text on it readable; otherwise it is returned as it is.
     */
    public static int applyNightMode(int color) {
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
            return color;
        }
        return ColorUtils.blendARGB(color, Color.BLACK, 0.2f);
    }

    public static boolean isDarkMode(Context context) {
        // Reads the night bits of this context's resolved configuration, not AppCompatDelegate's
        // default setting.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void showInfoNotFoundToast(Context context) {
        ToastUtils.makeToast(context, R.string.eltetec_offerwall_info_not_found).show();
    }

    public static void dismissDialog(Dialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static void showDialog(Dialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Returns RESULT_OK with a true force-close extra and then finishes. Whoever reads the result
     * must use the same extra key.
     */
    public static void finishWithForceClose(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("ELTETEC_OFFERWALL_FORECE_CLOSE", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Guard used before the WidgetStyle reads below; it is false when the args or their style are
     * null.
     */
    public static boolean hasOfferInfo(ContactArgs args) {
        return args != null && args.getWidgetStyle() != null;
    }

    public static boolean isHttpUrl(String value) {
        return !TextUtils.isEmpty(value) && (value.startsWith("https://") || value.startsWith("http://"));
    }

    /**
     * Returns 0 when style info is missing, whereas getOfferLevelOrDefault returns
     * Constants.DEFAULT_OFFER_LEVEL in that case.
     */
    public static int getOfferLevel(ContactArgs contactArgs) {
        if (hasOfferInfo(contactArgs)) {
            return getStyleType(contactArgs.getWidgetStyle());
        }
        return 0;
    }

    public static int getOfferLevelOrDefault(ContactArgs contactArgs) {
        if (hasOfferInfo(contactArgs)) {
            return getStyleType(contactArgs.getWidgetStyle());
        }
        return Constants.DEFAULT_OFFER_LEVEL;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels of the default display, or 0 when no window manager is available.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.x;
        }
        return 0;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void setOrientationForOffer(Activity activity, ContactArgs contactArgs) {
        // Only a set T flag gives sensor landscape; missing args or style fall back to portrait.
        if (isTFlagged(contactArgs)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static int getCenteredMargin(Context context, int leftVal) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Subtracts leftVal dp, converted to px, from the width and halves the rest. For width
            // 1080, density 3 and leftVal 32: (1080 − 96) / 2 = 492.
            return (int) ((size.x - dpToPxInt(context, leftVal)) / 2f);
        }
        return 0;
    }

    /**
     * Uses density instead of densityDpi and truncates, e.g. 10 dp at density 2.625 gives 26, not
     * 26.25.
     */
    public static int dpToPxInt(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    public static boolean isOfferActive(ContactArgs contactArgs) {
        return hasOfferInfo(contactArgs) && contactArgs.getWidgetStyle().isVisible();
    }

    public static boolean isTFlagged(ContactArgs contactArgs) {
        return hasOfferInfo(contactArgs) && contactArgs.getWidgetStyle().isSelected();
    }

    public static boolean isSFlagged(ContactArgs contactArgs) {
        return hasOfferInfo(contactArgs) && contactArgs.getWidgetStyle().isItalic();
    }

    public static boolean isCpsOffer(ContactArgs contactArgs) {
        return hasOfferInfo(contactArgs) && 3 == contactArgs.getWidgetStyle().getWidth();
    }

    public static boolean isCpiOffer(ContactArgs contactArgs) {
        // A width of 1 or below counts as CPI, so 0 and negatives are CPI too; 2 is CPE and 3 is
        // CPS.
        return hasOfferInfo(contactArgs) && contactArgs.getWidgetStyle().getWidth() <= 1;
    }

    public static boolean isCpeOffer(ContactArgs contactArgs) {
        return hasOfferInfo(contactArgs) && 2 == contactArgs.getWidgetStyle().getWidth();
    }

    /** CPI and CPE offerwalls show no banner images (the list leaves them out too). */
    public static boolean isBannerHidden(ContactArgs contactArgs) {
        return isCpiOffer(contactArgs) || isCpeOffer(contactArgs);
    }

    /** Where the banner shows, its title heads the detail. */
    public static boolean useBannerTitle(ContactArgs contactArgs) {
        return !isBannerHidden(contactArgs);
    }

    public static void openExternalUrl(Context context, String url) {
        // URLs that aren't http(s) are ignored.
        if (isHttpUrl(url)) {
            Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                ActivityInfo activityInfo =
                        externalIntent.resolveActivityInfo(context.getPackageManager(), externalIntent.getFlags());
                // Starts only when an exported activity resolves the intent. When none resolves,
                // nothing happens and no toast is shown.
                if (activityInfo != null && activityInfo.exported) {
                    context.startActivity(externalIntent);
                }
            } catch (ActivityNotFoundException e) {
                // The toast appears only when startActivity itself reports that no activity was
                // found.
                ToastUtils.makeToast(context, R.string.eltetec_offerwall_activity_not_found).show();
            }
        }
    }

    /**
     * Unlike openDetailWebView, this passes the URL on without an http check.
     */
    public static void openWebView(Context context, String url) {
        Intent webIntent = new Intent(context, EltetecWebViewActivity.class);
        webIntent.putExtra("ELTETEC_OFFERWALL_WEBVIEW_URL", url);
        context.startActivity(webIntent);
    }

    public static void openDetailWebView(Context context,
                                         ContactArgs contactArgs,
                                         String appKey,
                                         String url,
                                         String displayName) {
        // A URL that isn't http(s) opens nothing. Otherwise the args, app key, URL and title
        // travel as extras to the detail screen.
        if (isHttpUrl(url)) {
            Intent webIntent = new Intent(context, EltetecDefaultDetailWebViewActivity.class);
            webIntent.putExtra(ContactArgs.EXTRA_ARGS, contactArgs);
            webIntent.putExtra("ELTETEC_OFFERWALL_APP_KEY", appKey);
            webIntent.putExtra("ELTETEC_OFFERWALL_WEBVIEW_DETAIL_URL", url);
            webIntent.putExtra("ELTETEC_OFFERWALL_WEBVIEW_DETAIL_TITLE", displayName);
            context.startActivity(webIntent);
        }
    }

    public static int getOfferPoint(ContactArgs contactArgs) {
        if (hasOfferInfo(contactArgs)) {
            return contactArgs.getWidgetStyle().getPadding();
        }
        return 0;
    }

    /**
     * The style's url field holds the point unit; an empty value or missing info falls back to
     * "P".
     */
    public static String getOfferPointUnit(ContactArgs contactArgs) {
        if (hasOfferInfo(contactArgs)) {
            WidgetStyle widgetStyle = contactArgs.getWidgetStyle();
            if (!TextUtils.isEmpty(widgetStyle.getUrl())) {
                return contactArgs.getWidgetStyle().getUrl();
            }
        }
        return "P";
    }

    /**
     * With style info the style text is returned as is, even when empty; the resource title is
     * used only when info is missing.
     */
    public static String getOfferTitle(Context context, ContactArgs contactArgs) {
        if (hasOfferInfo(contactArgs)) {
            return contactArgs.getWidgetStyle().getText();
        }
        return context.getString(R.string.eltetec_offerwall_title);
    }

    /**
     * Looks the package up with flags 0: NameNotFoundException means it isn't installed, and an
     * empty name returns false without asking.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An empty name does nothing. Any exception from getting or starting the launch intent is
     * caught and printed, not thrown.
     */
    public static void launchApp(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                Intent launch =
                        context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(launch);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getHalfScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return (int) (size.x / 2f);
        }
        return 0;
    }

    public static int getBannerWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Computes (width − 32 dp) / 2.5 and truncates: 1080 px at density 3 gives (1080 − 96)
            // / 2.5 = 393.6, so 393.
            return (int) ((size.x - dpToPxInt(context, 32)) / 2.5f);
        }
        return 0;
    }

    public static void tintCheckBox(Context context, AppCompatCheckBox appCompatCheckBox, int color) {
        // State lists match from the top, and the empty set matches every state, so the checked
        // entry must come first. Checked boxes get the given colour and all others get gray.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        color,
                        ContextCompat.getColor(context, R.color.eltetec_offerwall_gray_02)
                }
        );
        appCompatCheckBox.setButtonTintList(colorStateList);
    }

    public static void tintImage(AppCompatImageView imageView, int color) {
        if (imageView == null) {
            return;
        }
        // SRC_ATOP paints the colour only where the image is opaque, so the image keeps its shape.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Thin pass-through to the view model with no checks of its own; the two helpers below work
     * the same way.
     */
    public static void openOffer(ContactViewModel viewModel, Context context, ContactArgs contactArgs, String trackingKey) {
        viewModel.openOffer(context, contactArgs, trackingKey);
    }

    public static void openOfferDetail(ContactViewModel viewModel, Context context, ContactArgs contactArgs, String trackingKey){
        viewModel.openOfferDetail(context, contactArgs, trackingKey);
    }

    public static void openSimple(ContactViewModel viewModel, Context context, String trackingKey){
        viewModel.openSimple(context, trackingKey);
    }

    /**
     * The style's colour field is what getOfferLevel and getOfferLevelOrDefault return as the
     * level.
     */
    public static int getStyleType(WidgetStyle widgetStyle) {
        return widgetStyle.getColor();
    }

    /**
     * For example, padding 1500 with unit "P" formats as "1,500P", which is placed into the plus
     * string resource.
     */
    public static String getPlusText(Context context, int padding, ContactArgs info) {
        return context.getString(R.string.eltetec_offerwall_plus, formatPointWithUnit(padding, info));
    }

    public static String formatPointWithUnit(int point, ContactArgs info) {
        return formatNumber(point) + getOfferPointUnit(info);
    }

    public static String getRewardText(Context context, ContactArgs info) {
        // The amount comes from the style's radius and the unit from its url, joined by a space.
        // Without a unit the text is "0" plus the resource unit, whatever the radius.
        if (hasOfferInfo(info) && !TextUtils.isEmpty(info.getWidgetStyle().getUrl())) {
            String unit = info.getWidgetStyle().getUrl();
            return formatNumber(info.getWidgetStyle().getRadius()) + " " + unit;
        }
        return "0 " + context.getString(R.string.eltetec_offerwall_lezhin_point_unit);
    }

    /**
     * Same unit rule as getOfferPointUnit but with a space, e.g. 1500 gives "1,500 P".
     */
    public static String formatPointWithSpace(int point, ContactArgs info) {
        String unit = "P";
        if (hasOfferInfo(info)) {
            if (!TextUtils.isEmpty(info.getWidgetStyle().getUrl())) {
                unit = info.getWidgetStyle().getUrl();
            }
        }
        return formatNumber(point) + " " + unit;
    }

    public static String selectPostposition(
            @NonNull String target,
            @NonNull String finalYes,
            @NonNull String finalNo
    ) {
        // target must be non-empty, or charAt(-1) throws. When the last character is outside the
        // Hangul syllable block, target comes back with no particle.
        char lastChar = target.charAt(target.length() - 1);
        if (lastChar < '가' || lastChar > '힣') {
            return target;
        }
        // Hangul syllables come in blocks of 28 final-consonant variants; 0 means no final consonant
        int jong = (lastChar - 0xAC00) % 28;
        // A last char of U+AC01 gives (0xAC01 − 0xAC00) % 28 = 1, so finalYes; U+AC00 gives 0, so
        // finalNo.
        String particle = (jong > 0) ? finalYes : finalNo;

        return target + particle;
    }

    public static String formatDate(Context context, String isoDate) {
        if (TextUtils.isEmpty(isoDate) || context == null) {
            return isoDate;
        }

        // Expects exactly three dash-separated parts; any other count is returned unchanged.
        String[] parts = isoDate.split("-");

        if (parts.length != 3) {
            return isoDate;
        }

        // Each part keeps its text and gets its unit string appended, so "a-b-c" becomes a, b and
        // c with their units, joined by spaces. The parts are not checked to be numbers.
        String year = parts[0] + context.getString(R.string.eltetec_year);
        String month = parts[1] + context.getString(R.string.eltetec_month);
        String day = parts[2] + context.getString(R.string.eltetec_day);

        return year + " " + month + " " + day;
    }
}
