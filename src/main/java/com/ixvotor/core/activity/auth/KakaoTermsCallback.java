/*
 * Turns the Kakao service-terms response into a marketing-consent flag and then asks the shared
 * OAuthUtil for the Kakao profile with that flag, using the listener held by the
 * KakaoTokenCallback it was built with. This is the terms step of a fresh Kakao login.
 */
package com.ixvotor.core.activity.auth;

import android.text.TextUtils;

import com.kakao.sdk.user.model.ServiceTerms;
import com.ixvotor.core.util.Logger;

import java.util.List;

class KakaoTermsCallback implements KakaoHelper.ServiceTermsCallback {
    final KakaoTokenCallback tokenCallback;

    KakaoTermsCallback(KakaoTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onResKakaoServiceTerms(long allowedServiceTerms, List<ServiceTerms> pServiceTerms) {
        // Stays "N" unless a term tagged marketingmail is found, ignoring case; null entries and
        // empty tags are skipped.
        String marketingAgree = "N";

        if ((pServiceTerms != null) && (!pServiceTerms.isEmpty())) {
            for (ServiceTerms pServiceTerm : pServiceTerms) {
                if (pServiceTerm == null) {
                    continue;
                }

                String tag = pServiceTerm.getTag();
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }

                if (tag.equalsIgnoreCase("marketingmail")) {
                    marketingAgree = "Y";
                    break;
                }
            }
        }

        tokenCallback.oAuthUtil.requestKakaoProfile(marketingAgree, tokenCallback.listener);
    }

    @Override
    public void onReqFailKakaoServiceTerms(Throwable error) {
        // A failed terms request still fetches the profile, with consent "N", so the login is not
        // dropped.
        Logger.e("OAuthUtil", "onReqFailKakaoServiceTerms()");
        tokenCallback.oAuthUtil.requestKakaoProfile("N", tokenCallback.listener);
    }
}
