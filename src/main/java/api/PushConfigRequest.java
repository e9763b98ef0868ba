package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * The push settings stored for this device (push_yn, night_yn).
 */
public class PushConfigRequest extends ApiRequest {

    public PushConfigRequest(Context context) {
        super(context, ApiEndpoints.PUSH_CONFIG);
    }
}
