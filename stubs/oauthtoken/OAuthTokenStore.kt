/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package oauthtoken

import com.navercorp.nid.NaverStandIn
import com.navercorp.nid.oauth.NidOAuthLogin
import com.navercorp.nid.oauth.OAuthLoginCallback
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse
import naverlogin.NaverOAuth
import securestore.EncryptedPreferenceStore

/** The client and token values of the SDK's store (EncryptedPreferenceStore), by name. */
object OAuthTokenStore {
    /** The keys the store holds, for code that clears them. */
    val preferenceKeys = listOf("CLIENT_ID", "CLIENT_SECRET", "CLIENT_NAME", "CALLBACK_URL", "ACCESS_TOKEN",
        "REFRESH_TOKEN", "EXPIRES_AT", "TOKEN_TYPE", "LAST_ERROR_CODE", "LAST_ERROR_DESC")

    fun getClientId(): String? = EncryptedPreferenceStore.getString("CLIENT_ID")

    fun getClientSecret(): String? = EncryptedPreferenceStore.getString("CLIENT_SECRET")

    fun getAccessToken(): String? = EncryptedPreferenceStore.getString("ACCESS_TOKEN")

    fun setAccessToken(token: String) = EncryptedPreferenceStore.setValue("ACCESS_TOKEN", token)

    fun getRefreshToken(): String? = EncryptedPreferenceStore.getString("REFRESH_TOKEN")

    fun setRefreshToken(token: String) = EncryptedPreferenceStore.setValue("REFRESH_TOKEN", token)

    /** Seconds since the epoch. */
    fun setExpiresAt(expiresAt: Long) = EncryptedPreferenceStore.setValue("EXPIRES_AT", expiresAt)

    fun setTokenType(tokenType: String) = EncryptedPreferenceStore.setValue("TOKEN_TYPE", tokenType)
}

/** The member's profile for the stored access token. */
fun requestProfile(login: NidOAuthLogin, callback: NidProfileCallback<NidProfileResponse>) = login.callProfileApi(callback)

/** Revokes the grant on the server side and forgets the tokens. */
fun requestTokenDeletion(login: NidOAuthLogin, callback: OAuthLoginCallback) {
    if (!login.tokenValid()) {
        callback.onFailure(401, NaverOAuth.setLastError(NaverOAuth.ErrorCode.INVALID_TOKEN))
        return
    }
    NaverStandIn.issuedToken = null
    OAuthTokenStore.setAccessToken("")
    OAuthTokenStore.setRefreshToken("")
    callback.onSuccess()
}
