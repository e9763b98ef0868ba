package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * The SNS accounts connected to a user: snsList [{type, isConnected, snsId, email}].
 */
public class SnsConnectedRequest extends ApiRequest {

    public SnsConnectedRequest(Context context, String uid) {
        super(context, ApiEndpoints.SNS_CONNECTED);
        addParam("uid", uid);
    }
}
