/*
 * Runs a keyboard action for a focus MethodChannel call on the UI thread and replies through the
 * given Result: true when a WebView is found in the window and the action goes through, false
 * otherwise. Both kinds share activity.dartCallback, which holds at most one pending show-keyboard
 * Runnable on mainHandler.
 */
package app.bridge2

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.ixvotor.ixvotor_app_trinity.MainActivity
import io.flutter.plugin.common.MethodChannel

class FocusKeyboardTask(
    private val activity: MainActivity,
    private val result: MethodChannel.Result,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val mainHandler = activity.mainHandler
                val rootView = activity.window?.decorView?.rootView
                val webView = MainActivity.findWebView(rootView)

                if (webView != null) {
                    try {
                        // Any earlier pending show is cancelled first, so quick repeated requests
                        // lead to a single showKeyboard call, 500 ms after the last request.
                        activity.dartCallback?.let { mainHandler.removeCallbacks(it) }
                        activity.dartCallback = null

                        webView.requestFocus()

                        val runnable = Runnable { activity.showKeyboard(webView) }
                        activity.dartCallback = runnable
                        mainHandler.postDelayed(runnable, 500)

                        result.success(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        result.success(false)
                    }
                } else {
                    result.success(false)
                }
            }

            else -> {
                // Cancelling the pending show first means a hide sent within 500 ms of a focus
                // request stops the keyboard from appearing afterwards.
                activity.dartCallback?.let { activity.mainHandler.removeCallbacks(it) }
                activity.dartCallback = null

                val rootView = activity.window?.decorView?.rootView
                val webView = MainActivity.findWebView(rootView)

                if (webView != null) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(webView.windowToken, 0)
                    webView.clearFocus()
                    result.success(true)
                } else {
                    result.success(false)
                }
            }
        }
    }
}
