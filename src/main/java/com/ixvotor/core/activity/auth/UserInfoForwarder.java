/*
 * Relays user-info results unchanged to a wrapped UserInfoCallback and drops them when that
 * callback is null; handleLoginWithNewScopes uses it to deliver the user fetched again after extra
 * consent.
 */
package com.ixvotor.core.activity.auth;

import com.kakao.sdk.user.model.User;

class UserInfoForwarder implements KakaoHelper.UserInfoCallback {

    final KakaoHelper.UserInfoCallback callback;

    UserInfoForwarder(KakaoHelper.UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onKakaoUserInfo(User user) {
        KakaoHelper.UserInfoCallback next = callback;
        if (next != null) {
            next.onKakaoUserInfo(user);
        }
    }

    @Override
    public void onFailKakaoUserInfo(Throwable error) {
        KakaoHelper.UserInfoCallback next = callback;
        if (next != null) {
            next.onFailKakaoUserInfo(error);
        }
    }
}
