/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package securestore

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.MasterKey

/**
 * The SDK's own store; the stand-in keeps it in plain private preferences. Until initialize sets
 * its context (none in a new process), it holds nothing: it reads empty and keeps no value.
 */
object EncryptedPreferenceStore {
    private const val FILE_NAME = "NidOAuthPreferences"
    internal var appContext: Context? = null

    var context: Context
        get() = checkNotNull(appContext) { "the store's context is set by initialize" }
        set(value) {
            appContext = value
        }

    fun preferences(): SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun setValue(key: String, value: String?) {
        if (appContext != null) preferences().edit().putString(key, value).apply()
    }

    fun setValue(key: String, value: Long) {
        if (appContext != null) preferences().edit().putLong(key, value).apply()
    }

    fun getString(key: String): String? = if (appContext != null) preferences().getString(key, null) else null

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
