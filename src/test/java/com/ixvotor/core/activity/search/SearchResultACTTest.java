package com.ixvotor.core.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.config.MBConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.ixvotor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.UrlEvent;

@RunWith(RobolectricTestRunner.class)
public class SearchResultACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private ActivityController<SearchResultACT> controller;
    private SearchResultACT activity;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultACT.class).putExtra("keyword", "원 피스");
        controller = Robolectric.buildActivity(SearchResultACT.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void loadsTheResultsOfTheKeywordAndOpensAResultsDetail() {
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_content);
        assertEquals(MBConfig.URL_SEARCH + "?keyword=%EC%9B%90+%ED%94%BC%EC%8A%A4", shadowOf(fragment.getWebView()).getLastLoadedUrl());

        EventBus.getDefault().post(new UrlEvent("https://m.comicbook.example/comic/detail/1001"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebViewACT.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://m.comicbook.example/comic/detail/1001", detail.getStringExtra("url"));
    }
}
