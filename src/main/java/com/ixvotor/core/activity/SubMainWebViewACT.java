/*
 * Hosts a category web page (webtoon, comic, novel, BL or free coupon) in a SubMainWebViewFRG
 * fragment, under a custom action bar with a category drop-down, search, back button and side
 * drawer. The URL state lives in shared fields: currentUrl holds the full URL, relativeUrl and
 * menuPath hold host-stripped paths, pendingUrl holds a URL to reload in place of a plain reload,
 * and giftMode marks free-coupon browsing. EventBus events raised by the page drive navigation. A
 * URL in the same first path segment is loaded into the existing fragment, while a different
 * category goes through loadUrl or handleUrlChange, which rebuild that state and may replace the
 * fragment. onCreate must resolve currentUrl before setupLayout reads it, and the EventBus
 * registration made there is undone in onDestroy.
 */
package com.ixvotor.core.activity;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import com.ixvotor.ixvotor.R;

import dialog.GiftDialog;
import dialog.PopupDialog;
import dialog.WaitDialog;

import adapter.CategoryAdapter;

import callback.Action;

import font.FontUtil;

import inject.InjectView;

import link.ExternalLinkHandler;

import listeners.DropDownOptionClickListener;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvotor.core.activity.auth.SnsLoginHelper;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.activity.setting.JoinWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.SubMainWebViewFRG;
import com.ixvotor.core.model.GnbMenuInfo;
import com.ixvotor.core.model.MenuSelectedPosition;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.renewal.activity.MainNewACT;
import com.ixvotor.core.type.AdultConfirmType;
import com.ixvotor.core.type.AdultParamType;
import com.ixvotor.core.type.FreeCouponTabType;
import com.ixvotor.core.type.GnBMainMenuType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.ui.PopupDropDownMenu;
import com.ixvotor.core.ui.widget.spinners.ExtAppCompatSpinner;
import com.ixvotor.core.ui.widget.spinners.OnSpinnerEventsListener;
import com.ixvotor.core.util.ActivityNavigator;
import com.ixvotor.core.util.AnalyticsCookieUtil;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import event.PageTitleEvent;
import event.ActionSheetResultEvent;
import event.CertificationResultEvent;
import event.ClearHistoryEvent;
import event.CloseDrawerEvent;
import event.CloseEvent;
import event.DestinationEvent;
import event.DetailEvent;
import event.FacebookLoginEvent;
import event.GenreInterestEvent;
import event.LoginSuccessEvent;
import event.MenuStateEvent;
import event.NetworkStateEvent;
import event.PageFinishedEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.RankTabSwipeEvent;
import event.RefreshEvent;
import event.ReloadEvent;
import event.ReloadEvent2;
import event.RequestUrlEvent;
import event.SnsLoginEvent;
import event.TargetEvent;
import event.ThemeChangeEvent;
import event.UrlChangeEvent;
import event.UrlEvent;

import org.json.JSONObject;

import static com.ixvotor.core.util.DestinationUtil.generateTotalMenuList;
import static com.ixvotor.core.util.DestinationUtil.getDestinationIntent;
import static com.ixvotor.core.util.DestinationUtil.getMenuSelectedPosition;
import static com.ixvotor.core.util.DestinationUtil.isAdultToggleGnbPage;
import static com.ixvotor.core.util.DestinationUtil.isCategorySubDomain;
import static com.ixvotor.core.util.DestinationUtil.isComicGenreMenu;
import static com.ixvotor.core.util.DestinationUtil.isComicRankingPage;
import static com.ixvotor.core.util.DestinationUtil.isContainedUrl;
import static com.ixvotor.core.util.DestinationUtil.isGnbMenuUrl;
import static com.ixvotor.core.util.DestinationUtil.isNonCategorySubDomain;
import static com.ixvotor.core.util.DestinationUtil.isNovelRankingPage;
import static com.ixvotor.core.util.DestinationUtil.isWebtoonGenreMenu;
import static com.ixvotor.core.util.DestinationUtil.isWebtoonWeekMenu;
import static com.ixvotor.core.util.DestinationUtil.shouldSaveLastVisit;
import static com.ixvotor.core.util.IxvoTorUtil.getQueryParamCounts;
import static com.ixvotor.core.util.IxvoTorUtil.getQueryParamValue;
import static com.ixvotor.core.util.IxvoTorUtil.isExternalUrl;
import static com.ixvotor.core.util.IxvoTorUtil.isNormal;
import static com.ixvotor.core.util.IxvoTorUtil.overrideSplit;
import static com.ixvotor.core.util.IxvoTorUtil.replaceUriParameter;
import static com.ixvotor.core.util.IxvoTorUtil.urlStartsWith;
import static com.ixvotor.core.util.ThemeUtil.forceDeviceThemeToWebView;
import static link.ExternalLinkHandler.extractUrlParams;
import static link.ExternalLinkHandler.removeUrlParams;

public class SubMainWebViewACT extends BaseActivity2 implements View.OnClickListener, ResponseListener, MainScreenCallbacks {

    /**
     * The default no-op body means an implementation can leave the method out and still be used as
     * a sub-menu listener.
     */
    public interface GnbSubMenuListener {
        default void onGnbSubMenuClick(String url) {}
    }

    /**
     * Passed to every fragment this activity creates. When the fragment reports a sub-menu URL,
     * pendingUrl is cleared first so reloadCurrent cannot bring back a stale tab URL. menuPath is
     * then set to the URL with URL_HOST removed, so URL_HOST followed by a path leaves just that
     * path.
     */
    private final GnbSubMenuListener gnbSubMenuListener = new GnbSubMenuListener() {
        @Override
        public void onGnbSubMenuClick(String url) {
            clearPendingUrl();
            if (!TextUtils.isEmpty(url) && !menuPath.equals(url)) {
                menuPath = url.replace(UrlConfig.URL_HOST, "");
            }
        }
    };

    @InjectView DrawerLayout drawerLayout;
    private ViewGroup drawerTogglerLayout;
    private ImageButton drawerToggler;
    @InjectView ImageButton ibSearch, ibRefresh;
    private ImageButton backButton;
    private ImageView logoImage;
    private TextView titleText;
    private Button editButton;
    @InjectView RelativeLayout rlContent;
    @InjectView Toolbar tbAction;
    private View bottomBorder;
    private ProgressWheel progressWheel;
    private ImageButton libraryButton, giftButton;
    private FrameLayout giftLayout;
    private ImageView giftNewIcon, newIcon;
    private ExtAppCompatSpinner categorySpinner;
    private LinearLayout categoryMenuLayout;
    private TextView categoryMenuText;
    private CategoryAdapter categoryAdapter;
    private PopupDropDownMenu dropDownMenu;
    private GiftDialog giftDialog;
    private WaitDialog waitDialog;
    private PopupDialog popupDialog;

    /**
     * menuList and menuNames are parallel lists rebuilt by setupCategoryMenu, and
     * selectedMenuIndex indexes both; the drop-down shows menuNames and highlights that index.
     */
    private List<GnbMenuInfo> menuList = new ArrayList<>();
    private List<String> menuNames = new ArrayList<>();
    private int selectedMenuIndex = 0;

    /**
     * Set once from the action bar's first layout pass, and 0 until then; getToolbarHeight exposes
     * it.
     */
    private int actionBarHeight;
    /**
     * Refreshed by globalLayoutListener on every layout of the decor view; displayCategoryDropDown
     * uses it to cap the popup height.
     */
    private int windowHeight = 0;
    /**
     * True while a show or hide slide animation runs; both methods return early while it is set,
     * and the animation end clears it.
     */
    private boolean runningAnimation;

    /**
     * Name of the category last chosen through selectCategory; handleUrlChange compares it with
     * the free-coupon menu name.
     */
    private String selectedGenre = "";
    /**
     * Set only when the starting URL is not a free-coupon page; updateStateFromUrl rebuilds
     * relativeUrl from it after history navigation.
     */
    private String initialUrl;
    private String currentUrl;
    private String relativeUrl = "";
    private String menuPath = "";
    /**
     * Empty or null both mean none, because every reader tests it with TextUtils.isEmpty.
     */
    private String pendingUrl;
    /**
     * True while free-coupon pages are shown; it makes the back key use goBackInHistory and
     * decides whether a menu pick loads in place or recreates the fragment.
     */
    private boolean giftMode = false;
    private SubMainWebViewFRG webFragment;

    private SnsLoginHelper snsLoginHelper = null;

    private void trackClick(String category, String action, String label) {
        AnalyticsTracker2.getInstance().clickEvent(this, category, action, label);
    }

    /**
     * Returns null before the fragment has a WebView. webFragment itself must already be set.
     */
    private String getCurrentWebUrl() {
        if (webFragment.getWebView() == null) return null;
        return webFragment.getWebView().getUrl();
    }

    /**
     * A URL counts as a free-coupon page if it starts with any of the four gift, wait,
     * jumping-pass or free-coupon prefixes.
     */
    private boolean isFreeCouponPage(String url) {
        return urlStartsWith(url, UrlConfig.URL_GIFT_WAIT) ||
                urlStartsWith(url, UrlConfig.URL_GIFT) ||
                urlStartsWith(url, UrlConfig.URL_JUMPING_PASS) ||
                urlStartsWith(url, UrlConfig.URL_FREE_COUPON);
    }

    /**
     * Maps any free-coupon URL in currentUrl to the root page of its tab and drops the rest of the
     * URL, so a URL under URL_FREE_COUPON resolves to URL_GIFT_WAIT. Prefixes are tested in the
     * order shown and the first match wins. Any other URL is returned unchanged.
     */
    private String resolveLoadUrl() {
        if (urlStartsWith(currentUrl, UrlConfig.URL_GIFT)) {
            return UrlConfig.URL_GIFT;
        } else if (urlStartsWith(currentUrl, UrlConfig.URL_JUMPING_PASS)) {
            return UrlConfig.URL_JUMPING_PASS;
        } else if (urlStartsWith(currentUrl, UrlConfig.URL_GIFT_WAIT) || urlStartsWith(currentUrl, UrlConfig.URL_FREE_COUPON)) {
            return UrlConfig.URL_GIFT_WAIT;
        }
        return currentUrl;
    }

    /**
     * Linear search by name. It returns null for an empty list or no match, and the first entry
     * wins when names repeat.
     */
    private GnbMenuInfo findMenuItem(String menuName) {
        if (menuList != null && menuList.size() > 0) {
            for (GnbMenuInfo item : menuList) {
                if (item != null && item.getName().equals(menuName)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns "" for URLs outside these prefixes; setSelectedMenu ignores an empty name, so the
     * header label keeps its previous text.
     */
    private String getMenuNameForUrl(String url) {
        if (urlStartsWith(url, UrlConfig.URL_WEBTOON)) {
            return GnBMainMenuType.WEBTOON.getMenuName();
        } else if (urlStartsWith(url, UrlConfig.URL_COMIC) ||
                urlStartsWith(url, UrlConfig.URL_COMIC_GENRE)) {
            return GnBMainMenuType.COMIC.getMenuName();
        } else if (urlStartsWith(url, UrlConfig.URL_NOVEL)) {
            return GnBMainMenuType.NOVEL.getMenuName();
        } else if (urlStartsWith(url, UrlConfig.URL_BL) || urlStartsWith(url, UrlConfig.URL_BL_ROOT)) {
            return GnBMainMenuType.BL.getMenuName();
        } else if (urlStartsWith(url, UrlConfig.URL_FREE_COUPON)) {
            return GnBMainMenuType.FREECOUPON.getMenuName();
        }
        return "";
    }

    private boolean hasPaths() {
        return !TextUtils.isEmpty(relativeUrl) && !TextUtils.isEmpty(menuPath);
    }

    /**
     * Gift webtoon all-genre URLs keep their query string, and every other path is compared
     * without parameters.
     */
    private String getRequestPath() {
        return isGiftWebtoonUrl() ? relativeUrl : removeUrlParams(relativeUrl);
    }

    /**
     * Returns true only when it actually closed the end-side drawer, which ends the back-key chain
     * in onBackPressed.
     */
    private boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        }
        return false;
    }

    /**
     * On member join pages the back key closes the whole screen rather than stepping back through
     * the join flow.
     */
    private boolean finishIfJoinPage() {
        String webUrl = getCurrentWebUrl();
        if (webUrl == null) return false;
        if (isJoinUrl(webUrl)) {
            closeScreen();
            return true;
        }
        return false;
    }

    /**
     * Applies only in giftMode with WebView back history, and then always reports the key as
     * handled, even when goBackOneStep finds no earlier entry. The target is URL_HOST plus
     * relativeUrl. With no match it steps back once, with a match at another index it jumps there,
     * and with a match at the current index it steps back once. Example: history A, B, C at index
     * 2 with target B gives index 0 from findHistoryIndex, so goToHistoryIndex moves by -2.
     */
    private boolean goBackInHistory() {
        if (giftMode && webFragment.canGoBack()) {
            WebBackForwardList history = webFragment.getWebView().copyBackForwardList();
            int currentIndex = history.getCurrentIndex();
            int historyIndex = findHistoryIndex(history, UrlConfig.URL_HOST + relativeUrl);
            if (historyIndex == -1) {
                goBackOneStep(history, currentIndex);
            } else if (historyIndex != currentIndex) {
                goToHistoryIndex(history, historyIndex, currentIndex);
            } else {
                goBackOneStep(history, currentIndex);
            }
            return true;
        }
        return false;
    }

    private boolean isJoinUrl(String url) {
        return url.contains("join_check_member.asp") || url.contains("join_member_result.asp");
    }

    /**
     * findBackIndex returns a negative offset to the nearest earlier entry matching URL_HOST plus
     * relativeUrl, or 0 when none matches. Only a negative, reachable offset navigates; anything
     * else closes the screen.
     */
    private void navigateBackInWebView() {
        WebBackForwardList history = webFragment.getWebView().copyBackForwardList();
        if (history.getSize() <= 0) return;
        int targetOffset = findBackIndex(history, webFragment.getWebView());
        if (webFragment.getWebView().canGoBackOrForward(targetOffset) && targetOffset < 0) {
            webFragment.getWebView().goBackOrForward(targetOffset);
            return;
        }
        closeScreen();
    }

    /**
     * When the request path without parameters equals menuPath without parameters, the user is
     * back on the page the menu opened, so the back key leaves the screen.
     */
    private boolean finishIfReturnedToStart() {
        if (!hasPaths()) return false;
        if (removeUrlParams(getRequestPath()).equals(removeUrlParams(menuPath))) {
            closeScreen();
            return true;
        }
        return false;
    }

    /**
     * Index 0 has no earlier entry. The caller reads the item at currentIndex - 1, so this only
     * checks that the current entry holds a URL.
     */
    private boolean hasHistoryEntry(WebBackForwardList history, int currentIndex) {
        if (currentIndex <= 0) return false;
        WebHistoryItem item = history.getItemAtIndex(currentIndex);
        return item != null && !TextUtils.isEmpty(item.getUrl());
    }

    /**
     * Returns false when there is no back history, so onBackPressed falls through to closeScreen.
     * Non-coupon pages use navigateBackInWebView, which may itself close the screen, and coupon
     * pages rewind to the first entry.
     */
    private boolean goBackWithHistory() {
        if (!webFragment.canGoBack()) return false;
        WebBackForwardList history = webFragment.getWebView().copyBackForwardList();
        if (history.getSize() <= 0) return false;
        if (!isFreeCouponPage(currentUrl)) {
            navigateBackInWebView();
            return true;
        }
        goBackToStart(history);
        return true;
    }

    /**
     * Moving by the negative of the current index lands on entry 0, so index 3 gives
     * goBackOrForward(-3). At index 0 nothing happens.
     */
    private void goBackToStart(WebBackForwardList history) {
        int backSteps = -history.getCurrentIndex();
        if (backSteps != 0) {
            if (webFragment.getWebView().canGoBackOrForward(backSteps)) {
                webFragment.getWebView().goBackOrForward(backSteps);
            }
        }
    }

    /**
     * Rebuilds the menu lists from generateTotalMenuList and takes selectedMenuIndex from the menu
     * matching currentUrl. When no menu matches, the earlier index (0 at first) stays. The layout
     * click listener opens the popup built here.
     */
    private void setupCategoryMenu() {
        menuList = new ArrayList<>(generateTotalMenuList());
        menuNames = new ArrayList<>();
        String menuName = getMenuNameForUrl(currentUrl);
        for (GnbMenuInfo item : menuList) {
            menuNames.add(item.getName());
            if (item.getName().equals(menuName)) {
                selectedMenuIndex = menuList.indexOf(item);
            }
        }
        dropDownMenu = new PopupDropDownMenu(this, R.layout.view_popup_category_menu)
                .dropDownWidth()
                .background()
                .outsideTouchable(false)
                .focusable(true);
        setSelectedMenu(menuName);
        if (categoryMenuLayout != null) {
            categoryMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayCategoryDropDown();
                }
            });
        }
    }

    /**
     * currentUrl must be non-null here. Every occurrence of URL_HOST is removed, not just a
     * leading one.
     */
    private void updateMenuPath() {
        menuPath = currentUrl.replace(UrlConfig.URL_HOST, "");
    }

    /**
     * Gives the fragment the main-menu entry for currentUrl. It needs both the fragment and the
     * adapter; setupLayout creates the adapter in setupCategorySpinner before calling this. A
     * missing position or a negative index leaves the fragment's menu unchanged.
     */
    private void applySelectedMenu() {
        if (webFragment != null && categoryAdapter != null) {
            MenuSelectedPosition position = getMenuSelectedPosition(generateTotalMenuList(), currentUrl);
            if (position != null && !position.isNotExistPosition()) {
                int idx = position.getMainMenuPositionIdx();
                if (idx < 0) return;
                GnbMenuInfo menu = categoryAdapter.getItem(idx);
                if (menu == null) return;
                webFragment.setMenu(menu);
            }
        }
    }

    /**
     * When initialUrl is empty, as after starting on a free-coupon page, relativeUrl keeps its
     * current value.
     */
    private void updateRelativeFromInitial() {
        if (TextUtils.isEmpty(initialUrl)) return;
        relativeUrl = initialUrl.replace(UrlConfig.URL_HOST, "");
    }

    private void updateRelativeFromCurrent() {
        relativeUrl = currentUrl.replace(UrlConfig.URL_HOST, "");
    }

    /**
     * Matches the all-genre webtoon views of the wait and gift tabs and the webtoon jumping-pass
     * page; getRequestPath keeps their query strings.
     */
    private boolean isGiftWebtoonUrl() {
        return urlStartsWith(currentUrl, UrlConfig.URL_GIFT_WAIT + "?type=WEBTOON&genreIds=all") ||
                urlStartsWith(currentUrl, UrlConfig.URL_GIFT + "?type=WEBTOON&genreIds=all") ||
                urlStartsWith(currentUrl, UrlConfig.URL_JUMPING_PASS_WEBTOON);
    }

    /**
     * Inflates the screen, wires the custom action bar, builds both category menus from
     * currentUrl, derives the path fields and finally renders the web fragment. Each later step
     * reads state set by an earlier one.
     */
    private void setupLayout() {
        setContentView(R.layout.act_sub_scroll_base, true);
        setDrawer(drawerLayout);
        actionBarInit(tbAction, R.layout.v_action_bar_complete_detail);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        View customView = actionBar.getCustomView();
        // The custom view has no height until it is laid out, so its height is read on the first
        // layout pass and the listener removes itself.
        customView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                actionBarHeight = customView.getHeight();
                customView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        drawerTogglerLayout = (ViewGroup) customView.findViewById(R.id.fl_drawer_toggler);
        drawerToggler = (ImageButton) customView.findViewById(R.id.ib_drawer_toggler);
        ibSearch = (ImageButton) customView.findViewById(R.id.ib_search);
        logoImage = (ImageView) customView.findViewById(R.id.iv_img_logo);
        ibRefresh = (ImageButton) customView.findViewById(R.id.ib_refresh);
        titleText = (TextView) customView.findViewById(R.id.tv_title);
        editButton = (Button) customView.findViewById(R.id.b_edit);
        progressWheel = (ProgressWheel) customView.findViewById(R.id.progress_wheel);
        libraryButton = (ImageButton) customView.findViewById(R.id.ib_ab_library);
        giftLayout = (FrameLayout) customView.findViewById(R.id.fl_gift);
        giftNewIcon = (ImageView) customView.findViewById(R.id.iv_gift_new);
        giftButton = (ImageButton) customView.findViewById(R.id.ib_gift);
        categorySpinner = (ExtAppCompatSpinner) customView.findViewById(R.id.sp_category_menu);
        categoryMenuLayout = (LinearLayout) customView.findViewById(R.id.ll_category_menu);
        categoryMenuText = (TextView) customView.findViewById(R.id.tv_category_menu);
        backButton = (ImageButton) customView.findViewById(R.id.ib_back);
        newIcon = (ImageView) customView.findViewById(R.id.iv_new);
        bottomBorder = customView.findViewById(R.id.v_bottom_border);
        // Several views get their visibility more than once in this method, and the last setting
        // wins: the title and spinner end up hidden and the category text layout visible.
        drawerTogglerLayout.setVisibility(View.VISIBLE);
        drawerToggler.setVisibility(View.VISIBLE);
        drawerToggler.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        logoImage.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        newIcon.setVisibility(MBApplication.isMenuNew ? View.VISIBLE : View.GONE);
        // After the first layout the drop-down is pushed down by the spinner height minus a sixth
        // of it; a 48 px spinner adds 48 - 8 = 40 px. The listener then removes itself so the
        // offset is added once.
        categorySpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (categorySpinner != null) {
                    categorySpinner.setDropDownVerticalOffset(categorySpinner.getDropDownVerticalOffset() + (categorySpinner.getHeight() - categorySpinner.getHeight() / 6));
                    categorySpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        progressWheel.setVisibility(View.GONE);
        bottomBorder.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        categorySpinner.setVisibility(View.GONE);
        categoryMenuLayout.setVisibility(View.VISIBLE);
        // Both menu setups read currentUrl, which onCreate sets before calling this method.
        setupCategoryMenu();
        setupCategorySpinner();
        ibSearch.setVisibility(View.VISIBLE);
        libraryButton.setVisibility(View.GONE);
        libraryButton.setOnClickListener(this);
        if (MBApplication.versionInfo.isGift_open()) {
            giftLayout.setVisibility(View.VISIBLE);
            if (MBApplication.isGiftNew) {
                giftNewIcon.setVisibility(View.GONE);
            } else {
                giftNewIcon.setVisibility(View.GONE);
            }
        }
        giftButton.setVisibility(View.GONE);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.getInstance().moveToSubMainWebViewActivity(SubMainWebViewACT.this, UrlConfig.URL_GIFT);
            }
        });
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.getInstance().moveToSearchNewActivity(SubMainWebViewACT.this);
                trackClick("_공통", "헤더", "검색레이어열기");
            }
        });
        // The path fields and back button are set before the fragment exists, so applySelectedMenu
        // and the back-key logic see the starting URL.
        updateRelativeFromCurrent();
        updateMenuPath();
        updateBackButtonVisibility();
        // The fragment must be assigned before applySelectedMenu, which does nothing while
        // webFragment is null; renderFragment then places it in rlContent.
        webFragment = new SubMainWebViewFRG();
        webFragment.setControl(true);
        webFragment.setUrl(currentUrl);
        webFragment.setGnbSubMenuClickListener(gnbSubMenuListener);
        applySelectedMenu();
        renderFragment(webFragment, rlContent);
    }

    /**
     * Compares the first path segment after the host, with parameters removed. Example:
     * relativeUrl "/webtoon/list?x=1" splits into "", "webtoon", "list", giving "webtoon", so
     * URL_HOST + "/webtoon/genre" counts as the same category. Paths with no segment give "" on
     * both sides and also match.
     */
    private boolean isSameCategory(String url) {
        String currentCategoryListUrl = removeUrlParams(relativeUrl);
        String targetCategoryListUrl = removeUrlParams(url.replace(UrlConfig.URL_HOST, ""));
        String[] currentParts = currentCategoryListUrl.split("/");
        String currentCategory = (currentParts.length > 1) ? currentParts[1] : "";
        String[] targetParts = targetCategoryListUrl.split("/");
        String targetCategory = (targetParts.length > 1) ? targetParts[1] : "";
        return currentCategory.equals(targetCategory);
    }

    /**
     * Skipped while the activity is finishing so no dialog opens on it. The positive button starts
     * the login flow, and the negative one only dismisses the dialog.
     */
    private void showLoginAlert() {
        if (!isFinishing()) {
            FontUtil.setAlertDlgTextSize(new androidx.appcompat.app.AlertDialog.Builder(SubMainWebViewACT.this)
                    .setTitle(FontUtil.getDefaultFontTypeface(this, "알림"))
                    .setMessage(FontUtil.getDefaultFontTypeface(this, getResources().getString(R.string.alert_login_content)))
                    .setPositiveButton(FontUtil.getDefaultFontTypeface(this, "로그인"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginButtonClicked(null);
                        }
                    })
                    .setNegativeButton(FontUtil.getDefaultFontTypeface(this, "취소"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show(), 14.5f);
        }
    }

    /**
     * Runs on an io thread inside the Completable built by reloadAdultType.
     */
    private void updateAdultCookie(boolean isAdult) {
        AnalyticsCookieUtil.updateAdultToggleCookie(this, isAdult);
    }

    /**
     * Runs on the main thread after the cookie update finishes, because it touches the WebView
     * fragment.
     */
    private void applyAdultType(boolean isAdult) {
        reloadWithAdultType(isAdult);
    }

    private static void logReloadError(Throwable throwable) {
        Logger.e(SubMainWebViewACT.class.getSimpleName(), "reloadAdultType() Occurred Exception!", throwable);
    }

    // Reloads the current category page with its adult parameter set to the given state.
    private void reloadWithAdultType(boolean isAdult) {
        if (webFragment == null) return;
        String url = webFragment.getUrl();
        if (url == null) return;
        // Free-coupon pages are refreshed as they are, with no adult parameter added.
        if (isFreeCouponPage(url)) {
            webFragment.refresh();
            return;
        }
        // URLs outside the category subdomains are left alone, so no request is made.
        if (isCategorySubDomain(url)) {
            String pageUrl;
            if (isAdultToggleGnbPage(url) && !TextUtils.isEmpty(pendingUrl)) {
                // && binds tighter than ||, so the isContainedUrl check with false applies only to
                // webtoon week menus. Every other listed page type takes pendingUrl whenever it is
                // set.
                if (isWebtoonWeekMenu(url) && isContainedUrl(url, pendingUrl, false) ||
                        isWebtoonGenreMenu(url) ||
                        isNovelRankingPage(url) ||
                        isComicGenreMenu(url) ||
                        isComicRankingPage(url) ||
                        isNovelRankingPage(url) ||
                        isContainedUrl(url, pendingUrl, true)) {
                    url = pendingUrl;
                }
                // An existing ac_isadult value is rewritten to Y or N. Otherwise the adult
                // parameter is appended after "?" when the URL has no query, or after "&" when it
                // does, so "/novel/rank" gets "?" and "/novel/rank?a=1" gets "&".
                if (!TextUtils.isEmpty(getQueryParamValue(url, "ac_isadult"))) {
                    pageUrl = replaceUriParameter(Uri.parse(url), "ac_isadult", isAdult ? "Y" : "N");
                } else {
                    String encoded = "%s?%s";
                    pageUrl = String.format(getQueryParamCounts(url) > 0 ? "%s&%s" : encoded, url, isAdult ? AdultParamType.ADULT_ON_PARAMS.getAdultParam() : AdultParamType.ADULT_OFF_PARAMS.getAdultParam());
                }
            } else {
                if (!TextUtils.isEmpty(getQueryParamValue(url, "ac_isadult"))) {
                    pageUrl = replaceUriParameter(Uri.parse(url), "ac_isadult", isAdult ? "Y" : "N");
                } else {
                    String encoded = "%s?%s";
                    int params = getQueryParamCounts(url);
                    // With a fragment the parameter goes before "#", so "p?x=1#tab" becomes
                    // "p?x=1&" plus the parameter plus "#tab".
                    if (url.contains("#")) {
                        String[] q = overrideSplit(url, "#");
                        if (q.length > 0) {
                            pageUrl = q[0] + ((params > 0) ? "&" : "?") +
                                    (isAdult ? AdultParamType.ADULT_ON_PARAMS.getAdultParam() : AdultParamType.ADULT_OFF_PARAMS.getAdultParam()) +
                                    "#" + q[1];
                        } else {
                            pageUrl = url;
                        }
                    } else {
                        pageUrl = String.format(params > 0 ? "%s&%s" : encoded, url, isAdult ? AdultParamType.ADULT_ON_PARAMS.getAdultParam() : AdultParamType.ADULT_OFF_PARAMS.getAdultParam());
                    }
                }
                // On the new BL list any "page=N&" inside the anchor part is reset to "page=1&",
                // so toggling restarts at the first page. Any exception is logged and leaves
                // pageUrl as built above.
                if (urlStartsWith(pageUrl, UrlConfig.URL_BL_NEW)) {
                    Logger.d("SubMainWebViewACT", "reloadAdultType() :: URL_BL_NEW");
                    try {
                        final String FIRST_PAGE = "page=1&";
                        String uri = IxvoTorUtil.getUriParse(pageUrl, IxvoTorUtil.UriParseType.anchor);
                        if (!TextUtils.isEmpty(uri)) {
                            pageUrl = pageUrl.replaceAll(uri, uri.replaceAll("page=(\\d+)&", FIRST_PAGE));
                        }
                    } catch (Exception e) {
                        Logger.e(SubMainWebViewACT.class.getSimpleName(), "reloadAdultType() Occurred Exception!", e);
                    }
                }
            }
            if (!TextUtils.isEmpty(pageUrl)) {
                webFragment.requestUrl(pageUrl);
            }
        }
    }

    /**
     * The adapter and one listener object, registered for both selection and spinner events, are
     * created once; later calls only swap in a fresh menu list. The spinner is then set to the
     * webtoon, comic or novel position for currentUrl, and other URLs keep the current selection.
     */
    private void setupCategorySpinner() {
        List<GnbMenuInfo> menusList = new ArrayList<>(DestinationUtil.generateTotalMenuList());
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(this, R.layout.toolbar_menu, menusList);
            categoryAdapter.setDropDownViewResource(R.layout.toolbar_menu_dropdown);
            categorySpinner.setAdapter(categoryAdapter);
            OnSpinnerEventsListener listener = new OnSpinnerEventsListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, boolean pUserSelect) {
                    Logger.d("SubMainWebViewACT", "onItemSelected() :: pUserSelect - " + pUserSelect);
                    if (categoryAdapter != null && categoryAdapter.getItem(position) != null) {
                        GnbMenuInfo menuInfo = categoryAdapter.getItem(position);
                        String label = menuInfo != null && !TextUtils.isEmpty(menuInfo.getName()) ? menuInfo.getName() : "";
                        trackClick("_공통", "작품유형선택탭바", label);
                    }
                    // The spinner's pUserSelect flag is passed on, and it decides whether picking
                    // Home leaves for the main screen.
                    selectCategory(position, pUserSelect);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView, boolean pUserSelect) {
                    Logger.d("SubMainWebViewACT", "onNothingSelected() :: pUserSelect - " + pUserSelect);
                }
            };
            categorySpinner.setOnItemSelectedListener(listener);
            categorySpinner.setOnSpinnerEventsListener(listener);
        } else {
            categoryAdapter.setDataList(menusList);
        }
        if (IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_WEBTOON)) {
            categorySpinner.setSelection(GnBMainMenuType.WEBTOON.getPosition());
        } else if (IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_COMIC) || IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_COMIC_GENRE)) {
            categorySpinner.setSelection(GnBMainMenuType.COMIC.getPosition());
        } else if (IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_NOVEL)) {
            categorySpinner.setSelection(GnBMainMenuType.NOVEL.getPosition());
        }
    }

    /**
     * Updates the adapter title and selectedGenre for the item at position. Home opens MainNewACT
     * with refresh only when userSelect is true, so a programmatic selection of Home changes
     * nothing more. Any other item hands its sub-menu to the fragment.
     */
    private void selectCategory(int position, boolean userSelect) {
        if (categoryAdapter == null || webFragment == null) return;
        GnbMenuInfo item = categoryAdapter.getItem(position);
        if (item == null) return;
        categoryAdapter.setCurrentTitle(item.getName());
        setSelectedGenreStr(item.getName());
        if (GnBMainMenuType.HOME.getMenuName().equals(item.getName())) {
            if (userSelect) {
                Intent intent = new Intent(this, MainNewACT.class);
                intent.putExtra("refresh", true);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        } else {
            webFragment.setupSubMenu(item, userSelect);
        }
    }

    /**
     * Uses an empty string rather than null; readers test with isEmpty, so both mean no pending
     * URL.
     */
    private void clearPendingUrl() {
        pendingUrl = "";
    }

    /**
     * Offsets come from dimension resources. Full height is the menu count times (row height + 2 ×
     * padding); 8 menus of 40 + 2 × 8 give 448, plus a 56 navigation height gives 504. A window
     * shorter than that, say 480, caps the popup at 70% of it, 336; otherwise it wraps its
     * content. windowHeight is kept by the global layout listener added in onCreate.
     */
    private void displayCategoryDropDown() {
        int menuVideOffsetX = getResources().getDimensionPixelSize(R.dimen.dropdown_menu_y_offset);
        int xOffset = getResources().getDimensionPixelSize(R.dimen.dropdown_menu_width) -
                getResources().getDimensionPixelSize(R.dimen.actionbar_complete_spinner_drop_down_width) -
                getResources().getDimensionPixelSize(R.dimen.dropdown_menu_shadow_padding);
        int yOffset = getResources().getDimensionPixelSize(R.dimen.navigation_height);
        if (dropDownMenu != null) {
            dropDownMenu.setDataList(menuNames);
            dropDownMenu.setItemClickListener(dropDownClickListener);
            dropDownMenu.setDropDownMenuType(PopupDropDownMenu.DropDownType.SUB_MAIN_GENRE);
            dropDownMenu.setDropDownType();
            dropDownMenu.setAdapter();
            dropDownMenu.setSelected(selectedMenuIndex);
        }
        int height;
        int listSize = (menuList != null && menuList.size() > 0) ? menuList.size() * (getResources().getDimensionPixelSize(R.dimen.dropdown_options_text_height) + getResources().getDimensionPixelSize(R.dimen.dropdown_menu_text_padding) * 2) : 0;
        if (windowHeight < (listSize + yOffset)) {
            height = (int) (windowHeight * 0.7);
        } else {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (dropDownMenu != null && categoryMenuLayout != null) {
            dropDownMenu.dropDownHeight(height);
            dropDownMenu.show(categoryMenuLayout, -xOffset, -menuVideOffsetX);
        }
    }

    /**
     * Acts only while the popup is showing and a fragment exists. Home returns to MainNewACT. Any
     * other menu builds its full URL (free coupon reduced to its tab root), clears the fragment
     * data, rebuilds paths and labels, then either loads in place in giftMode or replaces the
     * fragment. The local menuPath holds the full URL and shadows the field, which updateMenuPath
     * has already set host-stripped.
     */
    private final DropDownOptionClickListener dropDownClickListener = new DropDownOptionClickListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClickOption(PopupDropDownMenu.DropDownType type, String menuName, int pPosition) {
            if (dropDownMenu != null && webFragment != null && dropDownMenu.isShowing()) {
                dropDownMenu.dismiss();
                if (GnBMainMenuType.HOME.getMenuName().equals(menuName)) {
                    trackClick("_공통", "작품유형선택탭바", menuName);
                    Intent intent = new Intent(SubMainWebViewACT.this, MainNewACT.class);
                    intent.putExtra("refresh", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                } else {
                    String menuPath = UrlConfig.URL_HOST + GnBMainMenuType.getUrlByMenuName(menuName);
                    currentUrl = menuPath;
                    if (isFreeCouponPage(currentUrl)) {
                        currentUrl = resolveLoadUrl();
                    }
                    webFragment.clearData();
                    updateRelativeFromCurrent();
                    updateMenuPath();
                    updateBackButtonVisibility();
                    setSelectedMenu(menuName);
                    refreshDropDownSelectedPosition(menuName);
                    if (menuName.equals(GnBMainMenuType.FREECOUPON.getMenuName())) {
                        giftMode = true;
                        webFragment.requestUrl(currentUrl);
                    } else {
                        giftMode = false;
                        recreateWebFragment(menuPath);
                    }
                    trackClick("_공통", "작품유형선택탭바", menuName);
                    // After recreateWebFragment this calls the new fragment, so the sub-menu is
                    // set up on whichever fragment is current.
                    if (findMenuItem(menuName) != null) webFragment.setupSubMenu(findMenuItem(menuName), false);
                }
            }
        }
    };

    // Finds the history entry to return to for the given url; an exact match steps one entry further back.
    private int findHistoryIndex(WebBackForwardList history, String targetUrl) {
        for (int i = 0; i < history.getSize(); i++) {
            WebHistoryItem item = history.getItemAtIndex(i);
            if (item == null || TextUtils.isEmpty(item.getUrl())) continue;
            String itemBaseUrl = removeUrlParams(item.getUrl());
            String targetBaseUrl = removeUrlParams(targetUrl);
            // Scans from the oldest entry with parameters stripped from both sides. History "/a",
            // "/b", "/c" with target "/b" matches exactly at 1 and returns 0, while an entry that
            // only starts with the target returns its own index. The first qualifying entry wins.
            if (itemBaseUrl.equals(targetBaseUrl)) return i == 0 ? 0 : i - 1;
            if (itemBaseUrl.startsWith(targetBaseUrl)) return i;
        }
        return -1;
    }

    /**
     * Replaces the fragment with a new one opened at the given URL. applySelectedMenu reads
     * currentUrl, so callers set currentUrl first.
     */
    private void recreateWebFragment(String menuPath) {
        webFragment = null;
        webFragment = new SubMainWebViewFRG();
        webFragment.setControl(true);
        webFragment.setUrl(menuPath);
        webFragment.setGnbSubMenuClickListener(gnbSubMenuListener);
        applySelectedMenu();
        renderFragment(webFragment, rlContent);
    }

    /**
     * Updates the URL state before recreating the fragment, then shows the action bar and
     * refreshes the back button and menu labels for the new URL.
     */
    private void loadUrl(String url) {
        currentUrl = url;
        updateRelativeFromCurrent();
        updateMenuPath();
        recreateWebFragment(url);
        showActionBar();
        updateBackButtonVisibility();
        String menuName = getMenuNameForUrl(url);
        setSelectedMenu(menuName);
        refreshDropDownSelectedPosition(menuName);
    }

    /**
     * Only when menuPath without parameters is contained in URL_JUMPING_PASS. It calls
     * fromIxvotorApp({"eventName":"refreshJumpingCoupon"}) in the page; failures are only logged.
     * It runs on resume, so the count updates when the user returns.
     */
    private void refreshJumpingCoupon() {
        // The test is a substring check: any non-empty parameter-free menuPath contained in
        // URL_JUMPING_PASS qualifies.
        String basePath = removeUrlParams(menuPath);
        if (!TextUtils.isEmpty(basePath)) {
            if (UrlConfig.URL_JUMPING_PASS.contains(basePath) && webFragment != null) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("eventName", "refreshJumpingCoupon");
                    webFragment.getWebView().evaluateJavascript("fromIxvotorApp(" + params + ")", null);
                } catch (Exception e) {
                    Logger.d("SubMainWebViewACT", "점핑쿠폰 개수 갱신 실패" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prefers pendingUrl, such as a swiped rank tab or a changed sort URL recorded from the page,
     * over a plain WebView reload.
     */
    private void reloadCurrent() {
        if (!TextUtils.isEmpty(pendingUrl)) {
            webFragment.requestUrl(pendingUrl);
        } else {
            webFragment.reload();
        }
    }

    /**
     * Local broadcasts let the genre interest dialog and the custom toast adapt to the new
     * configuration.
     */
    private void sendConfigChangedBroadcasts() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("on_config_change_genre_interest_dialog"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("intent_filter_resize_custom_toast"));
    }

    /**
     * Logged-in users get the genre dialog with a bottom offset of twice the default toast padding
     * plus the ranking-page padding; anyone else is sent to login.
     */
    private void showInterestDialog(long showDialogDelay) {
        if (MBApplication.currentUser.isLogin()) {
            int toolbarHeight = (getResources().getDimensionPixelSize(R.dimen.custom_toast_default_bottom_padding) * 2) + getResources().getDimensionPixelSize(R.dimen.custom_toast_show_ranking_page_bottom_padding);
            IxvoTorUtil.showGenreInterestDialog(this, false, showDialogDelay, toolbarHeight);
        } else {
            loginButtonClicked(null);
        }
    }

    /**
     * Created on first use and reused afterwards, then shown after 200 ms.
     */
    private void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog(this);
        }
        giftDialog.runShow(200L);
    }

    /**
     * Created on first use and reused afterwards, then shown after 200 ms.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.runShow(200L);
    }

    /**
     * A fresh PopupDialog is built on every call with the view type passed by TargetEvent (3000 or
     * 2000) and shown without delay.
     */
    private void showCouponDialog(int viewType) {
        if (popupDialog != null) {
            popupDialog = null;
        }
        popupDialog = new PopupDialog(this);
        popupDialog.setViewType(viewType);
        popupDialog.runShow(0L);
    }

    /**
     * Does nothing while webFragment is null, so repeated back presses after closing cannot
     * destroy the WebView twice. The WebView is destroyed before finish().
     */
    private void closeScreen() {
        if (webFragment == null) return;
        webFragment.destroyWebView();
        webFragment = null;
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * currentUrl is moved to the previous entry before going back, so updateStateFromUrl refreshes
     * the header for the page being returned to.
     */
    private void goBackOneStep(WebBackForwardList history, int currentIndex) {
        if (!hasHistoryEntry(history, currentIndex)) return;
        currentUrl = history.getItemAtIndex(currentIndex - 1).getUrl();
        updateStateFromUrl();
        webFragment.goBack();
    }

    /**
     * Walks back from the entry before the current one and returns i - currentIndex for the first
     * match that the WebView can reach; current 4 with a match at 1 gives -3. It returns 0 on no
     * match or on any exception.
     */
    private int findBackIndex(WebBackForwardList history, WebView webView) {
        try {
            int currentIndex = history.getCurrentIndex();
            for (int i = currentIndex - 1; i >= 0; i--) {
                if (removeUrlParams(history.getItemAtIndex(i).getUrl()).equals(UrlConfig.URL_HOST + relativeUrl)) {
                    int moveTargetIdx = i - currentIndex;
                    if (webView.canGoBackOrForward(moveTargetIdx)) {
                        return moveTargetIdx;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns to entry 0 with the same parameter-free URL as the current page would show the same
     * page again, so the screen closes instead. Otherwise the state follows the target entry and
     * the WebView jumps by steps, but only when that move is possible.
     */
    private void goToHistoryIndex(WebBackForwardList history, int historyIndex, int currentIndex) {
        int steps = historyIndex - currentIndex;
        if (historyIndex == 0) {
            WebHistoryItem target = history.getItemAtIndex(historyIndex);
            WebHistoryItem current = history.getItemAtIndex(currentIndex);
            if (removeUrlParams(target.getUrl()).equals(removeUrlParams(current.getUrl()))) {
                closeScreen();
                return;
            }
        }
        if (webFragment.getWebView().canGoBackOrForward(steps)) {
            currentUrl = history.getItemAtIndex(historyIndex).getUrl();
            updateStateFromUrl();
            webFragment.getWebView().goBackOrForward(steps);
        }
    }

    /**
     * The back button is shown whenever currentUrl is set, except on free-coupon pages when
     * IxvoTorUtil reports a shrunk display width.
     */
    private void updateBackButtonVisibility() {
        if (backButton != null && !TextUtils.isEmpty(currentUrl)) {
            backButton.setVisibility(View.VISIBLE);
            if (IxvoTorUtil.isDisplayWidthShrunk(this) && IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_FREE_COUPON)) {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * relativeUrl comes from initialUrl, not currentUrl, so history moves keep relativeUrl on the
     * start page while menuPath and the labels follow currentUrl.
     */
    private void updateStateFromUrl() {
        updateRelativeFromInitial();
        updateMenuPath();
        String menuName = getMenuNameForUrl(currentUrl);
        setSelectedMenu(menuName);
        refreshDropDownSelectedPosition(menuName);
    }

    /**
     * Entering a free-coupon page from another genre keeps the current fragment: it switches to
     * giftMode, clears the fragment data and loads the URL in place with its sort type and query
     * parameters. Any other change, including a free-coupon URL while that genre is already
     * selected, goes through loadUrl and a new fragment.
     */
    private void handleUrlChange(String url) throws UnsupportedEncodingException {
        if (!selectedGenre.equals(GnBMainMenuType.FREECOUPON.getMenuName()) && isFreeCouponPage(url)) {
            giftMode = true;
            currentUrl = url;
            if (webFragment != null) {
                webFragment.clearData();
                updateRelativeFromCurrent();
                updateMenuPath();
                String menuName = getMenuNameForUrl(url);
                setSelectedMenu(menuName);
                refreshDropDownSelectedPosition(menuName);
                webFragment.setSortType(currentUrl);
                webFragment.setFreeCouponUrlQueryParams(extractUrlParams(url));
                webFragment.requestUrl(url);
                webFragment.setupSubMenu(findMenuItem(menuName), false);
            }
        } else {
            giftMode = false;
            loadUrl(url);
        }
    }

    @Override
    public void free() {
        // Drops the login helper reference; onDestroy calls this after unregistering from
        // EventBus.
        if (snsLoginHelper != null) {
            snsLoginHelper = null;
        }
    }

    public String getSelectedGenre() {
        return selectedGenre;
    }

    public int getToolbarHeight() {
        return actionBarHeight;
    }

    /**
     * Ignored while an animation runs. A visible bar is hidden and the toolbar slides up by its
     * own height over 200 ms, with runningAnimation cleared when the slide ends. A bar already
     * hidden gets its toolbar set to GONE with no animation.
     */
    public void hideActionBar() {
        if (tbAction == null) return;
        if (runningAnimation) return;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        if (actionBar.isShowing()) {
            runningAnimation = true;
            IxvoTorUtil.clearAnimation(tbAction);
            actionBar.hide();
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -tbAction.getHeight());
            animation.setDuration(200);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    IxvoTorUtil.clearAnimation(tbAction);
                    runningAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            tbAction.startAnimation(animation);
        } else {
            if (tbAction == null || actionBar == null) return;
            IxvoTorUtil.clearAnimation(tbAction);
            tbAction.setVisibility(View.GONE);
            actionBar.hide();
        }
    }

    public boolean isRunningAnimation() {
        return runningAnimation;
    }

    public boolean isShowingActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) return actionBar.isShowing();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the SNS login helper only when a login flow has created one.
        if (snsLoginHelper == null) return;
        snsLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each step returns true when it handled the key. The order matters: drawer, join pages,
     * gift-mode history, return to the start page, general history, and finally closing the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (webFragment == null) return;
        if (closeDrawerIfOpen()) return;
        if (finishIfJoinPage()) return;
        if (goBackInHistory()) return;
        if (finishIfReturnedToStart()) return;
        if (goBackWithHistory()) return;
        closeScreen();
    }

    @Override
    public void onClick(View v) {
        // The header back button always closes the screen; it does not walk the WebView history
        // the way the hardware back key does.
        if (v == backButton) {
            trackClick("_공통", "헤더", "이전");
            closeScreen();
        } else if (v == ibRefresh) {
            webFragment.reload();
        } else if (v == ibSearch) {
            ActivityNavigator.getInstance().moveToSearchNewActivity(SubMainWebViewACT.this);
            trackClick("_공통_검색", "헤더", "검색레이어열기");
        } else if (v.getId() == R.id.ib_ab_library) {
            pushLibrary();
        } else if (v == drawerToggler) {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            } else {
                drawerLayout.openDrawer(Gravity.END);
            }
            trackClick("_공통", "헤더", "사이드메뉴");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ||
                newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The open popup is dismissed and shown again after 200 ms, so it is measured against
            // the new window size.
            if (dropDownMenu != null && dropDownMenu.isShowing()) {
                dropDownMenu.dismiss();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!dropDownMenu.isShowing()) {
                            displayCategoryDropDown();
                        }
                    }
                }, 200);
            }
        }
        sendConfigChangedBroadcasts();
        updateBackButtonVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the URL from the intent, and a restore reads the "_backup_url" saved
        // in onSaveInstanceState.
        if (savedInstanceState == null) {
            currentUrl = getIntent().getStringExtra("url");
        } else {
            currentUrl = savedInstanceState.getString("_backup_url", "");
        }
        // Free-coupon URLs are reduced to their tab root and leave initialUrl null; every other
        // URL becomes initialUrl.
        if (isFreeCouponPage(currentUrl)) {
            currentUrl = resolveLoadUrl();
        } else {
            initialUrl = currentUrl;
        }
        setupLayout();
        MBApplication.currentActivity = this;
        // Registration comes after setupLayout, so event handlers that read webFragment find it
        // already created.
        EventBus.getDefault().register(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Logger.d("onGlobalLayout window Height : ", getWindow().getDecorView().getHeight());
            Logger.d("onGlobalLayout window width : ", getWindow().getDecorView().getWidth());
            // Keeps windowHeight current for displayCategoryDropDown as the window is laid out.
            windowHeight = getWindow().getDecorView().getHeight();
        }
    };

    /**
     * Undoes what onCreate set up: the EventBus registration and the layout listener. It also
     * tells any custom toast to dismiss.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        free();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("intent_filter_dismiss_custom_toast"));
    }

    @SuppressWarnings("unused")
    public void onEvent(RefreshEvent event) {
        // Only pages whose URL contains "genre" or "list_hqcol" reload, through reloadCurrent, so
        // a pending URL takes precedence.
        String genreKeyword = "genre";
        String secondaryUrl = "list_hqcol";
        String pageUrl = webFragment.getWebView().getUrl();
        if (pageUrl != null && (pageUrl.contains(genreKeyword) || pageUrl.contains(secondaryUrl))) {
            reloadCurrent();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ProtocolCallEvent event) {
        // Payment protocol calls need a logged-in user; the login alert is shown instead.
        if (event != null && !TextUtils.isEmpty(event.uri) && event.uri.contains("goPayment") && !MBApplication.currentUser.isLogin()) {
            showLoginAlert();
            return;
        }
        // Only the foreground instance starts the protocol activity, so other live instances that
        // get the same event ignore it.
        if (MBApplication.currentActivity == this) {
            MBApplication.ProtocolReceiverACT_Base_Context = this;
            Intent intent = new Intent(this, IxvoTorUtil.getProtocolAct(this));
            intent.setData(Uri.parse(event.uri));
            intent.putExtra("hybrid", event.hybrid);
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(ApiRequest request, int code) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A data URI is forwarded to the protocol activity. The extras are then checked: "sub"
            // opens SubWebViewACT, "join" opens JoinWebViewACT, and any other network URL is
            // handled here.
            Uri uri = intent.getData();
            Logger.e("SubMainWebViewACT", "onNewIntent() :: uri - " + uri);
            if (uri != null) {
                MBApplication.ProtocolReceiverACT_Base_Context = this;
                Intent i = new Intent(this, IxvoTorUtil.getProtocolAct(this));
                i.setData(uri);
                startActivity(i);
            }
        }
        boolean sub = intent.getBooleanExtra("sub", false);
        boolean join = intent.getBooleanExtra("join", false);
        String url = intent.getStringExtra("url");
        if (sub) {
            boolean disableSearch = intent.getBooleanExtra("disableSearch", false);
            Intent intentSubWebView = new Intent(this, SubWebViewACT.class);
            intentSubWebView.putExtra("url", url);
            intentSubWebView.putExtra("disableSearch", disableSearch);
            startActivity(intentSubWebView);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (join) {
            Intent intentJoin = new Intent(this, JoinWebViewACT.class);
            intentJoin.putExtra("url", url);
            startActivity(intentJoin);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            boolean isFreeCoupon = false;
            if (url != null && URLUtil.isNetworkUrl(url)) {
                String freeCouponPath = "/freecoupon";
                // Two free-coupon URLs count as one page set even when isSameCategory would
                // differ, so the URL loads into the existing fragment.
                if (url.contains(freeCouponPath) && removeUrlParams(relativeUrl).contains(freeCouponPath)) {
                    isFreeCoupon = true;
                }
                if (isSameCategory(url) || isFreeCoupon) {
                    if (webFragment != null) {
                        webFragment.requestUrl(url);
                    }
                } else {
                    loadUrl(url);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Claims the global current-activity slot again on return; many event handlers act only
        // when it points to this instance.
        MBApplication.currentActivity = this;
        progressWheel.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        refreshJumpingCoupon();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The fragment's URL is preferred over currentUrl because it follows in-page
            // navigation; onCreate reads it back.
            outState.putString("_backup_url", webFragment != null ? webFragment.getUrl() : currentUrl);
        } catch (Exception e) {
            Logger.e("LibraryDetailACT", "onSaveInstanceState() Occurred Exception!", e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccess(ApiRequest request, JSONObject json) {
        // A successful device request marks the user logged in and stores the user. The auto-login
        // check then runs, and its callback posts LoginSuccessEvent. Auto-login responses go to
        // the default handler.
        if (request instanceof DeviceRequest) {
            JSONObject header = json.optJSONObject("header");
            User2 user = MBApplication.currentUser;
            if (header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode()) {
                user.setLogin(true);
                MBApplication.currentUser = user;
                MBApplication.setCurrentUser(SubMainWebViewACT.this, user);
                AutoLoginUtil.checkAutoLogin(SubMainWebViewACT.this, this, new Action() {
                    @Override
                    public void execute() {
                        EventBus.getDefault().post(new LoginSuccessEvent(user));
                    }
                });
            }
        } else if (request instanceof AutoLoginRequest) {
            AutoLoginUtil.execDefaultAutoLoginAction(this, request, json, null);
        }
    }

    /**
     * Closes the drawer through CloseDrawerEvent, then opens the payment activity chosen for the
     * pay type with the URL and type as extras.
     */
    public void popupRequestUrl(String url, int type) {
        EventBus.getDefault().post(new CloseDrawerEvent(null));
        Intent intent = new Intent(this, IxvoTorUtil.getPaymentAct(this, type));
        intent.putExtra("url", url);
        intent.putExtra("paymentType", type);
        startActivity(intent);
        overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

    /**
     * Sets selectedMenuIndex to the first menu with the given name; an unknown name leaves the
     * index as it was.
     */
    public void refreshDropDownSelectedPosition(String menuName) {
        if (menuList == null || menuList.isEmpty()) return;
        for (GnbMenuInfo info : menuList) {
            if (info.getName().equals(menuName)) {
                selectedMenuIndex = menuList.indexOf(info);
                break;
            }
        }
    }

    @Override
    public void reloadAdultType(final boolean isAdult) {
        // Only when isAllComplete is true. The cookie is updated on an io thread and the page is
        // then reloaded on the main thread; errors are only logged.
        if (IxvoTorUtil.isAllComplete(MBApplication.context)) {
            Completable.fromAction(() -> updateAdultCookie(isAdult))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> applyAdultType(isAdult), SubMainWebViewACT::logReloadError);
        }
    }

    /**
     * Points the fragment at the URL, clears pendingUrl and selects the spinner position.
     * selectCategory runs with userSelect false, so reaching Home here never leaves the screen.
     */
    public void reloadCategoryMenu(MenuSelectedPosition position, String url) {
        if (position == null) return;
        Logger.d("SubMainWebViewACT", "reloadCategoryMenu() :: GnbMenuSelectedPosition - " + position.toPositionString());
        webFragment.setUrl(url);
        clearPendingUrl();
        int intPosition = position.getMainMenuPositionIdx();
        categorySpinner.setSelection(position.getMainMenuPositionIdx());
        selectCategory(intPosition, false);
    }

    public void setRunningAnimation(boolean isRunning) {
        runningAnimation = isRunning;
    }

    public void setSelectedGenreStr(String currentGenre) {
        selectedGenre = currentGenre;
    }

    public void setSelectedMenu(String menuName) {
        if (categoryMenuText != null && !TextUtils.isEmpty(menuName))
            categoryMenuText.setText(menuName);
    }

    /**
     * The visible state shows the spinner without title or border; the hidden state shows the
     * title and bottom border instead. The back button is visible in both.
     */
    public void setVisibleSpinnerMenu(boolean visible) {
        if (webFragment != null) {
            webFragment.setVisibleCategoryUI(visible);
        }
        if (visible) {
            bottomBorder.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            categorySpinner.setVisibility(View.VISIBLE);
        } else {
            bottomBorder.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            categorySpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors hideActionBar: the toolbar slides down from above by its height over 200 ms, or
     * becomes VISIBLE at once when the bar is already showing.
     */
    public void showActionBar() {
        if (tbAction == null) return;
        if (runningAnimation) return;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        if (!actionBar.isShowing()) {
            runningAnimation = true;
            IxvoTorUtil.clearAnimation(tbAction);
            actionBar.show();
            TranslateAnimation pMoveAnimation = new TranslateAnimation(0, 0, -tbAction.getHeight(), 0);
            pMoveAnimation.setDuration(200);
            pMoveAnimation.setFillAfter(true);
            pMoveAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation pAnimation) {
                }

                @Override
                public void onAnimationEnd(Animation pAnimation) {
                    IxvoTorUtil.clearAnimation(tbAction);
                    runningAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation pAnimation) {
                }
            });
            tbAction.startAnimation(pMoveAnimation);
        } else {
            if (tbAction == null || actionBar == null) return;
            IxvoTorUtil.clearAnimation(tbAction);
            tbAction.setVisibility(View.VISIBLE);
            actionBar.show();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ThemeChangeEvent event) {
        // Reapplies the theme to the adapter and forces the device theme onto the WebView.
        if (categoryAdapter != null) categoryAdapter.setTheme();
        if (webFragment.getWebView() != null) {
            forceDeviceThemeToWebView(this, webFragment.getWebView(), true);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(PaymentEvent event) {
        // Only the foreground instance handles payments, and a logged-out user gets the login
        // alert instead.
        if (MBApplication.currentActivity != this) return;
        if (!MBApplication.currentUser.isLogin()) {
            showLoginAlert();
            return;
        }
        popupRequestUrl(event.url, event.payType);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MenuStateEvent event) {
        if (event.isNew) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used in setupLayout.
            newIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onEvent(CloseDrawerEvent event) {
        // The event is stored in _event before the drawers close.
        if (_drawer == null) return;
        _event = event;
        _drawer.closeDrawers();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final PageTitleEvent event) {
        Logger.d("SubMainWebViewACT", "onEventMainThread(final ActionBarTitleChangeEvent event) :: event - " + event);
        // Only title events from this fragment's WebView, and only while this instance is in
        // front, are handled.
        if (event.webView == webFragment.getWebView()) {
            if (MBApplication.currentActivity == this) {
                ActionBar actionBar = getSupportActionBar();
                View view = actionBar.getCustomView();
                ImageView logoImage = (ImageView) view.findViewById(R.id.iv_img_logo);
                TextView titleText = (TextView) view.findViewById(R.id.tv_title);
                String url = webFragment.getWebView().getUrl();
                boolean isWebtoonMenu = url.contains("webtoon");
                boolean isComicMenu1 = url.contains("comics");
                boolean isNovelMenu = url.contains("novel");
                boolean isComicMenu2 = url.contains("comic");
                progressWheel.setVisibility(View.GONE);
                // For category pages outside the non-category list, a URL with no main-menu
                // position hides the spinner. A known position updates the labels, resyncs the
                // spinner and fragment through reloadCategoryMenu, and saves the page as last
                // visited when shouldSaveLastVisit allows it.
                if (DestinationUtil.isCategorySubDomain(url) && !DestinationUtil.isNonCategorySubDomain(url)) {
                    MenuSelectedPosition pos = getMenuSelectedPosition(DestinationUtil.generateTotalMenuList(), url);
                    if (pos == null || pos.isNotExistPosition()) {
                        Logger.d("SubMainWebViewACT", "onEventMainThread(final ActionBarTitleChangeEvent event) :: Hide Spinner");
                        setVisibleSpinnerMenu(false);
                    } else {
                        Logger.d("SubMainWebViewACT", "onEventMainThread(final ActionBarTitleChangeEvent event) :: Show Spinner");
                        String menuName = getMenuNameForUrl(url);
                        setSelectedMenu(menuName);
                        refreshDropDownSelectedPosition(menuName);
                        reloadCategoryMenu(pos, url);

                        if (shouldSaveLastVisit(url)) {
                            DestinationUtil.saveLastVisitedGenrePath(url);
                        }
                    }
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onEvent(CloseEvent event) {
        finish();
    }

    @SuppressWarnings("unused")
    public void onEvent(SnsLoginEvent event) {
        if (MBApplication.currentActivity != this) return;
        // A new helper is created on each event so onActivityResult can pass results to it. Type
        // "K" and type "F" open their web login activities when isAllComplete is true; every other
        // case opens the helper's login popup.
        snsLoginHelper = new SnsLoginHelper(this);
        if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if ("K".equals(event.type)) {
                Intent intentKakaoWebLogin = new Intent(this, IxvoTorUtil.getKakaoWebLoginAct(this));
                intentKakaoWebLogin.putExtra("url", AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl());
                intentKakaoWebLogin.putExtra("title", "카카오톡 로그인");
                startActivity(intentKakaoWebLogin);
            } else if ("F".equals(event.type)) {
                Intent intent = new Intent(this, IxvoTorUtil.getFacebookWebLoginAct(this));
                startActivity(intent);
            } else {
                snsLoginHelper.SnsLoginPopup(event.type, "L");
            }
        } else {
            snsLoginHelper.SnsLoginPopup(event.type, "L");
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(FacebookLoginEvent event) {
        // A background instance only reloads its page; the foreground one sends the login request
        // with type "F" and the event's account fields.
        if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if (MBApplication.currentActivity != this) {
                reloadCurrent();
            } else {
                if (snsLoginHelper == null) {
                    snsLoginHelper = new SnsLoginHelper(this);
                }
                snsLoginHelper.setFrom("L");
                snsLoginHelper.requestIxvoTorLogin("F", event.id, event.name, event.email, "", "", event.code);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final LoginSuccessEvent event) {
        // Join pages and "cleanjumin" pages close after login. Otherwise BL pages refresh and
        // other pages reload through reloadCurrent. The local currentUrl holds the fragment's URL
        // and shadows the field.
        if (currentUrl != null && IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_JOIN)) {
            finish();
        } else {
            if (webFragment.getWebView().getUrl() != null && webFragment.getWebView().getUrl().contains("cleanjumin")) {
                finish();
                return;
            }
            String currentUrl = webFragment != null ? webFragment.getUrl() : "";
            if (currentUrl != null && !TextUtils.isEmpty(currentUrl)) {
                if (IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_BL)) {
                    webFragment.refresh();
                } else {
                    reloadCurrent();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ActionSheetResultEvent event) {
        // Handles only action sheets opened from this activity class. Code 1002 takes the device
        // at the chosen index and sends a DeviceRequest, whose reply arrives in onSuccess.
        if (MBApplication.actionSheetContext.getClass() != SubMainWebViewACT.class) return;
        switch (event.requestCode) {
            case 1002:
                if (snsLoginHelper == null) return;
                int did = snsLoginHelper.getDevices().get(event.result).getDid();
                final DeviceRequest deviceRequest = new DeviceRequest(SubMainWebViewACT.this, did);
                deviceRequest.setListener(this);
                deviceRequest.request();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(GenreInterestEvent event) {
        boolean isCurrentActivity = MBApplication.currentActivity == this;
        if (event.getActionType() != null) {
            switch (event.getActionType()) {
                // The dialog opens only for the foreground instance.
                case SHOW_DIALOG:
                    if (isCurrentActivity) {
                        showInterestDialog(event.getShowDialogDelayMillis());
                    }
                    break;
                case COMPLETE_SELECT:
                    if (webFragment.getWebView() != null) {
                        boolean isAllComplete = IxvoTorUtil.isAllComplete(SubMainWebViewACT.this);
                        final String url = webFragment.getUrl();
                        // On the webtoon genre list view, pendingUrl is set to its root so the
                        // reload that follows goes there. isAllComplete picks an adult-toggle
                        // reload with the stored adult state over a plain reload.
                        if (url.contains(UrlConfig.URL_WEBTOON_GENRE_LIST_VIEW)) {
                            pendingUrl = UrlConfig.URL_WEBTOON_GENRE_LIST_VIEW;
                        }
                        if (isAllComplete) {
                            boolean isOn = MBApplication.loadIsAdultChecked() == AdultConfirmType.ADULT_ON.getState();
                            reloadAdultType(isOn);
                        } else {
                            reloadCurrent();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ReloadEvent event) {
        // BL pages refresh, the webtoon genre list view is requested again from its root, and
        // other pages reload through reloadCurrent. An empty URL leaves the page as it is.
        final String currentUrl = webFragment != null ? webFragment.getUrl() : "";
        Logger.i("SubMainWebViewACT", "onEventMainThread(LogoutEvent event) :: currentUrl - " + currentUrl);
        if (currentUrl != null && !TextUtils.isEmpty(currentUrl)) {
            if (IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_BL)) {
                webFragment.refresh();
            } else if (IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_WEBTOON_GENRE_LIST_VIEW)) {
                webFragment.requestUrl(UrlConfig.URL_WEBTOON_GENRE_LIST_VIEW);
            } else {
                reloadCurrent();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ClearHistoryEvent event) {
        // Finishes only when a return URL is set, clearing it first.
        if (MBApplication.retUrl != null) {
            MBApplication.retUrl = null;
            finish();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RequestUrlEvent event) {
        // Category URLs load into the current fragment; any other URL opens in a new
        // SubWebViewACT.
        if (DestinationUtil.isCategorySubDomain(event.url)) {
            webFragment.requestUrl(event.url);
        } else {
            Intent intentSubWebView = new Intent(this, SubWebViewACT.class);
            intentSubWebView.putExtra("url", event.url);
            startActivity(intentSubWebView);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DetailEvent event) {
        if (MBApplication.currentActivity != this) return;
        Intent intent = new Intent(this, DetailWebViewACT.class);
        intent.putExtra("url", event.url);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CertificationResultEvent event) {
        if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            // A background instance only reloads its page. The foreground instance sends the login
            // request with type "K" and the profile fields from the event.
            if (MBApplication.currentActivity != this) {
                final String currentUrl = webFragment != null ? webFragment.getUrl() : "";
                Logger.i("SubMainWebViewACT", "onEventMainThread(KakaoWebLoginEvent event) :: currentUrl - " + currentUrl);
                if (!TextUtils.isEmpty(currentUrl)) {
                    if (IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_BL)) {
                        webFragment.refresh();
                    } else {
                        reloadCurrent();
                    }
                } else {
                    webFragment.reload();
                }
            } else {
                if (snsLoginHelper == null) {
                    snsLoginHelper = new SnsLoginHelper(this);
                }
                snsLoginHelper.setFrom("L");

                String userId = event.getId(true);
                String email = event.getEmail(true);
                String name = event.getName(true);
                String age = event.getAge(true);
                String sex = event.getGender(true);
                String phone = event.getPhone(true);
                String birthday = event.getBirthYear(true);
                String checkEmail = event.getCheckEmail(false);

                snsLoginHelper.requestIxvoTorLogin("K", userId, name, email, age, sex, checkEmail, birthday, phone, event.code);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final PageFinishedEvent event) {
        if (event == null) return;
        if (MBApplication.currentActivity != this) return;
        if (event.finished) {
            if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
                String url = event.url;

                if (TextUtils.isEmpty(url)) return;

                // For category pages, the fragment records the finished URL, which getUrl then
                // returns to onSaveInstanceState, reloadWithAdultType and the reload handlers.
                if (isCategorySubDomain(url) && !isNonCategorySubDomain(url)) {
                    webFragment.setUrl(event.url);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final UrlEvent event) {
        if (MBApplication.currentActivity != this) return;
        if (event == null) return;
        Logger.d("SubMainWebViewACT", "onEventMainThread(ActionGoPageEvent event)");
        if (event.isClearQuery) {
            if (webFragment != null) webFragment.clearData();
        }
        try {
            String url = event.url;
            // External URLs go to ExternalLinkHandler. GNB URLs in the same category load in
            // place, and other GNB URLs go through handleUrlChange. Any other URL opens the
            // activity chosen by getDestinationIntent.
            if (isExternalUrl(url)) {
                ExternalLinkHandler.handleExternalLink(this, url);
                return;
            }
            Logger.d("SubMainWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: url - " + url);
            if (isGnbMenuUrl(url)) {
                Logger.d("SubMainWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: GNB 메뉴 O");
                if (isSameCategory(url)) {
                    if (webFragment != null) {
                        // With the GIFT tab selected and a gift URL, the fragment's stored gift
                        // URL with its saved query parameters is loaded instead of the raw URL.
                        if (!TextUtils.isEmpty(webFragment.getSelectedMenuName()) && webFragment.getSelectedMenuName().equals(FreeCouponTabType.GIFT.getTabName()) && urlStartsWith(url, UrlConfig.URL_GIFT)) {
                            webFragment.requestUrl(webFragment.getFreeCouponUrlWithQueryParams(FreeCouponTabType.GIFT.getTabName()));
                        } else {
                            webFragment.requestUrl(url);
                        }
                    }
                    return;
                }
                handleUrlChange(url);
            } else {
                Logger.d("SubMainWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: GNB 메뉴 X");
                Intent intent = getDestinationIntent(this, url);
                if (intent != null) {
                    Logger.d("SubMainWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: intent is NOT Null!");
                    String name = intent.getComponent() != null ? intent.getComponent().getClassName() : "";
                    // CLEAR_TOP with SINGLE_TOP is added for every other target, so an existing
                    // instance of that activity in the task is reused; the URL of the page being
                    // left goes along as prevActivityUrl.
                    if (!name.equals("com.ixvotor.core.activity.SubMainWebViewACT")) {
                        int flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
                        intent.addFlags(flags);
                    }
                    intent.putExtra("url", url);
                    intent.putExtra("prevActivityUrl", getCurrentWebUrl());
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        } catch (Exception e) {
            Logger.e("SubMainWebViewACT", "onEventMainThread(ActionGoPageEvent event) Occurred Exception!", e);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RankTabSwipeEvent event) {
        if (MBApplication.currentActivity != this || event == null) {
            Logger.w("SubMainWebViewACT", "onEventMainThread(ActionRankTabSwipe event) >> Returned!");
            return;
        }
        // Records the swiped tab as pendingUrl but loads nothing; a path "/novel/rank?tab=2"
        // becomes URL_HOST followed by that path, which later reloads and adult toggles use.
        if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext()) || isNormal(this)) {
            Logger.d("SubMainWebViewACT", "onEventMainThread(ActionRankTabSwipe event)");
            try {
                String pagePathQueryStr = event.path;
                if (!TextUtils.isEmpty(pagePathQueryStr)) {
                    Logger.d("SubMainWebViewACT", "onEventMainThread(ActionRankTabSwipe event) :: pagePathQueryStr - " + pagePathQueryStr);
                    String fullUrl = String.format("%s%s", UrlConfig.URL_HOST, pagePathQueryStr);
                    Logger.d("SubMainWebViewACT", "onEventMainThread(ActionRankTabSwipe event) :: fullUrl - " + fullUrl);
                    pendingUrl = fullUrl;
                }
            } catch (Exception e) {
                Logger.e("SubMainWebViewACT", "onEventMainThread(ActionRankTabSwipe event) Occurred Exception!", e);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final NetworkStateEvent event) {
        if (MBApplication.currentActivity != this || event == null) return;
        if (webFragment != null) {
            // The fragment's network error view is shown when the network is down and hidden when
            // it is back.
            if (event.isNetworkOk) {
                webFragment.toggleNetworkError(false);
            } else {
                webFragment.toggleNetworkError(true);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TargetEvent event) {
        if (MBApplication.currentActivity != this) return;
        if (!TextUtils.isEmpty(event.getTarget())) {
            // Maps page targets to dialogs: the genre interest dialog with no delay, the coupon
            // popup with view type 3000 or 2000, and the wait or gift dialog.
            switch (event.getTarget()) {
                case "interestsGenres":
                    showInterestDialog(0);
                    break;
                case "jumpingCoupon":
                    showCouponDialog(3000);
                    break;
                case "jumpingFreeCoupon":
                    showCouponDialog(2000);
                    break;
                case "waitFreeCoupon":
                    showWaitDialog();
                    break;
                case "giftFreeCoupon":
                    showGiftDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final UrlChangeEvent event) throws UnsupportedEncodingException {
        // Ignored unless this instance is in front and both the changed URL and relativeUrl are
        // set.
        if (MBApplication.currentActivity != this || event == null || TextUtils.isEmpty(event.getChangedUrl())
                || TextUtils.isEmpty(relativeUrl)) {
            Logger.w("SubMainWebViewACT", "onEventMainThread(ActionUrlChangeEvent event) >> Returned!");
            return;
        }
        // A change within the same category has already happened in the page, so it is only
        // recorded: it becomes pendingUrl, updates the fragment's sort type and query parameters,
        // and is saved as the last visited category path.
        if (isSameCategory(event.getChangedUrl())) {
            pendingUrl = event.getChangedUrl();
            if (webFragment != null) {
                webFragment.setSortType(event.getChangedUrl());
                webFragment.setFreeCouponUrlQueryParams(extractUrlParams(event.getChangedUrl()));
                DestinationUtil.saveLastVisitedCategoryPath(pendingUrl);
            }
        } else {
            handleUrlChange(event.getChangedUrl());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final DestinationEvent event) {
        if (MBApplication.currentActivity != this) return;
        // Only currentUrl and the labels change here; relativeUrl and menuPath keep their values
        // while the fragment loads the destination.
        if (currentUrl.equals(event.getDestinationUrl())) {
            return;
        }
        currentUrl = event.getDestinationUrl();
        String menuName = getMenuNameForUrl(currentUrl);
        setSelectedMenu(menuName);
        refreshDropDownSelectedPosition(menuName);
        webFragment.requestUrl(currentUrl);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ReloadEvent2 event) {
        // Refreshes the fragment's page, if one exists.
        if (webFragment != null) webFragment.refresh();
    }
}
