package com.ixvotor.ixvotor.activity;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.GenreRequest;
import api.InstalledAppsRequest;
import api.JoinRewardRequest;
import api.RequestCallback;
import api.RequestListener;
import api.ResponseListener;
import api.SnsConnectedRequest;
import api.VersionInfoRequest;

import com.ixvotor.ixvotor.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.Popup;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.model.VersionInfo;
import com.ixvotor.core.renewal.activity.MainNewACT;
import com.ixvotor.core.renewal.dialog.VersionUpdateDialog;
import com.ixvotor.core.type.CustomErrorCodeType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.ui.coustomview.RepeatingLinearProgressIndicator;
import com.ixvotor.core.util.AnalyticsCookieUtil;
import com.ixvotor.core.util.AnalyticsTracker;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.DeviceUuidFactory;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.PrefStore;
import com.ixvotor.core.util.RootChecker;
import com.ixvotor.core.util.ThemeUtil;

import event.ReloadEvent;

import fileutils.MimeTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import network.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import repository.MainPopupRepository;

import response.ResponseInfo;

import sns.SnsConnected;

import usecase.MainPopupUseCase;

import link.ExternalLinkHandler;

/**
 * Launch screen. It checks the device, forwards deep links straight away, and otherwise loads
 * startup data, checks the app version and logs the saved user in again before opening the main
 * screen. All ApiRequest results set with setListener(this) arrive in onSuccess/onFailure and are
 * told apart by request type.
 */
public class SplashACT extends BaseActivity implements ResponseListener {
    private RepeatingLinearProgressIndicator progressIndicator = null;

    /**
     * Holds "Y" when the last SNS list marked a type K entry as connected, otherwise empty.
     * parseSnsConnectedList sets it and checkSnsConnectLogin reads it. googleConnected works the
     * same way for type G.
     */
    private String kakaoConnected = "";
    private String googleConnected = "";
    /**
     * finishAffinity closes every activity of this task before System.exit ends the process, so no
     * screen of the app is left on the back stack.
     */
    private void exitApp() {
        ActivityCompat.finishAffinity(SplashACT.this);
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d("requestCode:" + requestCode + ", resultCode:" + resultCode + ", data");

        // Access-consent result: OK marks the app as allowed and continues startup. Any other
        // result closes the splash 400 ms later with a fade, without ending the process.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                Logger.d("RESULT_OK : 접근권한 동의로 앱 실행");
                MBApplication.setAppAccess(true);
                loadInitialData();
            } else {
                Logger.d("RESULT_CANCELED : 접근권한 동의 취소 후 앱 종료");

                final int sleepTime = 400;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_translate);
                    }
                }, sleepTime);
            }
        } else if (requestCode == 10002) {
            if (resultCode == RESULT_OK) {
                loadInitialData();
            }
            else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RootingCheck
        if (RootChecker.INSTANCE.isRooted()) {
            // On a rooted device a long toast is shown and the process exits 1000 ms later. No
            // startup data is loaded and no layout is set.
            IxvoTorUtil.showSafetyToast(this, getResources().getString(R.string.rooting_device_alert), Toast.LENGTH_LONG);

            final int sleepTime = 1000;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    exitApp();
                }
            }, sleepTime);
        }
        else {
            // A launch that carries a URI is forwarded to MainNewACT, and the rest of onCreate
            // (init, layout, analytics, loading) is skipped.
            if (!handleDeepLinkIntent()) {
                Context context = getApplicationContext();
                // Falls back to the activity itself when the application context is null.
                MBApplication.iniData((context == null) ? SplashACT.this : context);

                MBApplication.sendUserInfoAnalytics();

                initViews();

                // 파이어베이스 애널리틱스 초기화
                FirebaseAnalytics fa = MBApplication.mFirebaseAnalytics;
                if (fa != null) {
                    fa.setAnalyticsCollectionEnabled(true);
                } else {
                    fa = FirebaseAnalytics.getInstance(SplashACT.this);
                    fa.setAnalyticsCollectionEnabled(true);
                }

                /**
                 * 애널리틱스 리스너 추가 (firebase)
                 */
                AnalyticsTracker2.getInstance().addFirebaseAnalyticsListener(SplashACT.this);

                /**
                 * 광고 인입 추적
                 */

                AnalyticsTracker2.getInstance().initReferrerClient(this);
                AnalyticsTracker2.getInstance().deepLinkAction(getIntent());

                // The uuid factory is created once per process. On first creation, loading waits
                // for its callback so the cookies carry the uuid. Later launches load at once.
                if (MBApplication.deviceUuidFactory == null) {
                    MBApplication.deviceUuidFactory = new DeviceUuidFactory(getApplicationContext(), new DeviceUuidFactory.Callback() {
                        @Override
                        public void onOk(String uuid) {
                            // 세션 쿠키를 지운 뒤 쿠키를 다시 설정하고 초기 데이터를 불러온다
                            runOnUiThread(new Runnable() {
                                private void finishSync(CookieSyncManager syncManager, CookieManager cookieManager, String uuid, Boolean bool) {
                                    syncCookies(syncManager, cookieManager, uuid);
                                    loadInitialData();
                                }

                                @Override
                                public void run() {
                                    MBApplication.loadSaveUuid();
                                    CookieSyncManager syncManager = CookieSyncManager.createInstance(getApplicationContext());
                                    CookieManager cookieManager = CookieManager.getInstance();
                                    cookieManager.setAcceptCookie(true);
                                    // removeSessionCookies completes asynchronously. Cookies are
                                    // set and loading starts only in its callback, so the removal
                                    // cannot erase the new cookies.
                                    cookieManager.removeSessionCookies(bool -> finishSync(
                                        syncManager, cookieManager, uuid, bool
                                    ));
                                }
                            });
                        }
                    });
                }
                else {
                    loadInitialData();
                }
            }
        }
    }

    /**
     * Sets a clientId cookie, plus a uniqueId cookie when uuid is non-null, on the site domain and
     * then flushes them. Any exception is logged and swallowed so startup still goes on.
     */
    private void syncCookies(final CookieSyncManager syncManager, CookieManager cookieManager, final String uuid)
    {
        try {
            String cookieStr;
            cookieStr = "clientId=" + AnalyticsTracker.getInstance().getCid();
            cookieManager.setCookie(".ixvotor.com", cookieStr);

            if (uuid != null) {
                cookieStr = "uniqueId=" + uuid;
                cookieManager.setCookie(".ixvotor.com", cookieStr);
            }

            syncManager.sync();
        } catch (Exception e) {
            Logger.e("SplashACT", "setCookieSync() Occurred Exception!", e);
        }

    }

    /** 인텐트에 데이터가 있으면 메인 화면으로 넘긴다 */
    private Boolean handleDeepLinkIntent() {
        // Returns true only when a current activity exists, the intent has a URI and the forward
        // was started. Any exception returns false and normal startup runs.
        try {
            if (MBApplication.currentActivity != null && getIntent() != null) {
                Intent intent = getIntent();
                Uri uri = intent.getData();
                if (uri != null) {
                    Intent intentNew = new Intent(this, MainNewACT.class);
                    intentNew.setData(uri);
                    // Extras are copied only when the intent was not relaunched from recents, so a
                    // history relaunch does not replay old extras.
                    if(intent.getExtras() != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                        intentNew.putExtras(intent.getExtras());
                    }

                    startActivity(intentNew);
                    overridePendingTransition(0, 0);
                    finish();

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 초기 데이터 로딩
     */
    private void loadInitialData()
    {
        // Startup stops here unless the key computed at runtime equals the "app.key" manifest
        // meta-data.
        String thisKey = MBApplication.getKeyInfo(this);
        String manifestKey = IxvoTorUtil.getMetaDataString(this, "app.key");

        if(!thisKey.equals(manifestKey)) {
            finish();
            return;
        }

        // Runs on a worker thread because join() blocks until MBApplication's init thread ends. UI
        // work is posted back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                try {
                    MBApplication.initDataThread.join();
                    MBApplication.getLibrary(new MBApplication.LibrarySyncListener() {
                        @Override
                        public void onSync(HashMap<String, Book2> library) {
                        }
                    });

                } catch (InterruptedException e) {
                    // When interrupted, the later UI step still runs.
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Genre data is requested even when offline. With network state 0, the
                        // version check and login are skipped and the main screen opens directly.
                        requestGenre();

                        // 네트워크를 사용할 수 없으면 바로 메인으로 이동
                        if (NetworkUtil.networkState(SplashACT.this) == 0) {
                            openMainActivity();
                        } else {
                            requestVersionInfo();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Package-private because ActivityLauncher calls it before every navigation. It sends the list
     * only when IxvoTorUtil.getInstallApp is true.
     */
    void requestInstalledApps() {
        // 설치된 앱 전송
        if(IxvoTorUtil.getInstallApp(this)) {
            InstalledAppsRequest request = new InstalledAppsRequest(this);
            request.request();
        }
    }

    /**
     * 가입 리워드 팝업을 위한 api 요청
     */
    private void requestJoinReward() {
        JoinRewardRequest request = new JoinRewardRequest(this);
        request.setListener(this);
        request.request();
    }

    /**
     * With same or isNotRelease, the requested (req*) login type, email and phone are sent.
     * Otherwise the stored login type and email are sent with an empty phone. The final argument
     * is always "L".
     */
    private void requestLogin(boolean same, boolean isNotRelease) {
        User2 user = MBApplication.currentUser;

        Logger.e("SplashACT", "[일반판] __requestLogin #1");

        AutoLoginRequest request;
        if (same) {
            request = new AutoLoginRequest(this, user.getUserId(), user.getUserPassword(), user.getReqLoginType(),
                    user.getSnsid(), user.getReqEmail(), user.getName(), String.valueOf(user.getUserAge()), user.getUserGender(),  user.getReqPhone(), "L");
        } else if (isNotRelease) {
            request = new AutoLoginRequest(this, user.getUserId(), user.getUserPassword(), user.getReqLoginType(),
                    user.getSnsid(), user.getReqEmail(), user.getName(), String.valueOf(user.getUserAge()), user.getUserGender(), user.getReqPhone(), "L");
        } else {
            request = new AutoLoginRequest(this, user.getUserId(), user.getUserPassword(), user.getLoginType(),
                    user.getSnsid(), user.getEmail(), user.getName(), String.valueOf(user.getUserAge()), user.getUserGender(),  "", "L");
        }

        request.setSaveLogin(user.isSaveId());

        request.setProgress(false);
        request.setListener(this);
        // Generic error handling is off. onSuccess reads the header code itself for both success
        // and failure.
        request.setDisableCheckError(true);
        request.request();
    }


    /**
     * 메인 팝업 정보 요청
     */
    private void fetchMainPopup() {
        MainPopupUseCase useCase = new MainPopupUseCase(MainPopupRepository.INSTANCE);
        // A true or false emission goes to handleMainPopupResult. A thrown error goes to
        // handleMainPopupError.
        useCase.buildUseCase(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::handleMainPopupResult,
                        this::handleMainPopupError
                );
    }

    /**
     * Package-private so the dialog listener and launcher classes can call it.
     */
    void openMainActivity() {
        runOnUiThread(new ActivityLauncher(SplashACT.this, MainNewACT.class));
    }

    /**
     * 장르 요청
     */
    private void requestGenre() {
        GenreRequest request = new GenreRequest(this);
        request.setListener(this);
        request.request();
    }

    /**
     * 버전 정보 요청
     */
    private void requestVersionInfo() {
        VersionInfoRequest request = new VersionInfoRequest(this);
        request.setListener(this);
        request.request();
    }

    /**
     * The progress UI is hidden and the generic error check is off. The result goes to the given
     * listener, not to this activity's onSuccess/onFailure.
     */
    private void requestSnsConnected (String uid, RequestListener listener) {

        Logger.d("SplashACT", "[일반판] requestSnsConnect()");
        SnsConnectedRequest request = new SnsConnectedRequest(this, uid);
        request.setProgress(false);
        request.setDisableCheckError(true);
        request.setListener(listener);
        request.request();
    }

    private void initViews() {
        // 테마 초기화
        ThemeUtil.loadThemePreferenceAndApply();

        setContentView(R.layout.act_splash);

        progressIndicator = findViewById(R.id.linear_indicator);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the indicator animation once the splash is destroyed.
        showComplete();
    }

    private void showComplete()
    {
        if(progressIndicator != null) {
            progressIndicator.stopAnimation();
        }
    }

    @Override
    public void onSuccess(ApiRequest request, JSONObject response) {

        if (request instanceof VersionInfoRequest) {
            // A null version response skips login and opens the main screen.
            if (response == null) {
                openMainActivity();
                return;
            }
            //////////////////////////////////////////////////////////////////
            // 네트워크 통신이 정상이라면
            //////////////////////////////////////////////////////////////////
            JSONObject jo;
            jo = response.optJSONObject("popup_info");
            // 메인 EVENT 팝업 정보
            MBApplication.popup = new Popup(jo);

            jo = response.optJSONObject("push_info");
            // Without push_info the stored local pushes stay unchanged. With push_use false they
            // are cleared.
            if (jo != null) {
                if (jo.optBoolean("push_use")) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = jo.getJSONArray("push_list");

                        if (jsonArray != null) {
                            MBApplication.setLocalPushs(jsonArray.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MBApplication.clearLocalPushs();
                }
            }

            jo = response.optJSONObject("version_info");
            VersionInfo versionInfo = new VersionInfo(jo);
            // 버전 정보 담기
            MBApplication.versionInfo = versionInfo;

            // gift_open defaults to false when absent.
            boolean gift_open = response.optBoolean("gift_open", false);
            MBApplication.versionInfo.setGift_open(gift_open);

            //Get version name
            PackageInfo info = null;
            try {
                info = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 현재 버전
            String nowVersion = info.versionName;

            // 다를 경우 업데이트 출력
            boolean isNeedUpdate = IxvoTorUtil.isUpdate(nowVersion, versionInfo.getVersion());

            if (isNeedUpdate) {
                MBApplication.isUpdate = true;
            } else {
                MBApplication.isUpdate = false;
            }

            // Login goes ahead when no update is needed or the update level is 0 or lower.
            // Otherwise the update dialog decides the next step.
            if (!isNeedUpdate || versionInfo.getUpdateLevel() <= 0) { //인앱버전이 최신인 경우 or 업데이트 필요없는 경우
                User2 user = MBApplication.currentUser;
                // This branching matches routeLogin. Keep both in step when login rules change.
                if (user != null && user.isLogin() && (AutoLoginUtil.isIdEmailLoginType(MBApplication.currentUser) || AutoLoginUtil.isSnsLoginType(MBApplication.currentUser))) { // user 로그인 여부
                    Logger.e("SplashACT", "[일반판] 공통 로그인 처리");
                    // A requested login type of K or G, in any case, checks SNS connections before
                    // logging in.
                    if (MBApplication.currentUser.getReqLoginType().equalsIgnoreCase("K") ||
                            MBApplication.currentUser.getReqLoginType().equalsIgnoreCase("G")) {
                        checkSnsConnectLogin();

                    } else {
                        requestLogin(false, false);
                    }

                } else if (user != null && user.isLogin() && (MBApplication.currentUser.isKakaoEmailAccount() || MBApplication.currentUser.isGoogleEmailAccount())) {
                    Logger.e("SplashACT", "[일판] 카카오 계정 연결 확인");
                    Logger.e("SplashACT", "[일판] 구글 계정 연결 확인");
                    checkSnsConnectLogin();
                } else if (user != null && user.isLogin() && (MBApplication.currentUser.isFacebookAccount() || MBApplication.currentUser.isNaverAccount())) { // user 로그인 여부
                    Logger.e("SplashACT", "[일반판] 페이스북 or Naver");
                    // A Facebook-email account with a matching id, a stored type that differs from
                    // the requested one, a password and no snsid switches to the requested email
                    // as id and to login type "M".
                    if (MBApplication.currentUser.isFacebookEmailAccount() && IxvoTorUtil.isMatchesFacebookUserId(MBApplication.currentUser.getUserId()) && !MBApplication.currentUser.getLoginType().equals(MBApplication.currentUser.getReqLoginType()) &&
                            !TextUtils.isEmpty(MBApplication.currentUser.getUserPassword()) && TextUtils.isEmpty(MBApplication.currentUser.getSnsid())) {
                        MBApplication.currentUser.setUserId(MBApplication.currentUser.getReqEmail());
                        MBApplication.currentUser.setLoginType("M");
                    }
                    // An invalid stored email is replaced by the requested email when that one is
                    // valid.
                    if (!IxvoTorUtil.validateEmail(MBApplication.currentUser.getEmail()) && IxvoTorUtil.validateEmail(MBApplication.currentUser.getReqEmail())) {
                        MBApplication.currentUser.setEmail(MBApplication.currentUser.getReqEmail());
                    }

                    MBApplication.setCurrentUser(getApplicationContext(), MBApplication.currentUser);
                    requestLogin(false, false);

                } else { // 비로그인 상태의 유저
                    // A logged-out user skips login and goes straight to the main popup.
                    fetchMainPopup();
                }
                return;
            }

            // 최신버전 다를경우 업데이트 출력
            // 업데이트 레벨:1  선택 업데이트
            // 업데이트 레벨:2  강제 업데이트
            try {
                // Only level 1 shows a cancel button. Confirm opens the download URL, and cancel
                // continues through routeLogin.
                new VersionUpdateDialog(SplashACT.this)
                    .showCancelButton(versionInfo.getUpdateLevel() == 1)
                    .onConfirmClick(() -> openDownloadUrl(versionInfo))
                    .onCancelClick(() -> {
                        routeLogin();
                        return null;
                    })
                    .runShow(0L);
            } catch (Exception ignored){}

        } else if (request instanceof AutoLoginRequest) {
            Logger.d("SplashACT", "onSuccess() >> ReqLogin :: response - " + response);
            JSONObject header = response.optJSONObject("header");
            int code = header.optInt("code");

            // On failure the user is marked logged out and saved, the analytics cookies are reset
            // and the server message is shown. Closing the dialog continues to the main popup.
            if (code != StatusCodeType.SUCCESS.getStatusCode()) { //실패
                MBApplication.currentUser.setLogin(false);
                MBApplication.setCurrentUser();

                AnalyticsCookieUtil.CookieInit(SplashACT.this);

                String message = header.optString("message");

                if (code == StatusCodeType.DEVICE_LIMIT_EXCEED.getStatusCode()) {
                    //다른 기기에서 사용 중인 아이디일 때 (자동으로 로그아웃됨)
                    String email = null;

                    // The device-limit message names the account by its email for types K/N/F/G
                    // and by its user id otherwise.
                    if (MBApplication.currentUser.getLoginType().equals("K") ||
                            MBApplication.currentUser.getLoginType().equals("N") ||
                            MBApplication.currentUser.getLoginType().equals("F") ||
                            MBApplication.currentUser.getLoginType().equals("G") ) {
                        email = MBApplication.currentUser.getEmail();

                    } else {
                        email = MBApplication.currentUser.getUserId();
                    }

                    message = String.format("%s 계정은 다른 기기에서 사용 중인 아이디입니다.\n자동으로 로그아웃 합니다.", email);
                }
                error(SplashACT.this, message, new DialogInterface.OnClickListener() {
                    // 실패 했을 때 메인에 노출되는 팝업 정보(이벤트) 취득
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        fetchMainPopup();
                    }
                });
            }
            else {
                // 로그인 성공 시 유저 정보 획득
                AutoLoginRequest req = (AutoLoginRequest) request;
                String userId = req.userid;
                String password = req.password;
                String snsid = req.snsid;
                String name = req.name;
                String email = req.email;
                JSONObject juser = response.optJSONObject("user");
                // 멤버 변수 세팅 및 전역 객체 저장
                User2 sUser = new User2();
                sUser.setAdult(juser.optBoolean("adult"));
                sUser.setConfirmReal(juser.optBoolean("is_confirm_real"));
                sUser.setTermsAgreement(juser.optBoolean("terms_agreement"));

                sUser.setReqLoginType(req.loginType);
                String resLoginType = juser.optString("login_type");
                if (resLoginType.equals("K")
                    || resLoginType.equals("N")
                    || resLoginType.equals("F")
                    || resLoginType.equals("G")
                ) {
                    sUser.setUserId(juser.optString("uid"));

                } else { // 공통로그인
                    String apiUserId = juser.optString("uid","");
                    String apiEmail = juser.optString("email","");

                    if (IxvoTorUtil.isMatchesEmailUserId(apiUserId)) {
                        Logger.d("LoginUtil", "apiUserId is matched REGEX!!");

                        //우선순위 email(api) > email(요청) > apiUserId(uid)
                        if (!TextUtils.isEmpty(apiEmail)) {
                            sUser.setUserId(apiEmail);
                        } else if (IxvoTorUtil.validateEmail(email)) {
                            sUser.setUserId(email);
                        } else {
                            sUser.setUserId(juser.optString("uid"));
                        }

                    } else {
                        Logger.d("LoginUtil", "apiUserId is NOT matched REGEX!!");
                        sUser.setUserId(juser.optString("uid"));
                    }
                }
                sUser.setUserPassword(password);
                sUser.setUid_MD5(juser.optString("uid"));
                sUser.setUserAge(juser.optInt("age"));
                sUser.setUserGender(juser.optString("gender"));
                sUser.setLogin(true);
                sUser.setReqEmail(req.reqEmail);
                sUser.setReqLoginType(req.reqLoginType);
                // The phone is kept only when the requested login type is "K".
                if (sUser.getReqLoginType().equals("K")) {
                    sUser.setReqPhone(req.reqPhone);
                } else {
                    sUser.setReqPhone("");
                }
                sUser.setLoginType(resLoginType);
                sUser.setSnsid(snsid);
                sUser.setName(name);
                sUser.setEmail(email);
                sUser.setTermsAgreement(juser.optBoolean("terms_agreement"));

                // userID가 바뀌면 library를 clear한다.
                if (!sUser.getUserId().equals(MBApplication.currentUser.getUserId())) {
                    MBApplication.initLibrary();

                    // 이전 사용자의 컨텐츠 디렉토리 삭제
                    MimeTypeUtil.deleteFileDirectory(MBApplication.context.getFilesDir());
                }

                // The new user replaces the old one in memory and is persisted before the join
                // reward request. That request's result leads on to the main popup.
                MBApplication.currentUser = sUser;
                MBApplication.setCurrentUser(SplashACT.this, sUser);

                requestJoinReward();
            }
        } else if (request instanceof JoinRewardRequest) {
            Logger.d("response: " + response);
            // Join reward data is saved only on a success code. The popup fetch follows either
            // way.
            if (response.optJSONObject("header").optInt("code") != StatusCodeType.SUCCESS.getStatusCode()) {
                fetchMainPopup();

            } else {
                MBApplication.setJoinRewardCheckData(response.toString());
                fetchMainPopup();
            }
        }
        else if (request instanceof GenreRequest) {
            // A genre success only stores menu data. Navigation is driven by the version request.
            DestinationUtil.saveParsingMenuData(response);
        }
    }

    @Override
    public void onFailure(ApiRequest request, int statusCode) {
        // Server maintenance on any request opens the main screen without an error dialog.
        if (statusCode == StatusCodeType.SERVER_MAINTENANCE.getStatusCode()) {
            openMainActivity();
            return;
        }

        // 103 is the code shown for request types not listed below.
        int errorCode = 103;

        if (request instanceof VersionInfoRequest) {
            Logger.d("SplashACT", "request instanceof ReqVersionInfo failed");
            errorCode = CustomErrorCodeType.VERSION_INFO_ERROR.getCustomErrorCode();
        }
        else if (request instanceof GenreRequest) {
            Logger.d("SplashACT", "request instanceof ReqGenre failed");
            errorCode = CustomErrorCodeType.REQ_GENRE_ERROR.getCustomErrorCode();
        }
        else if (request instanceof SnsConnectedRequest) {

            Logger.d("SplashACT", "request instanceof ReqKakaoConnect failed");
            errorCode = CustomErrorCodeType.REQ_SNS_CONNECTED_LIST.getCustomErrorCode();
        }

        // Confirming the dialog always continues to the main screen.
        error(SplashACT.this, "네트워크에 연결할 수 없습니다.(" + errorCode + ")\n네트워크 연결상태를 확인하세요.",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMainActivity();
            }
        });
    }

    /**
     * forceLogout
     */
    private void forceLogout() {

        // Clears the login flag, coin total, password-change popup flags, analytics cookies and
        // stored user data, then posts a ReloadEvent with the now logged-out user. Callers fetch
        // the main popup afterwards.
        Logger.d("SplashACT", "[일반판] forceLogout()");

        MBApplication.freeCoinTotalMoney = 0;
        MBApplication.currentUser.setLogin(false);
        MBApplication.setCurrentUser();
        MBApplication.saveShowingPwdChangePopup(false);
        MBApplication.isNotShowingChangePwdPopup = false; //비밀번호 변경 팝업 표시 여부 해제

        // Any throwable from the cookie reset is ignored so logout finishes.
        try{
            AnalyticsCookieUtil.CookieInit(SplashACT.this);
        }catch(Throwable e){

        }

        PrefStore preferenceStore = new PrefStore();
        preferenceStore.initializeUserData();
        de.greenrobot.event.EventBus.getDefault().post(new ReloadEvent(MBApplication.currentUser));
    }

    /**
     * Login routing after an optional update is dismissed. It mirrors the branch in onSuccess for
     * VersionInfoRequest.
     */
    private void routeLogin() {
        User2 user = MBApplication.currentUser;
        if (user != null && user.isLogin() && (AutoLoginUtil.isIdEmailLoginType(MBApplication.currentUser) || AutoLoginUtil.isSnsLoginType(MBApplication.currentUser))) { // user 로그인 여부
            Logger.e("SplashACT", "[일반판] 공통 로그인 처리");
            if (MBApplication.currentUser.getReqLoginType().equalsIgnoreCase("K") ||
                    MBApplication.currentUser.getReqLoginType().equalsIgnoreCase("G")) {
                checkSnsConnectLogin();

            }
            else {
                requestLogin(false, false);
            }
        } else if (user != null && user.isLogin() && (MBApplication.currentUser.isKakaoEmailAccount() || MBApplication.currentUser.isGoogleEmailAccount())) {
            Logger.e("SplashACT", "[일반판] 예외상황 - 카카오 계정 연결 확인");
            Logger.e("SplashACT", "[일반판] 예외상황 - 구글 계정 연결 확인");
            checkSnsConnectLogin();
        } else if (user != null && user.isLogin() && (MBApplication.currentUser.isFacebookAccount() || MBApplication.currentUser.isNaverAccount())) { // user 로그인 여부
            Logger.e("SplashACT", "[일반판] 예외 상황 - 페이스북 or Naver");
            if (MBApplication.currentUser.isFacebookEmailAccount() && IxvoTorUtil.isMatchesFacebookUserId(MBApplication.currentUser.getUserId()) && !MBApplication.currentUser.getLoginType().equals(MBApplication.currentUser.getReqLoginType()) &&
                    !TextUtils.isEmpty(MBApplication.currentUser.getUserPassword()) && TextUtils.isEmpty(MBApplication.currentUser.getSnsid())) {
                MBApplication.currentUser.setUserId(MBApplication.currentUser.getReqEmail());
                MBApplication.currentUser.setLoginType("M");
            }
            if (!IxvoTorUtil.validateEmail(MBApplication.currentUser.getEmail()) && IxvoTorUtil.validateEmail(MBApplication.currentUser.getReqEmail())) {
                MBApplication.currentUser.setEmail(MBApplication.currentUser.getReqEmail());
            }

            MBApplication.setCurrentUser(getApplicationContext(), MBApplication.currentUser);
            requestLogin(false, false);
        } else { // 비로그인 상태의 유저
            fetchMainPopup();
        }
    }

    private void checkSnsConnectLogin(){

        // If the request fails, login is still attempted with the requested fields. A null
        // response logs the user out.
        requestSnsConnected(MBApplication.currentUser.getUid_md5(), new RequestCallback() {
            @Override
            public void onFailed(ApiRequest request, int statusCode, Object response, ResponseInfo responseInfo) {
                Logger.e("SplashACT", "[일반판] checkKakaoConnectLogin [4]");
                requestLogin(true, false);
            }

            @Override
            public void onSuccess(ApiRequest request, JSONObject response, ResponseInfo responseInfo) {
                if (response == null) {
                    Logger.e("SplashACT", "[일반판] checkSnsConnectLogin() [1] >> forceLogout()");
                    forceLogout();
                    fetchMainPopup();
                } else {

                    parseSnsConnectedList(response);
                    boolean isNotEmptyKakao = !TextUtils.isEmpty(kakaoConnected);
                    boolean isConnectedKakao = kakaoConnected.equalsIgnoreCase("Y");
                    boolean isLoginTypeK = MBApplication.currentUser.getLoginType().equalsIgnoreCase("K");

                    boolean isNotEmptyGoogle = !TextUtils.isEmpty(googleConnected);
                    boolean isConnectedGoogle = googleConnected.equalsIgnoreCase("Y");
                    boolean isLoginTypeG = MBApplication.currentUser.getLoginType().equalsIgnoreCase("G");

                    // The flags are only "Y" or empty, so this catches a list with no connected K
                    // or G entry.
                    if (!isNotEmptyKakao && !isNotEmptyGoogle) {
                        Logger.e("SplashACT", "[일반판] checkSnsConnectLogin() [3] >> forceLogout()");
                        forceLogout();
                        fetchMainPopup();
                        return;
                    }


                    // Both connected: login with the requested fields. Only one connected: a user
                    // whose stored type belongs to the other SNS is logged out.
                    if (isConnectedKakao && isConnectedGoogle) {
                        requestLogin(true, true);
                    } else if (isConnectedKakao) {
                        Logger.e("SplashACT", "[일반판] checkSnsConnectLogin() [2]");
                        if (isLoginTypeG) {
                            forceLogout();
                            fetchMainPopup();
                        } else {
                            requestLogin(true, false);
                        }

                    } else if (isConnectedGoogle) {
                        Logger.e("SplashACT", "[일반판] checkSnsConnectLogin() [2]");
                        if (isLoginTypeK) {
                            forceLogout();
                            fetchMainPopup();
                        } else {
                            requestLogin(false, true);
                        }

                    } else {
                        Logger.e("SplashACT", "[일반판] checkSnsConnectLogin() [3] >> forceLogout()");
                        forceLogout();
                        fetchMainPopup();
                    }

                }
            }
        });
    }

    /**
     * Opens the download URL and closes the splash. With no browser, a toast is shown and the
     * splash stays. Always returns null.
     */
    private Unit openDownloadUrl(VersionInfo versionInfo) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getDownloadUrl()));
            startActivity(intent);
            finish();
        }catch(ActivityNotFoundException e) {
            Logger.e("SplashACT", "onClick() >> Intent Occurred ActivityNotFoundException!", e);
            IxvoTorUtil.showSafetyShortToast(MBApplication.context.getApplicationContext(), R.string.error_not_installed_browser_app);
        }catch(Exception e) {
            Logger.e("SplashACT", "onClick() >> Intent Occurred Exception!", e);
        }
        return null;
    }

    /**
     * A null, typeless, other-type or unconnected entry clears both flags, so a flag stays "Y"
     * only if no such entry follows it. Examples: [K connected, G connected] gives both "Y"; [K
     * connected, N] gives both empty; [N, K connected] gives kakao "Y".
     */
    private void parseSnsConnectedList (JSONObject json) {

        if (json == null || json.optJSONArray("snsList") == null) {
            resetSnsConnected();
        } else {
            ArrayList<SnsConnected> snsConnectList = IxvoTorUtil.getConvertedSnsConnectedList(json.optJSONArray("snsList"));
            if (snsConnectList.size() > 0) {
                for (SnsConnected item : snsConnectList) {
                    if (item == null || TextUtils.isEmpty(item.getType())) {
                        resetSnsConnected();
                        continue;
                    }

                    if (item.getType().equalsIgnoreCase("K") && item.isConnected()) {
                        kakaoConnected = "Y";

                    } else if (item.getType().equalsIgnoreCase("G") && item.isConnected()) {
                        googleConnected = "Y";

                    } else {
                        resetSnsConnected();
                    }
                }
            }
            else {
                resetSnsConnected();
            }
        }
    }

    private void resetSnsConnected() {
        kakaoConnected = "";
        googleConnected = "";
    }

    private void handleMainPopupResult(Boolean result) {
        // true opens the main screen. false shows an error whose button also opens it.
        if (result) {
            openMainActivity();

        } else {
            int errorCode = CustomErrorCodeType.MAIN_POPUP_ERROR_V3.getCustomErrorCode();
            Logger.d("SplashACT", "request instanceof ReqMainPopupEvent failed");
            error(this,
                    "네트워크에 연결할 수 없습니다.(" + errorCode + ")\n네트워크 연결상태를 확인하세요.",
                    new OpenMainClickListener(SplashACT.this)
                    );
        }
    }

    private void handleMainPopupError(Throwable t) {
        Logger.e("__requestMainPopupEvent Occurred Exception >>>>>>> ");

        // Verification failures go to the HMAC failure handler instead of the main screen. Other
        // errors open the main screen.
        if (ExternalLinkHandler.isVerificationThrowable(t)) {
            ExternalLinkHandler.handleHMACVerificationFailure(this);
        } else {
            openMainActivity();
        }
    }
}
