/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid.oauth

import android.app.Activity
import android.os.Bundle
import oauthsession.OAuthSession

/** Runs the sign-in for OAuthSession.loginCallback, then closes. */
class NidOAuthBridgeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OAuthSession.completeLogin()
        finish()
    }
}
