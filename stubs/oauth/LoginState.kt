/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package oauth

import naverlogin.NaverOAuth
import oauthtoken.OAuthTokenStore

/** The sign-in's outcome as the plugin's callback reads it. */
object LoginState {
    /**
     * The last error by its place in NaverOAuth.ErrorCode (0: none). The stand-in needs no app or
     * browser to sign in, so it never ends with the no-app error (20) that the callback checks for.
     */
    fun lastErrorCode(): Int = NaverOAuth.getLastErrorCode().ordinal

    fun accessToken(): String? = OAuthTokenStore.getAccessToken()

    fun refreshToken(): String? = OAuthTokenStore.getRefreshToken()
}
