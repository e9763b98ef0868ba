/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid.oauth

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.MasterKey

/** The SDK's own store; the stand-in keeps it in plain private preferences. */
object EncryptedPreferences {
    private const val FILE_NAME = "NidOAuthPreferences"
    lateinit var context: Context

    fun preferences(): SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun setValue(key: String, value: String?) = preferences().edit().putString(key, value).apply()

    fun setValue(key: String, value: Long) = preferences().edit().putLong(key, value).apply()

    fun getString(key: String): String? = preferences().getString(key, null)

    fun getLong(key: String, default: Long): Long = preferences().getLong(key, default)

    /** The Keystore key of an encrypted preferences file (androidx.security). */
    fun masterKey(): MasterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()

    /** Copies the values of an older store into this one. */
    fun migrate(old: SharedPreferences) {
        val editor = preferences().edit()
        for ((key, value) in old.all) {
            when (value) {
                is String -> editor.putString(key, value)
                is Long -> editor.putLong(key, value)
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
            }
        }
        editor.apply()
    }
}
