/*
 * Shows one detail page in a WebViewFragment under a custom toolbar and reacts to app-wide
 * EventBus events. onCreate registers with the bus, builds the views and records this screen in
 * MBApplication.currentActivity, and onResume records it again. Many handlers act only while that
 * field points here. A back press first closes an open drawer; otherwise it asks the page's
 * "callBackPress" script, and the answer decides whether closeDetailPage steps back through web
 * history or finishes the screen. Navigation events either load a URL into the same fragment or
 * start another activity with a slide animation.
 */
package com.ixvotor.core.activity.detailprod;

import com.ixvotor.ixvotor.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.activity.RedirectionACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.type.PaymentRouteType;
import com.ixvotor.core.type.ProtocolActionType;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import font.FontUtil;

import link.ExternalLinkHandler;

import inject.InjectView;
import io.sentry.android.core.SentryLogcatAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import event.AdultCertificateEvent;
import event.ClearHistoryEvent;
import event.CloseEvent;
import event.CloseDrawerEvent;
import event.PageTitleEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.RedirectionEvent;
import event.NetworkStateEvent;
import event.ComicDownloadEvent;
import event.CloseViewerEvent;
import event.UrlEvent;
import event.DetailEvent;

import api.AutoLoginRequest;

import section.SectionTypeResolver;

/**
 * Implements OnClickListener so the toolbar back, drawer toggle and library buttons share the
 * single onClick below.
 */
public class DetailWebViewACT extends BaseActivity2 implements View.OnClickListener {

    /**
     * The only web content of this screen, created in initViews; handlers that use it without a
     * null check rely on onCreate having run.
     */
    private WebViewFragment webFragment;
    @InjectView
    ImageButton ibRefresh;
    private ImageButton backButton;
    private ImageButton drawerToggleButton;
    private ViewGroup drawerToggleContainer;
    private ProgressWheel progressWheel;
    private TextView titleText;
    private View bottomBorder;
    /**
     * Taken from the "url" extra at creation and overwritten by every onNewIntent, even when that
     * extra is absent.
     */
    private String currentUrl;
    /**
     * Set only by PageTitleEvent, so onResume can put the last decoded title back into the
     * toolbar.
     */
    private String pageTitle;
    @InjectView
    DrawerLayout drawerLayout;
    @InjectView
    RelativeLayout rlContent;
    @InjectView
    Toolbar tbAction;

    /**
     * A page that answers "true", or whose script returns nothing (reported as the string "null"),
     * lets the screen close; any other answer, such as "false", leaves the back press to the page.
     */
    private void onBackScriptResult(String result) {
        if (result.equals("true") || result.equals("null")) {
            closeDetailPage();
        }
    }

    @Override
    public void onBackPressed() {
        // An open end-side drawer consumes the press, so the page is not asked.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            if (webFragment != null && webFragment.getWebView() != null) {
                // The script is called with no arguments, and its result string arrives in the
                // callback.
                executeScript(webFragment.getWebView(), "callBackPress", null, script -> onBackScriptResult(script));
            }
        }
    }

    private void initViews() {
        Intent intent = getIntent();

        if (intent != null) {
            // With no extra, currentUrl stays null and the fragment is given a null URL.
            currentUrl = intent.getStringExtra("url");
        }

        // 액션바 - drawerLayout 설정
        setContentView(R.layout.act_sub_base, true);

        // The injected drawerLayout and tbAction are used from here on, so the layout must already
        // be set by the call above.
        setDrawer(drawerLayout);

        setSupportActionBar(tbAction);

        // 액션바 - 사용자 레이아웃 삽입
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.v_action_bar_complete_detail);
        // The bar is hidden, yet its custom view is still inflated and searched below, because
        // onResume and PageTitleEvent update its widgets later.
        getSupportActionBar().hide();

        View customActionBar = getSupportActionBar().getCustomView();

        // 액션바 구성
        drawerToggleContainer = (ViewGroup) customActionBar.findViewById(R.id.fl_drawer_toggler);
        drawerToggleButton = (ImageButton) customActionBar.findViewById(R.id.ib_drawer_toggler);
        ImageButton ibSearch = (ImageButton) customActionBar.findViewById(R.id.ib_search);
        ImageView ivLogo = (ImageView) customActionBar.findViewById(R.id.iv_img_logo);
        ibRefresh = (ImageButton) customActionBar.findViewById(R.id.ib_refresh);
        titleText = (TextView) customActionBar.findViewById(R.id.tv_title);
        Button bEdit = (Button) customActionBar.findViewById(R.id.b_edit);
        progressWheel = (ProgressWheel) customActionBar.findViewById(R.id.progress_wheel);
        bottomBorder = customActionBar.findViewById(R.id.v_bottom_border);

        // 액션바 - 구성 초기화
        // drawerLayout 설정
        drawerToggleContainer.setVisibility(View.GONE);
        // The toggle is hidden but keeps its listener, so onClick still handles it if the button
        // is shown.
        drawerToggleButton.setVisibility(View.GONE);
        drawerToggleButton.setOnClickListener(this);

        // Locking closed also stops the drawer from being swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ibSearch.setVisibility(View.GONE);
        ivLogo.setVisibility(View.GONE);
        bottomBorder.setVisibility(View.VISIBLE);
        // The spinner stays in the title's place until a page title arrives.
        progressWheel.setVisibility(View.VISIBLE);
        bEdit.setVisibility(View.GONE);

        backButton = (ImageButton) customActionBar.findViewById(R.id.ib_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        webFragment = new WebViewFragment();
        webFragment.setUrl(currentUrl);
        // The fragment gets its URL before it is placed into rlContent.
        renderFragment(webFragment, rlContent);
    }

    /**
     * Closes any open drawer through the bus, then opens the payment activity chosen for payType,
     * passing both the URL and the type.
     */
    public void popupRequestUrl(String payUrl, int payType) {
        EventBus.getDefault().post(new CloseDrawerEvent(null));

        Intent intent = new Intent(this, IxvoTorUtil.getPaymentAct(this, payType));
        intent.putExtra("url", payUrl);
        intent.putExtra("paymentType", payType);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

    private void showLoginDialog() {
        // A dialog cannot be shown on a finishing activity, so nothing appears then.
        if (isFinishing() == false) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(DetailWebViewACT.this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
            dialog.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인이 필요한 기능입니다.\n로그인 하시겠습니까?"));

            dialog.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlgInterface, int arg1) {
                    // The positive button starts login; the negative button only dismisses.
                    loginModalButtonClicked(null);
                }
            });

            dialog.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            AlertDialog dlg = dialog.show();
            // The text size is set after show() because the dialog's text views exist only once it
            // is shown.
            FontUtil.setAlertDlgTextSize(dlg, 14.5f);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Routed through onBackPressed so the drawer and page-script rules apply to the
            // toolbar button too.
            onBackPressed();
        } else if (v.getId() == R.id.ib_ab_library) {
            this.pushLibrary();
        } else if (v == drawerToggleButton) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; without that pairing the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().register(this);

        initViews();

        // Most event handlers compare against this field to act only for the screen in front.
        MBApplication.currentActivity = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Unregistering first means no event handler can reach the web view while it is destroyed.
        webFragment.destroyWebView();
    }

    @Override
    public void onEvent(CloseDrawerEvent event) {
        // With no drawer set there is nothing to close, and the event is not stored.
        if (_drawer == null) {
            return;
        }

        // The event is kept in _event before the drawers are closed.
        _event = event;
        _drawer.closeDrawers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }

        // currentUrl always takes the new extra, but the page reloads only for a push or a refresh
        // flag.
        String url = intent.getStringExtra("url");
        String pushKey = intent.getStringExtra("pushKey");
        currentUrl = url;

        String refresh = "";

        if (!TextUtils.isEmpty(intent.getStringExtra("intent_bl_detail_webview_refresh"))) {
            refresh = intent.getStringExtra("intent_bl_detail_webview_refresh");
        }

        // Example: refresh "y" with no pushKey reloads, since the comparison ignores case; an
        // intent with neither extra only updates currentUrl.
        if (!TextUtils.isEmpty(pushKey) || refresh.equalsIgnoreCase("Y")) {
            webFragment.requestUrl(currentUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MBApplication.currentActivity = this;

        // A leftover adult-login failure return URL is cleared here; ClearHistoryEvent finishes
        // this screen whenever retUrl is not null.
        if (MBApplication.retUrl != null && MBApplication.retUrl.contains("login_adult_fail")) {
            MBApplication.retUrl = null;
        }

        progressWheel.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);

        // Restores a title decoded earlier; until one exists the spinner stays visible.
        if (pageTitle != null && pageTitle.length() > 0) {
            progressWheel.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(pageTitle);
        }

        MBApplication.sendPageAnalytics("Android_%s_DetailWebViewACT_작품상세");
    }

    /**
     * Receives ComicDownloadEvent without acting on it.
     */
    public void onEventMainThread(ComicDownloadEvent event) {
    }

    public void onEventMainThread(ProtocolCallEvent event) {
        if (event == null) {
            return;
        } else if (TextUtils.isEmpty(event.uri)) {
            return;
        } else if (MBApplication.currentActivity != this) {
            return;
        }

        MBApplication.ProtocolReceiverACT_Base_Context = this;

        if (event.uri.contains(ProtocolActionType.GO_PAYMENT_ProtocolAction.getProtocolAction())) {
            // A logged-out user is sent to login and the protocol activity is not started; when
            // currentUser is null the check is skipped and processing continues.
            if (MBApplication.currentUser != null && !MBApplication.currentUser.isLogin()) {
                loginButtonClicked(null);
                return;
            }
        }

        // Every URI that passes the checks starts the protocol activity first; the substring tests
        // below only add side effects, tried in order, so a URI containing "read" never reaches
        // the closePopup branch.
        Intent intent = new Intent(this, IxvoTorUtil.getProtocolAct(this));
        intent.setData(Uri.parse(event.uri));
        intent.putExtra("hybrid", event.hybrid);
        this.startActivity(intent);

        if (event.uri.contains("read")) {
            // Marks a read in progress and shows the progress indicator, which AutoLoginRequest
            // hides later.
            MBApplication.readProgress = true;
            BaseActivity.progressShow(this);
        } else if (event.uri.indexOf("goArchive") != -1) {
        } else if (event.uri.contains("closePopup")) {
            this.finish();
            this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (event.uri.contains(ProtocolActionType.GO_PAYMENT_ProtocolAction.getProtocolAction())) {
            try {
                String url = webFragment.getUrl();

                // The section name comes from the part of the current page URL before "/detail/"
                // and is reported as a checkout begun from the detail route; any failure is only
                // printed.
                String sectionName = SectionTypeResolver.getSectionTypeByUrl(ExternalLinkHandler.substringBeforeDelimiter(url, "/detail/")).getSectionNameKR();

                ExternalLinkHandler.substringAfterDelimiter(url, "/detail/");

                AnalyticsTracker2.getInstance().beginCheckoutAction(sectionName, PaymentRouteType.DETAIL.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A logged-out user gets a confirmation dialog instead of the payment screen.
     */
    public void onEvent(PaymentEvent event) {
        if (MBApplication.currentUser.isLogin() == false) {
            showLoginDialog();
        } else {
            popupRequestUrl(event.url, event.payType);
        }
    }

    public void onEvent(CloseViewerEvent event) {
        SentryLogcatAdapter.e("test", event.activity.toString());
        // Returning from a viewer, or sitting on a genre or hqcol page, stops the current load
        // before reloading. Any other close (a payment screen's) just reloads.
        String pageUrl = webFragment.getWebView().getUrl();
        if (event.activity.toString().contains("viewer") || pageUrl != null && (pageUrl.contains("genre") || pageUrl.contains("hqcol"))) {
            webFragment.stopLoadingWebView();
            webFragment.reload();
        } else if (webFragment != null) {
            webFragment.reload();
        }
    }

    public void onEventMainThread(AutoLoginRequest event) {
        // The reload follows automatic login, and the progress shown by the read path is hidden
        // here.
        webFragment.reload();
        BaseActivity.progressHide(this);
    }

    public void onEventMainThread(PageTitleEvent event) {
        // Titles from any other web view are ignored.
        if (webFragment.getWebView() != event.webView) {
            return;
        }

        View customActionBar = getSupportActionBar().getCustomView();
        // A local lookup of the same title view the field holds.
        TextView titleText = (TextView) customActionBar.findViewById(R.id.tv_title);

        progressWheel.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);

        // The title arrives as a query-like string; for example "id=5&title=Hello%20World" gives
        // the map {id=5, title=Hello%20World}, and decoding yields "Hello World" before HTML
        // unescaping.
        if (event.title != null && event.title.length() > 0) {
            progressWheel.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            String param3[] = event.title.split("&");
            Map<String, String> map = new HashMap<String, String>();
            for (String s : param3) {
                // Parts without "=" are dropped, and only the text between the first and second
                // "=" is kept, so "title=a=b" stores "a".
                if (s.indexOf("=") != -1) {
                    String param4[] = s.split("=");
                    map.put(param4[0], param4.length > 1 ? param4[1] : "");
                }
            }

            try {
                // A "%" not followed by two hex digits is escaped first so the decoder does not
                // throw; for example "50%off" becomes "50%25off" and then decodes back to
                // "50%off".
                pageTitle = map.get("title").replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                pageTitle = URLDecoder.decode(pageTitle, "UTF-8");
                pageTitle = IxvoTorUtil.getFromHtml(pageTitle);
            } catch (UnsupportedEncodingException e) {
                // If decoding throws, pageTitle keeps whatever value the failed step left, and
                // that value is displayed.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            titleText.setText(pageTitle);
        }

        // 서재 이동 버튼
        ImageButton ibLibrary = (ImageButton) customActionBar.findViewById(R.id.ib_ab_library);
        // Hidden, but given a listener so onClick can handle it if the layout shows it.
        ibLibrary.setVisibility(View.GONE);
        ibLibrary.setOnClickListener(this);
    }

    public void onEventMainThread(ClearHistoryEvent event) {
        // A pending return URL, or an event that does not allow cancelling, closes this screen; a
        // null event with no return URL keeps it open.
        if (MBApplication.retUrl != null || (event != null && !event.isDetailWebViewAllowCancel())) {
            finish();
        }
    }

    public void onEventMainThread(CloseEvent event) {
        // Finishes even when this screen is not the one in front.
        this.finish();
    }

    public void onEventMainThread(RedirectionEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        Intent intent = new Intent(this, RedirectionACT.class);
        intent.putExtra("url", event.url);
        this.startActivity(intent);
    }

    public void onEventMainThread(AdultCertificateEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        } else if (event == null) {
            return;
        }

        // The certificate result is applied only when IxvoTorUtil.isAllComplete passes and the
        // user is logged in; otherwise the event is dropped.
        if (IxvoTorUtil.isAllComplete(this) && MBApplication.currentUser.isLogin()) {
            Logger.d("DetailWebViewACT", "result: " + event.result + ", isAdult: " + event.isAdult + ", isConfirm: " + event.isConfirm + ", msg:" + event.msg + ", isClosed - " + event.isCloseYN);
            BaseActivity.execCertificateResult(this, event.result, event.isAdult, event.isConfirm, event.msg, event.isCloseYN);
        }
    }

    public void onEventMainThread(NetworkStateEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        } else if (event == null) {
            return;
        }

        if (webFragment != null) {
            // A working network hides the fragment's error view; a lost one shows it.
            if (event.isNetworkOk) {
                webFragment.toggleNetworkError(false);
            } else {
                webFragment.toggleNetworkError(true);
            }
        }
    }

    public void onEventMainThread(UrlEvent event) {
        if (MBApplication.currentActivity == this && event != null) {
            Logger.d("DetailWebViewACT", "onEventMainThread(ActionGoPageEvent event)");

            try {
                String url = event.url;

                Logger.d("DetailWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: url - " + url);

                // Product detail URLs load in place, so moving between detail pages keeps a single
                // screen.
                if (DestinationUtil.isProdDetailPage(url)) {
                    Logger.d("DetailWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: 작품 상세 페이지 O");

                    if (webFragment != null) {
                        webFragment.requestUrl(url);
                    }
                } else {
                    Logger.d("DetailWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: 작품 상세 페이지 X");

                    // These URLs go through a check that supplies the redirect intent to start,
                    // rather than being started here directly.
                    if (url.contains(UrlConfig.URL_BLUEINCOME)) {
                        DestinationUtil.checkChargeEventRunning(DetailWebViewACT.this, url, redirectIntent -> {
                            startActivityWithAnim(redirectIntent);
                        });
                    } else {
                        Intent intent = resolveIntentForUrl(url);

                        if (intent != null) {
                            Logger.d("DetailWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: intent is NOT Null!");
                            Logger.d("DetailWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: url - " + url);

                            String className = intent.getComponent() != null ? intent.getComponent().getClassName() : "";

                            // CLEAR_TOP with SINGLE_TOP reuses an existing target activity and
                            // removes the screens above it; filter pages and SubMainWebViewACT are
                            // opened as new entries instead.
                            if (!DestinationUtil.isDetailFilterPages(DetailWebViewACT.this, url) && !className.equals("com.ixvotor.core.activity.SubMainWebViewACT")) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            }
                            intent.putExtra("url", url);
                            startActivity(intent);
                            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while routing is logged and the current page stays as it is.
                Logger.e("DetailWebViewACT", "onEventMainThread(ActionGoPageEvent event) Occurred Exception!", e);
            }
        } else {
            Logger.d("DetailWebViewACT", "onEventMainThread(ActionGoPageEvent event) was Null");
        }
    }

    /**
     * goDetail from a page of this screen (ProtocolReceiverACT posts it while this screen is in
     * front): the other detail page loads here.
     */
    public void onEventMainThread(DetailEvent event) {
        // Ignored unless this screen is in front, the event carries a URL and the fragment exists.
        if (MBApplication.currentActivity != this || event == null || TextUtils.isEmpty(event.url) || webFragment == null) {
            return;
        }
        webFragment.requestUrl(URLDecoder.decode(event.url));
    }

    /**
     * Ranking pages outside the detail filter set open SubMainWebViewACT; other URLs get
     * DestinationUtil's intent, which may be null, and the caller then starts nothing.
     */
    private Intent resolveIntentForUrl(String url) {
        if (DestinationUtil.isRenewalRankingPage(url) && !DestinationUtil.isDetailFilterPages(DetailWebViewACT.this, url)) {
            return new Intent(DetailWebViewACT.this, SubMainWebViewACT.class);
        }
        return DestinationUtil.getDestinationIntent(DetailWebViewACT.this, url);
    }

    /**
     * Uses the same right-in, left-out slide as the other forward navigation here.
     */
    private void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Steps back by the offset that IxvoTorUtil.getWebViewSkipBackwardStep computes for
     * "detail.asp" pages, or finishes the screen when history cannot move that far or the previous
     * entry is an adult-login page that leads back to this one.
     */
    private void closeDetailPage() {
        try {
            WebBackForwardList webBackForwardList = webFragment.getWebView().copyBackForwardList();
            // The offset is passed unchanged to canGoBackOrForward and goBackOrForward below.
            int offset = IxvoTorUtil.getWebViewSkipBackwardStep(webFragment.getWebView(), "detail.asp", IxvoTorUtil.UriParseType.web_page_file_name);

            if (webBackForwardList != null) {
                // cleared when the page should go back in history instead of closing
                boolean bBackInAdult = true;
                // When forward entries exist, for example size 3 with index 1 giving 2, this block
                // is skipped and bBackInAdult stays true, so the screen closes.
                if (webBackForwardList.getSize() - webBackForwardList.getCurrentIndex() <= 1) {
                    // A difference of exactly 1 means the current entry is the last in history, so
                    // the entry before it is examined.
                    if (webBackForwardList.getSize() - webBackForwardList.getCurrentIndex() == 1) {
                        try {
                            String currentURL = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl();
                            String backURL = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl();
                            // Example: if the previous entry is one of these four login pages and
                            // its ret_url contains the current URL, the flag stays true and the
                            // screen closes instead of returning to the login page.
                            if (!TextUtils.isEmpty(backURL) && (backURL.contains("/login/login_adult_kmc.asp") || backURL.contains("/login/login_adult_kmc_ok.asp") || backURL.contains("/login/login_adult_ipin.asp") || backURL.contains("/login/login_adult_ipin_ok.asp"))) {
                                String retUrl = IxvoTorUtil.getQueryParamValue(backURL, "ret_url");
                                if (retUrl == null || !retUrl.contains(currentURL)) {
                                    bBackInAdult = false;
                                }
                            } else {
                                // A previous entry that is not a login page allows normal history
                                // navigation.
                                bBackInAdult = false;
                            }
                        } catch (Exception e) {
                            // An unreadable entry, such as a missing item at index -1, falls back
                            // to history navigation.
                            Logger.e("DetailWebViewACT", "onBackPressed() Occurred Exception!", e);
                            bBackInAdult = false;
                        }
                    } else {
                        bBackInAdult = false;
                    }
                }

                // Closes when the web view cannot move by the offset, or when the flag is still
                // set.
                if (!webFragment.getWebView().canGoBackOrForward(offset) || bBackInAdult) {
                    try {
                        // Errors while stopping the spinner or destroying the web view are
                        // swallowed so that finish() still runs.
                        progressWheel.stopSpinning();
                        webFragment.destroyWebView();
                    } catch (Exception e) {
                    }

                    DetailWebViewACT.this.finish();
                    DetailWebViewACT.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                } else {
                    webFragment.getWebView().goBackOrForward(offset);
                }
            } else {
                // Without a history list there is nothing to step through, so the screen closes.
                try {
                    progressWheel.stopSpinning();
                    webFragment.destroyWebView();
                } catch (Exception e) {
                }

                try {
                    DetailWebViewACT.this.finish();
                    DetailWebViewACT.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Any failure in the steps above still ends by closing the screen.
            Logger.e("DetailWebViewACT", "onBackPressed() Occurred Exception!", e);

            try {
                progressWheel.stopSpinning();
                webFragment.destroyWebView();
            } catch (Exception e1) {
            }

            try {
                DetailWebViewACT.this.finish();
                DetailWebViewACT.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            } catch (Exception e1) {
            }
        }
    }
}
