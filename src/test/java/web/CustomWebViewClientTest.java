package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.AdultCertificateEvent;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.ShowModalEvent;
import event.SnsLoginEvent;
import event.TargetEvent;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewClientTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Records what the client posts. */
    public static class Recorder {
        public final List<Object> events = new ArrayList<>();

        public void onEvent(PageTitleEvent e) { events.add(e); }
        public void onEvent(ProtocolCallEvent e) { events.add(e); }
        public void onEvent(SnsLoginEvent e) { events.add(e); }
        public void onEvent(TargetEvent e) { events.add(e); }
        public void onEvent(ShowModalEvent e) { events.add(e); }
        public void onEvent(AdultCertificateEvent e) { events.add(e); }
        public void onEvent(NetworkStateEvent e) { events.add(e); }

        <T> T last(Class<T> type) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) return type.cast(events.get(i));
            }
            return null;
        }
    }

    private final Recorder recorder = new Recorder();
    private Activity activity;
    private WebView webView;
    private CustomWebViewClient client;

    @Before
    public void setUp() {
        EventBus.getDefault().register(recorder);
        activity = Robolectric.setupActivity(Activity.class);
        webView = new WebView(activity);
        client = new CustomWebViewClient(activity);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void pageCallsBecomeTheEventsTheScreensHandle() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "ixvotor://act=setTitle&title=%EC%84%A4%EC%A0%95&btntext=A&btnurl=%2Fx"));
        PageTitleEvent title = recorder.last(PageTitleEvent.class);
        assertSame(webView, title.webView);
        assertEquals("setTitle&title=%EC%84%A4%EC%A0%95&btntext=A&btnurl=%2Fx", title.title);

        assertTrue(client.shouldOverrideUrlLoading(webView, "ixvotor://act=closePopup"));
        ProtocolCallEvent call = recorder.last(ProtocolCallEvent.class);
        assertEquals("ixvotor://act=closePopup", call.uri);
        assertTrue(call.hybrid);

        // the legacy form
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://act=goPayment^onlyuse=Y"));
        assertEquals("https://act=goPayment^onlyuse=Y", recorder.last(ProtocolCallEvent.class).uri);

        client.shouldOverrideUrlLoading(webView, "ixvotor://act=snsLogin&type=K");
        assertEquals("K", recorder.last(SnsLoginEvent.class).type);

        client.shouldOverrideUrlLoading(webView, "ixvotor://act=showModal&target=jumpingCoupon");
        assertEquals("jumpingCoupon", recorder.last(TargetEvent.class).getTarget());
        assertEquals("jumpingCoupon", recorder.last(ShowModalEvent.class).target);

        client.shouldOverrideUrlLoading(webView, "ixvotor://act=certifyadult&result=Y&isAdult=Y&isConfirm=N&msg=%EC%99%84%EB%A3%8C&isClose=Y");
        AdultCertificateEvent adult = recorder.last(AdultCertificateEvent.class);
        assertTrue(adult.result);
        assertTrue(adult.isAdult);
        assertFalse(adult.isConfirm);
        assertEquals("완료", adult.msg);
        assertTrue(adult.isCloseYN);
    }

    @Test
    public void webLinksLoadInPlaceAndOtherAppsOpenOutside() {
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.comicbook.example/webtoon"));
        assertEquals(0, recorder.events.size());

        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.app"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.app"), started.getData());
    }

    @Test
    public void aFailedPageReportsTheNetworkErrorAndALoadedOneClearsIt() {
        client.onPageStarted(webView, "https://m.comicbook.example/", null);
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://m.comicbook.example/");
        client.onPageFinished(webView, "https://m.comicbook.example/");
        assertFalse(recorder.last(NetworkStateEvent.class).isNetworkOk);

        client.onPageStarted(webView, "https://m.comicbook.example/", null);
        client.onPageFinished(webView, "https://m.comicbook.example/");
        assertTrue(recorder.last(NetworkStateEvent.class).isNetworkOk);
    }
}
