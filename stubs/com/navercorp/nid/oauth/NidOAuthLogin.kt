/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid.oauth

import com.navercorp.nid.NaverStandIn
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse

/** Calls that need the access token, answered from NaverStandIn. */
class NidOAuthLogin {
    private fun tokenValid(): Boolean {
        val token = NidOAuthPreferencesManager.accessToken
        return !token.isNullOrEmpty() && NaverStandIn.account != null && token == NaverStandIn.issuedToken
    }

    private fun invalidToken(): String {
        NidOAuthPreferencesManager.lastErrorCode = NidOAuthErrorCode.INVALID_TOKEN
        NidOAuthPreferencesManager.lastErrorDesc = NidOAuthErrorCode.INVALID_TOKEN.description
        return NidOAuthErrorCode.INVALID_TOKEN.description
    }

    fun callProfileApi(callback: NidProfileCallback<NidProfileResponse>) {
        if (!tokenValid()) {
            callback.onFailure(401, invalidToken())
            return
        }
        callback.onSuccess(NidProfileResponse("00", "success", NaverStandIn.account))
    }

    /** Revokes the grant on the server side and forgets the tokens. */
    fun callDeleteTokenApi(callback: OAuthLoginCallback) {
        if (!tokenValid()) {
            callback.onFailure(401, invalidToken())
            return
        }
        NaverStandIn.issuedToken = null
        NidOAuthPreferencesManager.accessToken = ""
        NidOAuthPreferencesManager.refreshToken = ""
        callback.onSuccess()
    }
}
