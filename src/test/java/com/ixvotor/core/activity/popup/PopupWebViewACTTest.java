package com.ixvotor.core.activity.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ixvotor.core.activity.WebScreensTest;
import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.ixvotor.R;
import com.ixvotor.ixvotor.activity.ProtocolReceiverACT;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.ProtocolCallEvent;

@RunWith(RobolectricTestRunner.class)
public class PopupWebViewACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private static final String EVENT = UrlConfig.URL_EVENT;

    private PopupWebViewACT activity;
    private WebView webView;

    @Before
    public void setUp() {
        // as the drawer starts it: the url alone
        activity = WebScreensTest.open(PopupWebViewACT.class, WebScreensTest.start(PopupWebViewACT.class, EVENT));
        webView = WebScreensTest.webViewOf(activity);
    }

    @Test
    public void opensWithItsToolbarFromTheUrlAlone() {
        assertEquals(EVENT, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tb_action).getVisibility());
    }

    @Test
    public void pageCallsLogInPayOnlyWhenUsableAndClose() {
        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=login", true));
        assertEquals(LoginACT.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=goPayment&type=1", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=goPayment&type=1&onlyuse=Y", true));
        assertEquals(ProtocolReceiverACT.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=closePopup", true));
        assertTrue(activity.isFinishing());
    }
}
