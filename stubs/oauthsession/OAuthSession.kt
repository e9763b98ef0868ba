/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package oauthsession

import android.content.Context
import com.navercorp.nid.NaverStandIn
import com.navercorp.nid.oauth.OAuthLoginCallback
import naverlogin.NaverOAuth
import oauthtoken.OAuthTokenStore
import java.util.UUID

/** The sign-in under way: the callback that NidOAuthBridgeActivity answers. */
object OAuthSession {
    var applicationContext: Context? = null
    var loginCallback: OAuthLoginCallback? = null

    /**
     * The sign-in step of the bridge activity: the account that NaverStandIn holds gets new tokens;
     * with none (or no client id stored), the user-cancel error.
     */
    internal fun completeLogin() {
        val callback = loginCallback ?: return
        if (NaverStandIn.account == null || OAuthTokenStore.getClientId().isNullOrEmpty()) {
            callback.onFailure(-1, NaverOAuth.setLastError(NaverOAuth.ErrorCode.CLIENT_USER_CANCEL))
            return
        }
        OAuthTokenStore.setAccessToken(UUID.randomUUID().toString())
        OAuthTokenStore.setRefreshToken(UUID.randomUUID().toString())
        OAuthTokenStore.setExpiresAt(System.currentTimeMillis() / 1000 + 3600)
        OAuthTokenStore.setTokenType("bearer")
        NaverStandIn.issuedToken = OAuthTokenStore.getAccessToken()
        callback.onSuccess()
    }
}
