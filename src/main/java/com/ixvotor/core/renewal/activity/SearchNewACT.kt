/*
 * Hosts a search web page in an ObservableWebView and routes the navigation, protocol and login
 * events that reach it through EventBus. onCreate registers the back callback and finds the views.
 * It then either shows the network error layout, or loads the intent's url and fetches the
 * InputMethodManager. The reload button repeats that load once the network is back. Most event
 * handlers act only while MBApplication.currentActivity is this activity, which onResume sets; the
 * login and adult certificate handlers reload regardless. A global layout listener watches the
 * visible window frame and blurs the focused page element when the soft keyboard closes.
 */
package com.ixvotor.core.renewal.activity

import com.ixvotor.ixvotor.R

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog

import com.github.ksoichiro.android.observablescrollview.ObservableWebView
import com.ixvotor.core.activity.BaseActivity2
import com.ixvotor.core.activity.SubMainWebViewACT
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.config.AppConfig
import com.ixvotor.core.ui.fonts.FontButton
import com.ixvotor.core.util.DestinationUtil
import com.ixvotor.core.util.Logger
import com.ixvotor.core.util.IxvoTorUtil

import de.greenrobot.event.EventBus
import link.ExternalLinkHandler
import com.ixvotor.core.config.UrlConfig
import font.FontUtil
import listener.SingleClickListener
import event.ShowKeyboardEvent
import event.AdultCertificateEvent
import event.LoginSuccessEvent
import event.ProtocolCallEvent
import event.UrlEvent
import network.NetworkUtil

class SearchNewACT : BaseActivity2() {
    private lateinit var mContext: Context
    private lateinit var mActivity: Activity
    private var webView: ObservableWebView? = null
    private var networkErrorLayout: View? = null
    private var reloadButton: FontButton? = null
    private var inputMethodManager: InputMethodManager? = null

    /**
     * Enabled from construction, so this callback always takes the back press: it steps back in
     * web history when possible and otherwise finishes with the reverse slide animation.
     */
    private val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        }

    // 네트워크 장애 상태에서 다시 불러오기
    private val reloadClickListener =
        object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                // The inner if maps networkState to 0 or 1, so the body runs only when
                // networkState is nonzero; while still offline a click changes nothing and the
                // error layout stays.
                if ((if (NetworkUtil.networkState(mContext) == 0) { 0 } else { 1 }) != 0) {
                    networkErrorLayout?.visibility = View.GONE
                    webView?.visibility = View.VISIBLE
                    // Reads the url extra of getIntent(), the same source setupNetworkState uses,
                    // because onNewIntent does not replace the activity's intent.
                    loadFromIntent(this@SearchNewACT.getIntent())
                    inputMethodManager =
                        this@SearchNewACT.getSystemService(
                            Context.INPUT_METHOD_SERVICE,
                        ) as InputMethodManager
                }
            }
        }

    private val globalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            // Remembers the last seen state so blurFocus runs once per transition to hidden, not
            // on every layout pass; starting false means the first pass with the keyboard hidden
            // does nothing.
            private var wasKeyboardShowing = false

            override fun onGlobalLayout() {
                // webView의 ViewTreeObserver를 통해 키보드 상태 변화 감지
                val rect = Rect()
                webView?.getWindowVisibleDisplayFrame(rect)

                // 전체 화면 높이
                val screenHeight =
                    webView
                        ?.rootView
                        ?.height

                // 키보드가 올라와서 화면이 작아진 경우를 감지
                val heightDiff = screenHeight?.minus(rect.bottom)

                // 키보드가 올라왔을 때의 화면 높이 차이를 계산하여 키보드 열림/닫힘 감지
                val isKeyboardShowing =
                    heightDiff != null && screenHeight != null && heightDiff.toDouble() > screenHeight * 0.15 // 화면 크기의 15% 이상 차이가 나면 키보드가 올라왔다고 판단

                // Example: root height 2000 and visible bottom 1200 give a difference of 800,
                // above 300 (15%), so the keyboard counts as shown; a bottom of 1950 gives 50, so
                // it is hidden. A null webView yields null values and counts as hidden.
                if (isKeyboardShowing != wasKeyboardShowing) {
                    wasKeyboardShowing = isKeyboardShowing

                    // 키보드가 닫힌 경우
                    if (!isKeyboardShowing) {
                        blurFocus()
                    }
                }
            }
        }

    /**
     * Runs once from onCreate. Offline, it hides the web view and arms the reload button; online,
     * it loads at once.
     */
    private fun setupNetworkState() {
        if (NetworkUtil.networkState(mContext) == 0) {
            webView?.visibility = View.GONE
            networkErrorLayout?.visibility = View.VISIBLE
            reloadButton?.setOnClickListener(reloadClickListener)
        } else {
            loadFromIntent(getIntent())
            networkErrorLayout?.visibility = View.GONE
            // The input method manager is assigned when the network is up in onCreate or on reload. While
            // it is null, showKeyboard does nothing.
            inputMethodManager =
                getSystemService(
                    INPUT_METHOD_SERVICE,
                ) as InputMethodManager
        }
    }

    private fun loadFromIntent(intent: Intent?) {
        // A missing or null "url" extra falls back to the search page constant. Nothing loads
        // while webView is null.
        val url = intent?.getStringExtra("url") ?: UrlConfig.URL_SEARCH_NEW
        webView?.let { wv -> loadRequest(wv, url) }
    }

    private fun blurFocus() {
        // Called when the keyboard is seen to close, so no page element keeps focus; the script's
        // result is ignored because the callback is null.
        webView?.evaluateJavascript("document.activeElement.blur();", null)
    }

    private fun reloadPage() {
        webView?.reload()
    }

    private fun handleBackPress() {
        val wv = webView
        if (wv != null && wv.canGoBack()) {
            webView?.goBack()
        } else {
            closeActivity()
        }
    }

    private fun showKeyboardDelayed() {
        // Posted on the web view so it runs on the UI thread 500 ms later; nothing is scheduled if
        // webView is null.
        webView?.postDelayed(
            { showKeyboard(this) },
            500,
        )
    }

    private fun showKeyboard(act: SearchNewACT) {
        act.inputMethodManager?.showSoftInput(act.webView, 0)
    }

    /**
     * Any url starting with SERVER_TYPE_WEB.host followed by one of the ranking endpoints opens
     * SubMainWebViewACT; every other url gets whatever intent DestinationUtil builds for it.
     */
    private fun resolveIntent(url: String): Intent {
        // 랭킹 엔드포인트 목록
        val allowList = resources.getStringArray(R.array.renewal_ranking_endpoint_array)

        // SERVER_TYPE_WEB.host 하위 중 하나와 매칭되면 SubMainWebViewACT 사용
        val isAllowedRanking =
            allowList.any { endpoint ->
                IxvoTorUtil.urlStartsWith(url, AppConfig.SERVER_TYPE_WEB.host + endpoint)
            }
        return if (isAllowedRanking) {
            Intent(this, SubMainWebViewACT::class.java)
        } else {
            DestinationUtil.getDestinationIntent(mContext as Activity, url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search_new)

        // These must be set before setupNetworkState, which reads mContext; any earlier access to
        // the lateinit fields would throw.
        mContext = this
        mActivity = this

        // 백 버튼 이벤트 콜백 등록
        onBackPressedDispatcher.addCallback(this, backCallback)

        // Must precede setupNetworkState, which uses webView and the error views; if they were
        // still null, the load would be silently skipped.
        findViews()

        setupNetworkState()

        // Registered last and unregistered in onDestroy; EventBus delivers to the
        // onEventMainThread methods on the main thread.
        EventBus.getDefault().register(this)
    }

    private fun findViews() {
        webView = findViewById(R.id.wv_content)
        webView?.requestFocus()

        // 네트워크 오류 레이아웃
        networkErrorLayout = findViewById(R.id.network_error_layout)
        reloadButton = findViewById(R.id.btn_network_error_reload)

        webView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops layout callbacks from reaching a destroyed activity.
        webView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: ProtocolCallEvent) {
        // Events are ignored while another activity is current, so a backgrounded instance does
        // not react.
        if (MBApplication.currentActivity != this) return

        // closePopup is checked first, so a uri containing both keys closes the screen. goPayment
        // needs a logged-in user. Any other uri is sent to the protocol activity as data, with the
        // hybrid flag and this activity stored as the base context.
        if (event.uri.contains("closePopup")) {
            closeActivity()
        } else if (event.uri.contains("goPayment") && !MBApplication.currentUser.isLogin) {
            showLoginRequiredDialog()
        } else {
            MBApplication.ProtocolReceiverACT_Base_Context = mActivity
            val intent = Intent(mActivity, IxvoTorUtil.getProtocolAct(mActivity))
            intent.data = Uri.parse(event.uri)
            intent.putExtra("hybrid", event.hybrid)
            startActivity(intent)
        }
    }

    /**
     * Any exception while building or showing is logged and dropped, so no dialog appears. Confirm
     * calls loginModalButtonClicked(null); cancel does nothing.
     */
    private fun showLoginRequiredDialog() {
        try {
            val builder =
                AlertDialog
                    .Builder(this)
                    .setTitle(
                        FontUtil.getDefaultFontTypeface(
                            MBApplication.context,
                            "알림",
                        ),
                    )
            builder.setMessage(
                FontUtil.getDefaultFontTypeface(
                    MBApplication.context,
                    "로그인이 필요한 기능입니다.\n로그인 하시겠습니까?",
                ),
            )

            builder.setPositiveButton(
                FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"),
            ) { _, _ ->
                onLoginConfirmed(this)
            }
            builder.setNegativeButton(
                FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"),
            ) { _, _ ->
                onLoginCancelled()
            }

            val alertDialog = builder.show()
            FontUtil.setAlertDlgTextSize(alertDialog, 14.5f)
        } catch (e: Exception) {
            Logger.e("__requiredLogin() Occurred Exception!", e)
        }
    }

    private fun onLoginConfirmed(self: SearchNewACT) {
        self.loginModalButtonClicked(null)
    }

    private fun onLoginCancelled() {
    }

    /**
     * When this instance is reused with a new intent, the page loads that intent's url, with the
     * same fallback as loadFromIntent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        loadFromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Sets the value the event guards compare against.
        MBApplication.currentActivity = this
    }

    fun onEventMainThread(event: UrlEvent) {
        if (MBApplication.currentActivity != this) return

        try {
            // Routing failures are printed and dropped, so the current page stays as it is.
            handleUrl(event.url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleUrl(url: String) {
        // External urls are handed off without starting an activity or playing the slide
        // animation.
        if (IxvoTorUtil.isExternalUrl(url)) {
            ExternalLinkHandler.handleExternalLink(mContext as Activity, url)
            return
        }

        val intent = resolveIntent(url)
        if (intent.component?.className != SubMainWebViewACT::class.java.name) {
            intent.addFlags(0)
        }
        // Every target receives the url under the same "url" key that loadFromIntent reads.
        intent.putExtra("url", url)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    private fun closeActivity() {
        finish()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    fun onEventMainThread(event: LoginSuccessEvent) {
        // There is no currentActivity guard here, so every registered instance refreshes after a
        // login.
        reloadPage()
    }

    fun onEventMainThread(event: ShowKeyboardEvent) {
        if (MBApplication.currentActivity != this) return

        showKeyboardDelayed()
    }

    /**
     * Reloads only when IxvoTorUtil.isAllComplete() is true. Exceptions are logged and swallowed.
     */
    fun onEventMainThread(event: AdultCertificateEvent) {
        try {
            if (IxvoTorUtil.isAllComplete()) {
                reloadPage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d("SearchNewACT onEventMainThread() ActionAdultCertificationResult Exception", e)
        }
    }
}
