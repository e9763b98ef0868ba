package com.ixvotor.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Shares a page's text and link: in the system share sheet, or straight to the Facebook or
 * Twitter app (their web share page when the app is missing, or the share sheet when asked). The
 * page hands the text and the link URL-encoded, as parameters of its share call.
 */
public final class ShareHelper {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private ShareHelper() {
    }

    public static void showShareSheet(Activity activity, String title, String message, String url, String hashTags) {
        activity.startActivity(Intent.createChooser(textIntent(message, url, hashTags), title));
    }

    public static void shareFacebookIntent(Activity activity, String title, String message, String url, String hashTags,
                                           boolean shareSheet) {
        shareTo(activity, FACEBOOK_PACKAGE, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(decode(url)),
                title, message, url, hashTags, shareSheet);
    }

    public static void shareTwitterIntent(Activity activity, String title, String message, String url, String hashTags,
                                          boolean shareSheet) {
        String webUrl = "https://twitter.com/intent/tweet?text=" + Uri.encode(decode(message)) + "&url=" + Uri.encode(decode(url))
                + (TextUtils.isEmpty(hashTags) ? "" : "&hashtags=" + Uri.encode(hashTags));
        shareTo(activity, TWITTER_PACKAGE, webUrl, title, message, url, hashTags, shareSheet);
    }

    private static void shareTo(Activity activity, String packageName, String webUrl, String title, String message,
                                String url, String hashTags, boolean shareSheet) {
        if (shareSheet) {
            showShareSheet(activity, title, message, url, hashTags);
            return;
        }
        Intent intent = textIntent(message, url, hashTags).setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    private static Intent textIntent(String message, String url, String hashTags) {
        StringBuilder text = new StringBuilder(decode(message));
        if (!TextUtils.isEmpty(url)) {
            text.append('\n').append(decode(url));
        }
        if (!TextUtils.isEmpty(hashTags)) {
            for (String tag : hashTags.split(",")) {
                text.append(" #").append(tag.trim());
            }
        }
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
    }

    /** A parameter of the page's share call, URL-encoded as the page sends it, as plain text. */
    private static String decode(String value) {
        try {
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
