package com.ixvotor.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvotor.core.activity.alarm.AlarmACT;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.activity.popup.AdultCertificateActivity;
import com.ixvotor.core.activity.popup.ChangePwdWebViewACT;
import com.ixvotor.core.activity.popup.EnvCheckPopupACT;
import com.ixvotor.core.activity.popup.PopupBonusEventACT;
import com.ixvotor.core.activity.popup.PopupFullScreenViewWebViewACT;
import com.ixvotor.core.activity.popup.SnsPopupWebViewACT;
import com.ixvotor.core.activity.popup.WithdrawalWebViewACT;
import com.ixvotor.core.activity.push.PushPopupWebViewACT;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.ixvotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.PageTitleEvent;
import event.ProtocolCallEvent;

/**
 * Each web-view screen opens from its start (the extras its starters give) and loads its page.
 * The screens' own tests open them with {@link #start}, {@link #open} and {@link #webViewOf}.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    public static Intent start(Class<?> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return intent;
    }

    public static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static WebView webViewOf(FragmentActivity activity) {
        return ((WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_content)).getWebView();
    }

    /** The page the screen loaded. */
    private static <T extends FragmentActivity> String loadedUrl(Class<T> screen, Intent intent) {
        return shadowOf(webViewOf(open(screen, intent))).getLastLoadedUrl();
    }

    @Test
    public void subAndFreeCouponPagesLoadTheirUrl() {
        String genre = UrlConfig.URL_WEBTOON_GENRE_LIST_VIEW;
        assertEquals(genre, loadedUrl(SubGenreWebViewACT.class, start(SubGenreWebViewACT.class, genre)));
    }

    @Test
    public void listAndEditPagesLoadTheirUrl() {
        assertEquals(UrlConfig.URL_MY_RECENT, loadedUrl(RecentACT.class, start(RecentACT.class, UrlConfig.URL_MY_RECENT)));
        String edit = UrlConfig.URL_MY_RECENT + "/edit";
        assertEquals(edit, loadedUrl(RecentEditACT.class, start(RecentEditACT.class, edit)));
        String zzim = UrlConfig.URL_AFTER + "/edit";
        assertEquals(zzim, loadedUrl(ZzimEditACT.class, start(ZzimEditACT.class, zzim)));
        assertEquals(UrlConfig.URL_ALARM, loadedUrl(AlarmACT.class, start(AlarmACT.class, null)));
    }

    @Test
    public void popupsLoadTheirUrl() {
        String page = UrlConfig.URL_EVENT_VIEW + "?idx=7";
        assertEquals(page, loadedUrl(PopupFullScreenViewWebViewACT.class, start(PopupFullScreenViewWebViewACT.class, page)));
        assertEquals(page, loadedUrl(SnsPopupWebViewACT.class, start(SnsPopupWebViewACT.class, page).putExtra("isfullscreen", "N").putExtra("title", "T")));
        assertEquals(page, loadedUrl(EnvCheckPopupACT.class, start(EnvCheckPopupACT.class, page).putExtra("isfullscreen", "N").putExtra("title", "T")));
        assertEquals(page, loadedUrl(PushPopupWebViewACT.class, start(PushPopupWebViewACT.class, page).putExtra("isfullscreen", "Y")));
        assertEquals(page, loadedUrl(AdultCertificateActivity.class, start(AdultCertificateActivity.class, page).putExtra("isfullscreen", "N").putExtra("isAdultCheck", "Y")));
        assertEquals(page, loadedUrl(PopupBonusEventACT.class, start(PopupBonusEventACT.class, page).putExtra("isfullscreen", "N").putExtra("isPopupStyle", true)));
        assertEquals(UrlConfig.URL_CHANGE_PWD, loadedUrl(ChangePwdWebViewACT.class, start(ChangePwdWebViewACT.class, null)));
        assertEquals(UrlConfig.URL_WITHDRAWAL, loadedUrl(WithdrawalWebViewACT.class, start(WithdrawalWebViewACT.class, null)));
    }

    @Test
    public void theSnsPopupOpensWithOnlyItsUrl() {
        String page = UrlConfig.URL_EVENT_VIEW + "?idx=7";
        assertEquals(page, loadedUrl(SnsPopupWebViewACT.class, start(SnsPopupWebViewACT.class, page)));
    }

    @Test
    public void theRecentListNeedsItsUrlAndItsPageShowsItsTitleAndOpensADetailAndTheEditPageButLoadsItsOwnPagesInPlace() {
        RecentACT none = Robolectric.buildActivity(RecentACT.class, start(RecentACT.class, null)).create().get();
        assertTrue(none.isFinishing());

        RecentACT recent = open(RecentACT.class, start(RecentACT.class, UrlConfig.URL_MY_RECENT));
        WebView page = webViewOf(recent);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.shouldOverrideUrlLoading(page, "ixvotor://act=setTitle&title=%EC%B5%9C%EA%B7%BC&btntext=A");
        assertEquals("최근", ((TextView) recent.getSupportActionBar().getCustomView().findViewById(R.id.tv_title)).getText().toString());

        assertTrue(client.shouldOverrideUrlLoading(page, UrlConfig.URL_HOST + "/comic/detail/1001"));
        assertEquals(DetailWebViewACT.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(page, UrlConfig.URL_MY_RECENT + "/edit"));
        assertEquals(RecentEditACT.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
        assertFalse(client.shouldOverrideUrlLoading(page, UrlConfig.URL_MY_RECENT + "?type=novel"));
    }

    @Test
    public void theAlarmListOpensAnEntrysScreenAndNotTheScreenBehindIt() {
        SubWebViewACT behind = open(SubWebViewACT.class, start(SubWebViewACT.class, UrlConfig.URL_EVENT));
        AlarmACT alarm = open(AlarmACT.class, start(AlarmACT.class, null));
        WebView page = webViewOf(alarm);
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, UrlConfig.URL_HOST + "/webtoon/detail/W0001"));
        assertEquals(DetailWebViewACT.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());

        assertTrue(client.shouldOverrideUrlLoading(page, UrlConfig.URL_EVENT_VIEW + "?idx=7"));
        Intent entry = shadowOf(alarm).getNextStartedActivity();
        assertEquals(SubWebViewACT.class.getName(), entry.getComponent().getClassName());
        assertEquals(UrlConfig.URL_EVENT_VIEW + "?idx=7", entry.getStringExtra("url"));
        assertEquals(UrlConfig.URL_EVENT, shadowOf(webViewOf(behind)).getLastLoadedUrl());
    }

    @Test
    public void theGiftBoxesShowTheirPageAndRefreshItsListOnResumeAndTheEditPopupClosesOnClosePopup() {
        GiftWebViewACT gift = open(GiftWebViewACT.class, start(GiftWebViewACT.class, UrlConfig.URL_GIFT));
        WebViewFragment page = (WebViewFragment) gift.getSupportFragmentManager().findFragmentById(R.id.rl_content);
        assertEquals(UrlConfig.URL_GIFT, page.getUrl());
        assertEquals("javascript:getList()", shadowOf(page.getWebView()).getLastLoadedUrl());
        // a page title without a title value still ends the loading wheel
        EventBus.getDefault().post(new PageTitleEvent(page.getWebView(), "선물함", false));
        assertEquals(View.VISIBLE, gift.getSupportActionBar().getCustomView().findViewById(R.id.tv_title).getVisibility());
        GiftWaitWebViewACT wait = open(GiftWaitWebViewACT.class, start(GiftWaitWebViewACT.class, UrlConfig.URL_GIFT_WAIT));
        WebViewFragment waitPage = (WebViewFragment) wait.getSupportFragmentManager().findFragmentById(R.id.rl_content);
        assertEquals(UrlConfig.URL_GIFT_WAIT, waitPage.getUrl());
        assertEquals("javascript:getList()", shadowOf(waitPage.getWebView()).getLastLoadedUrl());

        RecentEditACT edit = open(RecentEditACT.class, start(RecentEditACT.class, UrlConfig.URL_MY_RECENT + "/edit"));
        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=closePopup", true));
        assertTrue(edit.isFinishing());
    }
}
