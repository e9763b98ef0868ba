package com.ixvotor.core.fcm;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.renewal.activity.MainNewACT;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import api.StandInServer;
import appserver.AppServer;
import appserver.AppState;
import appserver.PushMessages;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push handed to the messaging service as the platform does, the notification it posts, and the
 * device's token and push settings on the server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {

    private static final String DEVICE = "push-phone";

    @Rule
    public StandInServer standIn = new StandInServer();

    private Application context;
    private NotificationManager notificationManager;
    private ShadowNotificationManager notifications;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(notificationManager);
        // the main screen's PushUtil makes the two channels
        new PushUtil(context);
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** The message as Firebase hands it over: data fields, and a notification block when sound != null or title != null. */
    private static RemoteMessage message(Map<String, String> data, String title, String body, String sound) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> field : data.entrySet()) {
            extras.putString(field.getKey(), field.getValue());
        }
        if (title != null) {
            extras.putString("gcm.n.e", "1");
            extras.putString("gcm.n.title", title);
            extras.putString("gcm.n.body", body);
            if (sound != null) {
                extras.putString("gcm.n.sound2", sound);
            }
        }
        return new RemoteMessage(extras);
    }

    private Notification onlyNotification() {
        assertEquals(1, notifications.getAllNotifications().size());
        return notifications.getAllNotifications().get(0);
    }

    @Test
    public void pushWithSoundPostsOnTheDefaultChannel() {
        service.onMessageReceived(message(Map.of("pushKey", "P1"), "새 회차", "바다의 기사 2권이 나왔습니다.", "default"));

        Notification notification = onlyNotification();
        assertEquals("ixvotor_fcm_default_channel_id", notification.getChannelId());
        assertEquals("새 회차", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("바다의 기사 2권이 나왔습니다.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notificationManager.getNotificationChannel("ixvotor_fcm_default_channel_id").getSound());
    }

    @Test
    public void pushWithoutSoundPostsOnTheMuteChannel() {
        service.onMessageReceived(message(Map.of("pushKey", "P2"), "이벤트", "오늘만 무료", null));

        assertEquals("ixvotor_fcm_default_mute_channel_id", onlyNotification().getChannelId());
        assertNull(notificationManager.getNotificationChannel("ixvotor_fcm_default_mute_channel_id").getSound());
    }

    @Test
    public void imageInThePayloadPostsTheBigPicture() throws Exception {
        String image = URLEncoder.encode(standIn.server.url() + PushMessages.IMAGE_PATH + "spring.png", "UTF-8");
        service.onMessageReceived(message(Map.of("pushKey", "P3", "title", "봄맞이 이벤트", "message", "전 작품 할인",
                "customPayload", "act=goPage&image=" + image), null, null, null));

        Notification notification = onlyNotification();
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(PushMessages.IMAGE_WIDTH, picture.getWidth());
        assertEquals(PushMessages.IMAGE_HEIGHT, picture.getHeight());
    }

    /** Registers the device's token the way the main screen does: PushUtil's receiver gets the registration's broadcast. */
    private Activity registerToken(String token) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushUtil pushUtil = new PushUtil(activity);
        pushUtil.registBroadcastReceiver(activity);
        pushUtil.onResume(activity);
        broadcastToken(token);
        return activity;
    }

    /** What the registration service broadcasts once Firebase gives the token; waits until the token is sent and stored. */
    private void broadcastToken(String token) throws InterruptedException {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registrationComplete").putExtra("token", token));
        waitFor(() -> token.equals(PushUtil.getSharedPreferencesPushToken(context)));
    }

    /** Waits until the push settings that a first token sends are stored (the server accepted them). */
    private void waitForSettingsSync() throws InterruptedException {
        waitFor(() -> context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE).contains("pf_pushonoff"));
    }

    private AppState.Push devicePush() {
        return standIn.server.state.push.get(DEVICE);
    }

    @Test
    public void newTokenRunsTheRegistrationAndTheMainScreenSendsTheToken() throws Exception {
        service.onNewToken("fcm-token-new");
        Intent registration = shadowOf(context).getNextStartedService();
        assertEquals(MyFirebaseRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // the registration asks Firebase for the token (none comes without Play services)
        Robolectric.buildService(MyFirebaseRegistrationIntentService.class, registration).create().get().onHandleIntent(registration);

        Robolectric.buildActivity(MainNewACT.class).setup();
        broadcastToken("fcm-token-new");

        assertEquals("fcm-token-new", devicePush().token);
    }

    @Test
    public void aScreenResumedTwiceSendsTheTokenOnce() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        standIn.server.route(ApiEndpoints.PUSH_TOKEN, call -> {
            sent.add(call.param("token"));
            return AppServer.ok();
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushUtil pushUtil = new PushUtil(activity);
        pushUtil.registBroadcastReceiver(activity);
        pushUtil.onResume(activity);
        pushUtil.onResume(activity);

        broadcastToken("fcm-token-3");
        // the first token's settings go out after its reply, so by then every token sent is in
        waitForSettingsSync();
        assertEquals(List.of("fcm-token-3"), sent);
    }

    @Test
    public void agreeingToPushKeepsTheConsentAndReportsNoUpdateWithoutAToken() throws Exception {
        // the main screen's push dialog: Firebase deletes the token, and no new one comes without Play services
        final Boolean[] updated = new Boolean[1];
        PushUtil.updatePushAuthorization(context, true, success -> updated[0] = success);
        waitFor(() -> updated[0] != null);

        assertEquals(false, updated[0]);
        assertEquals(PushUtil.PUSH_AUTH_FLG.AUTH.ordinal(), PushUtil.getSharedPreferencesPushAuthFlg(context));
    }

    /** Sends a push from the server's stand-in to this device, if the server sends it any. */
    private void sendPush() {
        Map<String, String> data = PushMessages.send(standIn.server, "새 회차", "바다의 기사 2권", "act=detail").get(devicePush().token);
        if (data != null) {
            service.onMessageReceived(message(data, null, null, null));
        }
    }

    @Test
    public void pushTurnedOffInSettingsPostsNothing() throws Exception {
        PushUtil.setSharedPreferencesPushAuthFlg(context, PushUtil.PUSH_AUTH_FLG.AUTH.ordinal());
        registerToken("fcm-token-1");
        waitForSettingsSync();
        sendPush();
        assertEquals(1, notifications.getAllNotifications().size());

        // the settings screen's switch
        final Boolean[] shown = new Boolean[1];
        PushUtil.savePushConfiguration(context, false, enabled -> shown[0] = enabled);
        waitFor(() -> shown[0] != null);
        assertEquals(false, shown[0]);

        sendPush();
        assertEquals(1, notifications.getAllNotifications().size());
    }

    @Test
    public void blockedNotificationsTurnPushOffOnTheServer() throws Exception {
        PushUtil.setSharedPreferencesPushAuthFlg(context, PushUtil.PUSH_AUTH_FLG.AUTH.ordinal());
        Activity activity = registerToken("fcm-token-2");
        waitForSettingsSync();

        notifications.setNotificationsEnabled(false);
        PushUtil.SendPushToken(activity, "fcm-token-2", false, null);
        waitFor(() -> !PushUtil.getSharedPreferencesPushOnOff(context));

        assertEquals(false, PushUtil.getSharedPreferencesPushOnOff(context));
        assertEquals(false, devicePush().push);
        sendPush();
        assertEquals(0, notifications.getAllNotifications().size());
    }
}
