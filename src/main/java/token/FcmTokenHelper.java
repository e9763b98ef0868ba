package token;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fcm.MyFirebaseRegistrationIntentService;

/**
 * Asks for the device's FCM token: starts MyFirebaseRegistrationIntentService, which fetches it
 * from Firebase and broadcasts it (registrationComplete) to the PushUtil receiver that sends it to
 * the server. From Android O the service runs in the foreground (it shows its silent notice).
 */
public class FcmTokenHelper {

    public static void requestFcmToken() {
        Context context = MBApplication.context;
        Intent intent = new Intent(context, MyFirebaseRegistrationIntentService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
