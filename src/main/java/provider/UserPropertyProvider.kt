package provider

import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.util.AnalyticsTracker2

/**
 * The signed-in user's analytics user properties: user id and push consent.
 */
object UserPropertyProvider {
    fun provide(isLogin: Boolean): Map<String, String> {
        val user = MBApplication.currentUser
        val props = hashMapOf<String, String>()
        props[AnalyticsTracker2.UP_USER_ID] = if (isLogin && user != null) user.uid_md5 else ""
        props[AnalyticsTracker2.UP_APP_PUSH] = MBApplication.up_apppushyn ?: ""
        return props
    }
}
