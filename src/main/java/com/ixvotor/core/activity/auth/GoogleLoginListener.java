package com.ixvotor.core.activity.auth;

import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;

/**
 * Outcome of GoogleLoginHelper.googleLoginAction: the verified token's payload, or the error path.
 */
public interface GoogleLoginListener {
    void onGoogleOneTapLoginSuccess(GoogleIdToken.Payload payload);

    void onErrorPopupAction();
}
