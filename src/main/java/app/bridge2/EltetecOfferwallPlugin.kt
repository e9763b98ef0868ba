/*
 * Opens EltetecActivity from Dart and sets the app-wide night mode through the
 * com.eltetec.offerwall.flutter method channel. The engine binding supplies the channel and an
 * application context. The activity callbacks keep a nullable reference to the current activity,
 * which every detach clears. startEltetecOfferwallViewType needs that activity to launch the
 * screen, and it passes the keys, the theme and a derived dark-mode flag as intent extras.
 * setOfferwallGNBTheme needs no activity and only calls AppCompatDelegate, and both branches turn
 * the AUTO theme into a boolean with isSystemDarkMode.
 */
package app.bridge2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.PowerManager
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate

import com.ixvotor.ixvotor_app_trinity.EltetecActivity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Bridges "com.eltetec.offerwall.flutter" to EltetecActivity and the app-wide night mode.
 */
class EltetecOfferwallPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    private lateinit var channel: MethodChannel
    /**
     * Holds the application context from the engine binding. isSystemDarkMode reads it, so a
     * dark-mode query before onAttachedToEngine would hit an uninitialized lateinit.
     */
    private lateinit var context: Context
    /**
     * Holds the current host activity, or null between a detach and the next attach. While it is
     * null, launching the screen fails with NO_ACTIVITY.
     */
    private var activity: Activity? = null

    /**
     * These hold the values from the last startEltetecOfferwallViewType call. The keys become null
     * when an argument is absent and are then passed as null extras.
     */
    private var pubKey: String? = ""
    private var userKey: String? = ""
    /**
     * Stored as sent. Only DARK and AUTO can make the dark-mode extra true; any other value,
     * including the LIGHT default, gives false.
     */
    private var theme: String = "" // "LIGHT" | "DARK" | "AUTO"

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    ) {
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "com.eltetec.offerwall.flutter"
        )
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
        // Reuses the first-attach path, so after a configuration change the new activity instance
        // replaces the reference that onDetachedFromActivityForConfigChanges cleared.
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }


    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "startEltetecOfferwallViewType" -> {
                theme = call.argument<String>("theme") ?: "LIGHT"
                pubKey = call.argument<String>("pubkey")
                userKey = call.argument<String>("userkey")
                // Copies the field into a local so the null check smart-casts it to non-null for
                // the intent and launch calls below.
                val activity = activity

                if (activity == null) {
                    result.error("NO_ACTIVITY", "Activity not available", null)
                    return
                }

                // Exceptions from building or starting the intent are returned as ELTETEC_ERROR
                // instead of escaping the handler.
                try {
                    val intent = Intent(activity, EltetecActivity::class.java).apply {
                        putExtra("intent_pubKey", pubKey)
                        putExtra("intent_userKey", userKey)
                        putExtra("intent_theme", theme)

                        // Example: theme AUTO on a device whose configuration is in night mode
                        // gives true. Theme "dim" falls to else and gives false.
                        when(theme) {
                            "DARK" -> putExtra("intent_isDarkMode", true)
                            "AUTO" -> putExtra("intent_isDarkMode", isSystemDarkMode())
                            else   -> putExtra("intent_isDarkMode", false)
                        }

                    }
                    activity.startActivity(intent)
                    // Replaces the default launch animation with a cross-fade. It must follow
                    // startActivity to apply to that transition.
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    result.success("액티비티 시작 성공")
                } catch (e: Exception) {
                    result.error("ELTETEC_ERROR", "액티비티 시작 실패: ${e.message}", null)
                }
            }

            "setOfferwallGNBTheme" -> {
                val themeType = call.argument<String>("themeType")
                // A missing themeType fails here, before night mode is touched.
                if (themeType == null) {
                    result.error("ELTETEC_ERROR", "themeType 세팅 실패", null)
                    return
                }
                try {
                    // A themeType other than AUTO, DARK or LIGHT matches no branch, leaves the
                    // night mode unchanged and still reports success.
                    when (themeType) {
                        "AUTO"  -> if (isSystemDarkMode()) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        "DARK"  -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        "LIGHT" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                    result.success("테마 세팅 성공") // 성공 응답
                } catch (e: Exception) {
                    result.error("ELTETEC_ERROR", "themeType 세팅 실패: ${e.message}", null)
                }
            }

            else -> {
                result.notImplemented()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun isSystemDarkMode(): Boolean {
        // Above API level P, the night bit of the current configuration decides. Example: a uiMode
        // with UI_MODE_NIGHT_YES set masks to UI_MODE_NIGHT_YES, so the result is true.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val context = context.applicationContext
            val nightModeFlags: Int =
                context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            nightModeFlags == Configuration.UI_MODE_NIGHT_YES
        } else {
            // On P and lower, the battery saver state is used instead: saver on gives true, and
            // saver off leaves the default false.
            var isDarkMode = false
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            Log.d(
                "ThemeUtil",
                "isDarkMode() :: powerManager.isPowerSaveMode() = ${powerManager.isPowerSaveMode()}"
            )
            if (powerManager != null) {
                if (powerManager.isPowerSaveMode()) {
                    isDarkMode = true
                }
            }
            isDarkMode
        }
    }

}
