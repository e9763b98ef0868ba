/*
 * Flutter host activity that registers native plugins and method channels on the engine and passes
 * device events on to Dart. configureFlutterEngine creates one channel per CHANNEL_NAMES entry,
 * each handled by a ChannelCallHandler that receives this activity and the entry's index. It keeps
 * the index-0 channel for multi-window events. Volume keys are reported to Dart, then consumed or
 * passed on according to the key-event plugin's flag. The companion holds standalone helpers for
 * WebView lookup, APK install and exit-reason names.
 */
package com.ixvotor.ixvotor_app_trinity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.core.content.FileProvider
import app.bridge2.AdvertisingIdPlugin
import app.bridge2.ChannelCallHandler
import app.bridge2.DeviceUuidPlugin
import app.bridge2.DispatcherKeyEventPlugin
import app.bridge2.EltetecOfferwallPlugin
import app.bridge2.NativeUserDataPlugin
import app.bridge2.NaverLoginPlugin
import com.ryanheise.audioservice.AudioServicePlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import java.io.File

class MainActivity : FlutterActivity() {
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * The channels of ChannelCallHandler, by its kind (the Dart side is not in the repository;
         * these names are the host's own, see the README).
         */
        val CHANNEL_NAMES = listOf(
            "com.ixvotor.multi_window", "com.ixvotor.app_process", "com.ixvotor.apk_install",
            "com.ixvotor.exit_info", "com.ixvotor.intent_url", "com.ixvotor.frame_rate",
            "com.ixvotor.network_type", "com.ixvotor.install_permission", "com.ixvotor.legacy_database",
            "com.ixvotor.webview_keyboard", "com.ixvotor.navigation_bar"
        )

        /**
         * Depth-first search that tries children from last to first before testing the view
         * itself. If root children A and B both contain a WebView, B's is returned. Because
         * WebView is itself a ViewGroup, a WebView nested inside another is found before its
         * parent.
         */
        fun findWebView(view: View?): WebView? {
            if (view != null) {
                if (view is ViewGroup) {
                    for (i in view.childCount - 1 downTo 0) {
                        val webView = findWebView(view.getChildAt(i))
                        if (webView != null) {
                            return webView
                        }
                    }
                }
                if (view is WebView) {
                    return view
                }
            }
            return null
        }

        @Throws(Exception::class)
        fun installApk(activity: Activity, apkFile: File) {
            try {
                val packageName = activity.packageName
                // FileProvider.getUriForFile throws unless a provider with this authority is
                // declared and its paths cover apkFile. That exception, like any other here, is
                // logged and then rethrown.
                val authority = "$packageName.provider"
                val apkUri = FileProvider.getUriForFile(activity, authority, apkFile)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(
                    apkUri,
                    "application/vnd.android.package-archive"
                )
                // Assigning flags replaces any earlier ones, so the read grant is added
                // afterwards. The grant lets the receiving installer open the content URI.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(intent)
            } catch (e: Exception) {
                Log.e("InstallApk", "설치 인텐트 실행 실패", e)
                throw e
            }
        }

        // ApplicationExitInfo의 종료 사유 코드를 이름으로 변환
        fun exitReasonName(code: Int): String {
            // Codes that are not listed, such as 0 or a negative value, fall through to UNKNOWN;
            // for example, 6 gives ANR.
            return when (code) {
                1 -> "EXIT_SELF"
                2 -> "SIGNALED"
                3 -> "LOW_MEMORY"
                4 -> "CRASH"
                5 -> "CRASH_NATIVE"
                6 -> "ANR"
                7 -> "INITIALIZATION_FAILURE"
                8 -> "PERMISSION_CHANGE"
                9 -> "EXCESSIVE_RESOURCE_USAGE"
                10 -> "USER_REQUESTED"
                11 -> "USER_STOPPED"
                12 -> "DEPENDENCY_DIED"
                13 -> "OTHER"
                15 -> "PACKAGE_STATE_CHANGE"
                16 -> "PACKAGE_UPDATED"
                else -> "UNKNOWN"
            }
        }
    }

    /**
     * Null until configureFlutterEngine runs; until then onMultiWindowModeChanged sends nothing.
     */
    var multiWindowChannel: MethodChannel? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var dartCallback: Runnable?
    var volumeKeyCount = DEFAULT_VALUE
    var originalDisplayModeId = 0

    init {
        dartCallback = null
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(AdvertisingIdPlugin())
        flutterEngine.plugins.add(DeviceUuidPlugin())
        flutterEngine.plugins.add(DispatcherKeyEventPlugin())
        flutterEngine.plugins.add(EltetecOfferwallPlugin())
        flutterEngine.plugins.add(NativeUserDataPlugin())
        flutterEngine.plugins.add(NaverLoginPlugin())
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // The list index becomes the handler's kind, so reordering CHANNEL_NAMES changes which
        // behavior each channel name receives.
        CHANNEL_NAMES.forEachIndexed { kind, name ->
            val channel = MethodChannel(messenger, name)
            channel.setMethodCallHandler(ChannelCallHandler(this, kind))
            if (kind == 0) {
                multiWindowChannel = channel
            }
        }
    }

    fun showKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // If the service fails to start, the failure is logged and creation continues.
            startService(Intent(this, TaskRemovedService::class.java))
        } catch (e: Exception) {
            Log.w("MainActivity", "TaskRemovedService 시작 실패: " + e.message)
        }
        // On API 28 and up, content may extend into the short-edge cutout; an error here is logged
        // rather than thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val layoutParams: LayoutParams = getWindow().getAttributes()
                layoutParams.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            } catch (e: Exception) {
                Log.w(
                    "MainActivity",
                    "window.attributes.layoutInDisplayCutoutMode 설정에 실패했습니다. : " + e.message
                )
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Disposal of the audio service's engine is posted to run 500 ms after destruction instead
        // of inline.
        Handler(getMainLooper()).postDelayed({ AudioServicePlugin.disposeFlutterEngine() }, 500)
    }

    /**
     * Only the two volume keys are intercepted, and their result decides whether the event counts
     * as handled; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                return handleVolumeKey("up")
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                return handleVolumeKey("down")
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    private fun handleVolumeKey(key: String): Boolean {
        val engine = flutterEngine
        // Each step tolerates a missing engine or plugin, and any such gap leaves the flag false.
        val pluginHost = if (engine != null) engine.plugins else null
        val dispatcherKeyEventPlugin = if (pluginHost != null) {
            val registry =
                pluginHost
            registry.get(DispatcherKeyEventPlugin::class.java)
        } else {
            null
        }
        val isPreventVolumeChange =
            dispatcherKeyEventPlugin is DispatcherKeyEventPlugin && dispatcherKeyEventPlugin.isPreventVolumeChange
        Log.d("volumeKeyPressed", "isPreventVolumeChange: " + isPreventVolumeChange)
        val currentEngine = flutterEngine
        val dartExecutor = if (currentEngine != null) currentEngine.dartExecutor else null
        val messenger = if (dartExecutor != null) dartExecutor.binaryMessenger else null
        // Dart is told about every press whether or not the volume change is blocked. No reply is
        // awaited, and nothing is sent without an engine.
        if (messenger != null) {
            MethodChannel(
                messenger,
                "com.ixvotor.dispatcher_key_event"
            ).invokeMethod("volumeKeyPressed", key, null)
        }
        // True consumes the key. With the plugin's flag set, a volume-up press sends "up" to Dart
        // and returns true.
        return isPreventVolumeChange
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // Sends the new state as a boolean over the channel stored from index 0.
        multiWindowChannel?.invokeMethod("onMultiWindowModeChanged", isInMultiWindowMode, null)
    }
}
