/*
 * Runs one deferred action on a target object, with kind selecting both the action and the type
 * that target is cast to, so a target of the wrong type fails with ClassCastException when run.
 * One case attaches click listeners across an activity's view tree under CrashGuard, one runs a
 * Session's pending work, and the fallback reposts an AudioService notification.
 */
package app.bridge2

import android.app.NotificationManager
import android.content.Context
import clickevents.ClickListenerAttacher
import clickevents.ViewHierarchy
import clickevents.ViewObserver
import com.ixvotor.ixvotor_app_trinity.MainActivity
import com.ryanheise.audioservice.AudioService
import crashguard.CrashGuard
import privacy.SensitiveViews
import session.Session
import viewutil.ViewUtil

class DeferredTask(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as MainActivity
                com.ryanheise.audioservice.e_2.i()
            }

            1 -> {
                (target as io.flutter.plugin.platform.m_2).f(false)
            }

            2 -> {
                val sender = target as ViewObserver
                // This case is skipped entirely once CrashGuard has disabled ViewObserver. Plain
                // exceptions are swallowed, and other Throwables are passed to CrashGuard for that
                // class.
                if (!CrashGuard.isDisabled(ViewObserver::class.java)) {
                    try {
                        val activityReference = sender.activityReference
                        val rootView = ViewUtil.getRootView(activityReference.get())
                        val activity = activityReference.get()
                        // The activity from activityReference and its root view may each be null,
                        // and in that case nothing is attached.
                        if (rootView != null && activity != null) {
                            val clickableElements = ViewHierarchy.getClickableViews(rootView)

                            for (view in clickableElements) {
                                // Sensitive views are skipped, as are views whose text is empty or
                                // over 300 characters. Each remaining view gets a listener tagged
                                // with the activity's local class name.
                                if (SensitiveViews.isSensitive(view)) continue

                                val elementId = ViewHierarchy.getTextOfView(view)
                                if (elementId.isEmpty() || elementId.length > 300) continue

                                val activityName = activity.localClassName
                                ClickListenerAttacher.attach(view, rootView, activityName)
                            }
                        }
                    } catch (e: Exception) {
                    } catch (t: Throwable) {
                        CrashGuard.handleThrowable(t, ViewObserver::class.java)
                    }
                }
            }

            3 -> {
                val session = target as Session
                session.runPending()
            }

            else -> {
                val service = target as AudioService
                // Notifies under the fixed id 1124 only while the service's t flag is set. Reusing
                // the same id replaces the earlier notification instead of adding another.
                if (service.t) {
                    val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.notify(1124, service.f())
                }
            }
        }
    }
}
