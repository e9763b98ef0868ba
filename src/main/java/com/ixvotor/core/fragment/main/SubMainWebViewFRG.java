/*
 * Shows a web page inside a fragment, with a row of category tabs and a horizontal list of
 * sub-menu items above it. setMenu, setUrl, setPostData and setControl store state that
 * onCreateView reads when it builds the layout, configures the WebView and loads the first page,
 * so they must be called before the view is created. Tab selections and list clicks pass through
 * requestUrl, which records the URL, tells the activity's listener and loads the page. Scrolling
 * the WebView shows or hides the activity's action bar and slides the category container. The
 * animationRunning flag keeps those animations from overlapping, and ProgressUpdater restores the
 * progress bar after each one.
 */
package com.ixvotor.core.fragment.main;

import de.greenrobot.event.EventBus;
import link.ExternalLinkHandler;

import com.ixvotor.ixvotor.R;

import adapter.GnbSubMenuAdapter;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.material.tabs.TabLayout;
import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.BaseFragment;
import com.ixvotor.core.model.GnbCategoryInfo;
import com.ixvotor.core.model.GnbDetailInfo;
import com.ixvotor.core.model.GnbMenuInfo;
import com.ixvotor.core.model.MenuSelectedPosition;
import com.ixvotor.core.type.FreeCouponTabType;
import com.ixvotor.core.type.GnBMainMenuType;
import com.ixvotor.core.ui.coustomview.layoutmanagers.HorizontalSmoothScrollerLinearManager;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import font.TypefaceCache;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import event.CloseEvent;
import event.LoadFinishedEvent;
import inject.InjectView;
/**
 * 검색 map<br>
 * [주요 메소드]<br>
 * initializeSelectedMenuName<br>
 * initMenuRecyclerView - 하단 탭 메뉴 RecyclerView 초기화<br>
 * isFreeCouponTab - 무료쿠폰관 탭 여부<br>
 * requestUrl - 웹페이지 요청<br>
 * setVisibleCategoryUI<br>
 * slideUpSubMenuAnimation<br>
 * slideDownSubMenuAnimation<br>
 * setupSubMenu<br>
 * <br>
 * setupWebtoonMenu<br>
 * setupWebtoonMenuList<br>
 * <br>
 * getSubMenuScrollState<br>
 */
public class SubMainWebViewFRG extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener,
        GnbSubMenuAdapter.OnItemClickListener {
    /**
     * 프래그먼트 인스턴스
     * 
     * @return 프래그먼트 인스턴스
     */
    public static SubMainWebViewFRG getInstance() {
        // A new fragment is created on every call. The URL, menu, post data and control flag must
        // be set through their setters before onCreateView reads them.
        return new SubMainWebViewFRG();
    }

    /**
     * The adapter is replaced each time initMenuRecyclerView runs, so any selection or list set
     * earlier is lost at that point.
     */
    @InjectView
    RecyclerView naviSubMenuList; // 하단 탭 메뉴
    /**
     * This container is slid in and out by the WebView scroll callback. showSubMenu and
     * hideGnbTopCategoryMenu change its visibility only while the activity's action bar is
     * showing.
     */
    @InjectView
    LinearLayout gnbTopCategoryMenu;
    /**
     * Selecting a tab leads to selectSubMenuCategory. The click listeners that createTabs puts on
     * the tab views lead to requestCategoryUrl.
     */
    @InjectView
    TabLayout naviTabLayout;
    /**
     * onCreateView always hides this control bar.
     */
    @InjectView
    LinearLayout llWebviewMenu;
    /**
     * The enabled state of the five control buttons is set by updateNavigationButtons. ibWcTop is
     * also switched by the WebView scroll callback.
     */
    @InjectView
    ImageButton ibWcPrev;
    @InjectView
    ImageButton ibWcHome;
    @InjectView
    ImageButton ibWcNext;
    @InjectView
    ImageButton ibWcRefresh;
    @InjectView
    ImageButton ibWcTop;
    /**
     * destroyWebView sets this to null. Most methods check for that, but clearHistory and goBack
     * expect a live view.
     */
    @InjectView
    ObservableWebView wvContent;
    /**
     * Each sub-menu animation hides this bar when it starts. progressUpdater decides its
     * visibility 300 ms after the animation ends.
     */
    @InjectView
    ProgressBar pbProgress;
    @InjectView
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The start and end padding views show on the side where more list items can still be scrolled
     * into view. updateScrollPadding and SubMenuScrollListener keep them in step with the list.
     */
    @InjectView
    View naviSubmenuStartPadding; // 하단 탭 메뉴 시작 패딩
    @InjectView
    View naviSubmenuEndPadding; // 하단 탭 메뉴 끝 패딩
    /**
     * Loaded once in onCreate and applied to every tab text view.
     */
    private Typeface fontTypeface;
    /**
     * Passed to WebViewFragment.setupWebView in onCreateView, so it only takes effect if it is set
     * before the view is created.
     */
    private boolean controlEnabled;
    /**
     * The last URL this class requested. Only setUrl and the requestUrl overloads change it. It
     * decides the layout in onCreateView, the home button state, the selected free coupon tab and
     * whether the scroll callback moves the toolbar.
     */
    private String url;
    /**
     * When this is non-empty at onCreateView, the first page is loaded with the POST overload of
     * loadRequest.
     */
    private String postData;
    /**
     * 서브메뉴 애니메이션 종료 후, 진행률에 따라 프로그레스바 표시 여부를 갱신하는 Runnable
     */
    private ProgressUpdater progressUpdater;
    /**
     * The scroll callback recalculates this on every event as the sub-menu list height plus the
     * activity toolbar height. Above this scroll depth the header is always shown.
     */
    private int scrollOffset;
    private int toolbarHeight;
    /**
     * 무료쿠폰관 쿼리 스트링
     */
    private String freeCouponQueryParams;
    /**
     * 무료쿠폰관 정렬 필터링
     * 기다리면무료
     */
    private String giftWaitSort;
    /**
     * 무료쿠폰관 정렬 필터링
     * 매일선물
     */
    private String giftSort;
    /**
     * 무료쿠폰관 정렬 필터링
     * 점핑패스
     */
    private String jumpingPassSort;
    /**
     * Set only when the attached context is an Activity. Several methods cast it to
     * SubMainWebViewACT.
     */
    private Activity activity;
    /**
     * setMenu and setupSubMenu replace this value. setupWebtoonMenu, selectSubMenuCategory and
     * requestCategoryUrl read it.
     */
    private GnbMenuInfo menu; // 선택된 메뉴
    private GnbSubMenuAdapter subMenuAdapter; // 하단 탭 메뉴 adapter
    /**
     * 무료쿠폰관 선택된 탭 메뉴명
     */
    private String selectedMenuName;
    /**
     * The scroll position from the previous scroll event. A change of 5 px or less since then does
     * not move the toolbar.
     */
    private int lastScrollY;
    /**
     * 상단 카테고리 탭 메뉴 글자 크기
     */
    private int subMenuTextSize;
    /**
     * 상단 카테고리, 슬라이딩 애니메이션 실행 여부
     */
    private boolean animationRunning;
    /**
     * 하단 탭메뉴바 스크롤 위치에 따라 시작/끝 패딩 표시를 변경하는 리스너
     */
    private SubMenuScrollListener subMenuScrollListener;
    /**
     * 네트워크 에러
     * <p>
     * ID : R.id.network_error_layout
     */
    private View networkErrorLayout;
    /**
     * 재시도 버튼
     * <p>
     * ID : R.id.btn_network_error_reload
     */
    private Button reloadButton;
    /**
     * 서브메뉴 클릭 리스너
     */
    private SubMainWebViewACT.GnbSubMenuListener gnbSubMenuClickListener;

    /**
     * These fields start as empty strings so that onItemClick can call selectedMenuName.equals and
     * onCreateView can call postData.isEmpty without a null check. The three sort fields start
     * null, which TextUtils.isEmpty also treats as empty.
     */
    public SubMainWebViewFRG() {
        super();
        this.freeCouponQueryParams = "";
        this.postData = "";
        this.selectedMenuName = "";
    }

    /**
     * 웹뷰 스크롤을 최상단으로 이동
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void scrollWebViewToTop() {
        if (wvContent != null) {
            // Animates the WebView's scrollY property from its current value to 0 over 500 ms
            // instead of jumping to the top.
            ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(wvContent, "scrollY", new int[] { 0 });
            scrollAnimator.setDuration(500);
            scrollAnimator.start();
        }
    }

    private void bindWebControls() {
        // Each LoadFinishedEvent calls this again. A second setOnClickListener call replaces the
        // listener rather than adding one, so the repeats do not stack.
        ibWcHome.setOnClickListener(this);
        ibWcPrev.setOnClickListener(this);
        ibWcNext.setOnClickListener(this);
        ibWcRefresh.setOnClickListener(this);
        ibWcTop.setOnClickListener(this);
    }

    public boolean canGoBack() {
        // Returns false once the WebView has been destroyed and set to null.
        boolean canGoBack = false;
        if (wvContent == null) {
            return canGoBack;
        }
        canGoBack = wvContent.canGoBack();
        return canGoBack;
    }

    /**
     * 필터링하기 전에 이전 필터링 데이터가 남아있을때 전부 클리어한다.
     */
    public void clearData() {
        // Once these are cleared, getFreeCouponUrlWithQueryParams returns only the tab's base URL.
        // selectedMenuName is left unchanged.
        giftWaitSort = "";
        giftSort = "";
        jumpingPassSort = "";
        freeCouponQueryParams = "";
    }

    public void clearHistory() {
        wvContent.clearHistory();
    }

    public void destroyWebView() {
        if (wvContent != null) {
            // After this, the methods that check wvContent for null do nothing.
            wvContent.destroy();
            wvContent = null;
        }
    }

    /**
     * Gets free coupon url with query params.
     * 
     * @param tabName the tab name
     * @return the free coupon url with query params
     */
    public String getFreeCouponUrlWithQueryParams(String tabName) {
        // Builds the tab base URL, then any stored query params after
        // ExternalLinkHandler.modifyQueryParam has handled their sort key, then the tab's own sort
        // value. For example, with no stored params and giftSort "new", the GIFT tab gives
        // URL_GIFT + "&sort=new".
        String data = "";
        String sortQuryString = "";
        /**
         * 이전 필터링 내용을 우선적으로 처리한다.
         */
        if (TextUtils.isEmpty(freeCouponQueryParams) == false) {
            data = ExternalLinkHandler.modifyQueryParam(freeCouponQueryParams, "sort", true);
        }
        // tabName must not be null. It is compared with each of the three FreeCouponTabType names
        // in turn.
        if (tabName.equals(FreeCouponTabType.GIFT.getTabName())) {
            if (TextUtils.isEmpty(this.giftSort) == false) {
                sortQuryString = "&sort=" + this.giftSort;
            }
            return UrlConfig.URL_GIFT + data + sortQuryString;
        }
        if (tabName.equals(FreeCouponTabType.GIFT_WAIT.getTabName())) {
            if (TextUtils.isEmpty(this.giftWaitSort) == false) {
                sortQuryString = "&sort=" + this.giftWaitSort;
            }
            return UrlConfig.URL_GIFT_WAIT + data + sortQuryString;
        }
        if (tabName.equals(FreeCouponTabType.JUMPING_PASS.getTabName())) {
            if (TextUtils.isEmpty(this.jumpingPassSort) == false) {
                sortQuryString = "&sort=" + this.jumpingPassSort;
            }
            return UrlConfig.URL_JUMPING_PASS + data + sortQuryString;
        }
        // A name that matches no free coupon tab gives an empty string. onItemClick calls this
        // only after isFreeCouponTab has returned true.
        return "";
    }

    public String getPostData() {
        return postData;
    }

    /**
     * 무료쿠폰관에서 선택된 탭 메뉴명 반환한다.
     * 
     * @return 무료쿠폰관 선택된 탭 메뉴명
     */
    public String getSelectedMenuName() {
        return selectedMenuName;
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return wvContent;
    }

    public void goBack() {
        wvContent.goBack();
    }

    /**
     * 하단 탭 메뉴 RecyclerView 초기화<br>
     * GnbSubMenuAdapter 생성
     */
    public void initMenuRecyclerView() {
        // Installs the HorizontalSmoothScrollerLinearManager that getSubMenuScrollState and
        // SubMenuScrollListener cast to. The new adapter is empty, so callers must fill it
        // afterwards.
        naviSubMenuList.setLayoutManager(new HorizontalSmoothScrollerLinearManager(activity, LinearLayoutManager.HORIZONTAL,
                false));
        subMenuAdapter = null;
        subMenuAdapter = new GnbSubMenuAdapter(activity);
        subMenuAdapter.setOnItemClickListener(this);
        naviSubMenuList.setAdapter(subMenuAdapter);
    }

    /**
     * 현재 url에 따라 무료쿠폰관 선택 탭 메뉴명을 초기화
     */
    public void initializeSelectedMenuName() {
        // With no URL, nothing changes. The URL prefixes are tested in order and the first match
        // wins. A URL matching none of them keeps the previous tab name. A URL starting with
        // URL_FREE_COUPON selects the wait-free tab.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (IxvoTorUtil.urlStartsWith(url, UrlConfig.URL_GIFT)) {
            selectedMenuName = FreeCouponTabType.GIFT.getTabName();
        } else if (IxvoTorUtil.urlStartsWith(url, UrlConfig.URL_GIFT_WAIT) || IxvoTorUtil.urlStartsWith(url, UrlConfig.URL_FREE_COUPON)) {
            // 기다리면무료탭
            selectedMenuName = FreeCouponTabType.GIFT_WAIT.getTabName();
        } else if (IxvoTorUtil.urlStartsWith(url, UrlConfig.URL_JUMPING_PASS)) {
            selectedMenuName = FreeCouponTabType.JUMPING_PASS.getTabName();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For a context that is not an Activity, activity stays null. onCreateView then skips the
        // menu layout, and updateMenuOrientation returns early.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 웹컨트롤러 이벤트 핸들러
     */
    @Override
    public void onClick(View v) {
        // Home closes the hosting activity and applies the slide transition. It then posts a
        // CloseEvent on the default EventBus for other subscribers. overridePendingTransition
        // follows finish so that the transition applies to this exit.
        if (v == ibWcHome) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
            EventBus.getDefault().post(new CloseEvent());

        } else if (v == ibWcPrev) {
            // Back and forward only act when the WebView has history in that direction.
            if (wvContent.canGoBack()) {
                wvContent.goBack();
            }
        } else if (v == ibWcNext) {
            if (wvContent.canGoForward()) {
                wvContent.goForward();
            }
        } else if (v == ibWcRefresh) {
            if (wvContent != null)
                wvContent.reload();
        } else if (v == ibWcTop) {
            scrollWebViewToTop();
        } else if (v == reloadButton) {
            // Only reloads the page. toggleNetworkError switches the error layout back.
            if (wvContent != null) {
                wvContent.reload();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the landscape flag to the adapter after a rotation.
        updateMenuOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers hold the fragment through a WeakReference, so a posted runnable or a list
        // listener does not keep the fragment alive.
        this.progressUpdater = new ProgressUpdater(this);
        this.subMenuScrollListener = new SubMenuScrollListener(this);
        TypefaceCache typefaceCache = TypefaceCache.getInstance(MBApplication.context);
        this.fontTypeface = typefaceCache.getFont("fonts/DroidSansFallback.ttf");
        Context context = MBApplication.context;
        // A pixel size. setTabTextSize applies it with COMPLEX_UNIT_PX.
        this.subMenuTextSize = context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.gnb_submenu_text_size);
        // Registers onEvent(LoadFinishedEvent). onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 레이아웃 생성
        View view = setContentView(inflater, R.layout.frg_submain_webview, container, savedInstanceState, true);
        // The error layout and its reload button may be absent from the layout, so both are
        // null-checked before the click listener is set.
        networkErrorLayout = view.findViewById(R.id.network_error_layout);

        if (networkErrorLayout != null) {
            reloadButton = (Button) networkErrorLayout.findViewById(R.id.btn_network_error_reload);

            if (reloadButton != null) {
                reloadButton.setOnClickListener(this);
            }
        }

        Logger.d("SubMainWebViewFRG", "_url: " + url);
        // 레이아웃 구성
        if (activity != null && activity instanceof SubMainWebViewACT) {

            // For a category subdomain, the category container is shown and the adapter is
            // created. The tab layout and list stay hidden until setupTabs or the menu setup makes
            // them visible. Otherwise all three are hidden.
            if (DestinationUtil.isCategorySubDomain(url)) {
                gnbTopCategoryMenu.setVisibility(View.VISIBLE);
                naviTabLayout.setVisibility(View.GONE);
                naviTabLayout.addOnTabSelectedListener(this);
                naviSubMenuList.setVisibility(View.GONE);
                initMenuRecyclerView();

            } else {
                gnbTopCategoryMenu.setVisibility(View.GONE);
                naviTabLayout.setVisibility(View.GONE);
                naviSubMenuList.setVisibility(View.GONE);
            }
        }
        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 브라우저 로딩
        if (url != null) {
            // Records the load start time in MBApplication._now just before the first page
            // request.
            MBApplication._now = System.currentTimeMillis();
            // A non-empty postData sends the first page as a POST. Otherwise a plain load is used.
            if (postData != null && !postData.isEmpty()) {
                loadRequest(wvContent, url, postData, pbProgress);
            } else {
                loadRequest(wvContent, url, pbProgress);
            }
        }
        llWebviewMenu.setVisibility(View.GONE);
        if (controlEnabled == false) {
            llWebviewMenu.setVisibility(View.GONE);
        }

        // text zoom 설정
        wvContent.getSettings().setTextZoom(100);

        // https mixed content 대응
        wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Cookies, including third-party ones for this WebView, are accepted.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(wvContent, true);

        // Page calls (ixvotor://act=...), links, progress and file fields.
        WebViewFragment.setupWebView(getActivity(), wvContent, pbProgress, controlEnabled);

        // Installed after setupWebView. It uses url, which was already set for the first load.
        setupWebViewScrollCallback(wvContent);

        // 웹 탭 컨트롤 초기화
        updateNavigationButtons();

        // 웹 탭 컨트롤 이벤트 바인딩 및 초기화
        bindWebControls();

        // Runs after url is known, because it only reads the stored URL.
        initializeSelectedMenuName();
        // 당겨서 새로고침
        setupSwipeRefresh();

        // Uses the menu given to setMenu. It returns early if that menu is null or has no detail
        // list.
        setupWebtoonMenu(this.menu);

        // Runs last, after any adapter exists, because it returns early without one.
        updateMenuOrientation();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this through the onEvent naming convention. Events whose finished flag is
     * false are ignored. Otherwise the button states are refreshed and the button listeners set
     * again.
     */
    public void onEvent(LoadFinishedEvent event) {
        if (event.finished == true) {
            updateNavigationButtons();
            bindWebControls();
        }
    }

    /**
     * 하단 탭메뉴 아이템 리스너 콜백<br>
     * 무료 쿠폰 관인 경우, 특별히 처리함
     */
    @Override
    public void onItemClick(View view, int position) {
        // A position with no detail item does nothing.
        if (subMenuAdapter == null) {
            return;
        }
        final GnbDetailInfo info = subMenuAdapter.getGnbMenuDetailInfo(position);
        if (info == null) {
            return;
        }

        // Marks the item selected and scrolls the list to it before building and loading the URL.
        subMenuAdapter.setSelected(position, true);
        if (naviSubMenuList != null) {
            naviSubMenuList.smoothScrollToPosition(position);
        }
        // Assumes the host activity is a SubMainWebViewACT. The analytics label is the selected
        // genre followed by a fixed suffix, or empty when there is no genre.
        final SubMainWebViewACT webViewSubMain = (SubMainWebViewACT) activity;
        final String selectedGenre = webViewSubMain.getSelectedGenre();
        String label = "";
        if (TextUtils.isEmpty(selectedGenre) == false) {
            label = selectedGenre + "상단탭";
        }
        String action = "";
        if (TextUtils.isEmpty(info.getName()) == false) {
            action = info.getName();
            // An item with a name becomes the new selectedMenuName. An empty name leaves both the
            // name and the analytics action unchanged.
            if (selectedMenuName.equals(action) == false) {
                selectedMenuName = action;
            }
        }
        AnalyticsTracker2.getInstance().clickEvent(activity, "_공통", label, action);

        // The item's relative URL is joined to URL_HOST. Free coupon tabs replace this with their
        // sorted URL. Whatever URL results is then checked for replacement by the last visited
        // novel URL.
        String url = String.format("%s%s", UrlConfig.URL_HOST, info.getUrl());
        if (isFreeCouponTab(action)) {
            url = getFreeCouponUrlWithQueryParams(action);
        }
        // 클릭 탭메뉴가 마지막 방문정보가 추가가 필요한 지 확인
        if (DestinationUtil.shouldSaveLastVisit(url)) {
            // 클릭한 탭메뉴 방문정보에 대한 마지막 방문정보 변경처리
            url = DestinationUtil.getLastVisitedNovelUrlWithCategory(url);
        }
        // After the load starts, the scroll is reset to the top so the new page does not begin at
        // the old offset.
        requestUrl(url);
        if (wvContent != null)
            wvContent.setScrollY(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the page's RefreshViewProd() script only when the WebView currently shows the BL
        // main page. The script result is discarded.
        updateNavigationButtons();
        if (isWebViewOnMainPage() == true) {
            if (wvContent != null) {
                wvContent.evaluateJavascript("javascript:" + "RefreshViewProd();", null);
            }
        }
    }

    /**
     * 상단 카테고리 탭 리스너<br>
     * 
     * @param tab the tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab index is used directly as the category index.
        selectSubMenuCategory(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * refresh reloads through the WebView. reload loads the current WebView URL again with the
     * default headers from BaseActivity.
     */
    public void refresh() {
        if (wvContent != null)
            wvContent.reload();
    }

    public void reload() {
        if (getActivity() == null) {
            return;
        }

        // Does nothing while no page has been loaded. It also assumes the host is a BaseActivity
        // and that wvContent is not null.
        if (wvContent.getUrl() == null) {
            return;
        }

        Map<String, String> mapHeader = ((BaseActivity) getActivity()).getIxvotorDefaultHeader();
        wvContent.loadUrl(wvContent.getUrl(), mapHeader);
    }

    public void requestUrl(String url) {
        // url is stored before the listener is told, so the listener and later getUrl calls see
        // the new address.
        this.url = url;
        notifySubMenuClick(url);
        loadRequest(wvContent, url, pbProgress);
    }

    public void setControl(boolean enable) {
        this.controlEnabled = enable;
    }

    /**
     * 무료쿠폰관에서 사용할<br>
     * 쿼리 스트링을 수월하게 변경/처리하기 위한 데이터 저장용으로 사용
     * 
     * @param params the params
     */
    public void setFreeCouponUrlQueryParams(String params) {
        this.freeCouponQueryParams = params;
    }

    /**
     * Sets gnb sub menu click listener.
     * 
     * @param listener the listener
     */
    public void setGnbSubMenuClickListener(SubMainWebViewACT.GnbSubMenuListener listener) {
        this.gnbSubMenuClickListener = listener;
    }

    /**
     * 메뉴 변수 초기화
     * 
     * @param menu GnbMenuInfo 대메뉴 info
     */
    public void setMenu(GnbMenuInfo menu) {
        // Must be called before onCreateView, which passes this menu to setupWebtoonMenu.
        this.menu = menu;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    /**
     * 기다리면무료, 매일선물, 점핑패스<br>
     * 필터링에 적용할 정렬 기준값 저장
     * 
     * @param url the url
     */
    public void setSortType(String url) throws UnsupportedEncodingException {
        // Each prefix is checked on its own, not as an else-if. A URL matching more than one
        // prefix updates each matching sort field. The encoding exception is passed to the caller.
        if (IxvoTorUtil.urlStartsWith(url, UrlConfig.URL_GIFT)) {
            this.giftSort = ExternalLinkHandler.getQueryParamValue(url, "sort");

        }
        if (IxvoTorUtil.urlStartsWith(url, UrlConfig.URL_GIFT_WAIT)) {
            this.giftWaitSort = ExternalLinkHandler.getQueryParamValue(url, "sort");

        }
        if (IxvoTorUtil.urlStartsWith(url, UrlConfig.URL_JUMPING_PASS)) {
            this.jumpingPassSort = ExternalLinkHandler.getQueryParamValue(url, "sort");

        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 카테고리 관련 UI를 보이거나 숨김 처리
     * 
     * @param isVisible boolean flag
     */
    public void setVisibleCategoryUI(boolean isVisible) {
        // Both branches only change visibility while the activity's action bar is showing.
        if (isVisible == true) {
            showSubMenu();
        } else {
            hideGnbTopCategoryMenu();
        }
    }

    /**
     * 선택된 대메뉴에 따른 서브메뉴 설정 처리<br>
     * 
     * @param menu GnbMenuInfo 대메뉴 info
     * @param isUserSelect boolean 사용자 clicking
     */
    public void setupSubMenu(GnbMenuInfo menu, boolean isUserSelect) {
        // Returns early before the view is built, while naviTabLayout is still null, or when no
        // menu is given.
        if (menu == null || naviTabLayout == null) {
            return;
        }

        Logger.d("SubMainWebViewFRG", "setupSubMenu :: isRunningAnimation - " + animationRunning);
        if (activity instanceof SubMainWebViewACT && ((SubMainWebViewACT) activity).isShowingActionBar()
                && gnbTopCategoryMenu.getVisibility() == View.GONE) {
            gnbTopCategoryMenu.setVisibility(View.VISIBLE);
        }

        this.menu = menu;
        final List<GnbCategoryInfo> naviCategoryList = this.menu.getGnbCategoryMenuInfo();
        Logger.d("SubMainWebViewFRG", "setupSubMenu() - Sub Menu pUserSelect - " + isUserSelect);
        // On a user choice, the five single-list menu types fill the list and load either the last
        // visited novel page (NOVEL) or the first item. Other menus build tabs, select the first
        // tab and load the first item of the first category.
        if (isUserSelect) {
            Logger.d("SubMainWebViewFRG", "setupSubMenu() - User select!!");
            if (GnBMainMenuType.WEBTOON.getMenuName().equals(this.menu.getName())
                    || GnBMainMenuType.NOVEL.getMenuName().equals(this.menu.getName())
                    || GnBMainMenuType.COMIC.getMenuName().equals(this.menu.getName())
                    || GnBMainMenuType.BL.getMenuName().equals(this.menu.getName())
                    || GnBMainMenuType.FREECOUPON.getMenuName().equals(this.menu.getName())) {
                Logger.d("SubMainWebViewFRG", "setupSubMenu() - WEBTOON | COMIC |  NOVEL | BL");
                final List<GnbDetailInfo> naviList = this.menu.getGnbDetailInfoList();
                // With no detail list, the menu is still replaced but nothing is loaded.
                if (naviList == null) {
                    return;
                }

                setupWebtoonMenuList(naviList);

                String url = null;
                if (GnBMainMenuType.NOVEL.getMenuName().equals(this.menu.getName())) {
                    url = DestinationUtil.getLastVisitedNovelPageUrl();
                } else {
                    // Expects at least one detail item. An empty list throws an
                    // IndexOutOfBoundsException at get(0).
                    url = String.format("%s%s", UrlConfig.URL_HOST, naviList.get(0).getUrl());
                }
                Logger.d("SubMainWebViewFRG", "[WEBTOON|NOVEL|BL] setupSubMenu() - Sub Menu url - " + url);
                requestUrl(url);

            } else {
                Logger.d("SubMainWebViewFRG", "setupSubMenu() - COMIC");
                // Uses subMenuAdapter, so initMenuRecyclerView must already have run.
                final List<GnbCategoryInfo> naviCategoryList2 = this.menu.getGnbCategoryMenuInfo();
                if (naviCategoryList2 == null) {
                    return;
                }
                setupTabs(naviCategoryList2);
                TabLayout.Tab tab = naviTabLayout.getTabAt(0);
                if (tab != null) {
                    // Selecting the tab can also fire onTabSelected, which runs
                    // selectSubMenuCategory(0).
                    tab.select();
                }
                final List<GnbDetailInfo> naviList = naviCategoryList2.get(0).getGnbDetailInfoList();
                subMenuAdapter.setGnbMenuDetailInfoList(naviList);
                // 목록 변경으로 인한 상태 이상 변경
                subMenuAdapter.setIsWebtoonMode(false);
                subMenuAdapter.setSelected(0, true);
                naviSubMenuList.setVisibility(View.VISIBLE);
                naviSubmenuStartPadding.setVisibility(View.GONE);
                naviSubmenuEndPadding.setVisibility(View.GONE);

                String url = String.format("%s%s", UrlConfig.URL_HOST, naviList.get(0).getUrl());
                Logger.d("SubMainWebViewFRG", "[COMIC] setupSubMenu() - Sub Menu url - " + url);
                requestUrl(url);
            }
            updateMenuOrientation();
        } else {
            // Without a user choice, no new page is requested. The menu UI is rebuilt to match the
            // URL already shown.
            Logger.d("SubMainWebViewFRG", "setupSubMenu() - NOT! User select!!");
            if (GnBMainMenuType.WEBTOON.getMenuName().equals(this.menu.getName())
                    || GnBMainMenuType.NOVEL.getMenuName().equals(this.menu.getName())
                    || GnBMainMenuType.COMIC.getMenuName().equals(this.menu.getName())
                    || GnBMainMenuType.BL.getMenuName().equals(this.menu.getName())
                    || GnBMainMenuType.FREECOUPON.getMenuName().equals(this.menu.getName())) {
                setupWebtoonMenu(this.menu);
                // For BL, the activity is also told which menu is selected, its genre drop-down is
                // refreshed, its action bar is shown, and the category container slides down.
                if (this.menu.getName().equals(GnBMainMenuType.BL.getMenuName())) {
                    // BL의 특징형 관련된 부분
                    SubMainWebViewACT subMainActivity = (SubMainWebViewACT) activity;
                    // 액션바에 표시되는 영역을 처리한다.
                    subMainActivity.setSelectedMenu(this.menu.getName());
                    // BL의 하위 장르메뉴를 선택처리한다.
                    subMainActivity.refreshDropDownSelectedPosition(this.menu.getName());
                    // BL의 하위 장르탭을 보인다.
                    subMainActivity.showActionBar();
                    slideDownSubMenuAnimation();
                }
            } else {
                setupTabs(naviCategoryList);
                // Finds the tab and list indexes that match the current URL.
                final MenuSelectedPosition position = DestinationUtil.getMenuSelectedPosition(menu, getUrl());
                Logger.d("SubMainWebViewFRG", "setupSubMenu() :: position - " + position);
                if (position != null && position.isNotExistPosition() == false) {
                    TabLayout.Tab tab = naviTabLayout.getTabAt(position.getSecondMenuPositionIdx());
                    if (tab != null) {
                        tab.select();
                    }
                }
                if (position != null) {
                    // Runs even when the position does not exist. selectSubMenuCategory ignores
                    // negative indexes.
                    selectSubMenuCategory(position.getSecondMenuPositionIdx());
                }
            }
            updateMenuOrientation();
        }
    }

    /**
     * 웹툰형 서브메뉴(단일 목록) 설정
     * 
     * @param pMenu 대메뉴
     */
    private void setupWebtoonMenu(final GnbMenuInfo pMenu) {
        if (pMenu == null || naviSubMenuList == null) {
            return;
        }

        // Replaces the adapter, so any earlier list and selection are dropped before the new list
        // is set.
        initMenuRecyclerView();

        if (pMenu.getGnbDetailInfoList() == null) {
            // With no detail list, the whole category container is hidden.
            gnbTopCategoryMenu.setVisibility(View.GONE);
            return;
        }

        naviTabLayout.setVisibility(View.GONE);
        naviSubMenuList.setBackgroundColor(ContextCompat.getColor(activity, R.color.frg_navi_bg_color));
        final List<GnbDetailInfo> gnbDetailInfoList = menu.getGnbDetailInfoList();
        if (menu == null) {
            naviSubMenuList.setVisibility(View.GONE);
            return;
        }

        subMenuAdapter.setGnbMenuDetailInfoList(gnbDetailInfoList);
        subMenuAdapter.setIsWebtoonMode(true);
        naviSubMenuList.setVisibility(View.VISIBLE);

        // Waits for the next layout pass so that the item views exist before selecting an item and
        // measuring the scroll state. The listener removes itself, so it runs once. With no
        // matching position, item 0 is selected.
        naviSubMenuList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MenuSelectedPosition position = DestinationUtil.getMenuSelectedPosition(pMenu, getUrl());
                if (position.isNotExistPosition() == false) {
                    subMenuAdapter.setSelected(position.getThirdMenuPositionIdx(), true);
                    naviSubMenuList.smoothScrollToPosition(position.getThirdMenuPositionIdx());
                } else {
                    subMenuAdapter.setSelected(0, true);
                    naviSubMenuList.smoothScrollToPosition(0);
                }
                updateScrollPadding();

                naviSubMenuList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public void showSubMenu() {
        // Shows the container without animation. It acts only while the action bar is showing and
        // the container is gone.
        if (gnbTopCategoryMenu == null) {
            return;
        }
        if (activity instanceof SubMainWebViewACT && ((SubMainWebViewACT) activity).isShowingActionBar()
                && gnbTopCategoryMenu.getVisibility() == View.GONE) {
            gnbTopCategoryMenu.setVisibility(View.VISIBLE);
        }
    }

    public void slideDownSubMenuAnimation() {
        showSubMenuAnimated(gnbTopCategoryMenu);
    }

    public void slideUpSubMenuAnimation() {
        hideSubMenuAnimated(gnbTopCategoryMenu);
    }

    /**
     * Shows either the error layout or the WebView, never both. It does nothing if either view is
     * missing.
     */
    public void toggleNetworkError(boolean error) {
        if (networkErrorLayout == null || wvContent == null) {
            return;
        }
        if (error) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            wvContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the single-argument overload except that the page is sent with postData.
     */
    public void requestUrl(String url, String postData) {
        this.url = url;
        notifySubMenuClick(url);
        loadRequest(wvContent, url, postData, pbProgress);
    }

    /**
     * 하단 탭메뉴 클릭 리스너.
     * 
     * @param url the url
     */
    private void notifySubMenuClick(String url) {
        if (this.gnbSubMenuClickListener != null) {
            this.gnbSubMenuClickListener.onGnbSubMenuClick(url);
        }
    }

    /**
     * 웹뷰의 현재 페이지가 BL 메인 페이지이면 true.
     * 
     * @return true, if is web view on main page
     */
    private boolean isWebViewOnMainPage() {
        // Reads the WebView's own current URL, not the url field, so in-page navigation counts. It
        // is true for URL_BL exactly or for URL_BL followed by main.asp.
        if (this.wvContent == null) {
            return false;
        }
        String currentUrl = this.wvContent.getUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }

        if (IxvoTorUtil.urlEqual(currentUrl, UrlConfig.URL_BL) || IxvoTorUtil.urlStartsWith(currentUrl, String.format("%s%s", UrlConfig.URL_BL, "main.asp"))) {
            return true;
        }
        return false;
    }

    /**
     * 무료쿠폰관 탭 여부 검색<br>
     * 
     * @return 무료쿠폰관 탭 여부
     */
    private boolean isFreeCouponTab(String menuName) {
        // menuName must not be null. onItemClick always passes a string, at least "".
        if (menuName.equals(FreeCouponTabType.GIFT.getTabName())
                || menuName.equals(FreeCouponTabType.GIFT_WAIT.getTabName())
                || menuName.equals(FreeCouponTabType.JUMPING_PASS.getTabName())) {
            return true;
        }
        return false;
    }

    /**
     * Sets up navigation buttons (wvContent)
     */
    private void updateNavigationButtons() {
        // Starts from the defaults: home and top disabled, the rest enabled. Home is then enabled
        // for any known URL other than URL_HOME, and back and forward are disabled when there is
        // no history. Without a WebView the defaults stay. Only the scroll callback enables top.
        ibWcHome.setEnabled(false);
        ibWcPrev.setEnabled(true);
        ibWcNext.setEnabled(true);
        ibWcRefresh.setEnabled(true);
        ibWcTop.setEnabled(false);

        if (wvContent == null) {
            return;
        }

        // Check home button.
        if (url != null && !IxvoTorUtil.urlEqual(url, UrlConfig.URL_HOME)) {
            ibWcHome.setEnabled(true);
        }

        // Check previous button.
        if (wvContent.canGoBack() == false) {
            ibWcPrev.setEnabled(false);
        }

        // Check next button.
        if (wvContent.canGoForward() == false) {
            ibWcNext.setEnabled(false);
        }
    }

    /**
     * 대분류 카테고리 항목 클릭시, 서브메뉴 변경
     * 
     * @param position 카테고리 인덱스
     */
    private void selectSubMenuCategory(int position) {
        // The index is not checked against the category count. A value equal to or above it
        // throws.
        if (menu == null || subMenuAdapter == null || naviSubMenuList == null) {
            return;
        }
        final List<GnbCategoryInfo> naviCategoryList = this.menu.getGnbCategoryMenuInfo();
        if (naviCategoryList == null || position < 0) {
            return;
        }

        final List<GnbDetailInfo> naviList = naviCategoryList.get(position).getGnbDetailInfoList();
        // The list is set now and again after layout, so the adapter shows this category even if
        // something else replaced the list in between.
        subMenuAdapter.setGnbMenuDetailInfoList(naviList);
        subMenuAdapter.setIsWebtoonMode(false);
        naviSubMenuList.setBackgroundColor(ContextCompat.getColor(activity, R.color.frg_navi_bg_div_color));
        naviSubMenuList.setVisibility(View.VISIBLE);

        // The listener captures naviList. After layout it selects the item that matches the
        // current URL, or item 0, then updates the side paddings.
        naviSubMenuList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MenuSelectedPosition position = DestinationUtil.getMenuSelectedPosition(menu, getUrl());
                if (position != null && subMenuAdapter != null && naviSubMenuList != null) {
                    subMenuAdapter.setGnbMenuDetailInfoList(naviList);
                    subMenuAdapter.setIsWebtoonMode(false);
                    if (position.isNotExistPosition() == false) {
                        subMenuAdapter.setSelected(position.getThirdMenuPositionIdx(), true);
                        naviSubMenuList.smoothScrollToPosition(position.getThirdMenuPositionIdx());
                    } else {
                        subMenuAdapter.setSelected(0, true);
                        naviSubMenuList.smoothScrollToPosition(0);
                    }
                    updateScrollPadding();
                }
                // Removes itself after running once, so later layouts do not reselect an item.
                if (naviSubMenuList != null && naviSubMenuList.getViewTreeObserver() != null) {
                    naviSubMenuList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * 상단 카테고리 탭 클릭시, 해당 카테고리의 첫번째 서브메뉴 url 요청
     * 
     * @param position 카테고리 인덱스
     * @param isWebtoonMode 웹툰형 서브메뉴 여부
     */
    private void requestCategoryUrl(int position, boolean isWebtoonMode) {
        // Tab view clicks call this with isWebtoonMode false. It loads the first item of the
        // chosen category and hides both paddings.
        if (menu == null) {
            return;
        }
        List<GnbDetailInfo> naviList;
        if (isWebtoonMode) {
            naviList = menu.getGnbDetailInfoList();
        } else {
            final List<GnbCategoryInfo> naviCategoryList = menu.getGnbCategoryMenuInfo();
            if (naviCategoryList == null) {
                return;
            }
            naviList = naviCategoryList.get(position).getGnbDetailInfoList();
        }
        // Expects the detail list to be non-empty, or get(0) throws.
        requestUrl(String.format("%s%s", UrlConfig.URL_HOST, naviList.get(0).getUrl()));
        naviSubmenuStartPadding.setVisibility(View.GONE);
        naviSubmenuEndPadding.setVisibility(View.GONE);
    }

    /**
     * 액션바가 보이는 상태에서 상단 카테고리 메뉴를 숨김
     */
    private void hideGnbTopCategoryMenu() {
        if (gnbTopCategoryMenu == null) {
            return;
        }
        // Hides the container only while the action bar is showing and the container is visible.
        if (activity instanceof SubMainWebViewACT && ((SubMainWebViewACT) activity).isShowingActionBar()
                && gnbTopCategoryMenu.getVisibility() == View.VISIBLE) {
            gnbTopCategoryMenu.setVisibility(View.GONE);
        }
    }

    private void onRefreshRequested() {
        // 웹뷰가 없거나 로딩된 url이 없으면 무시
        if (wvContent != null && swipeRefreshLayout != null && TextUtils.isEmpty(wvContent.getUrl()) == false) {
            // Requests the page again through requestUrl, so url is updated and the listener is
            // told. The spinner is stopped 200 ms later whether or not the page has finished
            // loading.
            requestUrl(wvContent.getUrl());
            swipeRefreshLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
    }

    /**
     * 상단 카테고리, 탭 항목 변경<br>
     * 탭이 없으면 추가, 있으면 이름 수정<br>
     * 
     * @param naviCategoryList 카테고리 목록
     */
    private void setupTabs(List<GnbCategoryInfo> naviCategoryList) {
        // The list must not be null, since its size is read.
        if (naviTabLayout == null) {
            return;
        }
        // Existing tabs are renamed when their count matches naviCategoryList. Otherwise they are
        // removed and created again from the list.
        if (naviTabLayout.getTabCount() != naviCategoryList.size()) {
            // 추가
            naviTabLayout.removeAllTabs();
            createTabs(naviCategoryList);
        } else {
            // 수정
            int size = naviTabLayout.getTabCount();
            for (int i = 0; i < size; i++) {
                final GnbCategoryInfo info = naviCategoryList.get(i);
                TabLayout.Tab tab = naviTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setText(info.getName());
                }
            }
            // Only renamed tabs get subMenuTextSize in pixels here. Newly created tabs get their
            // size in createTabs.
            setTabTextSize(this.subMenuTextSize);
        }
        // Category tabs use the divider background colour for the list, while single-list menus
        // use the plain navigation colour.
        naviSubMenuList.setBackgroundColor(ContextCompat.getColor(activity, R.color.frg_navi_bg_div_color));
        naviTabLayout.setVisibility(View.VISIBLE);
    }

    private void setupWebtoonMenuList(List<GnbDetailInfo> pItemList) {
        // Expects subMenuAdapter to exist. It selects item 0 and hides both paddings whatever the
        // list length.
        naviTabLayout.setVisibility(View.GONE);
        naviSubMenuList.setBackgroundColor(ContextCompat.getColor(MBApplication.context, R.color.frg_navi_bg_color));
        subMenuAdapter.setGnbMenuDetailInfoList(pItemList);
        subMenuAdapter.setIsWebtoonMode(true);
        subMenuAdapter.setSelected(0, true);
        naviSubMenuList.setVisibility(View.VISIBLE);
        naviSubmenuStartPadding.setVisibility(View.GONE);
        naviSubmenuEndPadding.setVisibility(View.GONE);
    }

    private void setupWebViewScrollCallback(final ObservableWebView webView) {
        webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                if (webView == null) {
                    return;
                }

                // The top button is enabled whenever the page is scrolled below its top.
                if (webView.getScrollY() > 0) {
                    ibWcTop.setEnabled(true);
                } else {
                    ibWcTop.setEnabled(false);
                }

                // Only URLs that DestinationUtil marks for the toolbar menu move it. For example,
                // with a 40 px list and a 56 px toolbar, scrollOffset is 96. At scrollY 50 the
                // header is always shown. Deeper down, a move of more than 5 px shows it when
                // scrolling up and hides it when scrolling down, if neither side is animating.
                if (DestinationUtil.isShowingToolbarMenu(url)) {
                    FragmentActivity fa = getActivity();

                    if (fa != null && fa instanceof SubMainWebViewACT) {
                        SubMainWebViewACT webViewACT = (SubMainWebViewACT) activity;
                        toolbarHeight = IxvoTorUtil.getPixelFromDimensXml(webViewACT.getApplicationContext(),
                                R.dimen.gnb_submenu_recyclerview_height);
                        scrollOffset = toolbarHeight + webViewACT.getToolbarHeight();
                        if (webView.getScrollY() < scrollOffset) {
                            // Near the top, both running flags are cleared so the header comes
                            // back even if an animation was interrupted.
                            animationRunning = false;
                            webViewACT.setRunningAnimation(false);
                            webViewACT.showActionBar();
                            slideDownSubMenuAnimation();
                        } else if (Math.abs(webView.getScrollY() - lastScrollY) > 5
                                && animationRunning == false && webViewACT.isRunningAnimation() == false) {
                            if (webView.getScrollY() < lastScrollY) {
                                webViewACT.showActionBar();
                                slideDownSubMenuAnimation();
                            } else {
                                webViewACT.hideActionBar();
                                slideUpSubMenuAnimation();
                            }
                        }
                    }
                }

                // Updated on every event, even when the toolbar branch is skipped, so the next
                // difference is measured from here.
                lastScrollY = webView.getScrollY();
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
        });
    }

    private void setTabTextSize(int textSize) {
        if (naviTabLayout == null) {
            return;
        }

        // Walks the TabLayout's first child as the tab strip, then each tab view and the TextViews
        // inside it. This depends on that internal view layout.
        LinearLayout tabStrip = (LinearLayout) naviTabLayout.getChildAt(0);
        int childCnt = tabStrip != null ? tabStrip.getChildCount() : 0;
        for (int i = 0; i < childCnt; i++) {
            if (tabStrip.getChildAt(i) instanceof ViewGroup) {
                ViewGroup tabGroup = (ViewGroup) tabStrip.getChildAt(i);
                int childCnt2 = tabGroup != null ? tabGroup.getChildCount() : 0;
                for (int j = 0; j < childCnt2; j++) {
                    View v = tabGroup.getChildAt(j);
                    if (v instanceof TextView) {
                        TextView tv = (TextView) v;
                        tv.setTypeface(fontTypeface);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                }
            }
        }
    }

    private void updateScrollPadding() {

        if (naviSubMenuList == null || naviSubmenuStartPadding == null || naviSubmenuEndPadding == null) {
            return;
        }

        // With no scrolling possible, the paddings are hidden and the scroll listener is removed.
        // Otherwise the paddings are set for the current state and subMenuScrollListener keeps
        // them updated as the user scrolls.
        final SubMenuScrollStateType isScrollable = getSubMenuScrollState();
        Logger.d("SubMainWebViewFRG", "setScrollPadding() :: isScrollable - " + isScrollable);
        if (isScrollable == SubMenuScrollStateType.none) {
            naviSubmenuStartPadding.setVisibility(View.GONE);
            naviSubmenuEndPadding.setVisibility(View.GONE);
            naviSubMenuList.setOnScrollListener(null);
        } else {
            // 목록 스크롤의 끝위치에 따른 패딩처리
            if (isScrollable == SubMenuScrollStateType.start_scroll) {
                naviSubmenuStartPadding.setVisibility(View.GONE);
                naviSubmenuEndPadding.setVisibility(View.VISIBLE);
            } else if (isScrollable == SubMenuScrollStateType.last_scroll) {
                naviSubmenuStartPadding.setVisibility(View.VISIBLE);
                naviSubmenuEndPadding.setVisibility(View.GONE);
            } else {
                naviSubmenuStartPadding.setVisibility(View.VISIBLE);
                naviSubmenuEndPadding.setVisibility(View.VISIBLE);
            }
            naviSubMenuList.setOnScrollListener(subMenuScrollListener);
        }
    }

    private void updateMenuOrientation() {
        if (activity == null || subMenuAdapter == null) {
            return;
        }
        // Any orientation other than portrait turns on landscape mode. The full rebind redraws
        // every item.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            subMenuAdapter.setLandScapeMode(false);
        } else {
            subMenuAdapter.setLandScapeMode(true);
        }
        subMenuAdapter.notifyDataSetChanged();
    }

    private void onSwipeScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Pull-to-refresh is allowed only while the reported scroll position is 0.
        swipeRefreshLayout.setEnabled(scrollY == 0);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setEnabled(true);

        // The spinner ends below the header: list height plus tab height plus the default circle
        // target. For example, 40 + 48 + 64 gives 152 px.
        int offset = activity.getResources().getDimensionPixelSize(R.dimen.gnb_submenu_recyclerview_height);
        offset = offset + activity.getResources().getDimensionPixelSize(R.dimen.gnb_submenu_tab_height);

        int swipeRefreshLayoutY = activity.getResources().getDimensionPixelSize(R.dimen.swipe_refresh_layout_default_circle_target);

        swipeRefreshLayout.setProgressViewEndTarget(false, offset + swipeRefreshLayoutY);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.blue_01));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.swipe_refresh_layout_background_color));

        swipeRefreshLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onSwipeScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onRefreshRequested();
            }

        });

    }

    private void createTabs(List<GnbCategoryInfo> naviCategoryList) {
        int i, size, childCnt;
        TabLayout.Tab tab;
        // One tab is added for each category, in list order, so tab index matches category index.
        for (i = 0, size = naviCategoryList.size(); i < size; i++) {
            final GnbCategoryInfo info = naviCategoryList.get(i);
            tab = naviTabLayout.newTab();
            if (tab != null) {
                tab.setText(info.getName());
            }
            naviTabLayout.addTab(tab);
        }

        // Create click listener for tab text. {
        LinearLayout tabStrip = (LinearLayout) naviTabLayout.getChildAt(0);
        childCnt = tabStrip != null ? tabStrip.getChildCount() : 0;
        for (i = 0; i < childCnt; i++) {
            // Each tab view is tagged with its index. Its click listener reads the tag and loads
            // that category's first item.
            tabStrip.getChildAt(i).setTag(i);
            tabStrip.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    requestCategoryUrl(pos, false);
                }
            });

            // Apply font. {
            if (tabStrip.getChildAt(i) instanceof ViewGroup) {
                ViewGroup tabGroup = (ViewGroup) tabStrip.getChildAt(i);
                int childCnt2 = tabGroup != null ? tabGroup.getChildCount() : 0;
                for (int j = 0; j < childCnt2; j++) {
                    View v = tabGroup.getChildAt(j);
                    if (v instanceof TextView) {
                        TextView tv = (TextView) v;
                        tv.setTypeface(fontTypeface);
                        // New tabs get 14 dip text, unlike the pixel size used when tabs are
                        // renamed.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                }
            }
            // } Apply font.
        }
        // } Create click listener for tab text.

        naviTabLayout.addOnTabSelectedListener(this);
    }

    private SubMenuScrollStateType getSubMenuScrollState() {
        SubMenuScrollStateType returnCode = SubMenuScrollStateType.none;

        if (naviSubMenuList == null) {
            return returnCode;
        }

        // The cast relies on the layout manager set in initMenuRecyclerView.
        final HorizontalSmoothScrollerLinearManager layoutManager = (HorizontalSmoothScrollerLinearManager) naviSubMenuList.getLayoutManager();
        final RecyclerView.Adapter adapter = naviSubMenuList.getAdapter();
        if (layoutManager != null && adapter != null) {
            final int firstItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
            final int totalItemCnt = layoutManager.getItemCount();
            final int lastItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
            // With 10 items: fully visible 0–9 gives none, 0–4 gives start_scroll, 3–9 gives
            // last_scroll and 2–6 gives both_scrolling. When no item is fully visible, the first
            // position is -1, so the result is none.
            if (firstItemPos == 0 && lastItemPos == totalItemCnt - 1) {
                // 스크롤 아무것도 안됨(none)
                returnCode = SubMenuScrollStateType.none;
            } else if (firstItemPos == 0 && lastItemPos < totalItemCnt - 1) {
                // 처음 스크롤 필요 (start_scroll)
                returnCode = SubMenuScrollStateType.start_scroll;
            } else if (firstItemPos > 0 && lastItemPos == totalItemCnt - 1) {
                // 뒷쪽 스크롤 필요 (last_scroll)
                returnCode = SubMenuScrollStateType.last_scroll;
            } else if (firstItemPos > 0 && lastItemPos < totalItemCnt - 1) {
                // 양쪽 스크롤 필요 (both_scrolling)
                returnCode = SubMenuScrollStateType.both_scrolling;
            } else {
                returnCode = SubMenuScrollStateType.none;
            }
        } else {
            returnCode = SubMenuScrollStateType.none;
        }

        return returnCode;
    }

    private void showSubMenuAnimated(View target) {
        // Does nothing while another slide is running. An already visible target only has leftover
        // animation cleared.
        if (animationRunning == true) {
            return;
        }

        if (target == null || target.getVisibility() == View.VISIBLE) {
            IxvoTorUtil.clearAnimation(target);
            return;
        }

        int toolbarHeight = 0;
        if (activity instanceof SubMainWebViewACT) {
            toolbarHeight = ((SubMainWebViewACT) activity).getToolbarHeight();
        }

        // The target is made visible, then slides down from above by its height plus the toolbar
        // height over 200 ms.
        animationRunning = true;
        IxvoTorUtil.clearAnimation(target);
        target.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(0, 0, -(target.getHeight() + toolbarHeight), 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (pbProgress != null) {
                    pbProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IxvoTorUtil.clearAnimation(target);
                if (pbProgress != null) {
                    // Any pending update is removed first, so only one progressUpdater runs, 300
                    // ms after the slide ends. The running flag is cleared last.
                    pbProgress.removeCallbacks(progressUpdater);
                    pbProgress.postDelayed(progressUpdater, 300);
                }
                animationRunning = false;
            }
        });
        target.startAnimation(animation);
    }

    private void hideSubMenuAnimated(View target) {
        if (animationRunning == true) {
            return;
        }

        if (target == null || target.getVisibility() == View.GONE) {
            IxvoTorUtil.clearAnimation(target);
            return;
        }

        int toolbarHeight = 0;
        if (activity instanceof SubMainWebViewACT) {
            toolbarHeight = ((SubMainWebViewACT) activity).getToolbarHeight();
        }

        animationRunning = true;
        IxvoTorUtil.clearAnimation(target);
        // The target is set to GONE before the upward slide starts. The end listener works as in
        // showSubMenuAnimated.
        target.setVisibility(View.GONE);
        Animation animation = new TranslateAnimation(0, 0, 0, -(target.getHeight() + toolbarHeight));
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (pbProgress != null) {
                    pbProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IxvoTorUtil.clearAnimation(target);
                if (pbProgress != null) {
                    pbProgress.removeCallbacks(progressUpdater);
                    pbProgress.postDelayed(progressUpdater, 300);
                }
                animationRunning = false;
            }
        });
        target.startAnimation(animation);
    }

    /**
     * Names which side paddings the sub-menu list needs, as chosen by getSubMenuScrollState.
     */
    private enum SubMenuScrollStateType {
        none, // 아무것도 필요없음
        start_scroll, // 왼쪽방향 스크롤 패딩만 필요
        both_scrolling, // 양쪽 패딩 다 필요
        last_scroll // 오른쪽방향 패딩만 필요
    }

    private static final class ProgressUpdater implements Runnable {
        WeakReference frgRef;

        public ProgressUpdater(SubMainWebViewFRG pFragment) {
            frgRef = new WeakReference(pFragment);
        }

        @Override
        public void run() {
            // Does nothing once the fragment has been collected. Otherwise it hides the bar at 100
            // percent progress or more and shows it below that.
            if (frgRef == null || frgRef.get() == null) {
                return;
            }
            SubMainWebViewFRG subMainFrg = (SubMainWebViewFRG) frgRef.get();
            if (subMainFrg == null) {
                return;
            }
            if (subMainFrg.pbProgress != null) {
                if (subMainFrg.pbProgress.getProgress() >= 100) {
                    subMainFrg.pbProgress.setVisibility(View.GONE);
                } else {
                    subMainFrg.pbProgress.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private static final class SubMenuScrollListener extends RecyclerView.OnScrollListener {
        WeakReference frgRef;

        public SubMenuScrollListener(SubMainWebViewFRG pFragment) {
            frgRef = new WeakReference(pFragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView == null || frgRef == null) {
                return;
            }

            SubMainWebViewFRG mainFrg = (SubMainWebViewFRG) frgRef.get();
            if (mainFrg == null) {
                return;
            }

            // Returns without change when nothing can scroll.
            final SubMenuScrollStateType state = mainFrg.getSubMenuScrollState();
            if (state == SubMenuScrollStateType.none) {
                return;
            }

            try {
                final HorizontalSmoothScrollerLinearManager layoutManager = (HorizontalSmoothScrollerLinearManager) recyclerView
                        .getLayoutManager();
                final int totalItemCnt = layoutManager.getItemCount();
                final int firstItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                final int lastItemPos = layoutManager.findLastCompletelyVisibleItemPosition();

                // A fully visible last item is checked before a fully visible first item. Any
                // exception, such as a failed layout manager cast, leaves the paddings as they
                // were.
                if (lastItemPos >= totalItemCnt - 1) {
                    mainFrg.naviSubmenuStartPadding.setVisibility(View.VISIBLE);
                    mainFrg.naviSubmenuEndPadding.setVisibility(View.GONE);
                } else if (firstItemPos == 0) {
                    mainFrg.naviSubmenuStartPadding.setVisibility(View.GONE);
                    mainFrg.naviSubmenuEndPadding.setVisibility(View.VISIBLE);
                } else {
                    mainFrg.naviSubmenuStartPadding.setVisibility(View.VISIBLE);
                    mainFrg.naviSubmenuEndPadding.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // nothing
            }
        }
    }
}
