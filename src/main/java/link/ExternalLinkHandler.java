package link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvotor.ixvotor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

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
}
