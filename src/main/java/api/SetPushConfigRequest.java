package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Stores this device's push settings: push on or off, and night-time mute.
 */
public class SetPushConfigRequest extends ApiRequest {

    public SetPushConfigRequest(Context context, boolean push, boolean night) {
        super(context, ApiEndpoints.SET_PUSH_CONFIG);
        addParam("push_yn", push ? "Y" : "N");
        addParam("night_yn", night ? "Y" : "N");
    }
}
