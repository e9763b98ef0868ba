package com.ixvotor.ixvotor.activity.iab.myinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.type.PaymentDetailsType;
import com.ixvotor.ixvotor.R;
import com.ixvotor.ixvotor.activity.iab.PaymentTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import api.StandInServer;
import models.FlatPayItem;
import models.OutgoingItem;
import purchase.FlatTicketPurchaseRequest;
import purchase.PaymentDetailsRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My info shows the user's charges, uses of app money and flat passes, one tab each, from the app
 * server; uses chosen in the list are deleted from the history.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoACTTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // A charge of 5,000 (and its 500 bonus) on the web payment page, then a flat pass from it.
        standIn.server.state.users.get("reader@example.com").balance = 4400;
        StandInServer.logIn("reader@example.com", "reader1234");
        standIn.server.state.cardPaymentsApproved = true;
        PaymentTestSupport.browse(UrlConfig.URL_PAYMENT, "product_id=coin_5000");
        PaymentTestSupport.browse(UrlConfig.URL_HOST + "/payment/appmoney/appmoney_recharge_ini_result.asp", null);
        assertEquals(200, StandInServer.code(StandInServer.send(new FlatTicketPurchaseRequest(MBApplication.context, "comic_flat_30"))));
    }

    private static ListAdapter listOf(MyInfoACT screen, int listViewId) {
        return ((ListView) screen.findViewById(listViewId).findViewById(R.id.lv_list)).getAdapter();
    }

    @Test
    public void showsTheChargeUseAndFlatPassHistories() throws Exception {
        MyInfoACT screen = Robolectric.buildActivity(MyInfoACT.class).setup().get();

        RecyclerView charges = screen.findViewById(R.id.incomming_list).findViewById(R.id.rv_list);
        StandInServer.waitFor(() -> charges.getAdapter().getItemCount() > 0);
        assertEquals(1, charges.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.incomming_list).getVisibility());

        screen.findViewById(R.id.tv_tab_outgoing).performClick();
        StandInServer.waitFor(() -> listOf(screen, R.id.outgoing_list).getCount() > 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.outgoing_list).getVisibility());
        OutgoingItem use = (OutgoingItem) listOf(screen, R.id.outgoing_list).getItem(0);
        assertEquals("만화 30일 정액권", use.getTitle());
        assertEquals(9900, use.getAmount());

        screen.findViewById(R.id.tv_tab_flatpay).performClick();
        StandInServer.waitFor(() -> listOf(screen, R.id.flat_pay_list).getCount() > 1);
        FlatPayItem pass = (FlatPayItem) listOf(screen, R.id.flat_pay_list).getItem(0);
        assertEquals("만화 30일 정액권", pass.getName());
        assertEquals("이용중", pass.getStatus());
    }

    @Test
    public void theCertificationMessageIsShownAfterASecondButNotOnceTheScreenHasClosed() {
        Intent intent = new Intent(MBApplication.context, MyInfoACT.class).putExtra("MSG", "%EC%99%84%EB%A3%8C");
        Robolectric.buildActivity(MyInfoACT.class, intent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.reset();
        MyInfoACT closed = Robolectric.buildActivity(MyInfoACT.class, intent).setup().get();
        closed.finish();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chosenUsesAreDeletedFromTheHistory() throws Exception {
        Intent intent = new Intent(MBApplication.context, MyInfoACT.class).putExtra("mypage_tab", "outgoing");
        MyInfoACT screen = Robolectric.buildActivity(MyInfoACT.class, intent).setup().get();
        ListView uses = screen.findViewById(R.id.outgoing_list).findViewById(R.id.lv_list);
        StandInServer.waitFor(() -> uses.getAdapter().getCount() > 1);
        assertTrue(!screen.findViewById(R.id.btn_delete).isEnabled());

        uses.performItemClick(uses.getAdapter().getView(0, null, uses), 0, 0);
        assertTrue(screen.findViewById(R.id.btn_delete).isEnabled());
        screen.findViewById(R.id.btn_delete).performClick();
        StandInServer.waitFor(() -> uses.getAdapter().getCount() == 1);

        // Only the footer row is left, and the server's history is empty too.
        assertEquals(1, uses.getAdapter().getCount());
        assertEquals(0, StandInServer.send(new PaymentDetailsRequest(MBApplication.context, PaymentDetailsType.OUTGOING))
                .getJSONArray("list").length());
    }
}
