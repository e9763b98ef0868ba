package com.ixvotor.core.renewal.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.ixvotor.R;
import com.ixvotor.ixvotor.activity.ProtocolReceiverACT;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import api.StandInServer;
import data.KeywordRecord;
import de.greenrobot.event.EventBus;
import event.UrlEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen loads the search page and hands the links its page opens on: a ranking page
 * to the section screen, any other page to the screen the app gives its URL, an outside link to
 * the app that opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchNewACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void theSearchPagesSearchCountRecordsTheWordAndGoDetailOpensTheDetailScreen() throws Exception {
        SearchNewACT search = Robolectric.buildActivity(SearchNewACT.class).setup().get();
        WebView page = search.findViewById(R.id.wv_content);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        WebViewClient client = shadowOf(page).getWebViewClient();

        client.shouldOverrideUrlLoading(page, "ixvotor://act=searchCount&keyword=" + URLEncoder.encode("로맨스", "UTF-8"));
        Robolectric.buildActivity(ProtocolReceiverACT.class, shadowOf(search).getNextStartedActivity()).setup();
        assertTrue(KeywordRecord.isExists("로맨스"));

        String detail = UrlConfig.URL_HOST + "/comic/detail/C0001";
        client.shouldOverrideUrlLoading(page, "ixvotor://act=goDetail&url=" + URLEncoder.encode(detail, "UTF-8"));
        ProtocolReceiverACT receiver = Robolectric.buildActivity(ProtocolReceiverACT.class, shadowOf(search).getNextStartedActivity()).setup().get();
        Intent detailScreen = shadowOf(receiver).getNextStartedActivity();
        assertEquals(DetailWebViewACT.class.getName(), detailScreen.getComponent().getClassName());
        assertEquals(detail, detailScreen.getStringExtra("url"));
    }

    @Test
    public void searchPageLoadsAndItsLinksAreHandedOn() {
        SearchNewACT search = Robolectric.buildActivity(SearchNewACT.class).setup().get();
        WebView page = search.findViewById(R.id.wv_content);
        assertEquals(UrlConfig.URL_SEARCH_NEW, shadowOf(page).getLastLoadedUrl());

        EventBus.getDefault().post(new UrlEvent(UrlConfig.URL_WEBTOON_TOP100));
        Intent ranking = shadowOf(search).getNextStartedActivity();
        assertEquals(SubMainWebViewACT.class.getName(), ranking.getComponent().getClassName());
        assertEquals(UrlConfig.URL_WEBTOON_TOP100, ranking.getStringExtra("url"));

        String detail = UrlConfig.URL_HOST + "/comic/detail/C0001";
        EventBus.getDefault().post(new UrlEvent(detail));
        Intent detailScreen = shadowOf(search).getNextStartedActivity();
        assertNotNull(detailScreen);
        assertEquals(detail, detailScreen.getStringExtra("url"));

        EventBus.getDefault().post(new UrlEvent("https://www.example.org/outside"));
        Intent outside = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.org/outside", outside.getDataString());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(search, MBApplication.currentActivity);
    }
}
