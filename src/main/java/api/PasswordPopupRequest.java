package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Tells the server the logged-in user answered the password-change popup.
 */
public class PasswordPopupRequest extends ApiRequest {

    public PasswordPopupRequest(Context context) {
        super(context, ApiEndpoints.PASSWORD_POPUP);
    }
}
