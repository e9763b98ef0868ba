package link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixvotor.core.model.InstantRewardData;

import com.ixvotor.core.renewal.helpers.VerificationFailedException;

import com.ixvotor.ixvotor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dialog.PopupDialog;

/**
 * Link helpers of the web-view screens: opens links that leave the service in another app, and
 * splits or edits the query part of page URLs.
 */
public class ExternalLinkHandler {

    private ExternalLinkHandler() {
    }

    /**
     * Opens the URL in the app that handles it (browser, store, ...). Without such an app a toast
     * tells the user so.
     */
    public static void handleExternalLink(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.error_not_installed_browser_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The query part of the URL with its leading "?" ("" when there is none).
     */
    public static String extractUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int idx = url.indexOf('?');
        return idx < 0 ? "" : url.substring(idx);
    }

    /**
     * The URL without its query part.
     */
    public static String removeUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int idx = url.indexOf('?');
        return idx < 0 ? url : url.substring(0, idx);
    }

    /**
     * The decoded value of a query parameter ("" when it is absent).
     */
    public static String getQueryParamValue(String url, String name) throws UnsupportedEncodingException {
        String query = extractUrlParams(url);
        if (query.isEmpty()) {
            return "";
        }
        for (String pair : query.substring(1).split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    /**
     * The query string ("?a=1&b=2") without the named parameter when remove is true; the query is
     * returned unchanged otherwise. The leading "?" is kept while parameters remain.
     */
    public static String modifyQueryParam(String query, String name, boolean remove) {
        if (TextUtils.isEmpty(query) || !remove) {
            return query == null ? "" : query;
        }
        boolean leading = query.startsWith("?");
        StringBuilder kept = new StringBuilder();
        for (String pair : (leading ? query.substring(1) : query).split("&")) {
            if (pair.isEmpty() || pair.equals(name) || pair.startsWith(name + "=")) {
                continue;
            }
            kept.append(kept.length() == 0 ? "" : "&").append(pair);
        }
        if (kept.length() == 0) {
            return "";
        }
        return (leading ? "?" : "") + kept;
    }

    /**
     * The text before the first delimiter, or the whole text when it holds none.
     */
    public static String substringBeforeDelimiter(String text, String delimiter) {
        if (text == null) {
            return "";
        }
        int idx = text.indexOf(delimiter);
        return idx < 0 ? text : text.substring(0, idx);
    }

    /**
     * The text after the first delimiter, or the whole text when it holds none.
     */
    public static String substringAfterDelimiter(String text, String delimiter) {
        if (text == null) {
            return "";
        }
        int idx = text.indexOf(delimiter);
        return idx < 0 ? text : text.substring(idx + delimiter.length());
    }

    /**
     * Shows the jumping-pass coupon guide (view type 2000: free coupon, 3000: coupon).
     */
    public static void showJumpingPassDialog(Activity activity, int viewType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PopupDialog dialog = new PopupDialog(activity);
        dialog.setViewType(viewType);
        dialog.runShow(0L);
    }
    public static String removeWhiteSpace(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /** True when the throwable, or one of its causes, is a failed check of the server's reply. */
    public static boolean isVerificationThrowable(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof VerificationFailedException) {
                return true;
            }
        }
        return false;
    }

    /** A reply of the server failed its check: the user is told, and the app closes. */
    public static void handleHMACVerificationFailure(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.verification_failed_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.finishAffinity(activity))
                .show();
    }

    /** The notice of the push choice the user made, with its date. */
    public static String getPushPermissionToastMsg(Context context, Boolean agreed) {
        String date = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(new Date());
        return context.getString(Boolean.TRUE.equals(agreed) ? R.string.push_permission_agreed_toast
                : R.string.push_permission_disagreed_toast, date);
    }

    /** The e-mail address in the text becomes a link that writes to it. */
    public static CharSequence getEmailSpannable(SpannableString text, Context context, String email) {
        int start = text.toString().indexOf(email);
        if (start >= 0) {
            text.setSpan(new URLSpan("mailto:" + email), start, start + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** The part of the text is set in bold. */
    public static CharSequence makeTextBold(SpannableString text, String part) {
        int start = TextUtils.isEmpty(part) ? -1 : text.toString().lastIndexOf(part);
        if (start >= 0) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    private static Snackbar instantRewardSnackBar;

    /** Shows the reward's message in a snack bar over the window's content. */
    public static void showInstantRewardSnackBar(Window window, InstantRewardData rewardData) {
        if (window == null || rewardData == null || TextUtils.isEmpty(rewardData.getMessage())) {
            return;
        }
        instantRewardSnackBar = Snackbar.make(window.findViewById(android.R.id.content), rewardData.getMessage(), Snackbar.LENGTH_LONG);
        instantRewardSnackBar.show();
    }

    /** Takes the reward snack bar away, when one shows. */
    public static void dismissInstantRewardSnackBar(Activity activity) {
        if (instantRewardSnackBar != null) {
            instantRewardSnackBar.dismiss();
            instantRewardSnackBar = null;
        }
    }
}
