package com.ixvotor.core.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvotor.core.activity.WebScreensTest;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.config.MBConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.UrlEvent;

@RunWith(RobolectricTestRunner.class)
public class SearchResultACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private SearchResultACT activity;

    @Before
    public void setUp() {
        activity = WebScreensTest.open(SearchResultACT.class, WebScreensTest.start(SearchResultACT.class, null).putExtra("keyword", "원 피스"));
    }

    @Test
    public void loadsTheResultsOfTheKeywordAndOpensAResultsDetail() {
        assertEquals(MBConfig.URL_SEARCH + "?keyword=%EC%9B%90+%ED%94%BC%EC%8A%A4", shadowOf(WebScreensTest.webViewOf(activity)).getLastLoadedUrl());

        EventBus.getDefault().post(new UrlEvent("https://m.comicbook.example/comic/detail/1001"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebViewACT.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://m.comicbook.example/comic/detail/1001", detail.getStringExtra("url"));
    }
}
