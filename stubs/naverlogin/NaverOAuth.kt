/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package naverlogin

import android.content.Context
import com.navercorp.nid.oauth.NidOAuthBehavior
import com.navercorp.nid.oauth.OAuthLoginCallback
import oauthsession.OAuthSession
import oauthtoken.OAuthTokenStore
import securestore.EncryptedPreferenceStore

/** The SDK's entry point as the app's sign-in (OAuthUtil) calls it. */
object NaverOAuth {
    /** The errors the stand-in ends with (LoginState numbers them by their place here). */
    enum class ErrorCode(val code: String, val description: String) {
        NONE("none", ""),
        CLIENT_USER_CANCEL("user_cancel", "The user cancelled the login."),
        INVALID_TOKEN("invalid_token", "The access token is missing or no longer valid.")
    }

    fun initialize(context: Context, clientId: String?, clientSecret: String?, clientName: String?) {
        EncryptedPreferenceStore.context = context.applicationContext
        EncryptedPreferenceStore.setValue("CLIENT_ID", clientId ?: "")
        EncryptedPreferenceStore.setValue("CLIENT_SECRET", clientSecret ?: "")
        EncryptedPreferenceStore.setValue("CLIENT_NAME", clientName ?: "")
    }

    /** The stand-in signs in without Naver's app or a browser, so neither setting changes it. */
    fun setBehavior(behavior: NidOAuthBehavior) {
    }

    fun setShowMarketLink(show: Boolean) {
    }

    /** Signs in the account that NaverStandIn holds; with none, ends with the user-cancel error. */
    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        OAuthSession.loginCallback = callback
        OAuthSession.completeLogin()
    }

    fun getLastErrorCode(): ErrorCode =
        ErrorCode.values().firstOrNull { it.code == EncryptedPreferenceStore.getString("LAST_ERROR_CODE") } ?: ErrorCode.NONE

    fun getLastErrorDescription(): String? = EncryptedPreferenceStore.getString("LAST_ERROR_DESC")

    /** Keeps the error as the last one and gives its description, for the failing callback. */
    internal fun setLastError(error: ErrorCode): String {
        EncryptedPreferenceStore.setValue("LAST_ERROR_CODE", error.code)
        EncryptedPreferenceStore.setValue("LAST_ERROR_DESC", error.description)
        return error.description
    }

    /** Forgets the tokens on this device only, as the plugin's logout does; the grant stays. */
    fun logout() {
        OAuthTokenStore.setAccessToken("")
        OAuthTokenStore.setRefreshToken("")
        OAuthTokenStore.setExpiresAt(1)
        OAuthTokenStore.setTokenType("")
    }
}
