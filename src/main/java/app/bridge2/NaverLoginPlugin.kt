/*
 * Handles OAuth login calls from Dart by keeping client settings and tokens in OAuthTokenStore and
 * EncryptedPreferenceStore, and hands interactive work to NaverLoginCallback objects. initialize
 * must run first. It points the stores at the application context, moves an old plain preference
 * file into encrypted storage, and records the client ID, secret, name and callback value. login
 * launches NidOAuthBridgeActivity with a callback registered on OAuthSession, while getProfile and
 * disconnect start coroutines on the main dispatcher that use the shared callbackManager. For
 * those three, the result goes to the callback rather than being answered in the branch, except on
 * early failures.
 */
package app.bridge2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.navercorp.nid.oauth.NidOAuthBridgeActivity
import com.navercorp.nid.oauth.NidOAuthLogin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import oauthsession.OAuthSession
import oauthtoken.OAuthTokenStore
import oauthtoken.requestProfile
import oauthtoken.requestTokenDeletion
import securecrypto.SecurePreferences
import securestore.EncryptedPreferenceStore

/**
 * Bridges the "com.ixvotor.naver_login" channel to the OAuth token store. login, getProfile and
 * disconnect need the current activity, so it is kept nullable and cleared on every detach.
 */
class NaverLoginPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    /**
     * Holds the application context from the engine binding. initialize and login read it, so
     * neither can run before onAttachedToEngine.
     */
    private lateinit var context: Context
    private var activity: Activity? = null
    /**
     * A single NidOAuthLogin shared by every getProfile and disconnect call for the life of the
     * plugin.
     */
    val callbackManager = NidOAuthLogin()

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.ixvotor.naver_login")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "initialize" -> {
                // Absent arguments become empty strings and are stored like any other value.
                val clientId = call.argument<String>("clientId") ?: ""
                val clientSecret = call.argument<String>("clientSecret") ?: ""
                val clientName = call.argument<String>("clientName") ?: ""

                val appContext = context.applicationContext
                // Must be set before the migration below, which opens and deletes the old file
                // through EncryptedPreferenceStore.context.
                EncryptedPreferenceStore.context = appContext

                val prefsFileName = "NaverOAuthLoginPreferenceData"
                // 저장된 클라이언트 ID가 없으면 기존 설정 파일을 옮긴 뒤 삭제
                if (OAuthTokenStore.getClientId().isNullOrEmpty()) {
                    // This block runs only while getClientId returns null or empty. runCatching
                    // catches every exception from migrate, but only a SecurityException triggers
                    // the cleanup. Any other failure is dropped, and the file is still deleted at
                    // the end.
                    val oldPreference = EncryptedPreferenceStore.context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                    val migrationError = runCatching {
                        EncryptedPreferenceStore.migrate(oldPreference)
                    }.exceptionOrNull()
                    if (migrationError is SecurityException) {
                        // Removes each token-store key from the old file. It then opens an
                        // encrypted preference set of the same name, migrates from it and clears
                        // it.
                        val editor = oldPreference.edit()
                        for (key in OAuthTokenStore.preferenceKeys) {
                            editor.remove(key)
                        }
                        editor.apply()

                        val encryptedPreference = SecurePreferences.create(
                            EncryptedPreferenceStore.context,
                            prefsFileName,
                            EncryptedPreferenceStore.masterKey()
                        )
                        EncryptedPreferenceStore.migrate(encryptedPreference)
                        val encryptedEditor = encryptedPreference.edit()
                        encryptedEditor.clear()
                        encryptedEditor.apply()
                    }
                    // Runs whether or not migrate threw, so the old file does not survive this
                    // block.
                    EncryptedPreferenceStore.context.deleteSharedPreferences(prefsFileName)
                }

                // These four writes happen on every initialize, so a second call with new
                // arguments overwrites the earlier client settings.
                EncryptedPreferenceStore.setValue("CLIENT_ID", clientId)
                EncryptedPreferenceStore.setValue("CLIENT_SECRET", clientSecret)
                EncryptedPreferenceStore.setValue("CLIENT_NAME", clientName)
                // 초기화 후 CALLBACK_URL 설정
                EncryptedPreferenceStore.setValue("CALLBACK_URL", context.packageName)
                // Resets expiry and token type to the same values logout writes. The access and
                // refresh tokens are left as they are.
                OAuthTokenStore.setExpiresAt(1)
                OAuthTokenStore.setTokenType("")

                // Set last, after the stores are filled. login also fills it from the activity if
                // it is still null.
                OAuthSession.applicationContext = context.applicationContext

                result.success(true)
            }
            "login" -> {
                // The activity is needed both to build the callback and to start the bridge
                // screen.
                val currentActivity = activity
                if (currentActivity == null) {
                    result.error("NO_ACTIVITY", "Activity is null", null)
                    return
                }

                // 로그인 콜백 처리
                val loginCallback = NaverLoginCallback(currentActivity, result, 2) // LOGIN

                // 컨텍스트가 초기화되지 않았다면 설정
                if (OAuthSession.applicationContext == null) {
                   // Only fills a missing context, so one set by initialize is kept.
                   OAuthSession.applicationContext = currentActivity.applicationContext
                }

                // Both client ID and secret must be non-empty. Otherwise a toast is shown and an error is returned.
                if (OAuthTokenStore.getClientId().isNullOrEmpty() || OAuthTokenStore.getClientSecret().isNullOrEmpty()) {
                    Toast.makeText(currentActivity.applicationContext, "SDK 초기화가 필요합니다.", Toast.LENGTH_SHORT).show()
                    result.error("LOGIN_ERROR", "SDK 초기화가 필요합니다.", null)
                    return
                }

                if (OAuthTokenStore.getAccessToken().isNullOrEmpty() && OAuthTokenStore.getRefreshToken()?.isNotEmpty() == true) {
                    // 토큰 상태와 관계없이 그대로 로그인 진행
                }

                // bridge 액티비티를 통해 로그인 시작
                OAuthSession.loginCallback = loginCallback
                // The activity's current orientation is passed to the bridge activity as the
                // orientation extra. The result is not answered in this branch; it travels with
                // the callback stored on OAuthSession just above.
                val currentOrientation = currentActivity.resources.configuration.orientation
                val intent = Intent(currentActivity, NidOAuthBridgeActivity::class.java)
                intent.putExtra("orientation", currentOrientation)
                currentActivity.startActivity(intent)
                // Passing 0 for both animations starts the bridge screen with no transition.
                currentActivity.overridePendingTransition(0, 0)
            }
            "getProfile" -> {
                val currentActivity = activity
                if (currentActivity == null) {
                    result.error("NO_ACTIVITY", "Activity is null", null)
                    return
                }

                // Access Token이 없으면 오류 반환
                val accessToken = OAuthTokenStore.getAccessToken()
                // Only a null token stops here. An empty string passes on to the profile request.
                if (accessToken == null) {
                    result.error("INVALID_TOKEN", "Access token is invalid or expired", null)
                    return
                }

                val callback = NaverLoginCallback(currentActivity, result, 1) // PROFILE

                // Creates a new scope on the main dispatcher for each call, and the branch returns
                // at once. Answering result is left to the callback handed to requestProfile.
                CoroutineScope(Dispatchers.Main).launch {
                    requestProfile(callbackManager, callback)
                }
            }
            "logout" -> {
                // Clears the stored tokens only, with no request made and no activity needed. The
                // client settings written by initialize stay as they are.
                OAuthTokenStore.setAccessToken("")
                OAuthTokenStore.setRefreshToken("")
                OAuthTokenStore.setExpiresAt(1)
                OAuthTokenStore.setTokenType("")

                result.success(true)
            }
            "disconnect" -> {
                val currentActivity = activity
                if (currentActivity == null) {
                    result.error("NO_ACTIVITY", "Activity is null", null)
                    return
                }
                val accessToken = OAuthTokenStore.getAccessToken()
                // Null and empty tokens both end here with false, whereas getProfile checks only
                // for null.
                if (accessToken.isNullOrEmpty()) {
                    Log.i("NaverLoginPlugin", "Naver disconnect skipped: access token is empty")
                    // The false reply is posted to the activity's UI thread instead of being sent
                    // directly from the handler.
                    currentActivity.runOnUiThread {
                        result.success(false)
                    }
                    return
                }

                // Built with the plugin itself as an extra argument, unlike the login and profile
                // callbacks, which take an integer code. result is handed over, and
                // requestTokenDeletion runs in a new main-dispatcher coroutine.
                val disconnectCallback = NaverLoginCallback(this, currentActivity, result)
                CoroutineScope(Dispatchers.Main).launch {
                     requestTokenDeletion(callbackManager, disconnectCallback)
                }
            }
            else -> {
                // Any other method name gets notImplemented, as in the other plugins.
                result.notImplemented()
            }
        }
    }
}
