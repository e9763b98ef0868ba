package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * The user's status: the adult check against ageLimit (15 or 19) and the balance.
 */
public class UserStatusRequest extends ApiRequest {

    public UserStatusRequest(Context context, String uidMd5, int ageLimit) {
        super(context, ApiEndpoints.USER_STATUS);
        addParam("uid", uidMd5);
        addParam("age_limit", String.valueOf(ageLimit));
    }
}
