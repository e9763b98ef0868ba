package com.ixvotor.ixvotor.activity.iab;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.type.PayType;
import com.ixvotor.ixvotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.StandInServer;
import payment.PaymentManager;

import static api.StandInServer.logIn;
import static com.ixvotor.ixvotor.activity.iab.PaymentTestSupport.clickInDialog;
import static com.ixvotor.ixvotor.activity.iab.PaymentTestSupport.lastToast;
import static com.ixvotor.ixvotor.activity.iab.PaymentTestSupport.products;
import static com.ixvotor.ixvotor.activity.iab.PaymentTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The payment screen: its products come from the app server, each is paid after the choice
 * between the app's own payment and Google Play; Google Play without a store ends in its
 * unavailable message; a flat pass is paid from enough app money and refused with too little.
 */
@RunWith(RobolectricTestRunner.class)
public class AppmoneyPaymentACTTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    private static AppmoneyPaymentACT open(PayType type) throws Exception {
        Intent intent = new Intent(MBApplication.context, AppmoneyPaymentACT.class).putExtra("paymentType", type.getValue());
        AppmoneyPaymentACT screen = Robolectric.buildActivity(AppmoneyPaymentACT.class, intent).setup().get();
        StandInServer.waitFor(() -> products(screen).getChildCount() > 0);
        return screen;
    }

    private static String rowName(AppmoneyPaymentACT screen, int index) {
        return ((TextView) products(screen).getChildAt(index).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listsTheProductsAndOffersTheOwnPaymentBesideGooglePlay() throws Exception {
        standIn.server.state.users.get("reader@example.com").balance = 1000;
        logIn("reader@example.com", "reader1234");
        AppmoneyPaymentACT screen = open(PayType.APPMONEY);

        assertEquals("1,000", text(screen, R.id.tv_appmoney));
        assertEquals(2, products(screen).getChildCount());
        assertEquals("1,000코인", rowName(screen, 0));
        assertEquals("5,000코인", rowName(screen, 1));

        // The first choice shows the in-app purchase guide once, then the choice of payment.
        products(screen).getChildAt(1).performClick();
        clickInDialog(R.id.btn_continue_inapp_purchase);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.li_ixvotor_purchase_group).getVisibility());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.li_google_play_purchase_group).getVisibility());

        // The own payment opens the web payment page for the product.
        clickInDialog(R.id.li_ixvotor_purchase_group);
        Intent web = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AppmoneyPaymentWebViewACT.class.getName(), web.getComponent().getClassName());
        assertEquals("product_id=coin_5000", web.getStringExtra("postData"));
        assertTrue(screen.isPaymentInProgress);
    }

    @Test
    public void googlePlayWithoutAStoreEndsInTheUnavailableMessage() throws Exception {
        standIn.server.state.users.get("reader@example.com").balance = 1000;
        logIn("reader@example.com", "reader1234");
        MBApplication.setHideInappGuidePopup(true);
        AppmoneyPaymentACT screen = open(PayType.APPMONEY);

        products(screen).getChildAt(0).performClick();
        clickInDialog(R.id.li_google_play_purchase_group);
        StandInServer.waitFor(() -> lastToast(screen) != null);

        assertEquals(PaymentManager.MSG_UNAVAILABLE, lastToast(screen));
        assertEquals("1,000", text(screen, R.id.tv_appmoney));
    }

    @Test
    public void flatPassIsPaidFromEnoughAppMoneyAndRefusedWithTooLittle() throws Exception {
        MBApplication.setHideInappGuidePopup(true);
        standIn.server.state.users.get("saver@example.com").balance = 50;
        logIn("saver@example.com", "saver1234");
        AppmoneyPaymentACT screen = open(PayType.FLAT_COMIC);
        assertEquals("만화 30일 정액권", rowName(screen, 0));

        products(screen).getChildAt(0).performClick();
        clickInDialog(R.id.li_ixvotor_purchase_group);
        StandInServer.waitFor(() -> lastToast(screen) != null);
        assertEquals("앱머니가 부족합니다.\n충전 후 이용해 주세요.", lastToast(screen));
        assertEquals("50", text(screen, R.id.tv_appmoney));

        standIn.server.state.users.get("reader@example.com").balance = 10000;
        logIn("reader@example.com", "reader1234");
        AppmoneyPaymentACT second = open(PayType.FLAT_COMIC);
        products(second).getChildAt(0).performClick();
        clickInDialog(R.id.li_ixvotor_purchase_group);
        StandInServer.waitFor(() -> "100".equals(text(second, R.id.tv_appmoney)));
        assertNotNull(lastToast(second));
        assertEquals("만화 30일 정액권을 구매했습니다.", lastToast(second));
    }
}
