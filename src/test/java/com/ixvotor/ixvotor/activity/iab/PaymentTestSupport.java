package com.ixvotor.ixvotor.activity.iab;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.ixvotor.R;

import com.loopj.android.http.PersistentCookieStore;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.cookie.Cookie;

/**
 * What the payment tests share: the payment screen's rows, dialogs and toasts, and the web payment
 * pages asked for as the web view would (with the session cookie of the signed-in user).
 */
public final class PaymentTestSupport {

    private PaymentTestSupport() {
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The payment screen's product rows (ll_products). */
    public static ViewGroup products(Activity activity) {
        return activity.findViewById(R.id.ll_products);
    }

    /** Clicks the view of the dialog shown last. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /** The text of the custom toast shown last in the screen (its root_view), or null. */
    public static String lastToast(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.root_view);
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    /** What the web view would do: ask for the page with the session's cookie. */
    public static String browse(String url, String postData) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (Cookie cookie : new PersistentCookieStore(MBApplication.context).getCookies()) {
            if (cookie.getName().equals("sid")) {
                connection.setRequestProperty("Cookie", "sid=" + cookie.getValue());
            }
        }
        if (postData != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
