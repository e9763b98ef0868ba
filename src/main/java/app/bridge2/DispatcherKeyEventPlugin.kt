/*
 * Takes a flag from Dart over the dispatcher_key_event method channel and stores it on the plugin
 * instance. Attaching to the engine registers this object as the channel handler, and detaching
 * unregisters it. onMethodCall is the only path that changes isPreventVolumeChange, and the
 * activity callbacks do nothing.
 */
package app.bridge2

import android.content.Context
import android.util.Log

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class DispatcherKeyEventPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

    private lateinit var channel: MethodChannel
    /**
     * Starts false and holds the last Boolean sent with preventSystemVolumeChange. Each call
     * overwrites it, so sending true twice has the same effect as sending it once.
     */
    var isPreventVolumeChange = false

    override fun onAttachedToEngine(creds: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(creds.binaryMessenger, "com.ixvotor.dispatcher_key_event")
        channel.setMethodCallHandler(this)

        var context: Context = creds.applicationContext
    }

    override fun onDetachedFromEngine(creds: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "preventSystemVolumeChange") {
            // The arguments must be a bare Boolean. A map, a string or null makes this cast throw
            // before the result is answered.
            isPreventVolumeChange = call.arguments as Boolean
            Log.d("preventSystemVolumeChange", "isPreventVolumeChange: $isPreventVolumeChange")
            result.success(true)
        } else {
            result.notImplemented()
        }
    }
}
