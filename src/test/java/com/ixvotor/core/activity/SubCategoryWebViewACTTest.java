package com.ixvotor.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixvotor.core.config.UrlConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryWebViewACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private static final String GENRE = UrlConfig.URL_COMIC_GENRE_NEWEST;

    private SubCategoryWebViewACT activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = WebScreensTest.open(SubCategoryWebViewACT.class, WebScreensTest.start(SubCategoryWebViewACT.class, GENRE));
        webView = WebScreensTest.webViewOf(activity);
    }

    @Test
    public void backWalksThePageHistoryAndThenCloses() {
        assertEquals(GENRE, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory(GENRE);
        shadowOf(webView).pushEntryToHistory(GENRE + "?page=2");

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
