package usecase

import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Single
import provider.UserPropertyProvider

/**
 * Sets the analytics user properties: the defaults given (client id, access day, ad id) and the
 * signed-in user's (UserPropertyProvider). True once they are set.
 */
class UserPropertiesUseCase(
    private val provider: UserPropertyProvider,
    private val analytics: FirebaseAnalytics,
    private val defaults: Map<String, String>,
) {
    fun buildUseCase(isLogin: Boolean): Single<Boolean> = Single.fromCallable {
        (defaults + provider.provide(isLogin)).forEach { (name, value) ->
            analytics.setUserProperty(name, value)
        }
        true
    }
}
