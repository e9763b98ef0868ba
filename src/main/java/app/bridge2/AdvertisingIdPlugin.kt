/*
 * Answers four Flutter channel calls about an advertising ID: fetching a live one, or reading,
 * checking or deleting a copy cached in private SharedPreferences. Each call is wrapped in a
 * ResultTask whose mode picks the action. The live fetch runs on a new thread, while the cache
 * modes are posted to the main-looper handler. ResultTask reads appContext, handler, prefsName and
 * adidKey back from this plugin, so appContext must be set in onAttachedToEngine before any call
 * arrives.
 */
package app.bridge2

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AdvertisingIdPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private val channelName = "com.ixvotor.adid"
    private lateinit var channel: MethodChannel
    lateinit var appContext: Context
    val handler: Handler = Handler(Looper.getMainLooper())

    val prefsName: String = "device_id.xml"
    val adidKey: String = "device_adid"

    /**
     * Returns an empty string when the value is missing or stored as null, or when the read
     * throws, so callers never receive null.
     */
    fun readSavedAdvertisingId(): String {
        return try {
            val sp = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            sp.getString(adidKey, "") ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        appContext = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, channelName)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getAdvertisingId" -> {
                // Fetch the advertising ID on a background thread | 在后台线程获取广告 ID
                Thread(ResultTask(this, result)).start()
            }

            "getSavedAdvertisingId" -> {
                // Read directly from SharedPreferences | 直接从 SharedPreferences 读取
                handler.post(ResultTask(result, this, 0))
            }

            "hasSavedAdvertisingId" -> {
                // whether there is a saved ADID | 检查是否已保存 ADID
                handler.post(ResultTask(result, this, 1))
            }

            "removeNativeAdvertisingId" -> {
                // Remove the cached ADID from SharedPreferences | 从 SharedPreferences 移除已缓存的 ADID
                handler.post(ResultTask(result, this, 2))
            }

            else -> result.notImplemented()
        }
    }
}
