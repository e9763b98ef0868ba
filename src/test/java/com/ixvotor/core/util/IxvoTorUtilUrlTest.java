package com.ixvotor.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.ixvotor.core.config.UrlConfig;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;

/**
 * The URL and custom-scheme helpers the web-view screens route with.
 */
@RunWith(RobolectricTestRunner.class)
public class IxvoTorUtilUrlTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void customSchemeGivesItsActionAndParameters() {
        String scheme = "ixvotor://act=goDetail&pid=123&vol=4";
        Map<String, String> params = IxvoTorUtil.getCustomSchemeParameters(scheme);
        assertEquals("goDetail", params.get("act"));
        assertEquals("123", params.get("pid"));
        assertEquals("4", params.get("vol"));
        assertEquals("goDetail", IxvoTorUtil.getIxvotorSchemeAction(scheme));
        assertEquals("123", IxvoTorUtil.getIxvotorSchemeParam(scheme, "pid"));
        assertEquals("", IxvoTorUtil.getIxvotorSchemeParam(scheme, "none"));
        assertTrue(IxvoTorUtil.getCustomSchemeParameters("https://m.comics.example/?act=x").isEmpty());
    }

    @Test
    public void queryValuesAndReplacedParameters() {
        String url = "https://m.comics.example/detail?pid=77&tab=info";
        assertEquals("77", IxvoTorUtil.getQueryParamValue(url, "pid"));
        assertEquals("https://m.comics.example/detail?pid=77&tab=list",
                IxvoTorUtil.replaceUriParameter(Uri.parse(url), "tab", "list"));
        assertEquals("https://m.comics.example/detail?pid=77",
                IxvoTorUtil.removeUriParameter(Uri.parse(url), "tab"));
    }

    @Test
    public void externalUrlsAreOtherHosts() {
        assertTrue(IxvoTorUtil.isExternalUrl("https://www.other.example/page"));
        assertFalse(IxvoTorUtil.isExternalUrl("https://m.comics.example/page"));
        assertFalse(IxvoTorUtil.isExternalUrl(UrlConfig.URL_HOST + "/webtoon"));
        assertFalse(IxvoTorUtil.isExternalUrl("mrblueext:https://www.other.example/"));
    }
}
