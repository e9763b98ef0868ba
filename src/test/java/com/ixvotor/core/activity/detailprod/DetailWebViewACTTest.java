package com.ixvotor.core.activity.detailprod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.ixvotor.core.activity.SubWebViewACTTest;
import com.ixvotor.core.activity.WebScreensTest;
import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.activity.viewer.comic.ComicViewerACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.ixvotor.activity.ProtocolReceiverACT;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.CloseViewerEvent;
import event.DetailEvent;
import event.ProtocolCallEvent;

@RunWith(RobolectricTestRunner.class)
public class DetailWebViewACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private static final String DETAIL = UrlConfig.URL_HOST + "/comic/detail/1001";

    private DetailWebViewACT activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = WebScreensTest.open(DetailWebViewACT.class, WebScreensTest.start(DetailWebViewACT.class, DETAIL));
        webView = WebScreensTest.webViewOf(activity);
    }

    @Test
    public void opensTheDetailPageItIsGivenAndAnotherDetailLoadsInPlace() {
        assertEquals(DETAIL, shadowOf(webView).getLastLoadedUrl());

        // goDetail while this screen is in front (ProtocolReceiverACT posts it with the page's
        // encoded url)
        EventBus.getDefault().post(new DetailEvent("https%3A%2F%2Fm.comicbook.example%2Fcomic%2Fdetail%2F1002"));
        assertEquals("https://m.comicbook.example/comic/detail/1002", shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paymentAsksALoggedOutUserToLogInFirst() {
        MBApplication.currentUser.setLogin(false);
        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=goPayment&type=1", true));
        assertEquals(LoginACT.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MBApplication.currentUser.setLogin(true);
        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=goPayment&type=1", true));
        assertEquals(ProtocolReceiverACT.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedPaymentScreenOrViewerReloadsThePageOnce() {
        SubWebViewACTTest.PageRecorder pages = new SubWebViewACTTest.PageRecorder();
        EventBus.getDefault().register(pages);
        try {
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
            // the payment confirmation (ProtocolReceiverACT) closes
            EventBus.getDefault().post(new CloseViewerEvent(Robolectric.buildActivity(ProtocolReceiverACT.class).get()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, pages.finished.size());

            EventBus.getDefault().post(new CloseViewerEvent(Robolectric.buildActivity(ComicViewerACT.class).get()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, pages.finished.size());
        } finally {
            EventBus.getDefault().unregister(pages);
        }
        assertEquals(DETAIL, pages.finished.get(1));
    }

    @Test
    public void backAsksThePageAndClosesWhenThePageLetsIt() {
        shadowOf(webView).pushEntryToHistory(DETAIL);

        activity.onBackPressed();
        assertEquals("callBackPress()", shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(activity.isFinishing());
    }
}
