/*
 * Obtains the current FCM registration token and reports progress with local broadcasts:
 * "registrationGenerating" when handling starts, then "registrationComplete", which carries the
 * token in the "token" extra on success and no extra on failure. On Android O and later,
 * onStartCommand first puts the service in the foreground with a silent notification, before the
 * base class queues the intent for onHandleIntent on its worker thread. getToken is asynchronous,
 * so onHandleIntent returns before the result arrives, and the completion broadcast comes from the
 * listener.
 */
package com.ixvotor.core.fcm;

import com.ixvotor.ixvotor.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvotor.core.util.Logger;

/**
 * <pre>
 * ClassName : MyFirebaseRegistrationIntentService
 * Description :  MyFirebaseRegistrationIntentService
 * Class Summary :   FCM 토관 Refresh 하는 곳
 * </pre>
 */
public class MyFirebaseRegistrationIntentService extends IntentService {

    /**
     * The channel is looked up by this id before being created, so it is created once and reused
     * on later starts.
     */
    private static final String MUTE_CHANNEL_ID = "ixvotor_fcm_default_mute_channel_id";

    /**
     * 생성자.
     */
    public MyFirebaseRegistrationIntentService() {
        super("MyFirebaseRegistrationIntentService");
    }

    /**
     * Called only on Android O and later, because NotificationChannel and getNotificationChannel
     * need API 26; onStartCommand checks the version.
     */
    private void showForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(MUTE_CHANNEL_ID);
        if (channel == null) {
            channel = new NotificationChannel(MUTE_CHANNEL_ID, "기본 채널 무음", NotificationManager.IMPORTANCE_HIGH);
            // A null sound on the channel, together with setSound(null) and setDefaults(0) on the
            // notification, keeps the foreground notice silent.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, MUTE_CHANNEL_ID).setTicker(getString(R.string.fcm_notification_ticker_text))
                .setContentTitle(getString(R.string.fcm_notification_title_text))
                .setContentText(getString(R.string.fcm_notification_content_text))
                .setAutoCancel(true)
                .setSound(null)
                .setDefaults(0)
                .setSmallIcon(R.drawable.push_icon)
                .build();
        // With the fixed id 2000, repeated starts replace the same notification rather than adding
        // new ones.
        startForeground(2000, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * interface method.
     *
     * @param intent intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationGenerating"));

        // The lock covers only registering the listener; the listener itself runs later, outside
        // the block.
        synchronized ("MyFirebaseRegistrationIntentService") {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {

                @Override
                public void onComplete(Task<String> task) {
                    // On failure registrationComplete is broadcast without a token, so listeners
                    // waiting for it still learn that the request has ended.
                    if (task.isSuccessful()) {
                        // If getResult or the broadcast throws, the error is logged and no
                        // registrationComplete broadcast is sent for this request.
                        try {
                            String token = task.getResult();
                            Logger.d("MyFirebaseRegistrationIntentService", "onHandleIntent() :: onSuccess() :: token : " + token);
                            Intent intent = new Intent("registrationComplete");
                            intent.putExtra("token", token);
                            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                        } catch (Exception e) {
                            Logger.e("MyFirebaseRegistrationIntentService", "call() :: onComplete() :: Exception : " + e.getMessage());
                        }
                    } else {
                        Logger.e("MyFirebaseRegistrationIntentService", "onComplete() :: getToken failed : " + task.getException());
                        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("registrationComplete"));
                    }
                }
            });
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showForegroundNotification();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
