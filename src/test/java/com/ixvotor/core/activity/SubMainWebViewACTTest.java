package com.ixvotor.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.SubMainWebViewFRG;
import com.ixvotor.ixvotor.R;
import com.ixvotor.ixvotor.activity.ProtocolReceiverACT;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.ProtocolCallEvent;

@RunWith(RobolectricTestRunner.class)
public class SubMainWebViewACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private SubMainWebViewACT activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = WebScreensTest.open(SubMainWebViewACT.class, WebScreensTest.start(SubMainWebViewACT.class, UrlConfig.URL_WEBTOON));
        webView = ((SubMainWebViewFRG) activity.getSupportFragmentManager().findFragmentById(R.id.rl_content)).getWebView();
    }

    @Test
    public void opensTheCategoryPageItIsGiven() {
        assertEquals(UrlConfig.URL_WEBTOON, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aLinkOfTheSectionPageOpensItsGenreScreen() {
        String genre = UrlConfig.URL_WEBTOON_GENRE_LIST_VIEW;
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, genre));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubGenreWebViewACT.class.getName(), next.getComponent().getClassName());
        assertEquals(genre, next.getStringExtra("url"));
    }

    @Test
    public void paymentCallsOfALoggedOutUserAskForLoginAndOtherCallsGoToTheProtocolScreen() {
        MBApplication.currentUser.setLogin(false);
        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=goPayment&type=1", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=rankTabSwipe&path=%2Fwebtoon%2Ftop100", true));
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolReceiverACT.class.getName(), protocol.getComponent().getClassName());
    }
}
