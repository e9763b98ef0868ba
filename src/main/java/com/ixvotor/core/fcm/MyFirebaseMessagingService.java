/*
 * Turns incoming Firebase Cloud Messaging traffic into a Bundle handed to
 * PushUtil.setNotification, and re-requests the FCM token whenever Firebase issues a new one.
 * handleIntent sees each delivered intent before the base class dispatches it. When the extras are
 * notification parameters and AppConfig.isRealServerWebApi() is false, it first logs them and
 * sends them to PushUtil.sendPushInfoToSentry. The base handleIntent may then call
 * onMessageReceived.
 */
package com.ixvotor.core.fcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.util.Logger;

import token.FcmTokenHelper;

import java.util.Map;

/**
 * <pre>
 * ClassName : MyFirebaseMessagingService
 * Description :  MyFirebaseMessagingService
 * Class Summary :  FCM 메시지 받는 곳
 * </pre>
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void handleIntent(Intent intent) {
        if (NotificationParams.isNotification(intent.getExtras()) && !AppConfig.isRealServerWebApi()) {
            Logger.d("MyFirebaseMessagingService", "handleIntent Called >>>" + intent.getExtras());
            PushUtil.sendPushInfoToSentry(intent);
        }
        super.handleIntent(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Fields are read from the data map first; any missing key yields null, which is stored in
        // the bundle as null.
        final Map<String, String> dataMap = remoteMessage.getData();

        String pushKey = dataMap.get("pushKey");

        String title = dataMap.get("title");
        String msg = dataMap.get("message");
        String customPayload = dataMap.get("customPayload");

        boolean mutePush = false;
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The notification block only fills in a title or body the data map lacks, and marks the
        // push mute when it has no sound; without a notification block mute stays false.
        if (notification != null) {
            if (title == null) {
                title = remoteMessage.getNotification().getTitle();
            }
            if (msg == null) {
                msg = remoteMessage.getNotification().getBody();
            }
            if (remoteMessage.getNotification().getSound() == null) {
                mutePush = true;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("pushKey", pushKey);
        bundle.putString("title", title);
        bundle.putString("message", msg);
        bundle.putString("customPayload", customPayload);
        bundle.putBoolean("mute", mutePush);
        PushUtil.setNotification(this, bundle);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token argument is not forwarded; FcmTokenHelper.requestFcmToken is called with no
        // arguments.
        FcmTokenHelper.requestFcmToken();
    }
}
