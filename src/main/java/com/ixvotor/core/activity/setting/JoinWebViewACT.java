/*
 * Shows the sign-up flow in a WebViewFragment and turns the page's EventBus events into native
 * login, sign-up and payment steps. The start URL comes either from a deep-link URI, where its
 * "url" query value is appended to UrlConfig.URL_HOST, or from the "url" and "postData" extras,
 * and onNewIntent reloads the same fragment the same way. SNS sign-up sends an AutoLoginRequest
 * built from MBApplication.tempSNSLoginInfo, then stores the new user, posts LoginSuccessEvent and
 * sends a JoinRewardRequest, each response arriving in onSuccess. The flags certificationPending
 * and closePageAfterJoin carry state from the event handlers into those responses. Most handlers
 * act only while MBApplication.currentActivity is this instance, which onResume sets.
 */
package com.ixvotor.core.activity.setting;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.JoinRewardRequest;
import api.ResponseListener;

import com.ixvotor.ixvotor.R;

import font.FontUtil;

import de.greenrobot.event.EventBus;
import callback.Action;

import inject.InjectView;

import sns.SnsUserProfile;

import fileutils.MimeTypeUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.auth.KakaoHelper;
import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.activity.auth.OwncertificationActivity;
import com.ixvotor.core.activity.auth.SnsLoginHelper;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.Device;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.AlertDialogs;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import event.ActionAutoLoginEvent;
import event.ActionRewardEvent;
import event.ActionSheetResultEvent;
import event.AdultCertificateEvent;
import event.CertificationResultEvent;
import event.CloseEvent;
import event.FacebookLoginEvent;
import event.LoginStateEvent;
import event.LoginSuccessEvent;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.SnsLoginEvent;
import event.UrlEvent;

import org.json.JSONObject;

public class JoinWebViewACT extends BaseActivity implements View.OnClickListener, ResponseListener{

    /**
     * Starts empty, but initViews and onNewIntent may set it to null from a missing extra, so
     * every reader checks both null and empty before it picks a POST load or a plain one.
     */
    String postData = "";

    @InjectView
    Toolbar tbAction;
    /**
     * Set true by ActionRewardEvent before that handler's foreground check, and false by
     * ActionAutoLoginEvent; a successful JoinRewardRequest opens OwncertificationActivity only
     * while it is true.
     */
    boolean certificationPending = false;
    /**
     * Copied from ActionAutoLoginEvent.isClosePage; the activity finishes after a join only when
     * this flag and isSnsLoggedIn() are both true.
     */
    boolean closePageAfterJoin = false;
    private AlertDialog alertDialog;
    /**
     * The default true is overwritten in onCreate by the "is_fixed_title" extra, which itself
     * defaults to false, so the title comes from PageTitleEvent unless the caller asks for a fixed
     * one.
     */
    private boolean fixedTitle = true;

    /**
     * Sent to the Facebook web login activity as IS_RESTORED_EXTRA.
     */
    private boolean savedStateRestored = false;
    /**
     * Copied into the user with setSignUpFromMain on both the DeviceRequest and the
     * AutoLoginRequest success paths.
     */
    private boolean fromMain = false;

    //공통
    ImageButton backButton;

    //일반 툴바
    TextView titleView;
    Button editButton;

    //공통
    View bottomBorder;

    /**
     * Full-screen overlay shown while an SNS join request is running; onFailure and the
     * AutoLoginRequest response hide it again.
     */
    RelativeLayout loadingDialogGroup;

    @InjectView
    ImageButton ibRefresh;

    /**
     * Built in initViews, which runs before EventBus registration, so handlers find it already
     * set.
     */
    WebViewFragment webFragment;

    @InjectView
    RelativeLayout rlContent;


    /**
     * Created lazily by the Facebook and certification handlers, replaced on every SnsLoginEvent
     * and cleared by free(); onActivityResult and the action-sheet handler do nothing while it is
     * null.
     */
    private SnsLoginHelper snsLoginHelper = null;

    //로딩
    ProgressWheel progressWheel;

    /**
     * The intent flags are read before initViews because initViews uses fixedTitle to choose the
     * toolbar title, and registration comes last so events never reach a handler before
     * webFragment exists.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("JoinWebViewACT", "onCreate() >> savedInstanceState :: savedInstanceState is NOT Null? - " + (savedInstanceState != null));

        // A non-null bundle means the activity is being recreated; the flag is only passed on to
        // the Facebook login screen.
        if(savedInstanceState != null) {
            savedStateRestored = true;
        }

        Intent intent = getIntent();
        if(intent != null) {
            fixedTitle = intent.getBooleanExtra("is_fixed_title", false);
            fromMain = intent.getBooleanExtra("isFromMain", false);
        }

        initViews();
        EventBus.getDefault().register(this);
    }

    /**
     * Reuses the existing fragment instead of rebuilding the views. A data URI takes the deep-link
     * path, which clears postData so the page loads with GET; otherwise the extras supply both
     * values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri data = intent.getData();

        // Changes only how later PageTitleEvents are handled; the toolbar text already shown is
        // not reset here.
        fixedTitle = intent.getBooleanExtra("is_fixed_title", false);

        String url = "";
        if(intent.getData() != null) {
            data = intent.getData();
            String action = data.getHost();
            Logger.d("action: " + action);
            url = UrlConfig.URL_HOST + data.getQueryParameter("url");
            postData = "";

            if(backButton != null) {
                backButton.setVisibility(View.GONE);
            }
        }
        else {
            url = intent.getStringExtra("url");
            postData = intent.getStringExtra("postData");
        }

        // Only the extras path can leave url null, and then nothing is loaded.
        if(url != null) {
            if(postData != null && !postData.isEmpty())
                webFragment.requestUrl(url, postData);
            else
                webFragment.requestUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handlers compare against this static to ignore events while another screen is in front;
        // onPause here does not clear it.
        MBApplication.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering before free() stops handlers from running once the helper reference has
        // been dropped.
        EventBus.getDefault().unregister(this);
        free();
    }

    /**
     * Finishes the screen at once instead of stepping back through the web view history.
     */
    @Override
    public void onBackPressed() {
        //액티비티를 Finish해준다.
        finish();
    }

    /**
     * IxvoTorUtil picks the payment activity class from payType, and the same type is also passed
     * as the "paymentType" extra.
     */
    public void popupRequestUrl(final String url, final int payType) {
        Intent intent = new Intent(this, IxvoTorUtil.getPaymentAct(JoinWebViewACT.this, payType));
        intent.putExtra("url", url);
        intent.putExtra("paymentType", payType);
        startActivity(intent);
        overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

    /**
     * Builds the custom action bar, hides its drawer, search and logo controls, and creates the
     * web fragment with the URL and POST data taken from the launch intent.
     */
    private void initViews() {
        setContentView(R.layout.act_sub_webview, true);

        tbAction.setVisibility(View.VISIBLE);
        setSupportActionBar(tbAction);

        getSupportActionBar().setCustomView(R.layout.v_action_bar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = getSupportActionBar().getCustomView();

        backButton = (ImageButton) v.findViewById(R.id.ib_back);
        bottomBorder = v.findViewById(R.id.v_bottom_border);

        bottomBorder.setVisibility(View.VISIBLE);

        progressWheel = (ProgressWheel) v.findViewById(R.id.progress_wheel);

        loadingDialogGroup = (RelativeLayout) findViewById(R.id.loading_dialog_group);

        // Returning true consumes every touch, so the page underneath can't be used while the
        // overlay is visible.
        loadingDialogGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Intent intent = getIntent();

        Uri data = null;
        String url = "";

        if(intent != null) {

            if(intent.getData() != null) {
                data = intent.getData();
                url = UrlConfig.URL_HOST + data.getQueryParameter("url");

                if(backButton != null) {
                    backButton.setVisibility(View.GONE);
                }
            }
            else {
                url = intent.getStringExtra("url");
                postData = intent.getStringExtra("postData");
            }

        }

        Logger.d("uri: " + data);
        Logger.d("url: " + url + ", postData: " + postData);

        ViewGroup fl_drawer_toggler = (ViewGroup) v.findViewById(R.id.fl_drawer_toggler);
        ImageButton ib_drawer_toggler = (ImageButton) v.findViewById(R.id.ib_drawer_toggler);
        ImageButton ib_search = (ImageButton) v.findViewById(R.id.ib_search);
        ImageView iv_img_logo = (ImageView) v.findViewById(R.id.iv_img_logo);
        // Reassigned from the custom bar view; onClick compares against this reference.
        ibRefresh = (ImageButton) v.findViewById(R.id.ib_refresh);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        editButton = (Button) v.findViewById(R.id.b_edit);

        fl_drawer_toggler.setVisibility(View.GONE);
        ib_drawer_toggler.setVisibility(View.GONE);
        ib_search.setVisibility(View.GONE);
        iv_img_logo.setVisibility(View.GONE);

        titleView.setVisibility(View.VISIBLE);

        // A fixed title shows its text at once and needs no spinner; otherwise the title stays
        // blank and the wheel spins until the first PageTitleEvent hides it.
        if(fixedTitle) {
            progressWheel.setVisibility(View.GONE);
            titleView.setText("회원가입");
        }
        else {
            progressWheel.setVisibility(View.VISIBLE);
            titleView.setText("");
        }

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        editButton.setVisibility(View.GONE);

        //URL 설정하기
        webFragment = new WebViewFragment();
        // The fragment is fully configured before renderFragment attaches it to rlContent.
        webFragment.setControl(true);
        webFragment.setUrl(url);
        webFragment.setPostData(postData);
        renderFragment(webFragment, rlContent);
    }

    /**
     * Refresh posts the stored postData again when there is any, so a page opened by POST reloads
     * with the same body.
     */
    @Override
    public void onClick(View v) {
        if(v == backButton) {
            onBackPressed();
        }
        else if(v == ibRefresh) {
            if(postData != null && !postData.isEmpty())
                webFragment.reload(postData);
            else
                webFragment.reload();
        }
    }

    //모달 열기 버튼
    public void loginModalButtonClicked(View v) {
        //modaled 설정
        MBApplication.modaled = true;
        startLoginIntent();
        overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

    //일반 열기 버튼
    public void loginButtonClicked(View v) {
        MBApplication.modaled = false;
        startLoginIntent();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void startLoginIntent() {
        Intent intent;
        Context c = MBApplication.context;

        intent = new Intent(this, LoginACT.class);
        startActivity(intent);
    }

    /**
     * A LoginStateEvent that reports a logged-out user opens the modal login.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if(!event.user.isLogin()) {
            loginModalButtonClicked(null);
        }
    }

    /**
     * On the join page it records the login type and may close the screen. On any other page it
     * loads a pending retUrl, closes if the URL contains "cleanjumin", or else reloads. It also
     * receives the LoginSuccessEvent that onSuccess posts.
     */
    public void onEventMainThread(LoginSuccessEvent event) {

        String currentUrl = webFragment.getWebView().getUrl();

        if(currentUrl != null && IxvoTorUtil.urlStartsWith(currentUrl, UrlConfig.URL_JOIN)) {
            if(event.user.getReqLoginType() != null)
                MBApplication.setRecentLoginType(event.user.getReqLoginType());

            if(isSnsLoggedIn() && closePageAfterJoin) {
                finish();
            }
        }
        else {
            if(MBApplication.retUrl != null) {
                webFragment.clearHistory();
                // History is cleared first so Back can't return to the page before login; retUrl
                // is then set to null so it is used only once. For example, "%2Fmy%2Fpage" loads
                // as "/my/page".
                webFragment.requestUrl(URLDecoder.decode(MBApplication.retUrl));
                MBApplication.retUrl = null;
            }
            else {
                if(currentUrl != null && currentUrl.contains("cleanjumin")) finish();
                else webFragment.reload();
            }
        }
    }


    /**
     * Runs on the posting thread, as with every onEvent method here; a logged-out user gets the
     * login prompt instead of the payment screen.
     */
    public void onEvent(PaymentEvent event) {
        if (MBApplication.currentActivity != this) return;
        if(!MBApplication.currentUser.isLogin()) {
            showLoginRequiredDialog();
        }
        else {
            popupRequestUrl(event.url, event.payType);
        }
    }

    public void onEvent(CloseEvent event) {
        this.finish();
    }

    public void onEvent(ReloadEvent event) {
        webFragment.reload();
    }

    /**
     * Both branches hide the progress wheel, and only a non-fixed title is replaced from the
     * event.
     */
    public void onEvent(PageTitleEvent event) {
        //현재 화면의 웹뷰가 아니면 리턴..
        if(MBApplication.currentActivity != this || event.webView != webFragment.getWebView())
            return;

        if(fixedTitle == false) {
            progressWheel.setVisibility(View.GONE);

            setTitleFromUrl(event);
        }
        else {
            progressWheel.setVisibility(View.GONE);
        }
    }

    /**
     * Because onBackPressed only calls finish(), both "closeFreeview" and "closePopup" close this
     * screen whether or not isAllComplete holds; the check only chooses which call does it.
     */
    public void onEvent(ProtocolCallEvent event) {
        if(MBApplication.currentActivity != this) return;

        if(IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if(event.uri.indexOf("closeFreeview") != -1) {
                onBackPressed();
            }
            else if(event.uri.indexOf("closePopup") != -1) {
                finish();
            }
        }
        else if(event.uri.indexOf("closeFreeview") != -1 || event.uri.indexOf("closePopup") != -1) {
            onBackPressed();
        }
    }

    /**
     * Parses event.title as a query string and shows its decoded "title" value. For example,
     * "title=Join%20Us&x" skips "x" because it has no '=', maps title to "Join%20Us" and shows
     * "Join Us" once getFromHtml strips any tags.
     */
    private void setTitleFromUrl(final PageTitleEvent event) {
        try {
            //toolbar 타이틀 설정
            View v = getSupportActionBar().getCustomView();

            ImageView iv_img_logo = (ImageView) v.findViewById(R.id.iv_img_logo);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);

            // The logo is shown first, so an empty parameter string or a failed parse leaves the
            // logo rather than stale text.
            iv_img_logo.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);

            String titleUrlParam = event.title; //decode 안해줘도 '=' 은 변환이 안된다.

            if(titleUrlParam == null || titleUrlParam.length() <= 0) return;
            String[] elements = event.title.split("&");

            HashMap<String, String> map = new HashMap<>();

            for(String ele : elements) {
                if(ele.indexOf("=") == -1) continue;
                // Splitting on '=' keeps only the part before a second '=', so "title=a=b" gives
                // "a"; a key with nothing after '=' gets an empty value.
                String[] p = ele.split("=");

                String key = p[0];
                String value = p.length > 1 ? p[1] : "";

                map.put(key, value);
            }

            String decodedTitle = "";
            try {
                // With no "title" key, map.get returns null and decode throws
                // NullPointerException, which the outer catch swallows, so the logo stays visible.
                decodedTitle = URLDecoder.decode(map.get("title"), "UTF-8");

                //HTML 태그를 제외한 텍스트만 추출
                decodedTitle = IxvoTorUtil.getFromHtml(decodedTitle);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            iv_img_logo.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(decodedTitle);

        } catch (Exception e) {

        }
    }

    /**
     * Does nothing unless isAllComplete holds. A background instance only reloads its page; the
     * foreground one sends an "F" login with source "J" and empty strings for the two middle
     * arguments.
     */
    public void onEvent(FacebookLoginEvent event) {
        if(IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if(MBApplication.currentActivity != this) {
                webFragment.reload();
            }
            else {
                if(snsLoginHelper == null)
                    snsLoginHelper = new SnsLoginHelper(JoinWebViewACT.this);

                snsLoginHelper.setFrom("J");
                snsLoginHelper.requestIxvoTorLogin("F", event.id, event.name, event.email, "", "", event.code);
            }
        }
    }

    /**
     * Handles the result of the certification web page. The foreground instance sends a "K" login
     * through snsLoginHelper, showing the inner progress first and hiding it in the Action
     * callback once the request ends.
     */
    public void onEventMainThread(CertificationResultEvent event) {
        Logger.d("JoinWebViewACT", "JoinWebViewACT KakaoWebLoginEvent");
        if(IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {

            if(MBApplication.currentActivity != this) {
                webFragment.reload();
            }
            else {
                try {
                    progressShow_inner();
                }
                catch (Exception e) {}

                if(snsLoginHelper == null)
                    snsLoginHelper = new SnsLoginHelper(JoinWebViewACT.this);

                snsLoginHelper.setFrom("J");

                String login_type = "K";
                String id = event.getId(true);
                String email = event.getEmail(true);
                String name = event.getName(true);
                String age = event.getAge(true);
                String gender = event.getGender(true);
                String phone = event.getPhone(true);
                String birthYear = event.getBirthYear(true);
                String check_email = event.getCheckEmail(false);
                String code = event.code;

                snsLoginHelper.requestIxvoTorLogin(login_type, id, name, email, age, gender, check_email, birthYear, phone, code,
                        new Action(){
                            public void execute() {
                                progressHide_inner();
                            }
                        }
                );
            }
        }
    }

    /**
     * The helper is always rebuilt so onActivityResult reaches the new one. When isAllComplete
     * holds, "K" and "F" open their web login screens and other types use the helper's popup;
     * otherwise every type uses the popup.
     */
    public void onEvent(SnsLoginEvent event) {
        if(MBApplication.currentActivity != this) return;

        //SnsLoginHelper 객체 미리 생성하기
        snsLoginHelper = new SnsLoginHelper(JoinWebViewACT.this);

        if(IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if("K".equals(event.type)) {
                Intent intent = new Intent(JoinWebViewACT.this, IxvoTorUtil.getKakaoWebLoginAct(JoinWebViewACT.this));
                intent.putExtra("url", AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl());
                intent.putExtra("title", "카카오톡 로그인");
                startActivity(intent);
            }
            else if("F".equals(event.type)) {
                Intent intent = new Intent(JoinWebViewACT.this, IxvoTorUtil.getFacebookWebLoginAct(JoinWebViewACT.this));
                intent.putExtra("IS_RESTORED_EXTRA", savedStateRestored);
                startActivity(intent);
            }
            else {
                snsLoginHelper.SnsLoginPopup(event.type, "J");
            }
        }
        else {
            snsLoginHelper.SnsLoginPopup(event.type, "J");
        }

    }

    /**
     * Only reports the outcome: a failure shows the adult_confirm_error toast and success is just
     * logged. The application context is used so the toast does not depend on this activity still
     * being shown.
     */
    public void onEventMainThread(AdultCertificateEvent event) {
        if(IxvoTorUtil.isAllComplete(this) && MBApplication.currentUser.isLogin()) {
            String message = "";

            if(!event.result) {
                //성공 실패 Toast
                Context context = null;
                if(IxvoTorUtil.isActivatingActivity(this)) {
                    context = getApplicationContext();
                }
                else {
                    if (MBApplication.context != null) {
                        context = MBApplication.context.getApplicationContext();
                    }
                }

                if(context != null) {
                    try {
                        message = context.getString(R.string.adult_confirm_error);
                        IxvoTorUtil.showSafetyToast(context, message, Toast.LENGTH_SHORT);
                    }
                    catch (Exception e) {}
                }
            }

            if(event.result) {
                Logger.d("JoinWebViewACT", "인증 성공");
            }
            else {
                Logger.d("JoinWebViewACT", "인증 실패");
            }
        }
    }

    /**
     * SNS login types, which the code checks as K, N, F and G, send the join request at once. Any
     * other or missing type sends the user back to LoginACT with "from" = "J" and closes this
     * screen.
     */
    public void onEvent(ActionRewardEvent event) {
        certificationPending = true;
        if (MBApplication.currentActivity != this) return;
        
        Logger.d("ActionRewardEvent kind: " + event.kind);

        String login_type = MBApplication.tempSNSLoginInfo.get("login_type");

        if(login_type != null && 
                (login_type.equals("K") 
                        || login_type.equals("N") 
                        || login_type.equals("F")
                        || login_type.equals("G"))) {
            requestSnsJoin();
        }
        else {
            Intent intent = new Intent(JoinWebViewACT.this, LoginACT.class);
            intent.putExtra("from", "J");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs through runOnUiThread so the overlay can be hidden from whatever thread the request
     * calls back on.
     */
    @Override
    public void onFailure(ApiRequest api, int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingDialogGroup != null && loadingDialogGroup.getVisibility() == View.VISIBLE) {
                    loadingDialogGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sorts responses by request type: DeviceRequest marks the current user logged in,
     * AutoLoginRequest builds and saves the new user, and JoinRewardRequest stores the reward
     * data.
     */
    @Override
    public void onSuccess(ApiRequest api, JSONObject response) {
        if(api instanceof DeviceRequest) {
            JSONObject header = response.optJSONObject("header");

            User2 user = MBApplication.currentUser;
            user.setSignUpFromMain(fromMain);

            // optInt returns 0 when "code" is missing, so that response counts as a failure unless
            // SUCCESS also uses 0.
            if(header.optInt("code") ==
                    StatusCodeType.SUCCESS.getStatusCode()) {
                user.setLogin(true);
                MBApplication.currentUser = user;
                MBApplication.setCurrentUser(JoinWebViewACT.this, user);

                // LoginSuccessEvent is posted only after checkAutoLogin's callback runs, so any
                // handlers see the stored auto-login state.
                AutoLoginUtil.checkAutoLogin(JoinWebViewACT.this, JoinWebViewACT.this, new Action(){
                    public void execute() {
                        EventBus.getDefault().post(new LoginSuccessEvent(user));
                    }
                });
            }
        }
        else if(api instanceof AutoLoginRequest) {
            JSONObject header = response.optJSONObject("header");

            if(header.optInt("code") ==
                    StatusCodeType.SUCCESS.getStatusCode()) {
                AutoLoginRequest autoLoginRequest = (AutoLoginRequest) api;
                String login_id = autoLoginRequest.userid;
                String login_password = autoLoginRequest.password;
                String login_snsid = autoLoginRequest.snsid;
                String login_name = autoLoginRequest.name;
                String login_email = autoLoginRequest.email;

                JSONObject user = response.optJSONObject("user");

                User2 newUser = new User2();

                newUser.setAdult(user.optBoolean("adult"));
                newUser.setConfirmReal(user.optBoolean("is_confirm_real"));

                //이용약관 동의
                newUser.setTermsAgreement(user.optBoolean("terms_agreement"));

                newUser.setReqLoginType(autoLoginRequest.loginType);

                String loginType2 = user.optString("login_type");

                if(loginType2.equals("K") || loginType2.equals("N")
                        || loginType2.equals("F")
                        || loginType2.equals("G")) {
                    newUser.setUserId(user.optString("uid"));
                }
                else {
                    String apiUserId = user.optString("uid", "");
                    String apiEmail = user.optString("email", "");

                    //이메일 형식의 아이디인 경우 이메일을 userId로 사용
                    if(IxvoTorUtil.isMatchesEmailUserId(apiUserId)) {
                        Logger.d("JoinWebViewACT", "apiUserId is matched REGEX!!");
                        if(!TextUtils.isEmpty(apiEmail)) newUser.setUserId(apiEmail);
                        else {
                            if(IxvoTorUtil.validateEmail(login_email)) newUser.setUserId(login_email);
                            else newUser.setUserId(user.optString("uid"));
                        }
                    }
                    else {
                        Logger.d("JoinWebViewACT", "apiUserId is NOT matched REGEX!!");
                        newUser.setUserId(user.optString("uid"));
                    }
                }

                newUser.setUserPassword(login_password);
                newUser.setUid_MD5(user.optString("uid"));
                newUser.setUserAge(user.optInt("age"));
                newUser.setUserGender(user.optString("gender"));
                newUser.setLogin(true);
                newUser.setReqEmail(autoLoginRequest.reqEmail);

                newUser.setReqLoginType(autoLoginRequest.reqLoginType);

                // Only Kakao requests keep the phone number from the request; every other type
                // stores an empty string.
                if(newUser.getReqLoginType().equals("K")) {
                    newUser.setReqPhone(autoLoginRequest.reqPhone);
                }
                else {
                    newUser.setReqPhone("");
                }

                newUser.setLoginType(loginType2);
                newUser.setSnsid(login_snsid);
                newUser.setName(login_name);
                newUser.setEmail(login_email);
                newUser.setSignUpFromMain(fromMain);

                // Must run before currentUser is replaced, because it compares against the old
                // user; a different account resets the library and deletes the app's files
                // directory.
                if(!newUser.getUserId().equals(MBApplication.currentUser.getUserId())) {
                    //로그인 아이디가 다르면 라이브러리 초기화
                    MBApplication.initLibrary();

                    //comix 캐시데이터 지우기
                    File comix_folder = MBApplication.context.getFilesDir();
                    MimeTypeUtil.deleteFileDirectory(comix_folder);
                }

                MBApplication.currentUser = newUser;
                MBApplication.setCurrentUser(JoinWebViewACT.this, newUser);
                
                // Posting this event also runs this activity's own LoginSuccessEvent handler; the
                // reward request follows.
                EventBus.getDefault().post(new LoginSuccessEvent(newUser));

                //가입보상 요청
                requestJoinReward();
            }

            //무한로딩 제거
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(loadingDialogGroup != null && loadingDialogGroup.getVisibility() == View.VISIBLE) {
                        loadingDialogGroup.setVisibility(View.GONE);
                    }
                }
            });
        }
        else if(api instanceof JoinRewardRequest) {
            JSONObject header = response.optJSONObject("header");

            if(header.optInt("code") ==
                    StatusCodeType.SUCCESS.getStatusCode()) {

                // The reward data is saved, and certification may open, only when isNormal holds
                // for this context.
                if(IxvoTorUtil.isNormal(getBaseContext())) {
                    MBApplication.setJoinRewardCheckData(response.toString());

                    if(certificationPending) {
                        startActivity(new Intent(JoinWebViewACT.this, OwncertificationActivity.class));
                    }
                }
            }

            // Checked whatever the header code, so a flagged SNS join closes the page even if the
            // reward request failed.
            if(isSnsLoggedIn() && closePageAfterJoin) {
                finish();
            }
        }
    }

    /**
     * Static bridge that the Kakao connect callback uses to start the SNS join.
     */
    private static void runSnsJoinAction(JoinWebViewACT activity) {
        activity.requestSnsJoin();
    }


    /**
     * On success it runs the same join request as the other paths, but it does not show
     * loadingDialogGroup. On failure it shows an alert whose confirm button has no action.
     */
    private void connectKakaoLink() {
        KakaoHelper.reqKakaoLinkConnectOn(JoinWebViewACT.this, new KakaoHelper.ConnectCallback() {
            @Override
            public void onFailedConnect(Throwable t) {
                Logger.d("JoinWebViewACT", "connectKakao >> onFailedConnect()");
                showAlertDialog(R.string.alert_login_title, R.string.kakao_login_app_login_failed_text,
                        R.string.kakao_setting_btn_confirm_text, null);
            }

            @Override
            public void onSuccessConnect(SnsUserProfile profile) {
                Logger.d("JoinWebViewACT", "connectKakao() >> onSuccessConnect()");
                runSnsJoinAction(JoinWebViewACT.this);
            }
        });
    }

    /**
     * Nulls the field even when no dialog was showing, so the next showAlertDialog always builds a
     * new dialog with new texts.
     */
    private void hideAlertDialog() {
        try {
            if(alertDialog != null && alertDialog.isShowing())  alertDialog.dismiss();
            alertDialog = null;
        } catch (Exception e) {
            Logger.e("JoinWebViewACT", "hideAlertDialog() Occurred Exception!", e);
        }
    }

    /**
     * Ignores the dialog and button index; a null action makes the button only close the dialog.
     */
    private static void runCallback(Action action, DialogInterface dialog, int which) {
        if(action != null) action.execute();
    }

    /**
     * Closes any earlier dialog first, then builds and shows a new one only while
     * IxvoTorUtil.isActivatingActivity reports this activity as active. Any exception is logged
     * instead of thrown.
     */
    private void showAlertDialog(
            final int titleResId,final int messageResId,
            final int positiveBtnResId, final Action positiveAction) {
        try {
            hideAlertDialog();
            if(IxvoTorUtil.isActivatingActivity(this)) {
                if(alertDialog == null) {
                    alertDialog = AlertDialogs.getDefaultAlertDialog(this, titleResId,
                            messageResId, true, positiveBtnResId,
                            (dialog, which) -> runCallback(positiveAction, dialog, which));
                }
                if(alertDialog != null) alertDialog.show();
            }
        } catch (Exception e) {
            Logger.e("JoinWebViewACT", "showAlertDialog() Occurred Exception!", e);
        }

    }

    /**
     * Both flags are set before the foreground check, so they are recorded even when this instance
     * ignores the event. The event's login type wins over the one held in tempSNSLoginInfo.
     */
    public void onEvent(ActionAutoLoginEvent event) {
        Logger.d("JoinWebViewACT", "JoinWebViewACT ActionAutoLogin");
        certificationPending = false;
        closePageAfterJoin = event.isClosePage;

        if(MBApplication.currentActivity != this) {
            Logger.d("JoinWebViewACT", "(MBApplication.currentActivity != JoinWebViewACT.this) >> Returned!");
            return;
        }

        String login_type = event.loginType != null ? event.loginType : MBApplication.tempSNSLoginInfo.get("login_type");

        if(login_type != null && 
                (login_type.equals("K") 
                        || login_type.equals("N") 
                        || login_type.equals("F")
                        || login_type.equals("G"))) {
            
            // When isAllComplete does not hold, Kakao first goes through connectKakaoLink, which
            // starts the join only after a successful connect.
            if(login_type.equals("K")) {
                if(IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
                    //progress hide 호출
                    try {
                        progressHide_inner();
                    }
                    catch (Exception e) {}
  
                    requestSnsJoin();
                    if(loadingDialogGroup != null) {
                        loadingDialogGroup.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    connectKakaoLink();
                }
            }
            else {
                // The overlay is shown after the request is sent; onSuccess or onFailure hides it
                // again.
                requestSnsJoin();
                if(loadingDialogGroup != null) {
                    loadingDialogGroup.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            // No SNS type means there is nothing to join with, so the user goes back to LoginACT;
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing login screen in the task.
            Intent intent  = new Intent(JoinWebViewACT.this, LoginACT.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * This activity is the listener, so the reply arrives in the JoinRewardRequest branch of
     * onSuccess.
     */
    private void requestJoinReward() {
        JoinRewardRequest request = new JoinRewardRequest(this);
        request.setListener(this);
        request.request();
    }

    /**
     * Sends empty user id and password and fills every SNS field from tempSNSLoginInfo. The
     * request's own progress is turned off because callers show loadingDialogGroup instead, and
     * the reply arrives in the AutoLoginRequest branch of onSuccess.
     */
    private void requestSnsJoin() {
        AutoLoginRequest autoLoginRequest = new AutoLoginRequest(this, "", "",
                MBApplication.tempSNSLoginInfo.get("login_type"),
                MBApplication.tempSNSLoginInfo.get("snsid"), MBApplication.tempSNSLoginInfo.get("email"),
                MBApplication.tempSNSLoginInfo.get("name"), MBApplication.tempSNSLoginInfo.get("age"),
                MBApplication.tempSNSLoginInfo.get("gender"), MBApplication.tempSNSLoginInfo.get("check_email"),
                MBApplication.tempSNSLoginInfo.get("birth_year"), MBApplication.tempSNSLoginInfo.get("phone"), "L");
        autoLoginRequest.setSaveLogin(true);
        autoLoginRequest.setProgress(false);
        autoLoginRequest.setListener(this);
        autoLoginRequest.setDisableCheckError(true);
        autoLoginRequest.request();
    }

    /**
     * A Kakao email account counts as SNS-logged-in even when isLogin is false; anyone else must
     * be logged in with login type K, N, F or G.
     */
    private boolean isSnsLoggedIn() {
        boolean isLogin = MBApplication.currentUser.isLogin()
                && (MBApplication.currentUser.getLoginType().equals("K")
                    || MBApplication.currentUser.getLoginType().equals("N")
                    || MBApplication.currentUser.getLoginType().equals("F")
                    || MBApplication.currentUser.getLoginType().equals("G"));

        return MBApplication.currentUser.isKakaoEmailAccount() ? true : isLogin;
    }

    //로그인 필요 안내
    private void showLoginRequiredDialog() {
        if(!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
            alertDialogBuilder.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인이 필요한 기능입니다.\n로그인 하시겠습니까?"));
            alertDialogBuilder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loginModalButtonClicked(null);
                }
            });
            alertDialogBuilder.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = alertDialogBuilder.show();
            FontUtil.setAlertDlgTextSize(alertDialog, 14.5f);
        }
    }

    /**
     * Drops the helper so later activity results and action-sheet results are ignored.
     */
    @Override
    public void free() {
        if(null != snsLoginHelper) {
            snsLoginHelper = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no helper, for example after free() or before any SNS step, every result is
        // dropped.
        if(snsLoginHelper == null) return;

        //요청 코드 4000은 SnsLoginHelper로 넘기지 않는다.
        if(requestCode != 4000) {
            snsLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks the class of actionSheetContext, not the instance, so any JoinWebViewACT passes. For
     * request code 1002, event.result indexes the helper's device list, and that device's id is
     * sent in a DeviceRequest whose reply is handled in onSuccess.
     */
    public void onEvent(ActionSheetResultEvent event) {

        if(MBApplication.actionSheetContext.getClass() == JoinWebViewACT.class) {
            //디바이스 변경
            if(event.requestCode == 1002) {
                if(snsLoginHelper == null) return;

                Device device = snsLoginHelper.getDevices().get(event.result);
                int did = device.getDid();
                DeviceRequest deviceRequest = new DeviceRequest(this, did);
                deviceRequest.setListener(this);
                deviceRequest.request();
            }
        }
    }

    /**
     * Only the foreground instance switches the fragment's network error view, and it does nothing
     * before webFragment exists.
     */
    public void onEventMainThread(NetworkStateEvent event) {
        if(MBApplication.currentActivity != this || event == null) return;

        if(webFragment != null) {
            if(event.isNetworkOk) {
                webFragment.toggleNetworkError(false);
            }
            else {
                webFragment.toggleNetworkError(true);
            }
        }
    }

    /**
     * Only helpdesk URLs are handled here; they open HelpdeskACT with a bottom-in animation, and
     * all other URLs are left to other handlers.
     */
    public void onEventMainThread(UrlEvent event) {
        if(MBApplication.currentActivity != this || event == null) return;

        if(IxvoTorUtil.urlStartsWith(event.url, UrlConfig.URL_HELPDESK)) {
            Intent intent = new Intent(this, HelpdeskACT.class);
            intent.putExtra("url", event.url);
            startActivity(intent);

            overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
        }
    }
}
