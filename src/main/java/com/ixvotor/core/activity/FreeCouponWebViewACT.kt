/*
 * Shows a row of text tabs above one WebViewFragment and switches that fragment's page when a tab
 * is picked. The launching intent supplies the page URL and the tab to highlight, with defaults
 * for any missing extra, and resolveTabType then classifies the URL so the jumping-pass tab can
 * reopen the matching category page. onCreate builds the views and the fragment through
 * setupViews; after that, onResume, onNewIntent, tab clicks and EventBus events only send URLs,
 * reloads or refreshes to that fragment. Most bus handlers act only while
 * MBApplication.currentActivity is this instance, so an older copy of the screen left in the back
 * stack ignores them.
 */
package com.ixvotor.core.activity

import api.ApiRequest
import api.DeviceRequest
import api.ResponseListener
import listener.SingleClickListener
import com.ixvotor.ixvotor.R
import de.greenrobot.event.EventBus
import link.ExternalLinkHandler
import callback.Action
import inject.InjectView
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout

import com.ixvotor.core.activity.auth.SnsLoginHelper
import com.ixvotor.core.activity.detailprod.DetailWebViewACT
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.config.UrlConfig
import com.ixvotor.core.fragment.main.WebViewFragment
import com.ixvotor.core.model.User2
import com.ixvotor.core.ui.fonts.FontTextView
import com.ixvotor.core.util.AutoLoginUtil
import com.ixvotor.core.util.DestinationUtil
import com.ixvotor.core.util.Logger
import com.pnikosis.materialishprogress.ProgressWheel

import event.ClearHistoryEvent
import event.CloseDrawerEvent
import event.CloseEvent
import event.DetailEvent
import event.LoginSuccessEvent
import event.NetworkStateEvent
import event.ProtocolCallEvent
import event.RankTabSwipeEvent
import event.ReloadEvent
import event.RequestUrlEvent
import event.ShowModalEvent
import event.UrlEvent
import org.json.JSONObject

/**
 * 무료쿠폰 화면
 *
 *
 * 기다리면 무료 / 선물함 / 점핑패스 탭 구성
 * 각각 별도의 URL로 연결되며 하단 웹뷰가 URL에 따라 변경됨
 */
class FreeCouponWebViewACT : BaseActivity2(), View.OnClickListener, ResponseListener {

    // 무료쿠폰 웹페이지 URL
    private var url: String? = null
    // 무료쿠폰 탭 문자열 목록
    private var tabNames: Array<String>? = null
    // 무료쿠폰 탭 열거형
    private var tabType: JumpingPassTabType? = null
    // 무료쿠폰 초기 선택 탭 문자열
    private var initialTab: String? = null
    // 결과 리스너
    private var resultListener: SnsLoginHelper? = null


    /**
     * Locked closed in setupViews, so it cannot be swiped open, but onClick and onBackPressed
     * still open or close its end-side drawer directly.
     */
    @InjectView
    var drawerLayout: DrawerLayout? = null

    /**
     * UI 요소
     */
    @InjectView
    var tbAction: Toolbar? = null
    /**
     * Reassigned in setupViews to the refresh button of the custom action bar; onClick compares
     * the clicked view against this reference.
     */
    @InjectView
    var ibRefresh: ImageButton? = null
    /**
     * Overwritten in setupViews with the action bar's search button and then hidden.
     */
    @InjectView
    var ibSearch: ImageButton? = null
    private var drawerToggleButton: ImageButton? = null
    private var titleView: TextView? = null
    /**
     * The progress wheel and titleView swap visibility in onResume: the wheel stays only while
     * pageTitle is empty.
     */
    private var progressWheel: ProgressWheel? = null
    private var bottomBorder: View? = null

    // 웹뷰 프래그먼트가 표시될 컨텐츠 레이아웃
    @InjectView
    var rlContent: RelativeLayout? = null
    // 탭 컨테이너 (기다리면 무료 / 선물함 / 점핑패스)
    @InjectView
    var llFreeCouponTab: LinearLayout? = null
    // 탭 버튼
    private var tabLayout: ConstraintLayout? = null
    // 탭 타이틀 텍스트뷰
    private var tabTextView: FontTextView? = null
    // 탭 하단 밑줄
    private var tabIndicator: View? = null

    // 하단 웹뷰 프래그먼트
    private var webFragment: WebViewFragment? = null

    // 페이지 타이틀
    private var pageTitle: String? = null
    // 탭 index
    private var selectedIndex = -1

    /**
     * Context
     */
    private lateinit var context: Context
    /**
     * Same object as context; used as the Context when building the DetailWebViewACT intent.
     */
    private var activity: Activity? = null

    /**
     * context must be assigned before setupViews, because setupViews reads context.resources to
     * load pageTitle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        activity = this

        // View 설정 및 Title, Url 설정
        setupViews()

        // Set here and again in onResume; every handler that compares against it ignores events
        // while another screen is current.
        MBApplication.currentActivity = this

        // Registered only after setupViews, so handlers that touch webFragment find it already
        // created.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        MBApplication.currentActivity = this

        // The wheel is shown first and then hidden again whenever pageTitle has text; setupViews
        // loads it from a string resource, so normally the title shows.
        progressWheel?.visibility = View.VISIBLE
        titleView?.visibility = View.GONE
        if (!TextUtils.isEmpty(pageTitle)) {
            progressWheel?.visibility = View.GONE
            titleView?.visibility = View.VISIBLE
            titleView?.text = pageTitle
        }
        // A javascript: URL asks the loaded page to run its getList function on every resume, so
        // its list refreshes when the user comes back.
        webFragment?.requestUrl("javascript:getList()")

        MBApplication.sendPageAnalytics("Android_%s_FreeCouponWebViewACT_무료쿠폰")

        // 점핑패스 갱신
        if (!TextUtils.isEmpty(this.url)) {
            // A substring test: any URL containing URL_JUMPING_PASS is requested again in full on
            // top of the getList call, while other URLs get only the script call.
            if (this.url!!.contains(UrlConfig.URL_JUMPING_PASS)) {
                webFragment?.requestUrl(this.url)
                return
            }
        }
    }

    /**
     * View 설정 및 Title, Url 설정
     */
    private fun setupViews() {
        setContentView(R.layout.act_sub_base, true)

        // 인텐트로부터 처리
        handleIntent(intent)
        // Must follow handleIntent, since it classifies the url that handleIntent has just stored.
        resolveTabType()
        setDrawer(drawerLayout)

        setSupportActionBar(tbAction)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setCustomView(R.layout.v_action_bar_complete_detail)

        // v is null if there is no action bar; every lookup below is null-safe, so the fields then
        // simply stay null.
        val v = supportActionBar?.customView

        // 액션바 UI 초기화
        val flDrawerToggler = v?.findViewById<View>(R.id.fl_drawer_toggler) as ViewGroup?
        val flBackToggler = v?.findViewById<View>(R.id.ib_back) as ImageButton?

        drawerToggleButton = v?.findViewById(R.id.ib_drawer_toggler)
        ibSearch = v?.findViewById(R.id.ib_search)
        val imgLogo = v?.findViewById<View>(R.id.iv_img_logo) as ImageView?

        ibRefresh = v?.findViewById(R.id.ib_refresh)
        titleView = v?.findViewById(R.id.tv_title)
        progressWheel = v?.findViewById(R.id.progress_wheel)
        bottomBorder = v?.findViewById(R.id.v_bottom_border)

        // Only back navigation is offered: the back button shows, and both the drawer toggler
        // container and its button are hidden.
        flBackToggler?.visibility = View.VISIBLE
        flDrawerToggler?.visibility = View.GONE
        drawerToggleButton?.visibility = View.GONE

        // 네비게이션 버튼
        drawerToggleButton?.setOnClickListener(this)
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // 뒤로가기 버튼
        flBackToggler?.setOnClickListener {
            // Finishes with a slide-out animation; onBackPressed does the same but calls
            // destroyWebView first.
            finish()
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
        }

        // 로고 숨김
        imgLogo?.visibility = View.GONE

        // A fixed resource string, so onResume shows the title instead of the wheel unless that
        // string is empty.
        pageTitle = context.resources.getString(R.string.jumping_pass_page_title)

        // 초기 선택 탭 구성
        selectInitialTab()

        // Both the wheel and the title are visible here; onResume decides which one stays.
        bottomBorder?.visibility = View.VISIBLE
        progressWheel?.visibility = View.VISIBLE
        titleView?.visibility = View.VISIBLE
        ibSearch?.visibility = View.GONE

        // 하단 프래그먼트 설정
        webFragment = WebViewFragment()
        webFragment!!.setControl(true)
        // The URL resolved by handleIntent is handed over before renderFragment attaches the
        // fragment to rlContent.
        webFragment?.setUrl(url)
        renderFragment(webFragment, rlContent)
    }

    /**
     * 인텐트로부터 처리
     *
     * @param intent intent
     */
    private fun handleIntent(intent: Intent?) {
        // Each extra falls back on its own: an intent with only the tab extra keeps that tab but
        // gets URL_JUMPING_PASS as its url.
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("intent_free_coupon_tab"))) {
                setInitialTab(intent.getStringExtra("intent_free_coupon_tab"))
            } else {
                // 기다리면 무료
                setInitialTab(TAB_STR_WAIT_FREE)
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("intent_free_coupon_url"))) {
                setUrl(intent.getStringExtra("intent_free_coupon_url"))
            } else {
                // 점핑패스 URL
                setUrl(UrlConfig.URL_JUMPING_PASS)
            }
        } else {
            // 기다리면 무료
            setInitialTab(TAB_STR_WAIT_FREE)
            // 점핑패스 URL
            setUrl(UrlConfig.URL_JUMPING_PASS)
        }
    }

    /**
     * URL 설정
     *
     * @param url URL
     */
    private fun setUrl(url: String?) {
        // Null or empty values are ignored and the previous url is kept; an empty tabUrl in
        // onTabSelected leaves url unchanged this way.
        if (!TextUtils.isEmpty(url)) {
            this.url = url
        }
    }

    /**
     * 초기 선택 탭을 설정
     *
     * @param tab 탭 설정
     */
    private fun setInitialTab(tab: String?) {
        // Stored as given; selectInitialTab later matches it against tab names by substring.
        initialTab = tab
    }

    /**
     * 탭 타입을 판단
     */
    private fun resolveTabType() {
        // Checked in this order, so the first match wins: a URL containing both the webtoon and
        // comic paths becomes WEBTOON. A null url falls through to NONE.
        if (url?.contains(UrlConfig.URL_JUMPING_PASS_WEBTOON) == true) {
            tabType = JumpingPassTabType.WEBTOON
        } else if (url?.contains(UrlConfig.URL_JUMPING_PASS_COMIC) == true) {
            tabType = JumpingPassTabType.COMIC
        } else if (url?.contains(UrlConfig.URL_JUMPING_PASS_NOVEL) == true) {
            tabType = JumpingPassTabType.NOVEL
        } else {
            tabType = JumpingPassTabType.NONE
        }
    }

    /**
     * The existing fragment is reused: url, initialTab and tabType are replaced from the new
     * intent, the tab row is rebuilt, and the fragment is sent the new url. A new intent without a
     * URL extra resets url to URL_JUMPING_PASS.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // This overwrites initialTab and url from the new intent but keeps the existing fragment.
        // tabType is resolved again here from the new URL.
        handleIntent(intent)
        resolveTabType()

        // 초기 선택 탭 구성
        selectInitialTab()

        if (!TextUtils.isEmpty(this.url)) {
            webFragment?.requestUrl(this.url)
        }
    }

    /**
     * Unlike most handlers there is no currentActivity check, so every registered instance
     * finishes.
     */
    override fun onEvent(event: CloseEvent?) {
        finish()
    }

    /**
     * Drawers are closed only when this screen is current and the base activity holds a drawer;
     * the event is stored before the close call.
     */
    override fun onEvent(event: CloseDrawerEvent?) {
        if (_drawer == null || MBApplication.currentActivity != this) {
            return
        }

        _event = event
        _drawer?.closeDrawers()
    }

    /**
     * With this EventBus, onEventMainThread handlers are delivered on the main thread, so fragment
     * calls here run on the UI thread.
     */
    fun onEventMainThread(e: RequestUrlEvent) {
        if (MBApplication.currentActivity != this) {
            return
        }

        webFragment?.requestUrl(e.url)
    }

    /**
     * Empty URLs are skipped; a URL with a fragment marker, e.g. ".../page#top", goes through
     * refresh, and anything else goes through a full reload.
     */
    fun onEventMainThread(event: LoginSuccessEvent) {
        if (MBApplication.currentActivity != this) {
            return
        }

        if (webFragment?.webView != null) {
            val url: String? = webFragment?.webView?.url
            if (TextUtils.isEmpty(url))
                return

            if (url!!.contains("#")) {
                webFragment?.refresh()
            } else {
                webFragment?.reload()
            }
        }
    }

    /**
     * Opens the detail screen with the event's URL as the "url" extra and a slide-in animation.
     */
    fun onEventMainThread(e: DetailEvent) {
        if (MBApplication.currentActivity != this) {
            return
        }

        val intent: Intent = Intent(activity, DetailWebViewACT::class.java)
        intent.putExtra("url", e.url)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * Differs from the login handler: a URL with "#" is refreshed only if it lacks "javascript";
     * for example "x#a" is refreshed while "javascript:f()#a" is reloaded. A null URL does
     * nothing.
     */
    fun onEventMainThread(event: ReloadEvent) {
        if (MBApplication.currentActivity != this) {
            return
        }

        if (webFragment?.webView != null) {
            val url = webFragment?.webView?.url
            if (url != null) {
                if (url.contains("#") && !url.contains("javascript")) {
                    webFragment?.refresh()
                } else {
                    webFragment?.reload()
                }
            }
        }
    }

    /**
     * Finishes only when MBApplication.retUrl was set, clearing it first so the next event does
     * not close the screen again.
     */
    fun onEventMainThread(e: ClearHistoryEvent) {
        if (MBApplication.currentActivity != this) {
            return
        }

        if (MBApplication.retUrl != null) {
            MBApplication.retUrl = null
            finish()
        }
    }

    fun onEvent(e: ProtocolCallEvent) {
        if (MBApplication.currentActivity != this) {
            return
        }

        val uri: String = e.uri
        if (uri.indexOf("login", 0, false) != -1) {
            loginButtonClicked(null)
        }
    }

    /**
     * The error view is shown exactly when the network is reported down and hidden when it is up.
     */
    fun onEventMainThread(event: NetworkStateEvent) {
        if (MBApplication.currentActivity != this) {
            return
        }

        if (webFragment != null) {
            if (event.isNetworkOk) {
                webFragment?.toggleNetworkError(false)
            } else {
                webFragment?.toggleNetworkError(true)
            }
        }
    }

    override fun onFailure(apiRequest: ApiRequest?, statusCode: Int) {
    }

    /**
     * Only DeviceRequest responses are handled. A header code of 200 marks the shared current user
     * as logged in, saves it, and runs auto-login with a callback that posts LoginSuccessEvent;
     * any other code goes to the default auto-login action.
     */
    override fun onSuccess(apiRequest: ApiRequest?, response: JSONObject?) {
        if (apiRequest is DeviceRequest) {
            val header = response?.optJSONObject("header")

            val user = MBApplication.currentUser

            if (header != null && header.optInt("code") == 200) {
                user.isLogin = true
                MBApplication.currentUser = user
                MBApplication.setCurrentUser(context, user)

                // 자동로그인
                AutoLoginUtil.checkAutoLogin(context, this, AutoLoginCallback(user))
            } else {
                AutoLoginUtil.execDefaultAutoLoginAction(
                    this, apiRequest, response,
                    null
                )
            }
        }
    }

    /**
     * Only the two known targets open the jumping-pass dialog, each with its own numeric argument;
     * other targets are ignored. Exceptions are logged and not rethrown.
     */
    fun onEventMainThread(event: ShowModalEvent) {
        if (MBApplication.currentActivity != this) {
            return
        }

        Logger.d("FreeCouponWebViewACT", "onEventMainThread(ActionShowModalEvent event)")
        try {
            if (!TextUtils.isEmpty(event.target)) {
                val target: String? = event.target
                if (target == "jumpingFreeCoupon") {
                    ExternalLinkHandler.showJumpingPassDialog(
                        this,
                        2000
                    )
                } else if (target == "jumpingCoupon") {
                    ExternalLinkHandler.showJumpingPassDialog(
                        this,
                        3000
                    )
                }
            }
        } catch (e: Exception) {
            Logger.e(
                "FreeCouponWebViewACT", "onEventMainThread(ActionShowModalEvent event) Occurred Exception!", e
            )
        }
    }

    /**
     * Builds URL_HOST plus the path and updates url and tabType, but sends no request. After a
     * swipe to a comic path, for example, a later jumping-pass tab click opens
     * URL_JUMPING_PASS_COMIC.
     */
    fun onEventMainThread(event: RankTabSwipeEvent?) {
        if (MBApplication.currentActivity != this || event == null) {
            Logger.d("FreeCouponWebViewACT", "onEventMainThread(ActionRankTabSwipe event) return")
            return
        }

        try {
            if (!TextUtils.isEmpty(event.path)) {
                val url: String = String.format("%s%s", UrlConfig.URL_HOST, event.path)
                setUrl(url)
                resolveTabType()
            }
        } catch (e: Exception) {
            Logger.e(
                "FreeCouponWebViewACT", "onEventMainThread(ActionRankTabSwipe event) Occurred Exception!", e
            )
        }
    }

    /**
     * 점핑패스 URL 설정
     *
     * @return 탭 종류에 맞는 점핑패스 URL
     */
    private val tabUrl: String
        /**
         * Maps tabType back to its base URL. A null tabType gives an empty string, which setUrl
         * then ignores.
         */
        private get() {
            if (tabType == null) {
                return ""
            }
            when (tabType) {
                JumpingPassTabType.WEBTOON -> return UrlConfig.URL_JUMPING_PASS_WEBTOON
                JumpingPassTabType.COMIC -> return UrlConfig.URL_JUMPING_PASS_COMIC
                JumpingPassTabType.NOVEL -> return UrlConfig.URL_JUMPING_PASS_NOVEL
                JumpingPassTabType.NONE -> return UrlConfig.URL_JUMPING_PASS
                else -> return UrlConfig.URL_JUMPING_PASS
            }
        }

    /**
     * enum class JumpingPassTabType
     */
    enum class JumpingPassTabType {
        // 웹툰
        WEBTOON,

        // 만화
        COMIC,

        // 소설
        NOVEL,

        // 탭 없음
        NONE
    }

    /**
     * 초기 선택 탭을 찾아 탭 목록 구성 (없으면 기다리면 무료)
     */
    private fun selectInitialTab() {
        // Names come from a resource array, and the first name that initialTab contains wins; if
        // none matches, TAB_STR_WAIT_FREE is highlighted. Highlighting works only if the array
        // holds the same strings as the companion constants.
        tabNames = resources.getStringArray(R.array.jumping_pass_tab_array)
        var initialTabStr = ""
        for (tabName in tabNames.orEmpty()) {
            if (initialTab != null && initialTab!!.contains(tabName)) {
                initialTabStr = tabName

                break
            }
        }
        // 탭 문자열 셋팅
        if (!TextUtils.isEmpty(initialTabStr)) {
            buildTabs(initialTabStr)
        } else {
            // 기다리면 무료 (default)
            buildTabs(TAB_STR_WAIT_FREE)
        }
    }

    /**
     * 탭 타이틀 텍스트 셋팅
     *
     * @param selectedTabStr 탭 문자열
     */
    private fun buildTabs(selectedTabStr: String?) {
        // Old tab views are removed so rebuilding after a click or a new intent does not add
        // duplicates.
        llFreeCouponTab?.visibility = View.VISIBLE
        if ((llFreeCouponTab?.childCount ?: 0) > 0) {
            llFreeCouponTab?.removeAllViews()
        }

        // tabNames is null only if buildTabs runs before selectInitialTab; the container is then
        // shown empty.
        if (tabNames == null) {
            return
        }
        for (tabStr in tabNames!!) {
            // Each tab is inflated on its own; the tabLayout, tabTextView and tabIndicator fields
            // end up pointing at the last tab's views.
            val inflater: LayoutInflater? =
                getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view: View = inflater!!.inflate(R.layout.view_rental_coupon_tab, null)

            tabLayout = view.findViewById(R.id.cl_free_coupon_tab)
            tabTextView = view.findViewById(R.id.tv_free_coupon_tab)
            tabIndicator = view.findViewById(R.id.view_rental_coupon_tab_indicator)

            // Zero width with weight 1 gives every tab an equal share of the row.
            tabLayout?.layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
            tabLayout?.setOnClickListener(tabClickListener)
            // The tag carries the tab string back to tabClickListener.
            tabLayout?.tag = tabStr
            tabTextView?.text = tabStr
            // An exact string match decides the highlight: blue text with the indicator shown, or
            // mono text with the indicator gone.
            if (tabStr == selectedTabStr) {
                tabTextView?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.blue_01
                    )
                )
                tabIndicator?.visibility = View.VISIBLE
            } else {
                tabTextView?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.mono_01
                    )
                )
                tabIndicator?.visibility = View.GONE
            }

            llFreeCouponTab?.addView(tabLayout)
        }
    }

    /**
     * tab 클릭 리스너
     */
    private val tabClickListener: SingleClickListener = object : SingleClickListener() {
        // Rebuilds the whole row with the clicked tab highlighted, then loads that tab's page.
        override fun onSingleClick(v: View?) {
            val selectedTabStr = v?.tag.toString()
            buildTabs(selectedTabStr)
            onTabSelected(selectedTabStr)
        }
    }

    /**
     * 탭 클릭 후 이동할 웹페이지 셋팅
     *
     * @param selectedTabStr 선택한 탭 타이틀 문자열
     */
    private fun onTabSelected(selectedTabStr: String) {
        // An empty tab string loads nothing.
        if (TextUtils.isEmpty(selectedTabStr)) {
            return
        }

        // A string that matches no constant leaves url unchanged, so the current url is simply
        // requested again.
        when (selectedTabStr) {
            TAB_STR_WAIT_FREE -> setUrl(UrlConfig.URL_GIFT_WAIT)
            TAB_STR_GIFT_BOX -> setUrl(UrlConfig.URL_GIFT)
            TAB_STR_JUMPING_PASS -> setUrl(tabUrl)
        }

        // 선택한 탭의 URL 로 웹뷰 갱신
        val gotoUrl: String? = this.url
        if (!TextUtils.isEmpty(gotoUrl)) {
            webFragment?.requestUrl(gotoUrl)
        }
    }

    /**
     * An open end drawer is closed first; otherwise the web view is destroyed before the activity
     * finishes.
     */
    override fun onBackPressed() {
        if (drawerLayout?.isDrawerOpen(Gravity.END) == true) {
            drawerLayout?.closeDrawer(Gravity.END)
        } else {
            webFragment?.destroyWebView()
            finish()

            overridePendingTransition(R.anim.left_in, R.anim.right_out)
        }
    }

    /**
     * GNB menu URLs load in this screen's fragment; all other URLs are passed to openExternalUrl.
     */
    fun onEventMainThread(event: UrlEvent?) {
        if (MBApplication.currentActivity != this) {
            return
        }
        if (event == null) {
            return
        }

        Logger.d("FreeCouponWebViewACT", "onEventMainThread(ActionGoPageEvent event)")
        try {
            val url = event.url
            Logger.d("FreeCouponWebViewACT", "onEventMainThread(ActionGoPageEvent event) url : $url")

            // 웹뷰에서 이동하는 URL이 gnb 메뉴에 있는 페이지일 경우 하단 웹뷰에서 처리해야 하기 때문에 requestUrl 에서 처리하도록 함.
            if (DestinationUtil.isGnbMenuUrl(url)) {
                webFragment?.requestUrl(url)
            } else {
                openExternalUrl(url)
            }
        } catch (e: Exception) {
            Logger.e(
                "FreeCouponWebViewACT", "onEventMainThread(ActionGoPageEvent event) Occurred Exception!", e
            )
        }
    }

    /**
     * 다른 Activity 에서 페이지 이동
     *
     * @param url 웹페이지 URL
     */
    private fun openExternalUrl(url: String) {
        val destinationActivity = context as Activity
        // If DestinationUtil returns no intent for the URL, nothing happens.
        val intent = DestinationUtil.getDestinationIntent(destinationActivity, url) ?: return
        intent.addFlags(0)
        intent.putExtra("url", url)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * 새로고침 및 드로어 레이아웃 처리
     */
    override fun onClick(v: View?) {
        // Matched by reference against the action bar buttons stored in setupViews.
        if (v == ibRefresh) {
            webFragment?.reload()
        } else if (v == drawerToggleButton) {
            if (drawerLayout?.isDrawerOpen(Gravity.END) == true) {
                drawerLayout?.closeDrawer(Gravity.END)
            } else {
                drawerLayout?.openDrawer(Gravity.END)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are forwarded only while a resultListener is set; free clears it.
        if (resultListener == null) {
            return
        }

        resultListener!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 자동로그인
     */
    class AutoLoginCallback(private val user: User2?) : Action {
        /**
         * A nested class, not an inner one, so it holds only the user and no reference to the
         * activity. The posted LoginSuccessEvent reaches every registered handler, including this
         * screen's reload logic.
         */
        override fun execute() {
            EventBus.getDefault().post(LoginSuccessEvent(user))
        }
    }

    /**
     * Unregistering here stops the bus from delivering events to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        free()
    }

    override fun free() {
        if (resultListener != null) {
            resultListener = null
        }
    }

    /**
     * These values are matched against tab tags in onTabSelected and are the fallback highlight in
     * selectInitialTab.
     */
    companion object {
        // 기다리면 무료
        const val TAB_STR_WAIT_FREE = "기다리면 무료"

        // 선물함
        const val TAB_STR_GIFT_BOX = "선물함"

        // 점핑패스
        const val TAB_STR_JUMPING_PASS = "점핑패스"
    }
}
