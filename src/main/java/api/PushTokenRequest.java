package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Registers this device's push token for the logged-in user.
 */
public class PushTokenRequest extends ApiRequest {

    public PushTokenRequest(Context context, String token) {
        super(context, ApiEndpoints.PUSH_TOKEN);
        addParam("token", token);
        addParam("os", "android");
    }
}
