/*
 * Hosts a sub-category page in a WebViewFragment inside a drawer layout that is locked closed,
 * with a back button and a title worked out from the starting URL. Most of its behaviour comes
 * from EventBus handlers. Some handlers move to another page or activity. Some run the SNS,
 * certification and device login steps through a lazily created SnsLoginHelper, and a successful
 * DeviceRequest ends in a posted LoginSuccessEvent. Others reload or refresh the page. Most
 * handlers first check MBApplication.currentActivity, but several act in every live instance.
 * onCreate builds the views before it registers, so webFragment exists before any event arrives.
 */
package com.ixvotor.core.activity;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import callback.Action;

import com.ixvotor.core.activity.auth.SnsLoginHelper;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.Device;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.ActivityNavigator;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import event.ActionSheetResultEvent;
import event.AdultCertificateEvent;
import event.CertificationResultEvent;
import event.ClearHistoryEvent;
import event.CloseDrawerEvent;
import event.CloseEvent;
import event.DetailEvent;
import event.EmptyEvent;
import event.FacebookLoginEvent;
import event.LoginSuccessEvent;
import event.NetworkStateEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.RefreshEvent;
import event.RequestUrlEvent;
import event.SnsLoginEvent;
import event.UrlEvent;
import font.FontUtil;

import inject.InjectView;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

import com.ixvotor.ixvotor.R;

public class SubCategoryWebViewACT extends BaseActivity2 implements View.OnClickListener, ResponseListener {
    @InjectView
    DrawerLayout drawerLayout;
    @InjectView
    Toolbar tbAction;
    @InjectView
    RelativeLayout rlContent;
    /**
     * ibSearch and ibRefresh are assigned again in initViews to the buttons of the custom action
     * bar. Those are the instances that the click listeners and the onClick comparison use.
     */
    @InjectView
    ImageButton ibSearch;
    @InjectView
    ImageButton ibRefresh;

    private WebViewFragment webFragment;
    /**
     * Stays null until a login-related event creates it. onActivityResult and
     * ActionSheetResultEvent do nothing while it is null, and free() clears it again.
     */
    private SnsLoginHelper snsLoginHelper = null;
    private String url;

    private View bottomBorderView;
    private Button editButton;
    private ImageView logoView;
    private ImageView newBadgeView;
    private TextView titleView;
    private ProgressWheel progressWheel;

    private ViewGroup drawerToggleContainer;
    private ImageButton drawerToggler;
    private ImageButton backButton;

    private ImageButton libraryButton;
    private ImageButton giftButton;
    private FrameLayout giftLayout;
    private ImageView giftNewBadge;

    /**
     * Reads url from the launching intent, sets up the custom action bar and fragment, and uses
     * url for both the title and the first page load.
     */
    private void initViews() {
        setContentView(R.layout.act_sub_base, true);
        url = getIntent().getStringExtra("url");

        setDrawer(drawerLayout);
        setSupportActionBar(tbAction);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.v_action_bar_complete_detail);
        View v_action_bar_complete_detail = getSupportActionBar().getCustomView();
        drawerToggleContainer = (ViewGroup) v_action_bar_complete_detail.findViewById(R.id.fl_drawer_toggler);
        drawerToggler = (ImageButton)v_action_bar_complete_detail.findViewById(R.id.ib_drawer_toggler);
        ibSearch = (ImageButton)v_action_bar_complete_detail.findViewById(R.id.ib_search);
        logoView = (ImageView)v_action_bar_complete_detail.findViewById(R.id.iv_img_logo);
        ibRefresh = (ImageButton)v_action_bar_complete_detail.findViewById(R.id.ib_refresh);
        titleView = (TextView)v_action_bar_complete_detail.findViewById(R.id.tv_title);
        editButton = (Button)v_action_bar_complete_detail.findViewById(R.id.b_edit);
        progressWheel = (ProgressWheel)v_action_bar_complete_detail.findViewById(R.id.progress_wheel);
        libraryButton = (ImageButton)v_action_bar_complete_detail.findViewById(R.id.ib_ab_library);
        giftLayout = (FrameLayout)v_action_bar_complete_detail.findViewById(R.id.fl_gift);
        giftNewBadge = (ImageView) v_action_bar_complete_detail.findViewById(R.id.iv_gift_new);
        giftButton = (ImageButton)v_action_bar_complete_detail.findViewById(R.id.ib_gift);
        backButton = (ImageButton)v_action_bar_complete_detail.findViewById(R.id.ib_back);
        newBadgeView = (ImageView)v_action_bar_complete_detail.findViewById(R.id.iv_new);
        bottomBorderView = v_action_bar_complete_detail.findViewById(R.id.v_bottom_border);

        // The drawer is locked closed and its toggler is hidden, so the drawer cannot be opened by
        // swiping or through the visible toolbar.
        drawerToggleContainer.setVisibility(View.GONE);
        drawerToggler.setVisibility(View.GONE);
        drawerToggler.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        logoView.setVisibility(View.GONE);
        bottomBorderView.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        ibSearch.setVisibility(View.GONE);
        libraryButton.setVisibility(View.GONE);
        libraryButton.setOnClickListener(this);

        // The gift container is made visible only when the version info marks gifts as open; the
        // gift button itself is hidden right after.
        if(MBApplication.versionInfo.isGift_open()) {
            giftLayout.setVisibility(View.VISIBLE);
            if(MBApplication.isGiftNew) {
                giftNewBadge.setVisibility(View.GONE);
            } else {
                giftNewBadge.setVisibility(View.GONE);
            }
        }
        giftButton.setVisibility(View.GONE);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.getInstance().moveToSubMainWebViewActivity(SubCategoryWebViewACT.this, UrlConfig.URL_GIFT);
            }
        });
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.getInstance().moveToSearchNewActivity(SubCategoryWebViewACT.this);
            }
        });

        // The title is computed once from the starting URL; onNewIntent loads new URLs without
        // changing it.
        String subPageTitle = IxvoTorUtil.getSubPageTitle(MBApplication.context, url);
        titleView.setText(subPageTitle);

        webFragment = new WebViewFragment();
        webFragment.setControl(true);
        webFragment.setUrl(url);

        renderFragment(webFragment, rlContent);
    }

    /**
     * Asks the user to confirm logging in. The positive button starts the inherited login flow
     * with a null argument and the negative button only dismisses. Any exception while building
     * the dialog is logged.
     */
    private void showLoginDialog() {
        try {
            AlertDialog.Builder popup = new AlertDialog.Builder(SubCategoryWebViewACT.this)
                    .setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
            popup.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인이 필요한 기능입니다.\n로그인 하시겠습니까?"));
            popup.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인")
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginModalButtonClicked(null);
                        }
                    });
            popup.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소")
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            final AlertDialog alert = popup.show();
            // The text size is applied after show(), when the dialog's views exist.
            FontUtil.setAlertDlgTextSize(alert, 14.5f);
        } catch (Exception e) {
            Logger.e("__requiredLogin() Occurred Exception!", e);
        }
    }

    @Override
    public void free() {
        if (snsLoginHelper != null) {
            snsLoginHelper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only while a login flow has created the helper; otherwise they
        // stop at the base class.
        if(snsLoginHelper == null) {
            return;
        }
        snsLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The checks run in order: an open end drawer is closed first. Then the join pages close
        // the whole screen instead of stepping back. Then the web history is walked back, and only
        // when it is empty is the WebView destroyed and the screen finished.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);

            return;
        }

        if(webFragment.getWebView() != null) {
            String currentUrl = webFragment.getWebView().getUrl();
            // A plain substring match, so for example ".../join_member_result.asp?step=2" also
            // closes the screen.
            if (currentUrl != null && (currentUrl.contains("join_check_member.asp") || currentUrl.contains("join_member_result.asp") ) ) {
                webFragment.destroyWebView();
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                return;
            }
        }

        if(webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            webFragment.destroyWebView();
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == backButton) {
            webFragment.destroyWebView();
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if(v == ibRefresh) {
            webFragment.reload();
        } else if(v == drawerToggler) {
            if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built before registering, because handlers such as RequestUrlEvent and
        // LoginSuccessEvent use webFragment without checking for null.
        initViews();
        MBApplication.currentActivity = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering comes before free(), so no handler can run against a cleared helper.
        free();
    }

    /**
     * Delivered on the posting thread, because it is onEvent rather than onEventMainThread. It is
     * not limited to the foreground instance, and it reloads only when the current page URL
     * contains "genre" or "list_hqcol".
     */
    public void onEvent(RefreshEvent event) {
        String currentUrl = webFragment.getWebView().getUrl();
        if (currentUrl != null && (currentUrl.contains("genre") ||
                currentUrl.contains("list_hqcol"))) {
            webFragment.reload();
        }
    }

    public void onEventMainThread(final ProtocolCallEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        // Records this activity as the base context before the protocol activity starts, passing
        // it the URI as intent data and the hybrid flag.
        MBApplication.ProtocolReceiverACT_Base_Context = this;

        Intent intent = new Intent(this, IxvoTorUtil.getProtocolAct(this));

        intent.setData(Uri.parse(event.uri));
        intent.putExtra("hybrid", event.hybrid);

        startActivity(intent);
    }

    @Override
    public void onFailure(ApiRequest request, int requestCode) {

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if(intent == null) {
            return;
        }

        // The new intent's URL replaces the stored one.
        url = intent.getStringExtra("url");

        if(webFragment != null) {
            // When the content container does not currently hold a WebViewFragment, the existing
            // fragment is rendered again with the new URL. Otherwise the URL is loaded into the
            // WebView already on screen.
            Fragment fragment = findFragmentById(R.id.rl_content);
            if(fragment == null || !(fragment instanceof WebViewFragment)) {
                webFragment.setControl(true);
                webFragment.setUrl(url);
                renderFragment(webFragment, rlContent);
                return;
            }

            webFragment.requestUrl(url);
        } else {
            webFragment = new WebViewFragment();
            webFragment.setControl(true);
            webFragment.setUrl(url);
            renderFragment(webFragment, rlContent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Claims currentActivity again on each resume so the gated handlers respond to this
        // screen.
        MBApplication.currentActivity = this;
    }

    @Override
    public void onSuccess(ApiRequest request, JSONObject json) {
        // A DeviceRequest succeeds when the header code equals SUCCESS's status code. The current
        // user is then marked logged in and saved. The auto-login check runs, and its callback
        // posts LoginSuccessEvent for that user.
        if(request instanceof DeviceRequest) {
            JSONObject header = json.optJSONObject("header");

            User2 user = MBApplication.currentUser;

            if (header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode()) {
                user.setLogin(true);
                MBApplication.currentUser = user;

                //user login 정보 저장하기
                MBApplication.setCurrentUser(this, user);

                //자동로그인 유무체크
                final User2 forAutoLoginUser2 = user;
                AutoLoginUtil.checkAutoLogin(SubCategoryWebViewACT.this, SubCategoryWebViewACT.this, new Action() {
                    @Override
                    public void execute() {
                        //로그인 성공시 이벤트 처리
                        EventBus.getDefault().post(new LoginSuccessEvent(forAutoLoginUser2));
                    }
                });
            }
        } else if(request instanceof AutoLoginRequest) {
            // Auto-login responses are handled by the default action in AutoLoginUtil, with no
            // callback.
            AutoLoginUtil.execDefaultAutoLoginAction(SubCategoryWebViewACT.this, request, json, null);
        }
    }

    /**
     * Closes any open drawers through CloseDrawerEvent, then opens the payment activity that
     * IxvoTorUtil picks for payType. The URL and pay type are passed as extras, and it slides in
     * from the top.
     */
    public void popupRequestUrl(String url, int payType) {
        EventBus.getDefault().post(new CloseDrawerEvent(null));
        Intent intent = new Intent(this, IxvoTorUtil.getPaymentAct(this, payType));
        intent.putExtra("url", url);
        intent.putExtra("paymentType", payType);
        startActivity(intent);
        overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

    public void onEvent(final PaymentEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        // Payment requires a logged-in user; without one, the login dialog is shown instead and
        // nothing is opened.
        if (!MBApplication.currentUser.isLogin()) {
            showLoginDialog();
            return;
        }

        popupRequestUrl(event.url, event.payType);
    }

    @Override
    public void onEvent(final CloseDrawerEvent event) {
        // Does nothing when no drawer has been set. Otherwise it keeps the event in _event and
        // closes all drawers.
        if(_drawer == null) {
            return;
        }

        _event = event;
        _drawer.closeDrawers();
    }

    public void onEventMainThread(final LoginSuccessEvent event) {
        if (MBApplication.retUrl != null) {
            webFragment.clearHistory();
            webFragment.requestUrl(URLDecoder.decode(MBApplication.retUrl));
            MBApplication.retUrl = null;
        } else if (webFragment.getWebView().getUrl() != null && webFragment.getWebView().getUrl().contains("cleanjumin")) {
            finish();
        } else {
            String currentUrl = "";
            if(webFragment != null) {
                currentUrl = webFragment.getUrl();
            }

            if(currentUrl == null || TextUtils.isEmpty(currentUrl)) {
                return;
            }

            // Pages under URL_BL are refreshed through the fragment's refresh; every other page is
            // fully reloaded. ReloadEvent and AdultCertificateEvent use the same rule.
            if(IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_BL)) {
                webFragment.refresh();
            } else {
                webFragment.reload();
            }
        }
    }

    @Override
    public void onEvent(final CloseEvent event) {
        // Finishes every registered instance, whether or not it is in front.
        finish();
    }

    public void onEvent(final SnsLoginEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        // A new helper replaces any earlier one on each event, so its stored device list starts
        // over.
        snsLoginHelper = new SnsLoginHelper(this);

        // Once IxvoTorUtil.isAllComplete is true, type "K" opens the Kakao web login screen and
        // "F" the Facebook web login screen. Every other type, and any type before that check
        // passes, goes to the helper's popup with source "L".
        if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if ("K".equals(event.type)) {
                Intent intent = new Intent(this, IxvoTorUtil.getKakaoWebLoginAct(this));
                intent.putExtra("url", AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl());
                intent.putExtra("title", "카카오톡 로그인");
                startActivity(intent);
            } else if ("F".equals(event.type)) {
                startActivity(new Intent(SubCategoryWebViewACT.this, IxvoTorUtil.getFacebookWebLoginAct(this)));
            } else {
                snsLoginHelper.SnsLoginPopup(event.type, "L");
            }
        } else {
            snsLoginHelper.SnsLoginPopup(event.type, "L");
        }
    }

    /**
     * Reload Event 수신하여 동작하는 ...
     */
    public void onEventMainThread(final ReloadEvent event) {

        // Does nothing when there is no fragment or its URL is null or empty; otherwise it
        // refreshes or reloads by the URL_BL rule.
        String currentUrl = "";
        if(webFragment != null) {
            currentUrl = webFragment.getUrl();
        }

        if(currentUrl == null || TextUtils.isEmpty(currentUrl)) {
            return;
        }

        if(IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_BL)) {
            webFragment.refresh();
        } else {
            webFragment.reload();
        }
    }

    public void onEvent(final FacebookLoginEvent event) {

        if (!IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            return;
        }

        // An instance that is not in front only reloads its page; the foreground instance performs
        // the "F" login with the event's id, name, email and code.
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

    public void onEventMainThread(final ClearHistoryEvent event) {
        // Closes this screen only while a return URL is pending.
        if (MBApplication.retUrl != null) {
            finish();
        }
    }

    /**
     * Loads the URL in place in every registered instance, with no foreground check.
     */
    public void onEventMainThread(final RequestUrlEvent event) {
        webFragment.requestUrl(event.url);
    }

    public void onEventMainThread(final EmptyEvent event) {

    }

    /**
     * DetailWebViewACT 를 호출한다.
     */
    public void onEventMainThread(final DetailEvent event) {
        // Opens the product detail screen with the event's URL, sliding in from the right.
        if (MBApplication.currentActivity != this) {
            return;
        }

        Intent intent = new Intent(this, DetailWebViewACT.class);
        intent.putExtra("url", event.url);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void onEvent(final ActionSheetResultEvent event) {
        // Accepts only results from an action sheet opened from this class, with request code
        // 1002, after a login flow has created the helper.
        if (MBApplication.actionSheetContext.getClass() != SubCategoryWebViewACT.class) {
            return;
        }

        if (event.requestCode != 1002) {
            return;
        }

        if(snsLoginHelper == null) {
            return;
        }

        List<Device> deviceList = snsLoginHelper.getDevices();

        // event.result is taken as an index into the helper's device list. For example, result 0
        // selects the first device, whose id is sent in a DeviceRequest that reports back to
        // onSuccess.
        int device_id = deviceList.get(event.result).getDid();
        DeviceRequest request = new DeviceRequest(this, device_id);
        request.setListener(this);
        request.request();
    }

    public void onEventMainThread(final CertificationResultEvent event) {
        if (!IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            return;
        }

        // Background instances only reload. The foreground instance sends a "K" login built from
        // the certification fields, with hauth read using false unlike the other fields.
        if (MBApplication.currentActivity != this) {
            webFragment.reload();
            return;
        }

        if (snsLoginHelper == null) {
            snsLoginHelper = new SnsLoginHelper(this);
        }

        snsLoginHelper.setFrom("L");
        String mid = event.getId(true);
        String email = event.getEmail(true);
        String name = event.getName(true);
        String nick = event.getAge(true);
        String gender = event.getGender(true);
        String phone = event.getPhone(true);
        String birthdate = event.getBirthYear(true);
        String hauth = event.getCheckEmail(false);
        String code = event.code;
        snsLoginHelper.requestIxvoTorLogin("K", mid, name, email, nick, gender, hauth, birthdate, phone, code);
    }

    public void onEventMainThread(final UrlEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        if (event == null) {
            return;
        }

        Logger.d("SubCategoryWebViewACT", "onEventMainThread(ActionGoPageEvent event)");

        try {
            String urlItem = event.url;

            Logger.d("SubCategoryWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: url - " + urlItem);

            // Menu URLs load inside this screen. Any other URL is turned into an intent by
            // DestinationUtil, and nothing happens when that intent is null.
            if(DestinationUtil.isGnbMenuUrl(urlItem)) {
                if (webFragment != null) {
                    webFragment.requestUrl(urlItem);
                }
            } else {
                Intent destinationIntent = DestinationUtil.getDestinationIntent(this, urlItem);

                if (destinationIntent != null) {
                    Logger.d("SubCategoryWebViewACT", "onEventMainThread(ActionGoPageEvent event) :: intent is NOT Null!");

                    String destinationClassName = "";
                    if(destinationIntent.getComponent() != null) {
                        destinationClassName = destinationIntent.getComponent().getClassName();
                    }

                    // SubMainWebViewACT 가 아니면
                    if (!destinationClassName.equals("com.ixvotor.core.activity.SubMainWebViewACT")) {
                        destinationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    destinationIntent.putExtra("url", urlItem);
                    startActivity(destinationIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }

        } catch (Exception e) {
            Logger.e("SubCategoryWebViewACT", "onEventMainThread(ActionGoPageEvent event) Occurred Exception!", e);
        }
    }

    public void onEventMainThread(final NetworkStateEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        if (event == null) {
            return;
        }

        // The network-error view is shown when the network is reported down and hidden when it is
        // reported up.
        if (webFragment != null) {
            if (event.isNetworkOk) {
                webFragment.toggleNetworkError(false);
            } else {
                webFragment.toggleNetworkError(true);
            }
        }
    }

    public void onEventMainThread(final AdultCertificateEvent event) {
        if (event == null) {
            return;
        }

        // Acts only after isAllComplete and for a logged-in user. It logs the result fields, then
        // refreshes or reloads the current page by the URL_BL rule.
        if (!IxvoTorUtil.isAllComplete(this) || !MBApplication.currentUser.isLogin()) {
            return;
        }

        Logger.d(SubCategoryWebViewACT.class.getSimpleName(), "result: " + event.result
                + ", isAdult: " + event.isAdult
                + ", isConfirm: " + event.isConfirm
                + ", msg:" + event.msg
                + ", isClosed - " + event.isCloseYN);

        if (webFragment != null) {
            String currentUrl = "";
            if(webFragment != null) {
                currentUrl = webFragment.getUrl();
            }

            if(currentUrl == null  || TextUtils.isEmpty(currentUrl)) {
                return;
            }

            if(IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_BL)) {
                webFragment.refresh();
            } else {
                webFragment.reload();
            }
        }
    }
}
