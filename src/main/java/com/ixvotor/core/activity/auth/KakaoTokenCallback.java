/*
 * Receives the result of a Kakao login and continues the chain. On a token it logs only whether
 * the tokens arrived and asks for service terms through a KakaoTermsCallback, which then requests
 * the profile. On failure it may start the login again through a Kakao account, using the
 * OAuthUtil and listener it holds.
 */
package com.ixvotor.core.activity.auth;

import android.text.TextUtils;
import android.widget.Toast;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.AuthError;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import java.util.Date;

import com.ixvotor.ixvotor.R;

class KakaoTokenCallback implements KakaoHelper.OAuthTokenCallback {
    final OAuthUtil oAuthUtil;
    final OAuthUtil.UserProfileListener listener;

    KakaoTokenCallback(OAuthUtil oAuthUtil, OAuthUtil.UserProfileListener listener) {
        this.oAuthUtil = oAuthUtil;
        this.listener = listener;
    }

    @Override
    public void onKakaoOAuthTokenInfo(OAuthToken pToken) {
        if (pToken == null) {
            return;
        }

        String accessToken = pToken.getAccessToken();
        String refreshToken = pToken.getRefreshToken();
        Date expiredAtDate = pToken.getAccessTokenExpiresAt();

        // 토큰 값은 로그에 남기지 않고 수신 여부만 기록한다.
        Logger.d("OAuthUtil", "onKakaoOAuthTokenInfo() :: accessToken - " + (TextUtils.isEmpty(accessToken) ? "empty" : "received"));
        Logger.d("OAuthUtil", "onKakaoOAuthTokenInfo() :: refreshToken - " + (TextUtils.isEmpty(refreshToken) ? "empty" : "received"));
        Logger.d("OAuthUtil", "onKakaoOAuthTokenInfo() :: expiredAtDate - " + expiredAtDate);

        // The terms callback reads oAuthUtil and listener back from this object, so both fields
        // must be set before this point.
        KakaoHelper.reqKakaoServiceTerms(null, null, new KakaoTermsCallback(this));
    }

    @Override
    public void onFailKakaoOAuthToken(Throwable error) {
        // Only an AuthError is examined. Any other error, and an AuthError that doesn't match,
        // just falls through to the final log line.
        if (error instanceof AuthError) {
            AuthError pAuthError = (AuthError) error;

            int errorCode = pAuthError.getStatusCode();
            String errorMsg = pAuthError.getResponse().getError();

            Logger.e("OAuthUtil", "onFailKakaoOAuthToken() :: errorCode - " + errorCode);
            Logger.e("OAuthUtil", "onFailKakaoOAuthToken() :: errorMsg - " + errorMsg);

            // The retry needs status 302 together with the error text "NotSupportError". It
            // restarts with reqKakaoLogin only while the activity is active; otherwise it shows a
            // toast, and the listener is not called in either case.
            if ((errorCode == 302) && (!TextUtils.isEmpty(errorMsg)) && (errorMsg.equals("NotSupportError"))) {
                boolean activating = IxvoTorUtil.isActivatingActivity(oAuthUtil.activity);
                if (activating) {
                    KakaoHelper.reqKakaoLogin(oAuthUtil.activity, oAuthUtil.createKakaoTokenCallback(listener));
                } else {
                    IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.kakao_login_app_login_failed_text, Toast.LENGTH_SHORT);
                }
            }
        }

        Logger.e("OAuthUtil", "onFailKakaoOAuthToken() :: 카카오 OAuthToken 획득 실패!!");
    }
}
