/*
 * Answers Flutter MethodChannel calls with Android platform actions; the kind given at
 * construction picks the one or two method names an instance serves, such as process exit info,
 * intent-URL launch, display mode limiting or database deletion, and any kind outside 0 to 9
 * serves the navigation bar color. Names an instance does not serve get notImplemented. Most
 * branches reply synchronously on the calling thread, but kind 9 posts a FocusKeyboardTask to the
 * UI thread, which sends the reply itself. The frame-rate calls share the activity's
 * originalDisplayModeId, so reset restores a mode only after limit60 has saved one.
 */
package app.bridge2

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.ixvotor.ixvotor_app_trinity.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * One instance is bound per channel, and kind fixes which branch of onMethodCall runs, so a method
 * name sent to an instance of another kind gets notImplemented.
 */
class ChannelCallHandler(
    private val activity: MainActivity,
    private val kind: Int, // 핸들러별 채널을 구분하는 인자
) :
    MethodChannel.MethodCallHandler {
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (kind) {
            0 -> {
                if (call.method == "isInMultiWindowMode") {
                    result.success(activity.isInMultiWindowMode)
                } else {
                    result.notImplemented()
                }
            }

            1 -> {
                when (call.method) {
                    "killApp" -> {
                        android.os.Process.killProcess(android.os.Process.myPid())
                        result.success(null)
                    }

                    "consumeUserTaskRemoved" -> {
                        // Read-and-clear of a one-shot flag: it returns the stored
                        // is_user_task_removed value and resets it when it was true, so a first
                        // call may get true and every later call gets false until true is stored
                        // again. commit writes synchronously, so the reset is saved before the
                        // reply.
                        val prefs = activity.getSharedPreferences("page_route_restore", Context.MODE_PRIVATE)
                        val flag = prefs.getBoolean("is_user_task_removed", false)
                        if (flag) {
                            prefs.edit().putBoolean("is_user_task_removed", false).commit()
                        }
                        result.success(flag)
                    }

                    else -> {
                        result.notImplemented()
                    }
                }
            }

            2 -> {
                if (call.method == "installApk") {
                    // A null path answers INVALID_PATH. A non-null path is wrapped in a File
                    // without checking that it exists, and any exception from
                    // MainActivity.installApk becomes INSTALL_ERROR with its message.
                    val filePath = call.argument<String>("filePath")
                    if (filePath != null) {
                        try {
                            val file = File(filePath)
                            MainActivity.installApk(activity, file)
                            result.success(null)
                        } catch (e: Exception) {
                            result.error("INSTALL_ERROR", e.message, null)
                        }
                    } else {
                        result.error("INVALID_PATH", "File path is null", null)
                    }
                } else {
                    result.notImplemented()
                }
            }

            3 -> {
                if (call.method == "getLastProcessExitInfo") {
                    // Process exit reasons need API level 30 (R), so older devices get null rather
                    // than an error.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        result.success(null)
                    } else {
                        try {
                            val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                            val exits = PlatformApi.getProcessExitReasons(am, activity.packageName)
                            // Takes the first record whose process is the app itself or one of its
                            // named subprocesses; for a package com.x, both "com.x" and
                            // "com.x:remote" match, but "com.xy" does not.
                            val exit = exits.firstOrNull { it.processName == activity.packageName || it.processName.startsWith("${activity.packageName}:") }
                            if (exit == null) {
                                result.success(null)
                                return
                            }
                            // Builds a flat map for the Dart side: the reason is sent both as the
                            // raw code and as the name from MainActivity.exitReasonName, and a
                            // null description becomes an empty string.
                            val map = hashMapOf(
                                "reasonCode" to exit.reason,
                                "reason" to MainActivity.exitReasonName(exit.reason),
                                "importance" to exit.importance,
                                "description" to (exit.description ?: ""),
                                "processName" to exit.processName,
                                "timestamp" to exit.timestamp,
                                "pssKb" to exit.pss,
                                "rssKb" to exit.rss,
                                "status" to exit.status,
                            )
                            result.success(map)
                        } catch (e: Exception) {
                            result.error("EXIT_INFO_ERROR", "프로세스 종료 정보 조회 실패: ${e.message}", null)
                        }
                    }
                } else {
                    result.notImplemented()
                }
            }

            4 -> {
                if (call.method == "launchIntentUrl") {
                    val intentUrl = call.argument<String>("intentUrl")
                    // Null, empty and whitespace-only URLs are rejected before parsing.
                    if (intentUrl.isNullOrBlank()) {
                        result.error("INVALID_INTENT_URL", "Intent URL is null or blank", null)
                        return
                    }
                    try {
                        // parseUri reads intent: scheme URLs. Adding the browsable category and
                        // clearing component and selector means the intent can only resolve
                        // implicitly, through activities with BROWSABLE filters, and never goes to
                        // a named class.
                        val intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        // A missing handler is an ordinary outcome and is reported as
                        // success(false). Parse errors and other exceptions fall to the outer
                        // catch as INTENT_LAUNCH_ERROR.
                        val launched = try {
                            activity.startActivity(intent)
                            true
                        } catch (e: ActivityNotFoundException) {
                            false
                        }
                        result.success(launched)
                    } catch (e: Exception) {
                        result.error("INTENT_LAUNCH_ERROR", e.message, null)
                    }
                } else {
                    result.notImplemented()
                }
            }

            5 -> {
                when (call.method) {
                    "limit60" -> {
                        try {
                            val display = activity.windowManager.defaultDisplay
                            // An originalDisplayModeId of 0 means no mode has been saved yet. Only
                            // the first limit60 call records the mode in use, so repeated calls do
                            // not overwrite it with the already limited mode.
                            if (activity.originalDisplayModeId == 0) {
                                activity.originalDisplayModeId = display.mode.modeId
                            }

                            // Picks the highest refresh rate not above 60 Hz, with 0.1 of slack
                            // for rates reported slightly over 60. For example, modes at 30, 60
                            // and 120 Hz leave 30 and 60 after the filter, and reduce keeps 60. If
                            // no mode qualifies, nothing changes.
                            val szModes = display.supportedModes
                                .filter { it.refreshRate <= 60.1f }
                                .reduceOrNull { bestMode, mode ->
                                    if (bestMode.refreshRate < mode.refreshRate) mode else bestMode
                                }

                            if (szModes != null) {
                                val layoutParams = activity.window.attributes
                                // The window attributes must be assigned back for the new
                                // preferred mode to take effect.
                                layoutParams.preferredDisplayModeId = szModes.modeId
                                activity.window.attributes = layoutParams
                            }
                        } catch (e: Exception) {
                            android.util.Log.w("MainActivity", "프레임레이트 제한 실패: ${e.message}")
                        }
                        // Failures are only logged, so limit60 and reset always answer
                        // success(null).
                        result.success(null)
                    }

                    "reset" -> {
                        try {
                            // There is nothing to restore until limit60 has saved a mode.
                            if (activity.originalDisplayModeId != 0) {
                                val layoutParams = activity.window.attributes
                                layoutParams.preferredDisplayModeId = activity.originalDisplayModeId
                                activity.window.attributes = layoutParams
                            }
                        } catch (e: Exception) {
                            android.util.Log.w("MainActivity", "프레임레이트 복원 실패: ${e.message}")
                        }
                        result.success(null)
                    }

                    else -> result.notImplemented()
                }
            }

            6 -> {
                if (call.method == "getNetworkType") {
                    val connectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork
                    val networkType =
                        if (activeNetwork == null) {
                            "none"
                        } else {
                            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                            // Wi-Fi is tested before cellular, so a network reporting both
                            // transports is reported as wifi. Missing capabilities, or any other
                            // transport such as ethernet, yield unknown.
                            when {
                                capabilities == null -> "unknown"
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                                else -> "unknown"
                            }
                        }
                    result.success(networkType)
                } else {
                    result.notImplemented()
                }
            }

            7 -> {
                if (call.method == "openInstallPermissionSettings") {
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    // The package: URI opens the settings page for this app only.
                    intent.data = Uri.parse("package:${activity.packageName}")
                    activity.startActivity(intent)
                    result.success(null)
                } else {
                    result.notImplemented()
                }
            }

            8 -> {
                if (call.method == "deleteDatabase") {
                    try {
                        val databaseNames = listOf("IxvoTor.db", "Books.db")
                        // 하나가 실패해도 나머지 데이터베이스까지 모두 삭제를 시도한다
                        val allDeleted =
                            databaseNames.map { name ->
                                val dbPath = activity.getDatabasePath(name)
                                // A database that does not exist counts as deleted. An existing
                                // one counts only if deleteDatabase reports success and its file
                                // is gone afterwards. For example, an absent IxvoTor.db (true) and
                                // a failing Books.db (false) give false overall.
                                if (dbPath.exists()) {
                                    val deleted = activity.deleteDatabase(name)
                                    val stillExists = dbPath.exists()
                                    deleted && !stillExists
                                } else {
                                    true
                                }
                            }.all { it }
                        result.success(allDeleted)
                    } catch (e: Exception) {
                        result.error("DELETE_ERROR", "데이터베이스 삭제 실패: ${e.message}", null)
                    }
                } else {
                    result.notImplemented()
                }
            }

            9 -> {
                when (call.method) {
                    "requestWebViewFocus" -> {
                        // Both focus calls run on the UI thread, and the FocusKeyboardTask, not
                        // this handler, sends the reply.
                        activity.runOnUiThread(FocusKeyboardTask(activity, result, 0))
                    }

                    "hideKeyboard" -> {
                        activity.runOnUiThread(FocusKeyboardTask(activity, result, 1))
                    }

                    else -> result.notImplemented()
                }
            }

            else -> {
                // Returns the window's navigation bar color as an ARGB int.
                if (call.method == "getNavigationBarColor") {
                    val color = activity.window.navigationBarColor

                    result.success(color)
                }else {
                    result.notImplemented()
                }
            }


        }
    }
}
