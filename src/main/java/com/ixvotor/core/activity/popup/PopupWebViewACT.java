/*
 * Hosts a web page in a popup screen built around a WebViewFragment, with an optional custom
 * toolbar, and reacts to app-wide EventBus events from pages, login and payment flows. onCreate
 * builds the layout from the launch extras and then registers with the bus, and onDestroy
 * unregisters it. Many handlers act only when MBApplication.currentActivity is this instance,
 * which onResume sets, so only the foreground screen handles a shared event. Login runs through
 * SnsLoginHelper, the DeviceRequest reply in onSuccess, and LoginSuccessEvent, which finishes,
 * redirects or reloads the page.
 */
package com.ixvotor.core.activity.popup;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import com.ixvotor.ixvotor.R;

import font.FontUtil;

import chrome.VideoWebChromeClient;

import de.greenrobot.event.EventBus;

import callback.Action;

import inject.InjectView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.RecentACT;
import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.activity.auth.SnsLoginHelper;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.PayType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.webview.ExtObservableWebView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import event.ActionSheetResultEvent;
import event.AdultCertificateEvent;
import event.CertificationResultEvent;
import event.CloseEvent;
import event.DetailEvent;
import event.FacebookLoginEvent;
import event.LoginStateEvent;
import event.LoginSuccessEvent;
import event.NetworkStateEvent;
import event.OnestorePurchaseCheckEvent;
import event.PageTitleEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.SnsLoginEvent;
import event.UrlEvent;
import event.WebViewStatsEvent;

import org.json.JSONObject;

public class PopupWebViewACT extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Created in initContent during onCreate; several handlers use it without a null check, so
     * they rely on onCreate having run first.
     */
    WebViewFragment webFragment;
    /**
     * Injected from the layout, but replaced by the action bar's own refresh button whenever the
     * toolbar is shown.
     */
    @InjectView
    ImageButton ibRefresh;
    ImageButton btnBack;
    Button btnEdit;
    TextView tvTitle;
    View vBottomBorder;
    ProgressWheel progressWheel;
    @InjectView
    Toolbar tbAction;
    ImageButton btnClose;
    @InjectView
    RelativeLayout rlContent;
    /**
     * Created by the SNS and certification events and dropped in free(); onActivityResult and the
     * device-selection action sheet do nothing while it is null.
     */
    private SnsLoginHelper snsLoginHelper = null;
    /**
     * Comes from the launch extra and defaults to false; onNewIntent does not update it.
     */
    private boolean isFixedTitle;
    /**
     * Holds the "isAdultCheck" extra ("Y", "N" or absent); onNewIntent refreshes it, and it drives
     * both the toolbar setup and PageTitleEvent.
     */
    private String adultCheck;

    /**
     * Reads the launch extras and builds the toolbar and fragment. Without "isfullscreen" (the
     * drawer's menus give only "url") the popup has its toolbar.
     */
    private void initContent() {
        setContentView(R.layout.act_sub_webview, true);
        final Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String isFullscreen = intent.getStringExtra("isfullscreen");
        String eventTitle= intent.getStringExtra("eventTitle");
        adultCheck = intent.getStringExtra("isAdultCheck");
        isFixedTitle= intent.getBooleanExtra("isFixedTitle", false);

        // The toolbar shows for any value other than exactly "Y", and also when the extra is
        // missing.
        if (!"Y".equals(isFullscreen)) {
            tbAction.setVisibility(View.VISIBLE);
            setSupportActionBar(tbAction);
            getSupportActionBar().setCustomView(R.layout.v_action_bar);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            View actionBar = getSupportActionBar().getCustomView();
            ViewGroup flDrawerToggler = (ViewGroup) actionBar.findViewById(R.id.fl_drawer_toggler);
            ImageButton ibDrawerToggler = (ImageButton) actionBar.findViewById(R.id.ib_drawer_toggler);
            ImageButton ibSearch = (ImageButton) actionBar.findViewById(R.id.ib_search);
            ImageView ivImgLogo = (ImageView) actionBar.findViewById(R.id.iv_img_logo);

            ibRefresh = (ImageButton) actionBar.findViewById(R.id.ib_refresh);
            btnBack = (ImageButton) actionBar.findViewById(R.id.ib_back);
            tvTitle = (TextView) actionBar.findViewById(R.id.tv_title);
            btnEdit = (Button) actionBar.findViewById(R.id.b_edit);
            btnClose = (ImageButton) actionBar.findViewById(R.id.ib_close);
            vBottomBorder = actionBar.findViewById(R.id.v_bottom_border);
            progressWheel = (ProgressWheel) actionBar.findViewById(R.id.progress_wheel);

            flDrawerToggler.setVisibility(View.GONE);
            ibDrawerToggler.setVisibility(View.GONE);
            ibSearch.setVisibility(View.GONE);
            ivImgLogo.setVisibility(View.GONE);
            vBottomBorder.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);

            tvTitle.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(this);
            btnEdit.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            // In adult-check mode a close button replaces back, so the user leaves the popup
            // instead of stepping through its history.
            if(adultCheck != null && adultCheck.equalsIgnoreCase("Y")){
                progressWheel.setVisibility(View.GONE);

                btnBack.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                btnClose.setOnClickListener(this);
                btnClose.setVisibility(View.VISIBLE);
                if(isFixedTitle){
                    String title= getApplicationContext().getString(R.string.navi_adult_popup_title);
                    tvTitle.setText(title);
                }
            }else{ // adultCheck 가 Y 가 아닌경우
                // A passed event title wins. With no title and no fixed title, the title is hidden
                // and the spinner shows until a PageTitleEvent supplies text. With a fixed title
                // and no event title, the layout's text stays visible.
                if(eventTitle != null && !eventTitle.isEmpty()) //타이틀바 이름이 들어온경우
                    tvTitle.setText(eventTitle);
                else if (!isFixedTitle) {
                    tvTitle.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tbAction.setVisibility(View.GONE);
        }

        webFragment = new WebViewFragment();
        // The fragment gets control mode only when the toolbar is shown, so the two extras checks
        // stay in step.
        if (!"Y".equals(isFullscreen)) {
            webFragment.setControl(true);
        }
        webFragment.setUrl(url);
        renderFragment(webFragment, rlContent);
    }

    private void showLoginDialog() {
        // Skips the dialog once the activity is finishing, since a dialog cannot attach to a
        // window that is going away.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
        builder.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인이 필요한 기능입니다.\n로그인 하시겠습니까?"));
        builder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginModalButtonClicked(null);
            }
        });
        // Cancel only closes the dialog; AlertDialog dismisses itself after either button.
        builder.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.show();
        // The text size is set after show() because the dialog's text views exist only once it is
        // shown.
        FontUtil.setAlertDlgTextSize(dialog, 14.5f);
    }

    private static void logReFocus(String message) {
        Logger.d("onReFocus : " + message);
    }

    /**
     * Steps back through the page history. Only at the first page does it destroy the web view and
     * close the popup.
     */
    private void goBackOrFinish() {
        if (webFragment != null) {
            if (webFragment.canGoBack()) {
                webFragment.goBack();
            } else {
                webFragment.destroyWebView();
                finish();
            }
        } else {
            finish();
        }
    }

    public void startLoginIntent() {
        Context appContext = MBApplication.context;

        Intent intent = new Intent(this, LoginACT.class);
        startActivity(intent);
    }

    @Override
    public void free() {
        if (snsLoginHelper != null)
            snsLoginHelper = null;
    }

    public void loginButtonClicked(View v) {
        // The modaled flag must be set before LoginACT starts so that screen knows how it was
        // opened; the two login entry points differ only in this flag and the transition.
        MBApplication.modaled = false;

        startLoginIntent();

        // overridePendingTransition has to follow startActivity to apply to that transition.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void loginModalButtonClicked(View v) {
        MBApplication.modaled = true;

        startLoginIntent();

        overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only while an SNS login started from this screen is in progress.
        if (snsLoginHelper == null) {
            return;
        }
        snsLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null && webFragment.getWebView() != null) {
            try {
                String url = webFragment.getWebView().getUrl();
                if (url != null) {
                    // Join-check and join-result pages close the popup at once, whatever history
                    // sits behind them. A failure while reading the URL is ignored and falls
                    // through to normal back handling.
                    if (url.contains("join_check_member.asp") || url.contains("join_member_result.asp")) {
                        webFragment.destroyWebView();
                        finish();
                        return;
                    }
                }
            } catch (Exception e) {

            }
        }

        WebView webView = null;

        if (webFragment != null) {
            webView = webFragment.getWebView();
        }

        // When there is no web view the back press does nothing. An ExtObservableWebView playing
        // full-screen video leaves full screen first; any other case goes back in history or
        // closes.
        if(webView != null) {
            if(webView instanceof  ExtObservableWebView) {
                WebChromeClient chromeClient = ((ExtObservableWebView) webView).getSupportWebChromeClient();

                if((chromeClient != null) && (chromeClient instanceof VideoWebChromeClient)) {
                    if(((VideoWebChromeClient) chromeClient).isVideoFullscreen()) {
                        ((VideoWebChromeClient) chromeClient).onBackPressed();
                    } else {
                        goBackOrFinish();
                    }
                } else {
                    goBackOrFinish();
                }
            } else {
                goBackOrFinish();
            }
        }
    }

    @Override
    public void onClick(View v) {
       if (v == btnBack) {
            onBackPressed();
        } else if (v == ibRefresh) {
            // Refresh reloads the current page; close tears down the web view before finishing, as
            // the join-page path does.
            webFragment.reload();
        } else if (v == btnClose) {
            webFragment.destroyWebView();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content and fragment are built before registering, so no event handler can run while
        // webFragment is still null.
        initContent();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and keeping a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        free();
    }

    public void onEvent(PaymentEvent event) {
        // Delivered on the posting thread and ignored unless this popup is in front. A logged-out
        // user gets the login prompt instead of the payment screen.
        if (MBApplication.currentActivity != this) {
            return;
        }

        if (!MBApplication.currentUser.isLogin()) {
            showLoginDialog();
        } else {
            popupRequestUrl(event.url, event.payType);
        }
    }

    public void onEventMainThread(LoginStateEvent event) {
        // There is no foreground check here, so every registered popup opens login when a
        // logged-out state is posted.
        if (!event.user.isLogin()) {
            loginButtonClicked(null);
        }
    }

    @Override
    public void onFailure(ApiRequest request, int code) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Reuses the existing fragment for the new URL. A missing url leaves the current page
            // as it is, but adultCheck is still replaced.
            adultCheck = intent.getStringExtra("isAdultCheck");
            String url = intent.getStringExtra("url");
            if (url != null) {
                webFragment.requestUrl(url);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks this popup as the foreground screen, which most event handlers check before
        // acting.
        MBApplication.currentActivity = this;

        // Only pages under URL_BLUEINCOME get the "onReFocus" script call; its reply is just
        // logged.
        if (webFragment != null && webFragment.getWebView() != null && (webFragment.getUrl() != null && webFragment.getUrl().startsWith(UrlConfig.URL_BLUEINCOME))) {
            executeScript(webFragment.getWebView(), "onReFocus", null, (message) -> logReFocus(message));
        }
    }

    @Override
    public void onSuccess(ApiRequest request, JSONObject json) {
        if (request instanceof DeviceRequest) {
            JSONObject header = json.optJSONObject("header");
            final User2 user = MBApplication.currentUser;

            // On a success code the user is marked logged in and stored, then the auto-login check
            // runs, and only after it finishes is LoginSuccessEvent posted.
            if (header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode()) {
                user.setLogin(true);
                MBApplication.currentUser = user;
                MBApplication.setCurrentUser(this, user);

                AutoLoginUtil.checkAutoLogin(this, this, new Action() {
                    @Override
                    public void execute() {
                        EventBus.getDefault().post(new LoginSuccessEvent(user));
                    }
                });
            }
        } else if (request instanceof AutoLoginRequest) {
            // Auto-login replies go to the shared default handling with no follow-up action.
            AutoLoginUtil.execDefaultAutoLoginAction(this, request, json, null);
        }
    }

    //결제 Activity 띄우는 메소드
    public void popupRequestUrl(String url, int payType) {
        // The payment screen class is chosen from payType, and what it receives depends on the
        // store check below.
        Intent intent = new Intent(this, IxvoTorUtil.getPaymentAct(this, payType));
        //연동 없을 시
        if (!IxvoTorUtil.isOneStoreComplete(this)) {
            intent.putExtra("url", url);
            intent.putExtra("paymentType", payType);
        } else {
            // Maps the pay type to a product type: FLAT_COMIC gives 1, FLAT_NOVEL gives 2 and any
            // other type stays 0. In this branch the url is not passed on.
            int productType = 0;
            if ( payType == PayType.FLAT_COMIC.value ) productType = 1;
            else if ( payType == PayType.FLAT_NOVEL.value ) productType = 2;

            //interface 용 moneyType
            intent.putExtra("moneyType", 1);
            //interface 용 flatType
            intent.putExtra("productType", productType);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

    public void onEventMainThread(LoginSuccessEvent event) {
        // A join page simply closes once login succeeds; otherwise the page goes to a stored
        // return URL or reloads.
        final String URL = webFragment.getWebView().getUrl();

        if (URL != null && IxvoTorUtil.urlStartsWith(URL,UrlConfig.URL_JOIN)) {
            finish();
        } else {
            // The return URL is used once: history is cleared so back cannot return to the
            // pre-login page, the URL is decoded (single-argument decode uses the platform default
            // charset) and loaded, then reset to null.
            if (MBApplication.retUrl != null) {
                webFragment.clearHistory();
                webFragment.requestUrl(URLDecoder.decode(MBApplication.retUrl));
                MBApplication.retUrl = null;
            } else {
                //클린점프 페이지에서는 finish 처리
                if(URL != null && URL.contains("cleanjumin"))
                    finish();
                else
                    webFragment.reload();
            }
        }
    }

    public void onEvent(CloseEvent event) {
        // Neither close nor reload checks the foreground screen, so every registered popup reacts.
        finish();
    }

    public void onEvent(ReloadEvent event) {

        webFragment.reload();
    }

    public void onEvent(ProtocolCallEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        // URIs are matched by substring in this order: close, login, goPayment, share. A URI
        // matching more than one is handled by the first, so one containing both "closePopup" and
        // "login" only goes back.
        if (event.uri.indexOf("closeFreeview") != -1 || event.uri.indexOf("closePopup") != -1) {
            onBackPressed();
            return;
        }

        if(event.uri.indexOf("login") != -1) {
            loginModalButtonClicked(null);

            return;
        }

        if(event.uri.indexOf("goPayment") != -1) {
            try{
                String uri = event.uri;

                // The URI's query values are read into a map; "onlyuse" decides whether the
                // payment protocol is handed on.
                String onlyUse = IxvoTorUtil.getLegacyIxvotorSchemes(uri).get("onlyuse");

                // && binds tighter than ||, so the hand-off happens when onlyuse is "Y" (any case)
                // or when the URI contains "blueincome" whatever onlyuse holds. Any exception is
                // swallowed and the call is dropped.
                if(onlyUse != null && onlyUse.equalsIgnoreCase("Y") || uri.contains("blueincome")) {
                    // The receiving protocol activity reads this shared context, so it must be set
                    // before that activity starts.
                    MBApplication.ProtocolReceiverACT_Base_Context = this;

                    Intent protocolIntent =  new Intent(this, IxvoTorUtil.getProtocolAct(this));

                    protocolIntent.setData(Uri.parse(uri));
                    protocolIntent.putExtra("hybrid", event.hybrid);

                    startActivity(protocolIntent);
                }
            } catch (Exception ex) {

            }

            return;
        }

        if(event.uri.indexOf("share") != -1) {
            MBApplication.ProtocolReceiverACT_Base_Context = this;
            Intent intent =  new Intent(this, IxvoTorUtil.getProtocolAct(this));
            intent.setData(Uri.parse(event.uri));
            intent.putExtra("hybrid", event.hybrid);
            startActivity(intent);

        }
    }

    public void onEventMainThread(PageTitleEvent event) {
        if (MBApplication.currentActivity != this)
            return;

        // Titles from any other web view are ignored, because several screens may share the bus.
        if(webFragment == null || webFragment.getWebView() != event.webView) {
            return;
        }


        try {
            View actionBar = getSupportActionBar().getCustomView();

            ImageView ivImgLogo = (ImageView) actionBar.findViewById(R.id.iv_img_logo);
            TextView tvTitle = (TextView) actionBar.findViewById(R.id.tv_title);
            ProgressWheel progressWheel = (ProgressWheel) actionBar.findViewById(R.id.progress_wheel);
            // The default is logo shown and title hidden; each branch below replaces that with a
            // text title when it has one.
            ivImgLogo.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(event.title) && event.isUrlDecoded) { // decodedTitle 인경우 title 로 사용
                progressWheel.setVisibility(View.GONE);
                ivImgLogo.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(event.title);
            }else if(isFixedTitle){ //타이틀이 고정된경우
                if (!TextUtils.isEmpty(adultCheck) && adultCheck.equals("Y")) { //성인인증을 거치는 webview 이면
                    progressWheel.setVisibility(View.GONE);
                    ivImgLogo.setVisibility(View.GONE);
                    String title= getApplicationContext().getString(R.string.navi_adult_popup_title);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
            }else if (TextUtils.isEmpty(adultCheck)||adultCheck.equals("N") ) { //title 쿼리 문자열에서 제목 추출
                if (event.title != null && event.title.length() > 0) {
                    // Pulls a "title" value out of a query string. For example
                    // "x?setTitle&title=My%20Page" splits into "x?" and "title=My%20Page"; the
                    // first is skipped because it has no "=", the second maps title to
                    // "My%20Page", which decodes to "My Page".
                    String QUERY_STRING_DELIMITER = "setTitle&";
                    String title = "";
                    if (event.title.contains("setTitle"))
                        QUERY_STRING_DELIMITER = "setTitle&";
                    else
                        QUERY_STRING_DELIMITER = "settitle&";

                    String[] queryStrArray = event.title.split(QUERY_STRING_DELIMITER);
                    Map<String, String> result = new HashMap<String, String>();

                    for (String each : queryStrArray) {
                        // Parts without "=" are skipped. A value with more pieces after "=" keeps
                        // only the first piece, because only div[1] is stored.
                        if (each.indexOf("=") == -1) continue;

                        String[] div = each.split("=");

                        result.put(div[0], div.length > 1 ? div[1] : "");
                    }

                    try {
                        // A malformed percent escape such as a lone "%" throws
                        // IllegalArgumentException; it is caught and title stays "", so an empty
                        // title is shown.
                        title = URLDecoder.decode(result.get("title"), "UTF-8");
                        title = IxvoTorUtil.getFromHtml(title);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }catch (IllegalArgumentException e){ //url 에 %가 사용된 경우
                        e.printStackTrace();
                    }

                    progressWheel.setVisibility(View.GONE);
                    ivImgLogo.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
            }else{//adultCheck 가 N 이 아닌경우에는 성인인증 타이틀 사용
                // Any adultCheck other than empty or "N" shows the adult-certification title.
                String title = getApplicationContext().getString(R.string.navi_adult_popup_title);

                progressWheel.setVisibility(View.GONE);
                ivImgLogo.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
        } catch (Exception e) {
        }
    }

    public void onEvent(SnsLoginEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        // Each request makes a new helper, replacing any earlier one along with its device list.
        snsLoginHelper = new SnsLoginHelper(this);

        // When everything is complete, "K" and "F" open their web login screens and other types
        // use the helper popup. Otherwise every type uses the popup, with "L" as the origin.
        if(IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if ("K".equals(event.type)) {
                Intent intent = new Intent(this, IxvoTorUtil.getKakaoWebLoginAct(this));
                intent.putExtra("url", AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl());
                intent.putExtra("title", "카카오톡 로그인");

                startActivity(intent);
            } else if("F".equals(event.type)) {
                Intent intent = new Intent(this, IxvoTorUtil.getFacebookWebLoginAct(this));

                startActivity(intent);
            } else {
                snsLoginHelper.SnsLoginPopup(event.type, "L");
            }
        } else {
            snsLoginHelper.SnsLoginPopup(event.type, "L");
        }
    }

    public void onEvent(FacebookLoginEvent event) {
        // A background popup only reloads its page so it shows the new state; the foreground one
        // sends the login request with empty age and gender.
        if(IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if (MBApplication.currentActivity != this) {
                webFragment.reload();

                return;
            }

            if (snsLoginHelper == null) {
                snsLoginHelper = new SnsLoginHelper(this);
            }

            snsLoginHelper.setFrom("L");
            snsLoginHelper.requestIxvoTorLogin("F", event.id, event.name, event.email, "", "", event.code);
        }
    }

    public void onEvent(ActionSheetResultEvent event) {
        // The check compares classes, not instances, so any open popup whose currentActivity
        // matches can react to a sheet opened from another popup.
        if (MBApplication.actionSheetContext.getClass() != PopupWebViewACT.class) {
            return;
        }

        // Request code 1002 is the device picker. event.result indexes the helper's device list,
        // and the DeviceRequest reply returns through onSuccess.
        if (event.requestCode == 1002) {

            if (snsLoginHelper == null) {
                return;
            }

            // 선택한 did 사용해서 로그인 api 날림
            int did = snsLoginHelper.getDevices().get(event.result).getDid();
            DeviceRequest deviceRequest = new DeviceRequest(this, did);

            deviceRequest.setListener(this);
            deviceRequest.request();
        }
    }

    public void onEventMainThread(DetailEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        // Detail pages always open in their own activity rather than in this popup.
        Intent detailIntent = new Intent(this, DetailWebViewACT.class);
        detailIntent.putExtra("url", event.url);
        startActivity(detailIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void onEventMainThread(NetworkStateEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        if(event == null) {
            return;
        }

        if(webFragment != null) {
            // The fragment's network-error view follows the latest connectivity state.
            if(event.isNetworkOk) {
                webFragment.toggleNetworkError(false);
            } else {
                webFragment.toggleNetworkError(true);
            }
        }
    }

    public void onEventMainThread(UrlEvent event) {
        if(MBApplication.currentActivity != this) {
            return;
        }

        if(event == null) {
            return;
        }

        Logger.d("PopupWebViewACT", "onEventMainThread(ActionGoPageEvent event)");

        try {
            final String url = event.url;

            Logger.d("PopupWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: url - " + url);

            // A null url throws here and is logged by the catch below; an empty url is only
            // logged.
            if(webFragment != null && !url.isEmpty()) {
                // Routing is by substring in order. Event pages load in place and bring back a
                // hidden toolbar; "/detail/" and recent-items URLs open their own screens;
                // category subdomains go to the destination activity; anything else loads in
                // place.
                if(url.contains(UrlConfig.URL_EVENT_VIEW) || url.contains(UrlConfig.URL_EVENT_LIST_REDIRECT)) {
                    if(tbAction != null) {
                        if(tbAction.getVisibility() == View.GONE) {
                            tbAction.setVisibility(View.VISIBLE);
                        }
                    }

                    webFragment.requestUrl(url);
                } else if(url.contains("/detail/")) {
                    Intent intent = new Intent(this, DetailWebViewACT.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else if(url.contains(UrlConfig.URL_MY_RECENT)) {
                    Intent intent = new Intent(this, RecentACT.class);
                    intent.putExtra("url", url);

                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else if(DestinationUtil.isCategorySubDomain(url)) {
                    Intent intent = DestinationUtil.getDestinationIntent(this, url);

                    if(intent != null) {
                        Logger.d("PopupWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: intent is NOT Null!");

                        String activityName = "";

                        if(intent.getComponent() != null) {
                            activityName = intent.getComponent().getClassName();
                        }

                        // Every destination except SubMainWebViewACT reuses an existing instance
                        // and clears the screens above it.
                        if(!activityName.equals("com.ixvotor.core.activity.SubMainWebViewACT")) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                        intent.putExtra("url", url);

                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                } else {
                    webFragment.requestUrl(url);
                }
            } else {
                Logger.d("PopupWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: _webView is null or url is empty");
            }
        } catch (Exception e) {
            Logger.e("PopupWebViewACT", "onEventMainThread(ActionGoPageEvent event) Occurred Exception!", e);
        }
    }

    public void onEventMainThread(WebViewStatsEvent event) {
        if(MBApplication.currentActivity != this) {
            return;
        }

        if(event == null) {
            return;
        }

        try {
            Logger.d("PopupWebViewACT", "onEventMainThread(WebViewStatsEvent event)");

            if(webFragment != null) {
                WebView webView = webFragment.getWebView();

                // Once a page finishes loading, history is cleared when the entry before it is an
                // awards URL, so back cannot return there. Any lookup failure is logged by the
                // catch.
                if(event.finished) {
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();

                    int currentIndex = webBackForwardList.getCurrentIndex();

                    String previousUrl = webBackForwardList.getItemAtIndex(currentIndex - 1).getUrl();

                    if(!previousUrl.isEmpty() && previousUrl.contains(UrlConfig.URL_AWARDS)) {
                        webFragment.clearHistory();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("PopupWebViewACT", "onEventMainThread(WebViewStatsEvent event) Occurred Exception!", e);
        }
    }

    public void onEventMainThread(CertificationResultEvent event) {
        // Follows the same pattern as the Facebook event: background popups reload and the
        // foreground one logs in as "K" with the certified profile fields.
        if(IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if (MBApplication.currentActivity != this) {
                webFragment.reload();

                return;
            }

            if (snsLoginHelper == null) {
                snsLoginHelper = new SnsLoginHelper(this);
            }

            snsLoginHelper.setFrom("L");

            String id =  event.getId(true);
            String email = event.getEmail(true);
            String name =  event.getName(true);
            String age =  event.getAge(true);
            String gender = event.getGender(true);
            String phoneNo = event.getPhone(true);
            String birthYear_birthDay = event.getBirthYear(true);
            // The new-join check value is read with false, unlike the other fields, which use
            // true.
            String checkNewJoin = event.getCheckEmail(false);

            snsLoginHelper.requestIxvoTorLogin("K", id, name, email, age, gender, checkNewJoin, birthYear_birthDay, phoneNo, event.code);
        }
    }

    public void onEventMainThread(AdultCertificateEvent event) {
        // A null event or a background popup just reloads the page, so it reflects the
        // certification result.
        if(event == null) {
            if(webFragment != null) {
                webFragment.reload();
            }

            return;
        }

        if(MBApplication.currentActivity != this) {
            if(webFragment != null) {
                webFragment.reload();
            }

            return;
        }


        // Results are applied only when everything is complete and the user is logged in; closing
        // happens after the result is processed.
        if(IxvoTorUtil.isAllComplete(this) && MBApplication.currentUser.isLogin()) {
            Logger.d("PopupWebViewACT", "result: " + event.result + ", isAdult: " + event.isAdult + ", isConfirm: " + event.isConfirm + ", msg:" + event.msg + ", isClosed - " + event.isCloseYN);
            execCertificateResult(this, event.result, event.isAdult, event.isConfirm, event.msg, event.isCloseYN);

            if(event.isCloseYN) {
                finish();
            }
        }
    }
    //원스토어 결제 상태 변경 시 웹뷰 새로고침
    public void onEventMainThread(OnestorePurchaseCheckEvent event) {
        // There is no foreground check, so every open popup reloads its web view directly when a
        // store purchase changes while the user is logged in.
        if(event == null) return;

        if(event.isChanged){
            if(IxvoTorUtil.isOneStoreComplete(this) && MBApplication.currentUser.isLogin()) {
                if(webFragment != null && webFragment.getWebView() != null) {
                    Logger.d("PopupWebViewACT", "OnestorePurchaseCheckEvent!!");
                    webFragment.getWebView().reload();
                }
            }
        }
    }
}
