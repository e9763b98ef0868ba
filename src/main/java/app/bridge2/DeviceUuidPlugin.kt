/*
 * Answers three Flutter channel calls on the main thread: reading a stored app ID string from
 * private preferences, reading Settings.Secure.ANDROID_ID, and deleting the stored app ID. The
 * context is captured in onAttachedToEngine, which must run before any call. Each branch replies
 * once and turns failures into a default value rather than a channel error.
 */
package app.bridge2

import android.content.Context
import android.provider.Settings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DeviceUuidPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.ixvotor.android_uuid")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }


    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getNativeAppId" -> {
                // The inner catch already turns any read failure into an empty string, so the
                // reply is the stored value or "", and the outer catch is a second fallback.
                try {
                    val appContext = context
                    var str = ""
                    try {
                        val mSp = appContext.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE)
                        str = mSp.getString("pf_ixvotor_guid_uuid", "") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        str = ""
                    }
                    result.success(str)
                } catch (e: java.lang.Exception) {
                    result.success("")
                }
            }

            "getDeviceOnlyUUID" -> {
                try {
                    // The nullable result is forwarded unchanged, so Flutter can receive null
                    // here; only an exception produces "".
                    val str: String? =
                        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    result.success(str)
                } catch (e: java.lang.Exception) {
                    result.success("")
                }

            }

            "removeNativeAppId" -> {
                try {
                    val mSp = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE)
                    // commit writes synchronously and returns whether the write succeeded, and
                    // that boolean is sent as the reply.
                    mSp.edit().remove("pf_ixvotor_guid_uuid").commit().let {
                        result.success(it)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }

            else -> result.notImplemented()
        }
    }


}
