package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * The logged-in user's join reward: available, join_date (yyyyMMddHHmmss), add_exp_day.
 */
public class JoinRewardRequest extends ApiRequest {

    public JoinRewardRequest(Context context) {
        super(context, ApiEndpoints.JOIN_REWARD);
    }
}
