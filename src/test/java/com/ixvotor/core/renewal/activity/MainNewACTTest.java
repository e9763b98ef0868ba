package com.ixvotor.core.renewal.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvotor.core.activity.RecentACT;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.ixvotor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import api.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: the home sections from the app server, pull-to-refresh, the network-error
 * reload, the section tabs, the drawer and the search button.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNewACTTest {

    @Rule
    public StandInServer server = new StandInServer();

    private static MainNewACT open() throws Exception {
        MainNewACT main = Robolectric.buildActivity(MainNewACT.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_main);
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return main;
    }

    /** The texts the home list shows, its rows laid out in full. */
    private static List<String> homeTexts(MainNewACT main) {
        RecyclerView list = main.findViewById(R.id.rv_main);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void homeSectionsComeFromTheServer() throws Exception {
        MainNewACT main = open();
        List<String> texts = homeTexts(main);

        assertTrue(texts.contains("정기점검 안내: 매주 수요일 새벽 4시"));
        assertTrue(texts.contains(main.getString(R.string.main_section_wait_free)));
        assertTrue(texts.contains("바다의 기사"));
        assertTrue(texts.contains("출석체크"));
        assertEquals(View.GONE, main.findViewById(R.id.skeleton_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_main).getVisibility());
    }

    @Test
    public void pullToRefreshLoadsTheServersNewSections() throws Exception {
        MainNewACT main = open();
        JSONArray themes = server.server.state.data.getJSONObject("main").getJSONArray("themes");
        themes.put(new JSONObject().put("title", "오늘의 소설").put("type", "LIST").put("contentType", "E").put("landingPage", "/novel"));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StandInServer.waitFor(() -> !swipe.isRefreshing());

        assertFalse(swipe.isRefreshing());
        assertTrue(homeTexts(main).contains("오늘의 소설"));
    }

    @Test
    public void networkErrorLayoutReloadsOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MBApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainNewACT> controller = Robolectric.buildActivity(MainNewACT.class).setup();
        MainNewACT main = controller.get();
        View errorLayout = main.findViewById(R.id.network_error_layout);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.btn_network_error_reload).performClick();
        RecyclerView list = main.findViewById(R.id.rv_main);
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(View.GONE, errorLayout.getVisibility());
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void tabsOpenTheSectionPages() throws Exception {
        MainNewACT main = open();
        int[] tabs = {R.id.txt_main_webtoon, R.id.txt_main_comic, R.id.txt_main_free_coupon};
        String[] urls = {UrlConfig.URL_WEBTOON, UrlConfig.URL_COMIC, UrlConfig.URL_FREE_COUPON};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(SubMainWebViewACT.class.getName(), started.getComponent().getClassName());
            assertEquals(urls[i], started.getStringExtra("url"));
        }
    }

    @Test
    public void searchButtonOpensTheSearch() throws Exception {
        MainNewACT main = open();
        main.findViewById(R.id.ib_search).performClick();

        assertEquals(SearchNewACT.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsTheUsersMoneyAndItsMenusOpenTheirScreens() throws Exception {
        server.server.state.users.get("reader@example.com").balance = 1000;
        StandInServer.logIn("reader@example.com", "reader1234");

        MainNewACT main = open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END, false);
        TextView money = main.findViewById(R.id.txt_navi_user_money);
        StandInServer.waitFor(() -> money.getText().length() > 0);

        assertEquals("1,000", money.getText().toString());

        android.widget.ListView menus = main.findViewById(R.id.lv_navi_menu);
        menus.performItemClick(null, 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RecentACT.class.getName(), started.getComponent().getClassName());
        assertEquals(UrlConfig.URL_MY_RECENT, started.getStringExtra("url"));
    }
}
