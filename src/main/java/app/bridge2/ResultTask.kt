/*
 * Runnable that carries out one AdvertisingIdPlugin request against a channel result, with the
 * mode fixed at construction. The two-argument primary constructor leaves mode at 3, which the
 * plugin uses for the live lookup on a background thread. The three-argument constructor sets 0, 1
 * or 2 for reading, checking or removing the cached ID, and those tasks are posted to the main
 * looper.
 */
package app.bridge2

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import android.content.Context
import io.flutter.plugin.common.MethodChannel

class ResultTask(private val plugin: AdvertisingIdPlugin, private val result: MethodChannel.Result) :
    Runnable {
    private var mode = 3 // 0: getSaved, 1: hasSaved, 2: removeSaved, any other: getAdvertisingId

    constructor(
        result: MethodChannel.Result,
        plugin: AdvertisingIdPlugin,
        mode: Int
    ) : this(plugin, result) {
        this.mode = mode
    }

    override fun run() {
        when (mode) {
            !in 0..2 -> {
                var id = ""
                try {
                    // getAdvertisingIdInfo blocks, which is why this mode runs off the main
                    // thread. Any exception leaves id empty, so the reply is always a string.
                    val info: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(plugin.appContext)
                    val limitEnabled = info.isLimitAdTrackingEnabled
                    id = info.id ?: ""
                    if (limitEnabled) {
                        // Limit mode: return empty
                        id = ""
                    }
                } catch (e: Exception) {
                    // ignore
                }
                // Instead of calling result from the worker thread, the ID is handed to the
                // plugin's main-looper handler inside a LoginReplyRunnable.
                plugin.handler.post(LoginReplyRunnable(result, id, 0))
            }

            0 -> {
                val savedAdid: String = plugin.readSavedAdvertisingId()
                result.success(savedAdid)
            }

            1 -> {
                var hasSavedAdid = false
                try {
                    // trim makes a whitespace-only cached value count as not saved.
                    hasSavedAdid = plugin.readSavedAdvertisingId().trim().isNotEmpty()
                } catch (e: Exception) {
                    // ignore
                }
                result.success(hasSavedAdid)
            }

            2 -> {
                var ok = false
                try {
                    val sp = plugin.appContext
                        .getSharedPreferences(plugin.prefsName, Context.MODE_PRIVATE)
                    ok = sp.edit().remove(plugin.adidKey).commit()
                } catch (e: Exception) {
                    // ignore
                }
                result.success(ok)
            }
        }
    }
}
