/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid

import android.content.Context
import com.navercorp.nid.oauth.EncryptedPreferences
import com.navercorp.nid.oauth.NidOAuthBehavior
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.NidOAuthPreferencesManager
import com.navercorp.nid.oauth.OAuthLoginCallback
import java.util.UUID

object NaverIdLoginSDK {
    var applicationContext: Context? = null
    var oauthLoginCallback: OAuthLoginCallback? = null

    fun initialize(context: Context, clientId: String?, clientSecret: String?, clientName: String?) {
        applicationContext = context.applicationContext
        EncryptedPreferences.context = context.applicationContext
        NidOAuthPreferencesManager.clientId = clientId ?: ""
        NidOAuthPreferencesManager.clientSecret = clientSecret ?: ""
        NidOAuthPreferencesManager.clientName = clientName ?: ""
        NidOAuthPreferencesManager.lastErrorCode = NidOAuthErrorCode.NONE
        NidOAuthPreferencesManager.lastErrorDesc = ""
    }

    /** The stand-in signs in without Naver's app or a browser, so neither setting changes it. */
    fun setBehavior(behavior: NidOAuthBehavior) {
    }

    fun setShowMarketLink(show: Boolean) {
    }

    /** Signs in the account that NaverStandIn holds; with none, ends with the user-cancel error. */
    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        oauthLoginCallback = callback
        completeLogin()
    }

    /** The sign-in step that NidOAuthBridgeActivity runs in the real SDK. */
    internal fun completeLogin() {
        val callback = oauthLoginCallback ?: return
        if (NaverStandIn.account == null || NidOAuthPreferencesManager.clientId.isNullOrEmpty()) {
            NidOAuthPreferencesManager.lastErrorCode = NidOAuthErrorCode.CLIENT_USER_CANCEL
            NidOAuthPreferencesManager.lastErrorDesc = NidOAuthErrorCode.CLIENT_USER_CANCEL.description
            callback.onFailure(-1, NidOAuthErrorCode.CLIENT_USER_CANCEL.description)
            return
        }
        NidOAuthPreferencesManager.accessToken = UUID.randomUUID().toString()
        NidOAuthPreferencesManager.refreshToken = UUID.randomUUID().toString()
        NidOAuthPreferencesManager.expiresAt = System.currentTimeMillis() / 1000 + 3600
        NidOAuthPreferencesManager.tokenType = "bearer"
        NidOAuthPreferencesManager.lastErrorCode = NidOAuthErrorCode.NONE
        NidOAuthPreferencesManager.lastErrorDesc = ""
        NaverStandIn.issuedToken = NidOAuthPreferencesManager.accessToken
        callback.onSuccess()
    }

    fun getLastErrorCode(): NidOAuthErrorCode = NidOAuthPreferencesManager.lastErrorCode

    fun getLastErrorDescription(): String? = NidOAuthPreferencesManager.lastErrorDesc

    fun getAccessToken(): String? = NidOAuthPreferencesManager.accessToken

    fun getRefreshToken(): String? = NidOAuthPreferencesManager.refreshToken

    /** Forgets the tokens on this device only; the grant stays (see NidOAuthLogin.callDeleteTokenApi). */
    fun logout() {
        NidOAuthPreferencesManager.accessToken = ""
        NidOAuthPreferencesManager.refreshToken = ""
        NidOAuthPreferencesManager.expiresAt = 0
        NidOAuthPreferencesManager.tokenType = ""
        NidOAuthPreferencesManager.lastErrorCode = NidOAuthErrorCode.NONE
        NidOAuthPreferencesManager.lastErrorDesc = ""
    }
}
