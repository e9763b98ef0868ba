package presenter

import android.content.Intent
import android.net.Uri
import com.ixvotor.core.model.MainPopupData
import com.ixvotor.core.renewal.model.domain.HomeData
import com.ixvotor.core.renewal.model.domain.PersonalizedSectionData
import com.ixvotor.core.type.SectionType
import com.ixvotor.core.type.ServerMaintenanceType

/**
 * The main screen's presenter (MainPresenter) and the screen it drives (MainView, MainNewACT).
 */
interface Presenter {
    fun setView(view: MainView)

    fun requestUserInfo()

    fun requestHomeData(scrollToTop: Boolean)

    fun requestPersonalizedData()

    fun refresh(scrollToTop: Boolean)

    fun updateAdultModeAndRefresh(isAdultOn: Boolean)

    fun setGAUserProperty()

    fun ga4ClickEventTag(page: String, area: String, button: String)

    fun sendMainPopupAnalytics(mainPopupData: MainPopupData, label: String)

    fun showPopupAction()

    fun requestResetPwdExp()

    fun moveToSubMain(sectionType: SectionType)

    fun moveToSearch()

    fun moveToPayment(url: String?, payType: Int)

    fun moveToSubView(url: String?)

    fun moveToDetail(url: String?)

    fun moveToChangePwd(isShowFavoriteGenrePopup: Boolean)

    fun moveToEvent(isOutLink: Boolean, url: String?, title: String?)

    fun setPushUtil()

    fun registerPushReceiver()

    fun sendPushNotificationToken(isAgreed: Boolean)

    fun handleRequestedIntent(intent: Intent)

    fun handleRedirectionEvent(url: String?)

    fun handleLoginEvent(isLogin: Boolean)

    fun handleProtocolCallEvent(uri: Uri, hybrid: Boolean)

    fun dispose()

    interface MainView {
        fun startHorizontalProgress()

        fun endHorizontalProgress(scrollToTop: Boolean)

        fun onReceiveHomeData(pHomeData: HomeData)

        fun onReceivePersonalizedSectionData(pPersonalizedSectionData: PersonalizedSectionData)

        fun showNetworkErrorToast()

        fun setServerMaintenanceLayout(inMaintenance: Boolean, type: ServerMaintenanceType, time: String, content: String)

        fun isShowingEditPasswordPopup(): Boolean

        fun showChangePwdPopup(isShowFavoriteGenrePopup: Boolean)

        fun showFavoriteGenrePopup(isShowAfterChangePwd: Boolean)

        fun showMainPopupBanner()

        fun showOsEndSupportDialog()

        fun dismissOsEndSupportDialog()

        fun showPushPermissionDialog()

        fun allowNotificationAction()
    }
}
