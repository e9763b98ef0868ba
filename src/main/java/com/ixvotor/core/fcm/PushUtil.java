/*
 * Manages Firebase push messaging for the app: it asks the user for push consent, registers the
 * device token with the server, keeps local and server push settings in step, and posts incoming
 * messages as system notifications. Consent, on/off, mute and token values live in one
 * SharedPreferences file and are read by nearly every path. A token reaches the server through
 * SendPushToken, which can in turn push the current on/off and mute state through
 * SetPushConfigRequest. The instance methods expect registBroadcastReceiver, then onResume, then
 * onDestroy, in that order. Sentry helpers report received pushes and registration changes.
 */
package com.ixvotor.core.fcm;

import api.ApiRequest;
import api.PushConfigRequest;
import api.PushTokenRequest;
import api.ResponseListener;
import api.SetPushConfigRequest;

import font.FontUtil;

import event.PushSettingEvent;

import power.WakeLockUtil;

import com.ixvotor.ixvotor.R;

import token.FcmTokenHelper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Random;

import org.json.JSONObject;

public class PushUtil {
    /**
     * Values are stored by ordinal (NONE=0, AUTH=1, NOAUTH=2) under "pf_pushisauth", so reordering
     * these constants changes the meaning of flags already saved on devices.
     */
    public enum PUSH_AUTH_FLG {
        NONE,  //인증안함
        AUTH,  //인증(승인)
        NOAUTH //인증(동의안함)
    }

    // 푸시 수신 동의 여부 true - 동의, false - 미동의
    public interface PushAuthListener {
        void PushAuthResult(boolean isConsent);
    }

    public interface TokenChangeListener {
        void onChange(String token);
    }

    public interface UpdateListener {
        void onUpdate(boolean b);
    }

    /**
     * Created by registBroadcastReceiver and stays null until then; onResume and onDestroy
     * register and unregister this one instance.
     */
    private BroadcastReceiver registrationReceiver;

    /**
     * Building an instance is the only path that creates the notification channels. On Android O
     * and later, channels persist once created, so they must exist before setNotification posts to
     * them.
     */
    public PushUtil(Context activity) {
        createNotificationChannels(activity);
    }

    /**
     * The dialog appears when no choice is stored yet, or when the user declined earlier and the
     * call does not come from settings. Example: flag NOAUTH with aIsSetting true shows no dialog.
     * Whenever no dialog is shown, a non-null listener gets true, even if the stored flag is
     * NOAUTH. Without a listener, each dialog outcome re-sends the saved token with isChanged
     * true, so SendPushToken also syncs the new consent state to the server. That path casts
     * aContext to Activity.
     */
    public static void PushAuthCheck(final Context aContext, boolean aIsSetting, PushAuthListener listener) {
        if (getSharedPreferencesPushAuthFlg(aContext) == PUSH_AUTH_FLG.NONE.ordinal() || (getSharedPreferencesPushAuthFlg(aContext) == PUSH_AUTH_FLG.NOAUTH.ordinal() && !aIsSetting)) {
            try {
                // The settings variant adds a grey second paragraph, which is why the text is
                // passed through Html.fromHtml.
                String aMessage = aIsSetting ? "하늘서재에서 보내는 푸시 알림(쿠폰, 이벤트 등)을 받으시겠습니까?"+ "<br><br><font color=#999999>'설정>알림/메시지'에서 변경 가능합니다.</font>" : "하늘서재에서 보내는 푸시 알림(쿠폰, 이벤트 등)을 받으시겠습니까?";
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(aContext).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
                alertDialogBuilder.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, Html.fromHtml(aMessage)));
                alertDialogBuilder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "동의함"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The flag is saved before the server sync starts, because SendPushToken
                        // reads it to decide whether push is enabled.
                        setSharedPreferencesPushAuthFlg(aContext, PUSH_AUTH_FLG.AUTH.ordinal());

                        // The settings event is posted only when IxvoTorUtil.isNormal reports true
                        // for this context.
                        if(IxvoTorUtil.isNormal(aContext)) {
                            de.greenrobot.event.EventBus.getDefault().post(new PushSettingEvent());
                        }

                        if (listener != null)
                            listener.PushAuthResult(true);
                        else {
                            String tempToken = getSharedPreferencesPushToken(aContext);

                            if (tempToken != "") {
                                SendPushToken((Activity)aContext, tempToken, true, null);
                            }
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "동의하지 않음"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Pressing the negative button records NOAUTH. Unlike the positive path,
                        // it posts no settings event.
                        setSharedPreferencesPushAuthFlg(aContext, PUSH_AUTH_FLG.NOAUTH.ordinal());

                        if (listener != null)
                            listener.PushAuthResult(false);
                        else {
                            String tempToken = getSharedPreferencesPushToken(aContext);

                            if (tempToken != ""){
                                SendPushToken((Activity)aContext, tempToken, true, null);
                            }
                        }
                    }
                });
                alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog without pressing a button counts the same as
                        // declining.
                        setSharedPreferencesPushAuthFlg(aContext, PUSH_AUTH_FLG.NOAUTH.ordinal());

                        if (listener != null)
                            listener.PushAuthResult(false);
                        else {
                            String tempToken = getSharedPreferencesPushToken(aContext);

                            if (tempToken != "") {
                                SendPushToken((Activity) aContext, tempToken, true, null);
                            }
                        }
                    }
                });

                // The text size is changed after show(), because the dialog's text views only
                // exist once it is displayed.
                AlertDialog alertDialog = alertDialogBuilder.show();
                FontUtil.setAlertDlgTextSize(alertDialog, 14.5f);
            } catch (Exception e) {
                Logger.e("PushAuthCheck() ", e);
            }
        } else if (listener != null) {
            listener.PushAuthResult(true);
        }

    }

    /**
     * The token is stored locally only after the server accepts it, so a failed send leaves the
     * previous token in place. Afterwards the push configuration is re-sent in two cases: the
     * token is new (isChanged), or the system has blocked notifications while the local on/off
     * flag is still true (isSync). Example: notifications are denied and pf_pushonoff is true.
     * Then isSync is true and the server gets enabled=false, muted=false. On success that also
     * writes false locally, so the next call no longer syncs.
     */
    public static void SendPushToken(final Activity activity, final String token, final boolean isChanged, final TokenChangeListener listener) {

        // An empty token returns at once, and no listener is called.
        if (token.isEmpty()) return;

        PushTokenRequest request = new PushTokenRequest(activity, token);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(final ApiRequest request, JSONObject response) {
                // Only the header code is read. Failures are silent because onFailure is empty and
                // error checking is turned off below.
                JSONObject header = response.optJSONObject("header");

                //성공
                boolean isSuccess = header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode();
                //권한상태확인
                boolean isGranted = NotificationManagerCompat.from(activity).areNotificationsEnabled();
                //저장된 푸시설정값
                boolean isEnabled = getSharedPreferencesPushOnOff(activity);
                //토큰갱신시점의 동기설정이 필요한 경우
                boolean isSync = !isGranted && isEnabled ;

                // Consent and mute are both ANDed with the system permission, so the server never
                // records push as enabled while the OS blocks notifications.
                if (isSuccess) {
                    //새로운토큰저장
                    setSharedPreferencesPushToken(activity, token);
                    //토큰변경전달
                    if (listener != null)
                        listener.onChange(token);
                }

                //토큰 변경시 또는 권한상태에 따른 서버동기화가 되지 않은경우
                if( isSuccess && (isChanged || isSync) ){
                    //알림수신동의설정
                    boolean isAuthEnabled = getSharedPreferencesPushAuthFlg(activity)
                            ==PUSH_AUTH_FLG.AUTH.ordinal() && isGranted;
                    //무음설정
                    boolean isMuted = getSharedPreferencesPushMuteOnOff(activity)&& isGranted;
                    //서버와동기화
                    syncPushConfiguration(activity, isAuthEnabled, isMuted);
                }
            }
            @Override
            public void onFailure( ApiRequest request, int errorCode) {

            }
        });
        // Turning off the request's own error handling leaves failures to the listener, which here
        // ignores them.
        request.setDisableCheckError(true);
        request.request();
    }

    /**
     * Runs after the token sync. On success, the two values also become the local on/off and mute
     * flags.
     */
    static void syncPushConfiguration(Context context, boolean aIsEnabled, boolean aIsMuted){
        sendSetPushConfiguration(context,aIsEnabled,aIsMuted);
    }

    /**
     * Google Play Services를 사용할 수 있는 환경인지를 체크한다.
     *
     * @return Play Service를 사용할 수 있으면 'true'를 리턴한다.
     */

    private static boolean checkPlayServices(Activity activity) {
        // A result of 0 means Play services are available.
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(activity);
        // 0 : 사용 가능
        if (result == 0)
            return true;
        else if (api.isUserResolvableError(result))
            api.showErrorNotification(activity, result); // 에러 메시지 표시
        // An error the user cannot resolve also returns false, but shows no notification.
        return false;
    }

    /**
     * Notification Channel을 생성한다. (Android OREO 이후)
     *
     * @param context
     */
    private static final void createNotificationChannels(Context context) {
        // Channels exist only on Android O and later. On earlier versions, sound is controlled per
        // notification in setNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The two arrays are matched by index, so each id needs a name at the same position.
            String[] channelIds = { "ixvotor_fcm_default_channel_id", "ixvotor_fcm_default_mute_channel_id" };
            String[] channelNames = { "기본 채널", "기본 채널 무음" };

            try {
                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Existing channels are skipped. Once a channel is created, its sound and
                // importance can't be changed by the app, so recreating one would not change the
                // mute behaviour.
                for (int i = 0; i < channelIds.length; i++) {
                    String channelId = channelIds[i];
                    String channelName = channelNames[i];

                    // 채널이 이미 존재하면 채널을 생성하지 않습니다.
                    if (notificationManager.getNotificationChannel(channelId) != null)
                        continue;

                    // Both channels use high importance. They differ only in sound.
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

                    // This id must equal the one that setNotification picks for muted messages, or
                    // muted pushes would play sound.
                    if (channelId.equals("ixvotor_fcm_default_mute_channel_id"))
                        channel.setSound(null, null); // 알림 소리 끄기

                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                Logger.e(PushUtil.class.getSimpleName(), "createNotificationChannel() Occurred Exception!", e);
            }
        }
    }

    /**
     * 해당 Notification Channel의 존재 여부를 검사한다. (Android Oreo 이후에만 지원)
     *
     * @param context
     * @param channelId
     * @return 채널이 없으면 'true'를 리턴한다.
     */
    public static final boolean hasNotificationChannel(Context context, String channelId) {
        // Returns true only on Android O or later when the channel is absent. Older versions and
        // any exception both return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager.getNotificationChannel(channelId) == null)
                    return true;
                else
                    return false;
            } catch (Exception e) {
                Logger.e(PushUtil.class.getSimpleName(), "hasNotificationChannel() Occurred Exception!", e);
            }
        }
        return false;
    }

    /**
     * Opens act_push with the push extras and click=true, as a tapped notification does. A null
     * bundle does nothing.
     */
    public void ActionPush(Context aContext, Bundle aBundle) {
        if (aBundle != null) {
            Intent notificationIntent = new Intent(aContext, act_push.class);
            notificationIntent.putExtra("click", true);
            notificationIntent.putExtras(aBundle);
            // SINGLE_TOP with CLEAR_TOP reuses an existing act_push and removes activities above
            // it, instead of stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            aContext.startActivity(notificationIntent);
        }
    }

    /**
     * FCM 토큰을 요청한다.
     *
     * @param aIsAuth 푸시 인증을 요구할지 여부
     */
    public void getInstanceIdToken(final Activity aContext, final boolean aIsAuth) {

        // Without Play services, no token is requested and no consent dialog is shown.
        if (checkPlayServices(aContext)) {

            FcmTokenHelper.requestFcmToken();

            // This passes aIsSetting=true, so the dialog only appears when no consent choice has
            // been stored yet.
            if (aIsAuth) {
                PushAuthCheck(aContext, true, null);
            }
        }
    }

    /**
     * Removing the receiver drops all three action filters that onResume registered for it.
     */
    public void onDestroy(Activity aContext) {
        // Receiver 해제
        LocalBroadcastManager.getInstance(aContext).unregisterReceiver(registrationReceiver);
    }

    /**
     * registBroadcastReceiver must run first, since it creates registrationReceiver. The same receiver is
     * registered for three separate actions.
     */
    public void onResume(final Activity aContext) {
        // Receiver 등록
        LocalBroadcastManager.getInstance(aContext).unregisterReceiver(registrationReceiver);
        // Each action gets its own filter on the same receiver. The unregister call just before
        // clears the previous set, so repeated onResume calls don't deliver a broadcast twice.
        LocalBroadcastManager.getInstance(aContext).registerReceiver(registrationReceiver, new IntentFilter("registrationReady"));
        LocalBroadcastManager.getInstance(aContext).registerReceiver(registrationReceiver, new IntentFilter("registrationGenerating"));
        LocalBroadcastManager.getInstance(aContext).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
    }

    /**
     * Only registrationComplete is handled. The ready and generating actions are accepted but do
     * nothing.
     */
    public void registBroadcastReceiver(final Activity aContext) {
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals("registrationReady")) {

                } else if (action.equals("registrationGenerating")) {

                } else if (action.equals("registrationComplete")) {
                    // The token comes from the "token" extra. A null or empty value is dropped
                    // without any server call.
                    String registration = intent.getStringExtra("token");

                    // 토큰 값 있는 경우에만 발송
                    if (registration != null && !registration.equals("")) {
                        String savedToken = getSharedPreferencesPushToken(aContext);

                        // With no saved token, this is the first registration, so isChanged is
                        // true and the push configuration is synced as well. Otherwise the token
                        // is sent alone, and a config sync happens only when the permission check
                        // in SendPushToken requires it.
                        if (savedToken.equals("")) {
                            SendPushToken(aContext, registration, true, null);
                        } else {
                            SendPushToken(aContext, registration, false, null);
                        }
                    }
                }
            }
        };
    }

    /**
     * The consent flag is saved first. The Firebase token is then deleted and fetched again, and
     * the new token is registered through sendPushTokenToServer. The listener receives enable on
     * success, !enable when the server rejects the token, and false when no token is obtained.
     */
    public static void updatePushAuthorization(final Context context, final boolean enable, final PushUtil.UpdateListener listener) {
        try {
            //인증상태변경
            setSharedPreferencesPushAuthFlg(context, enable ? PUSH_AUTH_FLG.AUTH.ordinal() : PUSH_AUTH_FLG.NOAUTH.ordinal());
            //토큰재생성
            FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(task -> fetchTokenAfterDelete(context, enable, listener, task));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onUpdate(false);
        }
    }

    /**
     * The delete task's outcome is not checked: a new token is requested whether or not the
     * deletion succeeded.
     */
    private static void fetchTokenAfterDelete(Context context, boolean enable, PushUtil.UpdateListener listener, Task task) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task1 -> handleRefreshedToken(context,enable,listener, task1));
    }

    /**
     * Runs on the Firebase task's completion callback. The listener is called exactly once, with
     * either the server result or false.
     */
    private static void handleRefreshedToken(Context context, boolean enable, PushUtil.UpdateListener listener, Task task) {
        // A failed request (no Play services) has no result to read: it ends as no token.
        String token = task.isSuccessful() ? (String) task.getResult() : null;

        if(token != null && !token.isEmpty()) {
            sendPushTokenToServer(context,token,enable,listener);
        }else{
            listener.onUpdate(false);
        }
    }

    /**
     * The fetched server configuration is only checked for a success code. On success, the local
     * on/off flag is re-sent through savePushConfiguration. A missing header or a non-success code
     * ends without calling the listener. Only a transport failure reports false.
     */
    public static void checkPushConfigAndRegister(Context context, PushUtil.UpdateListener listener) {
        try {
            PushConfigRequest request = new PushConfigRequest(context);
            request.setListener(new ResponseListener() {
                @Override
                public void onSuccess(ApiRequest request, JSONObject response) {
                    JSONObject header = response.optJSONObject("header");

                    if (header == null) {
                        return;
                    }

                    //성공
                    if (header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode()) {
                        //푸시활성화설정값
                        boolean isEnabled = getSharedPreferencesPushOnOff(context);

                        //푸시설정값으로 변경
                        savePushConfiguration(context, isEnabled, listener);
                    }
                }

                @Override
                public void onFailure(ApiRequest request, int errorCode) {
                    listener.onUpdate(false);
                }
            });
            request.setDisableCheckError(true);
            request.request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike SendPushToken, this never triggers a configuration sync. It only saves the token and
     * reports the result. An empty token returns without calling the listener.
     */
    public static void sendPushTokenToServer(Context context, String token, boolean enable, UpdateListener listener) {

        if (token.isEmpty()) {
            Logger.d("push", "sendPushTokenToServer failed");
            return;
        }

        PushTokenRequest request = new PushTokenRequest(context, token);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest apiRequest, JSONObject response) {
                // The decision uses the request's own checkResponse, not the header code check
                // used in SendPushToken.
                if (request.checkResponse(response)) {
                    setSharedPreferencesPushToken(context, token);
                    listener.onUpdate(enable);
                } else {
                    listener.onUpdate(!enable);
                }
            }

            @Override
            public void onFailure(ApiRequest apiRequest, int errorCode) {
                listener.onUpdate(!enable);
            }
        });
        request.setDisableCheckError(true);
        request.request();
    }

    /**
     * The second value is sent to the server and then stored as the mute flag once the server
     * confirms.
     */
    private static void sendSetPushConfiguration(Context context, boolean newPUSH, boolean newNIGHT) {

        SetPushConfigRequest request = new SetPushConfigRequest(context, newPUSH, newNIGHT);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest request, JSONObject response) {
                Logger.d("sendSetPushConfiguration : " + response);
                JSONObject header = response.optJSONObject("header");

                //성공
                boolean isSuccess = header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode();

                if (isSuccess) {
                    setSharedPreferencesPushOnOff(context, newPUSH);
                    setSharedPreferencesPushMuteOnOff(context, newNIGHT);
                }
            }

            @Override
            public void onFailure(ApiRequest request, int errorCode) {
                //실패대응없음
            }
        });
        request.setDisableCheckError(true);
        request.request();
    }


    /**
     * The value is sent together with the current mute flag, so mute stays unchanged. The local
     * on/off flag changes only after the server accepts. A rejection or failure reports the
     * opposite value, which lets a toggle in the UI fall back to its previous state.
     */
    public static void savePushConfiguration(Context context, boolean value, PushUtil.UpdateListener listener) {

        boolean isMute = getSharedPreferencesPushMuteOnOff(context);

        SetPushConfigRequest request = new SetPushConfigRequest(context, value, isMute);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest apiRequest, JSONObject response) {
                if (request.checkResponse(response)) {
                    setSharedPreferencesPushOnOff(context, value);
                    listener.onUpdate(value);
                } else {
                    listener.onUpdate(!value);
                }
            }

            @Override
            public void onFailure(ApiRequest apiRequest, int errorCode) {
                listener.onUpdate(!value);
            }
        });
        request.request();
    }

    /**
     * A cached token is returned at once, with no network call. Otherwise a token is fetched from
     * Firebase but not saved here. Any exception reports an empty string.
     */
    public static void getSavedTokenOrCreate(final Context context, final TokenChangeListener listener) {
        try {
            String oldToken = getSharedPreferencesPushToken(context);
            if (oldToken != null && !oldToken.isEmpty()) {
                listener.onChange(oldToken);
                return;
            }
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> handleTokenResult(listener, task));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onChange("");
        }
    }

    /**
     * A failed task delivers an empty string, so callers test for empty, not null.
     */
    private static void handleTokenResult(final TokenChangeListener listener, Task task) {
        String token = "";
        if (task.isSuccessful()) {
            token = (String) task.getResult();
        }

        if (!task.isSuccessful()) {
            Logger.e(PushUtil.class.getSimpleName(), "getToken() Occurred Exception :: " + task.getException());
        }

        listener.onChange(token);
    }

    /**
     * Called with the push data bundle. The title and message come from "title" and "message", and
     * mute=true routes the message to the silent channel. Any exception, including one from an
     * image download, is logged and no notification is posted.
     */
    public static void setNotification(final Context context, final Bundle extras) {
        try {
            String channelID = "ixvotor_fcm_default_channel_id";

            WakeLockUtil.acquireCpuWakeLock(context);

            // The same random id serves as the PendingIntent request code. Distinct codes stop
            // FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's intent.
            int notifyID = new Random().nextInt();
            String title = extras.getString("title");
            String message = extras.getString("message");
            boolean isMuteOn = extras.getBoolean("mute");
            if (isMuteOn) // 무음 알림은 무음 채널 사용
                channelID = "ixvotor_fcm_default_mute_channel_id";

            // 푸시 터치 시 이동하는 화면 제어
            Intent notificationIntent;

            notificationIntent = new Intent(context.getApplicationContext(), act_push.class);
            notificationIntent.putExtra("click", true);
            notificationIntent.putExtras(extras);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = null;

            // FLAG_MUTABLE 정책 적용 (API 31 이상)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31, a PendingIntent must declare its mutability, or creating it throws.
                pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), notifyID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), notifyID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE); // Notification 매니저 Instancial

            NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, channelID);
            notiBuilder.setTicker(title);
            notiBuilder.setContentTitle(title);
            // This style is replaced further down by either a picture style or a text style.
            notiBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            notiBuilder.setContentText(message);
            notiBuilder.setContentIntent(pendingIntent);
            notiBuilder.setAutoCancel(true);

            // Muting is set on the notification as well, because before Android O there is no
            // channel to carry the setting.
            if (isMuteOn) {
                notiBuilder.setSound(null); // 알림 소리 끄기
                notiBuilder.setDefaults(0);
            } else {
                notiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }

            notiBuilder.setSmallIcon(R.drawable.push_icon);

            // The icon is scaled by density / 3. Example: density 2.0 gives a factor of about
            // 0.667, so a 144-pixel icon becomes 96 pixels. At density 3.0 the size is unchanged.
            float factor = getImageFactor(context.getResources());
            Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon);
            int width = (int) (src.getWidth() * factor);
            int height = (int) (src.getHeight() * factor);
            Bitmap dst = Bitmap.createScaledBitmap(src, width, height, false);

            if (dst != null) {
                notiBuilder.setLargeIcon(dst);
            }

            // The image URL is URL-decoded before use. If that decoding or URL parsing fails, the
            // method returns and nothing is posted.
            String sImg = getImageUrlFromPayload(extras);
            if (!sImg.equals("")) {
                URL url;
                try {
                    url = new URL(URLDecoder.decode(sImg, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The image is downloaded on the calling thread, so this method must not run on
                // the main thread when a payload carries an image.
                URLConnection con = url.openConnection();
                con.connect();
                InputStream is = con.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                Bitmap img = BitmapFactory.decodeStream(bis);
                bis.close();
                // In the expanded view, the picture style shows the title and message as its title
                // and summary.
                notiBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(img).setBigContentTitle(title).setSummaryText(message));
            } else {
                notiBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            }

            // Sets the channel again explicitly on Android O and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android Oreo 이후부터 아래 API를 활용하여 채널을 설정한다.
                notiBuilder.setChannelId(channelID);
            }

            // Cancelling one of these notifications needs both the tag "ixvotor" and its random id.
            notificationManager.notify("ixvotor", notifyID, notiBuilder.build());
        } catch (Exception ex) {
            Logger.e(ex.toString());
        }
    }

    /**
     * Runs only when the intent has extras. The event text is "pushKey : title", and the
     * fingerprint is the push key, so reports for the same push are grouped into one Sentry issue.
     * All failures are logged, not thrown.
     */
    public static void sendPushInfoToSentry(Intent intent) {
        try {
            Logger.d("Sentry", "sendPushInfoToSentry >>>>>>> ");

            if (!intent.getExtras().isEmpty()) {
                String pushKey = intent.getStringExtra("pushKey");
                String title = intent.getStringExtra("gcm.notification.title");

                Message sentryMessage = new Message();
                sentryMessage.setFormatted(pushKey + " : " + title);

                SentryEvent event = new SentryEvent();
                event.setMessage(sentryMessage);
                event.setLevel(SentryLevel.INFO);
                event.addBreadcrumb(buildSentryIntentBreadcrumb(intent));
                event.addBreadcrumb(buildSentryDeviceBreadcrumb());
                event.setFingerprints(Collections.singletonList(pushKey));
                Sentry.captureEvent(event);
            }
        } catch (Exception e) {
            Logger.e("Sentry", "sendPushInfoToSentry Occurred Exception >>>>  ", e);
        }
    }

    /**
     * Not wrapped in try/catch, unlike sendPushInfoToSentry. The event is grouped by uid, and uid,
     * uuid and changes are each added as plain breadcrumbs.
     */
    public static void sendPushRegistrationToSentry(String type, String changes, String uid) {
        String uuid = MBApplication.loadUuid();

        Message sentryMessage = new Message();
        sentryMessage.setFormatted(type + " :: 변경사항 :: " + changes + " :: uid ::" + uid + ":: uuid ::" + uuid);

        SentryEvent event = new SentryEvent();
        event.setMessage(sentryMessage);
        event.setLevel(SentryLevel.INFO);
        event.addBreadcrumb(uid);
        event.addBreadcrumb(uuid);
        event.addBreadcrumb(changes);
        event.setFingerprints(Collections.singletonList(uid));
        Sentry.captureEvent(event);
    }

    /**
     * Copies every intent extra into the breadcrumb data under its own key.
     */
    private static Breadcrumb buildSentryIntentBreadcrumb(Intent intent) {
        Breadcrumb intentBreadcrumb = new Breadcrumb();
        intentBreadcrumb.setLevel(SentryLevel.INFO);
        intentBreadcrumb.setCategory("push");

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            for (String key : bundle.keySet()) {
                intentBreadcrumb.setData(key, bundle.get(key));
            }
        }
        return intentBreadcrumb;
    }

    /**
     * The device breadcrumb holds the push uuid, the current user's hashed uid, and fixed package
     * name and version strings.
     */
    private static Breadcrumb buildSentryDeviceBreadcrumb() {
        Breadcrumb deviceBreadcrumb = new Breadcrumb();
        deviceBreadcrumb.setCategory("client");

        String uuid = MBApplication.getPushUuid();
        deviceBreadcrumb.setData("uuid", uuid);
        deviceBreadcrumb.setData("uid", MBApplication.currentUser.getUid_md5());
        deviceBreadcrumb.setData("packageName", "com.example.reader");
        deviceBreadcrumb.setData("version", "5.31.1");
        deviceBreadcrumb.setLevel(SentryLevel.INFO);

        return deviceBreadcrumb;
    }

    /**
     * All preference accessors open "com.ixvotor.pref" through MBApplication.context. The context
     * parameter does not choose the file. apply() makes the new value readable at once and writes
     * it to disk in the background.
     */
    public static void setSharedPreferencesPushAuthFlg(Context context, int f) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("pf_pushisauth", f);
        editor.apply();
    }

    /**
     * When no choice has been stored yet, this returns NONE's ordinal, which is what makes
     * PushAuthCheck show the dialog.
     */
    public static int getSharedPreferencesPushAuthFlg(Context context) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        return pref.getInt("pf_pushisauth", PUSH_AUTH_FLG.NONE.ordinal());
    }

    public static void setSharedPreferencesPushOnOff(Context context, boolean f) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("pf_pushonoff", f);
        editor.apply();
    }

    public static boolean getSharedPreferencesPushOnOff(Context context) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);

        // When on/off has never been saved, it defaults to whether consent is AUTH. Example:
        // consent AUTH and no saved value returns true.
        boolean isEnabled = pref.getBoolean("pf_pushonoff",getSharedPreferencesPushAuthFlg(context)==PUSH_AUTH_FLG.AUTH.ordinal());

        return isEnabled;
    }

    public static void setSharedPreferencesPushMuteOnOff(Context context, boolean f) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("pf_pushmuteonoff", f);
        editor.apply();
    }

    /**
     * Mute defaults to false. Both SendPushToken and sendSetPushConfiguration read it before
     * sending settings to the server.
     */
    public static boolean getSharedPreferencesPushMuteOnOff(Context context) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        return pref.getBoolean("pf_pushmuteonoff", false);
    }

    /**
     * Stores the "pf_pushmanneronoff" flag, which is separate from the on/off and mute flags.
     */
    public static void setSharedPreferencesPushMannerOnOff(Context context, boolean f) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("pf_pushmanneronoff", f);
        editor.apply();
    }

    /**
     * The caller provides the default, which is returned when the key has never been written.
     */
    public static boolean getSharedPreferencesPushMannerOnOff(Context context, boolean mDefault) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        return pref.getBoolean("pf_pushmanneronoff", mDefault);
    }

    public static void setSharedPreferencesPushToken(Context context, String token) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("pf_pushtoken", token);
        editor.apply();
    }

    /**
     * Returns an empty string, never null, when no token has been saved. Callers use that to tell
     * first registration from a refresh.
     */
    public static String getSharedPreferencesPushToken(Context context) {
        SharedPreferences pref = MBApplication.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        return pref.getString("pf_pushtoken", "");
    }

    public static float getImageFactor(Resources r) {
        DisplayMetrics metrics = r.getDisplayMetrics();
        return metrics.density / 3f;
    }

    /**
     * Reads "customPayload" as '&'-separated key=value pairs and returns the value of the first
     * key equal to "image", ignoring case. Example: "size=2&Image=abc" returns "abc". Pairs
     * without '=' are skipped, and an empty string means no image.
     */
    private static String getImageUrlFromPayload(Bundle bundle) {
        String sCustomPayload = bundle.getString("customPayload");

        if (sCustomPayload != null && sCustomPayload != "") {
            String[] fields = sCustomPayload.split("&");

            for (String field : fields) {
                if (field.indexOf("=") != -1) {
                    String key = field.split("=")[0];
                    String val = field.split("=").length > 1 ? field.split("=")[1] : "";

                    if (key.toLowerCase().equals("image")) {
                        return val;
                    }
                }
            }
        }

        return "";
    }

}
