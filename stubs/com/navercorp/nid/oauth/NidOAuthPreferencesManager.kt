/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid.oauth

object NidOAuthPreferencesManager {
    private const val CLIENT_ID = "CLIENT_ID"
    private const val CLIENT_SECRET = "CLIENT_SECRET"
    private const val CLIENT_NAME = "CLIENT_NAME"
    private const val CALLBACK_URL = "CALLBACK_URL"
    private const val ACCESS_TOKEN = "ACCESS_TOKEN"
    private const val REFRESH_TOKEN = "REFRESH_TOKEN"
    private const val EXPIRES_AT = "EXPIRES_AT"
    private const val TOKEN_TYPE = "TOKEN_TYPE"
    private const val LAST_ERROR_CODE = "LAST_ERROR_CODE"
    private const val LAST_ERROR_DESC = "LAST_ERROR_DESC"

    /** The keys the store holds, for code that clears them. */
    val preferenceKeys = listOf(CLIENT_ID, CLIENT_SECRET, CLIENT_NAME, CALLBACK_URL, ACCESS_TOKEN,
        REFRESH_TOKEN, EXPIRES_AT, TOKEN_TYPE, LAST_ERROR_CODE, LAST_ERROR_DESC)

    var clientId: String?
        get() = EncryptedPreferences.getString(CLIENT_ID)
        set(value) = EncryptedPreferences.setValue(CLIENT_ID, value)
    var clientSecret: String?
        get() = EncryptedPreferences.getString(CLIENT_SECRET)
        set(value) = EncryptedPreferences.setValue(CLIENT_SECRET, value)
    var clientName: String?
        get() = EncryptedPreferences.getString(CLIENT_NAME)
        set(value) = EncryptedPreferences.setValue(CLIENT_NAME, value)
    var accessToken: String?
        get() = EncryptedPreferences.getString(ACCESS_TOKEN)
        set(value) = EncryptedPreferences.setValue(ACCESS_TOKEN, value)
    var refreshToken: String?
        get() = EncryptedPreferences.getString(REFRESH_TOKEN)
        set(value) = EncryptedPreferences.setValue(REFRESH_TOKEN, value)
    /** Seconds since the epoch. */
    var expiresAt: Long
        get() = EncryptedPreferences.getLong(EXPIRES_AT, 0L)
        set(value) = EncryptedPreferences.setValue(EXPIRES_AT, value)
    var tokenType: String?
        get() = EncryptedPreferences.getString(TOKEN_TYPE)
        set(value) = EncryptedPreferences.setValue(TOKEN_TYPE, value)
    var lastErrorCode: NidOAuthErrorCode
        get() = NidOAuthErrorCode.values().firstOrNull { it.code == EncryptedPreferences.getString(LAST_ERROR_CODE) }
            ?: NidOAuthErrorCode.NONE
        set(value) = EncryptedPreferences.setValue(LAST_ERROR_CODE, value.code)
    var lastErrorDesc: String?
        get() = EncryptedPreferences.getString(LAST_ERROR_DESC)
        set(value) = EncryptedPreferences.setValue(LAST_ERROR_DESC, value)
}
