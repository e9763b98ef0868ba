package com.ixvotor.core.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvotor.core.activity.RecentACT;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.activity.mylibrary.LibraryACT;
import com.ixvotor.core.activity.push.PushPopupWebViewACT;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.ixvotor.activity.iab.myinfo.MyInfoACT;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import api.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a push's notification opens the screen that the action of its payload names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /** Posts the push and taps its notification: the screen the tap opened. */
    private Intent tap(String customPayload) {
        Bundle extras = new Bundle();
        extras.putString("pushKey", "P7");
        extras.putString("title", "알림");
        extras.putString("message", "내용");
        extras.putString("customPayload", customPayload);
        PushUtil.setNotification(standIn.context, extras);

        NotificationManager notificationManager = (NotificationManager) standIn.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        notificationManager.cancelAll();
        Intent tapIntent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(act_push.class.getName(), tapIntent.getComponent().getClassName());

        Activity landing = Robolectric.buildActivity(act_push.class, tapIntent).create().get();
        assertTrue(landing.isFinishing());
        return shadowOf(landing).getNextStartedActivity();
    }

    @Test
    public void detailOpensTheProductPage() throws Exception {
        String url = UrlConfig.URL_HOST + "/detail/C0001";
        Intent opened = tap("act=detail&url=" + encode(url));

        assertEquals(DetailWebViewACT.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));
        assertEquals("P7", opened.getStringExtra("pushKey"));
    }

    @Test
    public void popupOpensThePushPopup() throws Exception {
        String url = UrlConfig.URL_HOST + "/event/view?id=11";
        Intent opened = tap("act=popup&url=" + encode(url));

        assertEquals(PushPopupWebViewACT.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));
        assertEquals("N", opened.getStringExtra("isfullscreen"));
    }

    @Test
    public void giftAndWaitOpenTheirBoxes() {
        Intent opened = tap("act=gift");
        assertEquals(SubMainWebViewACT.class.getName(), opened.getComponent().getClassName());
        assertEquals(UrlConfig.URL_GIFT, opened.getStringExtra("url"));

        assertEquals(UrlConfig.URL_GIFT_WAIT, tap("act=wait").getStringExtra("url"));
    }

    @Test
    public void outlinkOpensTheBrowser() throws Exception {
        Intent opened = tap("act=outlink&url=" + encode("https://www.example.org/event?a=1&b=2"));

        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.org/event?a=1&b=2", opened.getDataString());
    }

    @Test
    public void mypageOpensMyInfo() {
        Intent opened = tap("act=mypage&mypage_tab=coupon");

        assertEquals(MyInfoACT.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("pushed", false));
        assertEquals("coupon", opened.getStringExtra("mypage_tab"));
    }

    @Test
    public void moveOpensTheLibraryAtTheWork() {
        Intent opened = tap("act=move&pid=C0001");

        assertEquals(LibraryACT.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("pushed", false));
        assertEquals("C0001", opened.getStringExtra("pid"));
    }

    @Test
    public void goPageOpensTheScreenOfThePage() throws Exception {
        Intent opened = tap("act=goPage&url=" + encode(UrlConfig.URL_MY_RECENT));

        assertEquals(RecentACT.class.getName(), opened.getComponent().getClassName());
        assertEquals(UrlConfig.URL_MY_RECENT, opened.getStringExtra("url"));
    }
}
