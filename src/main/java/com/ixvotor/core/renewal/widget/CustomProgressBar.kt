/*
 * Shows fake progress until told to finish. startHorizontalProgress resets the bar and shows it on
 * the UI thread. A new worker thread then adds 5 every 200 ms and posts each value to the main
 * looper. endHorizontalProgress jumps to 100, stops updates and hides the bar 200 ms later. The
 * two volatile fields are shared by the worker and the UI thread. The context must be an Activity,
 * because both public calls run through it.
 */
package com.ixvotor.core.renewal.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * CustomProgressBar Class
 *
 * 프로그레스바 제어를 담당하는 클래스
 *
 */
class CustomProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): ProgressBar(context, attrs, defStyleAttr)
{
    @Volatile private var progress = 0
    private var increment = PROGRESSBAR_INCREMENT_COUNT
    private var handler: Handler? = null
    @Volatile private var onProgress = true
    private var activity: Activity? = null

    init {
        handler = Handler(Looper.getMainLooper())
        // The cast throws ClassCastException for any context that is not an Activity.
        activity = context as Activity?
    }

    private fun completedProgress() {
        setProgress(PROGRESS_MAX)
        onProgress = false
        handler?.postDelayed(Runnable { hide() }, PROGRESS_GONE_DELAY)
    }

    private fun hide() {
        visibility = GONE
    }

    private fun show() {
        // Drops a pending hide from an earlier completion, so a restart within 200 ms stays
        // visible.
        handler?.removeCallbacksAndMessages(null)
        progress = 0
        onProgress = true
        setProgress(0)
        visibility = VISIBLE
        Thread(Runnable { doWork() }).start()
    }

    private fun doWork() {

        // Stops once the bar is ended or progress reaches 100. At 5 per step that takes 20 steps,
        // about 4 seconds. After that the bar stays at 100 and visible until it is ended.
        while (onProgress && progress < PROGRESS_MAX) {
            progress += increment

            handler?.post(Runnable { updateProgress() })

            try {
                Thread.sleep(PROGRESS_THREAD_SLEEP)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    private fun updateProgress() {
        // Updates posted after completion are ignored, so a late value cannot pull the bar back
        // below 100.
        if (onProgress) {
            setProgress(progress)
        }
    }

    companion object {
        const val PROGRESS_MAX: Int = 100
        const val PROGRESS_THREAD_SLEEP: Long = 200
        const val PROGRESS_GONE_DELAY: Long = 200
        const val PROGRESSBAR_INCREMENT_COUNT: Int = 5
    }

    fun endHorizontalProgress() {
        activity?.runOnUiThread(Runnable { completedProgress() })
    }

    fun startHorizontalProgress() {
        activity?.runOnUiThread(Runnable { show() })
    }

}
