package com.ixvotor.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvotor.core.activity.RecentEditACT;
import com.ixvotor.core.activity.SubCategoryWebViewACT;
import com.ixvotor.core.activity.SubGenreWebViewACT;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.activity.SubWebViewACT;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.model.GnbMenuInfo;
import com.ixvotor.core.model.MenuSelectedPosition;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.StandInServer;

/**
 * The main navigation built from the app server's genre reply, the screens the web pages lead to,
 * and the novel page the novel menu reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class DestinationUtilTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private static final String GENRE_REPLY = "{\"header\":{\"code\":200},"
            + "\"webtoon\":[{\"code\":\"W_ROMANCE\",\"name\":\"로맨스\",\"count\":3}],"
            + "\"comic\":[{\"code\":\"C_ACTION\",\"name\":\"액션\",\"count\":1}],"
            + "\"novel\":[{\"code\":\"E_FANTASY\",\"name\":\"판타지\",\"count\":2}],"
            + "\"bl\":[{\"code\":\"B_DRAMA\",\"name\":\"드라마\",\"count\":0}]}";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MBApplication.gnbTotalMenuInfo = null;
        DestinationUtil.saveParsingMenuData(new JSONObject(GENRE_REPLY));
    }

    @Test
    public void menusCarryTheServersGenresAndFindTheirPages() {
        MBApplication.gnbTotalMenuInfo = null;  // read back from the preference store, as after a restart
        List<GnbMenuInfo> menus = DestinationUtil.generateTotalMenuList();
        assertEquals(6, menus.size());
        assertEquals("홈", menus.get(0).getName());
        assertEquals("웹툰", menus.get(1).getName());
        assertEquals("무료쿠폰", menus.get(5).getName());
        GnbMenuInfo webtoon = menus.get(1);
        assertEquals("로맨스", webtoon.getGnbDetailInfoList().get(2).getName());
        assertEquals("/webtoon/genre?genre=W_ROMANCE", webtoon.getGnbDetailInfoList().get(2).getUrl());

        MenuSelectedPosition position = DestinationUtil.getMenuSelectedPosition(menus,
                UrlConfig.URL_HOST + "/webtoon/genre?genre=W_ROMANCE&sort=new");
        assertEquals("1/-1/2", position.toPositionString());
        assertEquals("1/-1/1", DestinationUtil.getMenuSelectedPosition(webtoon,
                UrlConfig.URL_WEBTOON_TOP100 + "?ac_isadult=Y").toPositionString());
        assertTrue(DestinationUtil.getMenuSelectedPosition(menus, UrlConfig.URL_COMIC_GENRE_NEWEST).isNotExistPosition());
        assertTrue(DestinationUtil.getMenuSelectedPosition(menus, "https://www.other.example/webtoon").isNotExistPosition());
    }

    @Test
    public void pagesLeadToTheirScreens() {
        assertEquals(DetailWebViewACT.class.getName(), target(UrlConfig.URL_HOST + "/webtoon/detail/123"));
        assertEquals(SubMainWebViewACT.class.getName(), target(UrlConfig.URL_HOST + "/comic/genre?genre=C_ACTION"));
        assertEquals(SubMainWebViewACT.class.getName(), target(UrlConfig.URL_COMIC_GENRE_FIXED_CHARGE));
        assertEquals(SubGenreWebViewACT.class.getName(), target(UrlConfig.URL_NOVEL_LIST_FLAT_AVAILABLE));
        assertEquals(SubGenreWebViewACT.class.getName(), target(UrlConfig.URL_HOST + "/comic/genre?genre=C_UNLISTED"));
        assertEquals(SubCategoryWebViewACT.class.getName(), target(UrlConfig.URL_BL_TOTAL));
        assertEquals(RecentEditACT.class.getName(), target(UrlConfig.URL_MY_RECENT + "/edit"));
        assertEquals(SubWebViewACT.class.getName(), target(UrlConfig.URL_HELPDESK));

        Intent outside = DestinationUtil.getDestinationIntent(activity, "https://www.other.example/page");
        assertNull(outside.getComponent());
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertNull(DestinationUtil.getDestinationIntent(activity, ""));

        assertTrue(DestinationUtil.isCategorySubDomain(UrlConfig.URL_BL_TOTAL));
        assertTrue(DestinationUtil.isNonCategorySubDomain(UrlConfig.URL_BL_TOTAL));
        assertFalse(DestinationUtil.isCategorySubDomain(UrlConfig.URL_HOST + "/webtoonist"));
    }

    @Test
    public void novelMenuReopensTheNovelPageLastVisited() {
        assertEquals(UrlConfig.URL_NOVEL, DestinationUtil.getLastVisitedNovelPageUrl());
        String genre = UrlConfig.URL_HOST + "/novel/genre?genre=E_FANTASY";
        String sorted = genre + "&sort=new";
        assertFalse(DestinationUtil.shouldSaveLastVisit(UrlConfig.URL_WEBTOON));

        DestinationUtil.saveLastVisitedCategoryPath(sorted);
        assertEquals(sorted, DestinationUtil.getLastVisitedNovelPageUrl());
        assertEquals(sorted, DestinationUtil.getLastVisitedNovelUrlWithCategory(genre));
        assertEquals(UrlConfig.URL_NOVEL, DestinationUtil.getLastVisitedNovelUrlWithCategory(UrlConfig.URL_NOVEL));
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE)
                .getString(DestinationUtil.PF_LAST_VISITED_NOVEL_PAGE, "").endsWith("sort=new"));

        DestinationUtil.saveLastVisitedGenrePath(UrlConfig.URL_NOVEL_TOP100);
        assertEquals(UrlConfig.URL_NOVEL_TOP100, DestinationUtil.getLastVisitedNovelPageUrl());
    }

    private String target(String url) {
        Intent intent = DestinationUtil.getDestinationIntent(activity, url);
        assertEquals(url, intent.getStringExtra("url"));
        return intent.getComponent().getClassName();
    }
}
