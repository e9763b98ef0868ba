/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid.oauth

import com.navercorp.nid.NaverStandIn
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse
import naverlogin.NaverOAuth
import oauthtoken.OAuthTokenStore

/** Calls that need the access token, answered from NaverStandIn. */
class NidOAuthLogin {
    /** The stored token is the one issued for the account that NaverStandIn holds, not yet deleted. */
    internal fun tokenValid(): Boolean {
        val token = OAuthTokenStore.getAccessToken()
        return !token.isNullOrEmpty() && NaverStandIn.account != null && token == NaverStandIn.issuedToken
    }

    fun callProfileApi(callback: NidProfileCallback<NidProfileResponse>) {
        if (!tokenValid()) {
            callback.onFailure(401, NaverOAuth.setLastError(NaverOAuth.ErrorCode.INVALID_TOKEN))
            return
        }
        callback.onSuccess(NidProfileResponse("00", "success", NaverStandIn.account))
    }
}
