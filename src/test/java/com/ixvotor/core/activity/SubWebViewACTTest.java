package com.ixvotor.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.ixvotor.R;
import com.ixvotor.ixvotor.activity.ProtocolReceiverACT;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.NetworkStateEvent;
import event.PageFinishedEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;

@RunWith(RobolectricTestRunner.class)
public class SubWebViewACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private static final String WISH_LIST = UrlConfig.URL_AFTER + "#?page=1&sortkey=date";

    /** Records the pages the web view finished. */
    public static class PageRecorder {
        public final List<String> finished = new ArrayList<>();

        public void onEvent(PageFinishedEvent e) { finished.add(e.url); }
    }

    private SubWebViewACT activity;
    private WebViewFragment fragment;

    @Before
    public void setUp() {
        activity = WebScreensTest.open(SubWebViewACT.class, WebScreensTest.start(SubWebViewACT.class, WISH_LIST));
        fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_content);
    }

    @Test
    public void opensFromItsUrlAndLoadsIt() {
        assertEquals(WISH_LIST, shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pageCallsGoToTheProtocolScreenAndClosePopupCloses() {
        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=goPage&url=%2Fevent", true));
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolReceiverACT.class.getName(), protocol.getComponent().getClassName());
        assertEquals(Uri.parse("ixvotor://act=goPage&url=%2Fevent"), protocol.getData());
        assertTrue(protocol.getBooleanExtra("hybrid", false));
        assertFalse(activity.isFinishing());

        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=closePopup", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkErrorShowsTheErrorViewAndRetryLoadsThePageAgain() {
        WebView webView = fragment.getWebView();
        View error = fragment.getView().findViewById(R.id.network_error_layout);

        EventBus.getDefault().post(new NetworkStateEvent(false));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        PageRecorder pages = new PageRecorder();
        EventBus.getDefault().register(pages);
        try {
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
            fragment.getView().findViewById(R.id.btn_network_error_reload).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(pages);
        }
        assertEquals(1, pages.finished.size());
        assertEquals(WISH_LIST, pages.finished.get(0));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void aTitleCallWithoutATitleStillEndsTheLoadingWheel() {
        EventBus.getDefault().post(new PageTitleEvent(fragment.getWebView(), "k=1", false));
        View actionBar = activity.getSupportActionBar().getCustomView();
        assertEquals(View.GONE, actionBar.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals(View.VISIBLE, actionBar.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void backClosesTheSubPage() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
