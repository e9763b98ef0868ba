/*
 * Token callback that handleAccessTokenCallback passes to the account login started after an
 * invalid-token error; it logs a login failure through KakaoHelper's debug logger and keeps the
 * original token info and error in fields.
 */
package com.ixvotor.core.activity.auth;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.model.AccessTokenInfo;

class ReloginCallback implements KakaoHelper.OAuthTokenCallback {

    final AccessTokenInfo info;

    final Throwable error;

    ReloginCallback(KakaoHelper.AccessTokenCallback callback, AccessTokenInfo info, Throwable e) {
        this.info = info;
        this.error = e;
    }

    @Override
    public void onKakaoOAuthTokenInfo(OAuthToken oAuthToken) {
    }

    @Override
    public void onFailKakaoOAuthToken(Throwable e) {
        KakaoHelper.logLogoutError("", e);
    }
}
