/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid.oauth

enum class NidOAuthErrorCode(val code: String, val description: String) {
    NONE("none", ""),
    CLIENT_USER_CANCEL("user_cancel", "The user cancelled the login."),
    NO_APP_FOR_AUTHENTICATION("no_app_for_authentication", "No app or browser can run the login."),
    INVALID_TOKEN("invalid_token", "The access token is missing or no longer valid.")
}
