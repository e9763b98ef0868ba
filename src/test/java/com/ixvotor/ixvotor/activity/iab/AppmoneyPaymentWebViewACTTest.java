package com.ixvotor.ixvotor.activity.iab;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.type.PayType;
import com.ixvotor.ixvotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.StandInServer;

import static api.StandInServer.logIn;
import static com.ixvotor.ixvotor.activity.iab.PaymentTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web payment screen posts the chosen product to the payment page; the payment's return link
 * (ixvotor_appmoney://act=goPaymentResult^url=...) loads the result page, and leaving the result
 * page refreshes the payment screen's app money.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppmoneyPaymentWebViewACTTest.PostRecordingWebView.class)
public class AppmoneyPaymentWebViewACTTest {

    /** Keeps what a web view was asked to post (a web view loads nothing under Robolectric). */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        static String postedUrl;
        static String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void thePaymentPageIsPostedAndItsReturnRefreshesTheAppMoney() throws Exception {
        standIn.server.state.users.get("reader@example.com").balance = 1000;
        logIn("reader@example.com", "reader1234");
        standIn.server.state.cardPaymentsApproved = true;
        MBApplication.setHideInappGuidePopup(true);
        Intent paymentIntent = new Intent(MBApplication.context, AppmoneyPaymentACT.class)
                .putExtra("paymentType", PayType.APPMONEY.getValue());
        AppmoneyPaymentACT payment = Robolectric.buildActivity(AppmoneyPaymentACT.class, paymentIntent).setup().get();
        StandInServer.waitFor(() -> "1,000".equals(text(payment, R.id.tv_appmoney)));

        // The payment screen's own payment of the 5,000 product (5,000 and a 500 bonus).
        PaymentTestSupport.products(payment).getChildAt(1).performClick();
        PaymentTestSupport.clickInDialog(R.id.li_ixvotor_purchase_group);
        Intent webIntent = shadowOf(payment).getNextStartedActivity();
        ActivityController<AppmoneyPaymentWebViewACT> controller =
                Robolectric.buildActivity(AppmoneyPaymentWebViewACT.class, webIntent).setup();
        assertEquals(UrlConfig.URL_PAYMENT, PostRecordingWebView.postedUrl);
        assertEquals("product_id=coin_5000", PostRecordingWebView.postedData);

        // The page offers the card payment, which returns to the app through its link.
        String page = PaymentTestSupport.browse(PostRecordingWebView.postedUrl, PostRecordingWebView.postedData);
        Matcher link = Pattern.compile("href=\"(ixvotor_appmoney://[^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1))));
        WebView webView = controller.get().findViewById(R.id.wv_content);
        String resultUrl = shadowOf(webView).getLastLoadedUrl();
        assertEquals(UrlConfig.URL_HOST + "/payment/appmoney/appmoney_recharge_ini_result.asp", resultUrl);
        PaymentTestSupport.browse(resultUrl, null);

        // Leaving the result page tells the payment screen, which loads the app money again.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        StandInServer.waitFor(() -> "6,500".equals(text(payment, R.id.tv_appmoney)));
        assertEquals("6,500", text(payment, R.id.tv_appmoney));
    }
}
