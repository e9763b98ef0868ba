/*
 * Turns an incoming URL into one app action: runProtocolAction reads an action name and key/value
 * parameters from it and looks the name up as a ProtocolActionType. It then opens a screen, posts
 * an EventBus event, or passes the parameters to a protocol object built on
 * MBApplication.ProtocolReceiverACT_Base_Context. The fields action, url and hybrid are shared
 * between onCreate, the event handlers and the dispatch. The EventBus registration in onCreate
 * lets a LoginSuccessEvent replay the stored url, and onDestroy removes it. Most branches finish
 * the activity at once, and a touch-down on the screen also closes it.
 */
package com.ixvotor.ixvotor.activity;

import com.ixvotor.ixvotor.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.activity.mylibrary.LibraryACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.PayType;
import com.ixvotor.core.type.ProtocolActionType;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.ShareHelper;
import com.ixvotor.ixvotor.activity.iab.AppmoneyPaymentACT;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import event.ClearHistoryEvent;
import event.CloseEvent;
import event.CloseViewerEvent;
import event.DetailEvent;
import event.LoginSuccessEvent;
import event.RefreshEvent;
import event.UrlEvent;
import event.RankTabSwipeEvent;
import payment.PaymentManager;

import protocol.GoArchiveProtocol;
import protocol.SearchCountProtocol;
import protocol.LogoutProtocol;
import protocol.DownloadProtocol;
import protocol.ReadProtocol;

public class ProtocolReceiverACT extends BaseActivity2 {
    /**
     * Read from the "hybrid" intent extra; when true, the read action skips opening LibraryACT
     * before running ReadProtocol.
     */
    private boolean hybrid;
    /**
     * Starts as the intent's action and is overwritten when the URL is parsed, so with an empty
     * URL the intent's own action is what gets looked up; showCancelledDialog shows its dialog
     * only when this equals "read".
     */
    private String action;
    /**
     * Kept so a LoginSuccessEvent can run the same request again; set to null once a request is
     * dispatched, so a later replay only finishes the activity.
     */
    private String url;

    /**
     * Returns true only when a "uid" parameter is present, a user is logged in and the two ids
     * match ignoring case (for example "ABC" and "abc"). When logged out or the ids differ, it
     * stores uid, email and auth_type in MBApplication statics; the read branch then tests
     * MBApplication.UserId. A missing uid returns false without storing anything.
     */
    private boolean isCurrentUser(Map<String, String> params) {

        String uid = params.get("uid");
        String email = params.get("email");
        String auth_type = params.get("auth_type");

        if (uid == null) return false;

        User2 currentUser = MBApplication.currentUser;

        if (!currentUser.isLogin()) {
            MBApplication.authType = auth_type;
            MBApplication.UserId = uid;
            MBApplication.UserEmail = email;

            return false;
        } else {
            String currentUserUid = currentUser.getUserId();

            // 이메일 계정이면 uid_md5 값으로 비교한다.
            if ( IxvoTorUtil.validateEmail(currentUser.getUserId()) ) {
                currentUserUid = currentUser.getUid_md5();
            }

            // Both sides are lowercased, so ids differing only in letter case count as the same
            // user.
            if (!uid.toLowerCase().equals(currentUserUid.toLowerCase())) {
                MBApplication.authType = auth_type;
                MBApplication.UserId = uid;
                MBApplication.UserEmail = email;

                return false;
            }
        }

        return true;
    }

    private Map<String, String> parseParams (String[] dataSplitList) {
        Map<String, String> params = new HashMap<String, String>();
        for (String data : dataSplitList) {
            if (data.indexOf("=") != -1) {
                String[] paramSplitList = data.split("=");
                params.put(paramSplitList[0], paramSplitList.length > 1 ? paramSplitList[1] : "");
            }
        }
        return params;
    }

    /**
     * 구글 플레이스토어 구매 내역 정리 처리 결과를 받아 창을 닫습니다.
     *
     * @param checked 처리 성공 여부
     */
    private void onPlayStoreIabChecked (boolean checked) {
        Logger.d(ProtocolReceiverACT.class.getSimpleName(), "runProtocolAction() [checkPlayStoreIabPurchases] Success ::" + checked);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before runProtocolAction runs, so a login started from the dispatch can report
        // back through LoginSuccessEvent.
        EventBus.getDefault().register(this);

        setContentView(R.layout.act_protocol_receiver);

        Intent intent = this.getIntent();
        // A missing data URI becomes "", which skips all three parsing branches instead of
        // finishing as a null URL would.
        this.url = intent.getData() != null ? intent.getData().toString() : "";
        this.hybrid = intent.getBooleanExtra("hybrid", false);
        this.action = intent.getAction() != null ? intent.getAction() : "";

        runProtocolAction(url);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the posting thread and replays the stored url, which lets a read request held back
     * by the account-mismatch dialog continue after login.
     */
    public void onEvent(LoginSuccessEvent event) {
        runProtocolAction(this.url);
    }

    /**
     * Receives the same LoginSuccessEvent on the main thread and closes this screen with no
     * transition animation.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        this.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * A history clear is handled as a cancelled request; showCancelledDialog shows something only
     * when the action is "read".
     */
    public void onEventMainThread(ClearHistoryEvent event) {
        showCancelledDialog();
    }

    /**
     * 화면을 터치하면 액티비티를 종료합니다
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.finish();
            return true;
        }

        // Touches other than the initial down are reported as not handled.
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////


    /**=====================================================================================
     * 액션과 액션URL 처리
     *====================================================================================*/
    public void runProtocolAction(String url) {
        Logger.d("ProtocolReceiverACT", "일반판 :: url: " + url);

        // URL Action processing
        if (url == null) {
            // 전달된 URL 이 유효하지 않음.
            this.finish();
            return;
        }

        String[] dataSplitList = null;
        Map<String, String> params = new HashMap<String, String>();
        String data = url;

        if (data.startsWith("https://act")) {
            dataSplitList = data.split("\\^");
            this.action = dataSplitList[0].replace("https://act=", "");

            params = this.parseParams(dataSplitList);
        } else if (data.contains("ixvotor://act=goDetail?")) {
            this.action = "goDetail";

            params = IxvoTorUtil.getGoDetailSchemeParams(data);
        } else if (!data.isEmpty()) {
            // ixvotor://act= 형태의 일반 스킴 처리
            dataSplitList = data.split("&");
            this.action = dataSplitList[0].replace("ixvotor://act=", "");

            params = this.parseParams(dataSplitList);
        }

        if ( this.action != null && !this.action.isEmpty() ) {
            Logger.d("ProtocolReceiverACT", "_action - " + this.action);
        } else {
            this.finish();
            return;
        }

        ProtocolActionType protocolAction = ProtocolActionType.getProtocolAction(this.action);

        // An unknown action clears url, so a later LoginSuccessEvent replay finishes at once
        // instead of looking the action up again.
        if (protocolAction == null) {
            this.finish();
            this.url = null;
            return;
        }

        switch (protocolAction) {
            case START_ProtocolAction:
                this.finish();
                break;
            case LOGIN_ProtocolAction:
                // Only allowcancel equal to "N" (any case) turns off forced login; a missing or
                // other value keeps it on. A "scheme" parameter is URL-decoded and passed as the
                // destination after login; if decoding throws, an empty destination is passed.
                if (params != null && !params.isEmpty()) {
                    String scheme = params.get("scheme");
                    String allowCancel  = params.get("allowcancel");
                    boolean mIsForceLogin	= true;
                    if (allowCancel != null && !TextUtils.isEmpty(allowCancel)) {
                        if ( allowCancel.equalsIgnoreCase("N") ) {
                            mIsForceLogin = false;
                        }
                    }

                    if (!TextUtils.isEmpty(scheme)) {
                        String siteDestination = "";
                        try {
                            siteDestination = URLDecoder.decode(scheme, "UTF-8");
                        } catch (Exception ignore) {

                        }

                        Logger.d("ProtocolReceiverACT", "[완전판] LOGIN_ProtocolAction >> destination - " + siteDestination);
                        this.loginModalButtonClicked(null, siteDestination, false, mIsForceLogin);
                    } else {
                        this.loginModalButtonClicked(null, false, mIsForceLogin);
                    }
                } else {
                    this.loginModalButtonClicked(null);
                }

                this.finish();
                break;
            case LOGOUT_ProtocolAction:
                // This branch does not call finish here; the activity stays open after
                // LogoutProtocol runs. The download branch does the same.
                LogoutProtocol logoutProtocol = new LogoutProtocol(MBApplication.ProtocolReceiverACT_Base_Context, params);
                logoutProtocol.checkAndRun();

                break;
            case GO_HOME_ProtocolAction:
                // CloseEvent is broadcast so that listening screens can close before this one
                // finishes.
                EventBus.getDefault().post(new CloseEvent());
                this.finish();
                break;
            case SEARCH_COUNT_ProtocolAction:
                SearchCountProtocol searchCountProtocol = new SearchCountProtocol(MBApplication.ProtocolReceiverACT_Base_Context, params);
                searchCountProtocol.checkAndRun();
                this.finish();
                break;
            case DOWNLOAD_ProtocolAction:
                DownloadProtocol downloadProtocol = new DownloadProtocol(MBApplication.ProtocolReceiverACT_Base_Context, params);
                downloadProtocol.checkAndRun();

                break;
            case READ_ProtocolAction:
                // 현재 로그인된 계정과 리딩을 요청한 계정이 일치하지 않을 경우 confirm 팝업을 띄워줌.
                if (!this.isCurrentUser(params) && !MBApplication.UserId.equals("") && MBApplication.currentUser.isLogin()) {
                    String message = "현재 앱에 로그인된 계정은 작품 관람을 요청한 계정이 아닙니다.\n작품 관람 요청한 계정으로 로그인 후 작품 관람을 계속 진행하시겠습니까?";

                    this.confirm(message, "로그인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginModalButtonClicked(null);
                        }
                    }, "아니요", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showCancelledDialog();
                        }
                    });
                    return;
                }

                // Cleared before the read starts so that a later LoginSuccessEvent cannot open the
                // same title again.
                this.url = null;

                if ( !this.hybrid ) {
                    Intent libraryIntent = new Intent(this, LibraryACT.class);
                    this.startActivity(libraryIntent);
                }

                ReadProtocol readProtocol = new ReadProtocol(MBApplication.ProtocolReceiverACT_Base_Context, params);
                readProtocol.checkAndRun();
                this.finish();
                break;
            case GO_ARCHIVE_ProtocolAction:
                GoArchiveProtocol goArchiveProtocol = new GoArchiveProtocol(MBApplication.ProtocolReceiverACT_Base_Context, params);
                goArchiveProtocol.checkAndRun();

                this.finish();
                break;
            case GO_PAYMENT_ProtocolAction:
                Logger.d("ProtocolReceiverACT", "goPayment");
                try {
                    // An unknown or missing "type" still opens the payment screen, just without
                    // the paymentType extra. Any exception is logged, and the activity finishes in
                    // every case.
                    PayType paymentType = PayType.getPayType(params.get("type"));

                    Intent paymentIntent = new Intent(this, AppmoneyPaymentACT.class);
                    if (paymentType != null) {
                        paymentIntent.putExtra("paymentType", paymentType.getValue());
                    }
                    this.startActivity(paymentIntent);
                } catch (Exception e) {
                    Logger.e(ProtocolReceiverACT.class.getSimpleName(), "runProtocolAction :: GO_PAYMENT_ProtocolAction Occurred Exception!", e);
                }

                this.finish();
                break;
            case CONFIRM_PAYMENT_RESULT_ProtocolAction:
                Logger.d("confirmPaymentResult");

                String isSuccess = params.get("success");
                Logger.d("isSuccess:" + isSuccess);

                // Closes the activity that sent the protocol; a failed cast or a null context is
                // ignored.
                try {
                    ((Activity) MBApplication.ProtocolReceiverACT_Base_Context).finish(); // 프로토콜을 호출한 액티비티를 종료한다.
                } catch (Exception e) {
                }

                String move = params.get("move");

                if (move == null) {
                    move = "library";
                }

                // Only success "Y" (any case) acts further. move defaults to "library", and every
                // move except "HQCOL" reopens AppmoneyPaymentACT with isSuccess "Y". COMICS_GENRE
                // and NOVEL open genre "C" or "N"; any other move, HQCOL included, posts
                // RefreshEvent and CloseViewerEvent. For example success=y&move=hqcol posts only
                // the two events.
                if (isSuccess != null && isSuccess.toUpperCase().equals("Y")) {
                    try {
                        if (!move.toUpperCase().equals("HQCOL")) {
                            Intent intent = new Intent(this, AppmoneyPaymentACT.class);
                            intent.putExtra("isSuccess", isSuccess.toUpperCase());
                            this.startActivity(intent);
                        }

                        if (move.toUpperCase().equals("COMICS_GENRE")) {
                            IxvoTorUtil.moveGenre(this, "C");
                        } else if (move.toUpperCase().equals("NOVEL")) {
                            IxvoTorUtil.moveGenre(this, "N");
                        } else {
                            EventBus.getDefault().post(new RefreshEvent(this));
                            EventBus.getDefault().post(new CloseViewerEvent(this));
                        }
                    } catch (Exception ignore) {

                    }
                }
                this.finish();
                break;
            case GO_DETAIL_ProtocolAction:
                Logger.d(ProtocolReceiverACT.class.getSimpleName(), "GO_DETAIL_ProtocolAction");

                Activity currentActivity = MBApplication.currentActivity;

                // An already visible detail screen is matched by its toString and receives the
                // raw, undecoded url through DetailEvent. Otherwise a new DetailWebViewACT gets
                // the decoded url. Without a url parameter nothing is opened.
                if (currentActivity != null && currentActivity.toString().contains("DetailWebViewACT")) {
                    EventBus.getDefault().post(new DetailEvent(params.get("url")));
                } else if (params.get("url") != null) {
                    Intent detailViewWebViewIntent = new Intent(this, DetailWebViewACT.class);
                    detailViewWebViewIntent.putExtra("url", URLDecoder.decode(params.get("url")));
                    this.startActivity(detailViewWebViewIntent);
                }

                this.finish();
                break;
            case GO_PAGE_ProtocolAction:
                try {
                    // A missing "url" makes URLDecoder.decode throw, which the catch absorbs, so
                    // the activity just finishes; an empty decoded url posts nothing.
                    String urlStr = URLDecoder.decode(params.get("url"), "UTF-8");

                    if ( !TextUtils.isEmpty(urlStr) ) {
                        UrlEvent urlEvent = new UrlEvent(urlStr);
                        EventBus.getDefault().post(urlEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.finish();
                break;
            case RANK_TAN_SWIPE_ProtocolAction:
                // 완전판 랭킹 탭 이동
                try {
                    // The decoded "path" is broadcast to the ranking tabs; decoding errors are
                    // logged, and the activity finishes either way.
                    String pathStr = URLDecoder.decode(params.get("path"), "UTF-8");
                    RankTabSwipeEvent rankEvent = new RankTabSwipeEvent(pathStr);
                    EventBus.getDefault().post(rankEvent);
                } catch (Exception e) {
                    Logger.e(ProtocolReceiverACT.class.getSimpleName(), "runProtocolAction() [rankTabSwipe] Occurred Exception!", e);
                }

                this.finish();
                break;
            case SHARE_SNS_LINK:
                try {
                    // type, shareSheet and hashTags are URL-decoded, while text and url are passed
                    // as received. Nothing is shared unless both type and text are non-empty.
                    // "all" and any unknown type open the share sheet; the shareSheet flag reaches
                    // only the facebook and twitter paths and is true only for exactly "Y".
                    String shareType = URLDecoder.decode(params.get("type"), "UTF-8");
                    String shareMessage	= params.get("text");
                    String shareUrl = params.get("url");
                    boolean isShareSheet = false;
                    String hashTags = null;

                    if ( params.get("shareSheet") != null ) {
                        // shareSheet 파라미터값 'Y' 또는 'N' 입력 가능
                        isShareSheet = "Y".equals(URLDecoder.decode(params.get("shareSheet"), "UTF-8"));
                    }

                    if ( params.get("hashTags") != null ) {
                        hashTags = URLDecoder.decode(params.get("hashTags"), "UTF-8");
                    }

                    if (!TextUtils.isEmpty(shareType) && !TextUtils.isEmpty(shareMessage)) {
                        String title = "공유";

                        if ( shareType.equalsIgnoreCase("all") ) {
                            ShareHelper.showShareSheet(this, title, shareMessage, shareUrl, hashTags);
                        } else if ( shareType.equalsIgnoreCase("facebook")) {
                            ShareHelper.shareFacebookIntent(this, title, shareMessage, shareUrl, hashTags, isShareSheet);
                        } else if ( shareType.equalsIgnoreCase("twitter") ) {
                            ShareHelper.shareTwitterIntent(this, title, shareMessage, shareUrl, hashTags, isShareSheet);
                        } else {
                            ShareHelper.showShareSheet(this, title, shareMessage, shareUrl, hashTags);
                        }
                    }

                } catch (Exception e) {
                    Logger.e(ProtocolReceiverACT.class.getSimpleName(), "runProtocolAction() [share] Occurred Exception!", e);
                }

                this.finish();
                break;
            case CHECK_PLAYSTORE_IAB_PURCHASES_ProtocolAction:
                try {
                    // This branch does not finish right away; onPlayStoreIabChecked closes the
                    // activity when PaymentManager reports, and only a thrown exception finishes
                    // it here.
                    PaymentManager.getInstance().handleConsumingThenDispose(ProtocolReceiverACT.this, result -> onPlayStoreIabChecked(result));
                } catch (Exception e) {
                    Logger.e(ProtocolReceiverACT.class.getSimpleName(), "runProtocolAction() [checkPlayStoreIabPurchases] Occurred Exception!", e);
                    this.finish();
                }
                break;
            default:
                this.finish();
                break;
        }

        // Every branch that reaches this point clears url, so a replay triggered by login ends at
        // the null check. The account-mismatch path of the read branch returns before this line
        // and keeps url set.
        this.url = null;
    }

    /**
     * 작품 관람 요청이 취소되었을 경우 <br />
     * 취소되었다는 다이얼로그를 노출시키고, 닫으면 창을 닫습니다
     */
    private void showCancelledDialog() {
        // Any progress indicator is hidden first so the dialog is not shown behind it.
        BaseActivity.progressHide(this);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProtocolReceiverACT.this.finish();
                ProtocolReceiverACT.this.overridePendingTransition(0, 0);
            }
        };

        // Only a read request shows the cancelled message; for any other action this method shows
        // nothing and does not finish the activity. For read, dismissing the message by its button
        // or by cancelling finishes without a transition animation.
        if ( this.action.equals("read") ) {

            BaseActivity.error(this, "요청하신 작업이 취소되었습니다.", onClickListener, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ProtocolReceiverACT.this.finish();
                    ProtocolReceiverACT.this.overridePendingTransition(0, 0);
                }
            });
        }
    }
}
