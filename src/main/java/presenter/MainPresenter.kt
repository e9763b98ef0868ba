package presenter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.ixvotor.core.activity.SubMainWebViewACT
import com.ixvotor.core.activity.SubWebViewACT
import com.ixvotor.core.activity.detailprod.DetailWebViewACT
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.config.UrlConfig
import com.ixvotor.core.fcm.PushUtil
import com.ixvotor.core.model.MainPopupData
import com.ixvotor.core.renewal.activity.SearchNewACT
import com.ixvotor.core.renewal.model.data.response.BannerListResponse
import com.ixvotor.core.renewal.model.data.response.ContentListResponse
import com.ixvotor.core.renewal.model.data.response.FavoriteGenreExistsResponse
import com.ixvotor.core.renewal.model.data.response.QuickLinksResponse
import com.ixvotor.core.renewal.model.data.response.RankingResponse
import com.ixvotor.core.renewal.model.data.response.RecommendedKeywordsResponse
import com.ixvotor.core.renewal.model.data.response.RecommendedVolumesResponse
import com.ixvotor.core.renewal.model.data.response.TextBannerListResponse
import com.ixvotor.core.renewal.model.data.response.UserInfoResponse
import com.ixvotor.core.renewal.model.data.response.VariableThemeListResponse
import com.ixvotor.core.renewal.model.domain.CouponList
import com.ixvotor.core.renewal.model.domain.GenreRankingData
import com.ixvotor.core.renewal.model.domain.GenreRankingList
import com.ixvotor.core.renewal.model.domain.HomeData
import com.ixvotor.core.renewal.model.domain.MainBannerData
import com.ixvotor.core.renewal.model.domain.PersonalizedSectionData
import com.ixvotor.core.renewal.model.domain.QuickLinkRootData
import com.ixvotor.core.renewal.model.domain.RecommendationList
import com.ixvotor.core.renewal.model.domain.TextBannerData
import com.ixvotor.core.renewal.model.domain.ThemeProductData
import com.ixvotor.core.renewal.model.domain.UserRecommendData
import com.ixvotor.core.renewal.model.domain.userinfo.UserInfoData
import com.ixvotor.core.renewal.type.LabelType
import com.ixvotor.core.renewal.type.LandingType
import com.ixvotor.core.type.AdultConfirmType
import com.ixvotor.core.type.SectionType
import com.ixvotor.core.util.AnalyticsTracker2
import com.ixvotor.core.util.DestinationUtil
import com.ixvotor.core.util.IxvoTorUtil
import com.ixvotor.core.util.Logger
import com.ixvotor.ixvotor.R
import de.greenrobot.event.EventBus
import event.MenuStateEvent
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import repository.MainRepository
import section.SectionTypeResolver

/**
 * The main screen's logic: it loads the home sections and the user's state from the app server
 * (MainRepository), decides which start-up popup the screen shows, and opens the screens the main
 * screen leads to. The context is the main screen itself.
 */
class MainPresenter(context: Context) : Presenter {
    private val activity = context as Activity
    private var view: Presenter.MainView? = null
    private val disposables = CompositeDisposable()
    private var pushUtil: PushUtil? = null
    private var userInfoData = UserInfoData()

    /** The start-up popups are decided once, after the first user info. */
    private var startPopupsDecided = false

    override fun setView(view: Presenter.MainView) {
        this.view = view
    }

    /**
     * A logged-in user's info sets the menu's new badge (new gift or alarm) and whether the
     * favourite-genre popup is due; then, the first time, the start-up popups follow.
     */
    override fun requestUserInfo() {
        if (!MBApplication.currentUser.isLogin) {
            userInfoData = UserInfoData()
            decideStartPopups()
            return
        }
        disposables.add(
            Single.zip(MainRepository.getUserInfo(), MainRepository.getFavoriteGenreExists(),
                { info: UserInfoResponse, genre: FavoriteGenreExistsResponse -> Pair(info, genre) })
                .subscribe({ (info, genre) ->
                    userInfoData = UserInfoData(
                        isAdultOn = MBApplication.loadIsAdultChecked() == AdultConfirmType.ADULT_ON.state,
                        isNewGift = info.info.newGift > 0,
                        isNewAlarm = info.info.newAlarm > 0,
                        isFavoriteGenreExists = genre.isConfigured,
                        isShowFavoriteGenrePopup = genre.showsPopup
                    )
                    MBApplication.isMenuNew = userInfoData.isNewGift || userInfoData.isNewAlarm
                    EventBus.getDefault().post(MenuStateEvent(MBApplication.isMenuNew))
                    decideStartPopups()
                }, { e ->
                    Logger.e(TAG, "requestUserInfo() failed", e)
                    view?.showNetworkErrorToast()
                })
        )
    }

    /**
     * Loads every home section; the list shows when all have arrived. A failed call keeps the
     * previous list and tells the user the network failed.
     */
    override fun requestHomeData(scrollToTop: Boolean) {
        view?.startHorizontalProgress()
        val sources = listOf(
            MainRepository.getTextBanners(),
            MainRepository.getBanners("main"),
            MainRepository.getQuickLinks(),
            MainRepository.getContents("recent"),
            MainRepository.getContents("updated"),
            MainRepository.getContents("favorite_authors"),
            MainRepository.getContents("wait_free"),
            MainRepository.getContents("gift"),
            MainRepository.getContents("jumping_pass"),
            MainRepository.getRanking(),
            MainRepository.getBanners("mini"),
            MainRepository.getThemes(),
            MainRepository.getRecommendedKeywords(),
            MainRepository.getRecommendedVolumes(),
            if (MBApplication.currentUser.isLogin) MainRepository.getFavoriteGenreExists() else Single.just(FavoriteGenreExistsResponse())
        )
        disposables.add(
            Single.zip(sources) { r -> toHomeData(r) }
                .subscribe({ homeData ->
                    view?.onReceiveHomeData(homeData)
                    view?.endHorizontalProgress(scrollToTop)
                }, { e ->
                    Logger.e(TAG, "requestHomeData() failed", e)
                    view?.endHorizontalProgress(false)
                    view?.showNetworkErrorToast()
                })
        )
    }

    /** The sections that depend on what the user read: recent reads, updates, authors, ranking. */
    override fun requestPersonalizedData() {
        val sources = listOf(
            MainRepository.getContents("recent"),
            MainRepository.getContents("updated"),
            MainRepository.getContents("favorite_authors"),
            MainRepository.getRanking()
        )
        disposables.add(
            Single.zip(sources) { r ->
                PersonalizedSectionData(
                    (r[0] as ContentListResponse).contents,
                    (r[1] as ContentListResponse).contents,
                    (r[2] as ContentListResponse).contents,
                    toRankingList(r[3] as RankingResponse)
                )
            }.subscribe({ view?.onReceivePersonalizedSectionData(it) }, { e ->
                Logger.e(TAG, "requestPersonalizedData() failed", e)
                view?.showNetworkErrorToast()
            })
        )
    }

    override fun refresh(scrollToTop: Boolean) {
        requestHomeData(scrollToTop)
    }

    override fun updateAdultModeAndRefresh(isAdultOn: Boolean) {
        val state = if (isAdultOn) AdultConfirmType.ADULT_ON else AdultConfirmType.ADULT_OFF
        MBApplication.saveIsAdultChecked(state.state)
        refresh(true)
    }

    override fun setGAUserProperty() {
        AnalyticsTracker2.getInstance().setUserProperties(activity)
    }

    override fun ga4ClickEventTag(page: String, area: String, button: String) {
        AnalyticsTracker2.getInstance().clickEvent(activity, page, area, button)
    }

    override fun sendMainPopupAnalytics(mainPopupData: MainPopupData, label: String) {
        AnalyticsTracker2.getInstance().clickEvent(activity, "_\uba54\uc778", label, mainPopupData.title ?: "")
    }

    /**
     * The next start-up popup: the OS end-of-support notice, else the password-change popup,
     * else the favourite-genre popup, else the main popup banner and the notification permission.
     */
    override fun showPopupAction() {
        val view = view ?: return
        when {
            shouldShowOsEndSupport() -> view.showOsEndSupportDialog()
            shouldShowChangePwd() && !view.isShowingEditPasswordPopup() ->
                view.showChangePwdPopup(shouldShowFavoriteGenre())
            shouldShowFavoriteGenre() -> view.showFavoriteGenrePopup(false)
            else -> view.allowNotificationAction()
        }
    }

    /** The password-change popup was answered: the server is told and the popup is not due any more. */
    override fun requestResetPwdExp() {
        disposables.add(
            MainRepository.resetPwdExp().subscribe({
                MBApplication.saveShowingPwdChangePopup(false)
                view?.allowNotificationAction()
            }, { e ->
                Logger.e(TAG, "requestResetPwdExp() failed", e)
                view?.showNetworkErrorToast()
            })
        )
    }

    override fun moveToSubMain(sectionType: SectionType) {
        val url = when (sectionType) {
            SectionType.WEBTOON -> UrlConfig.URL_WEBTOON
            SectionType.COMIC -> UrlConfig.URL_COMIC
            SectionType.NOVEL -> DestinationUtil.getLastVisitedNovelPageUrl()
            SectionType.FREE_COUPON -> UrlConfig.URL_FREE_COUPON
            else -> return
        }
        start(Intent(activity, SubMainWebViewACT::class.java).putExtra("url", url))
    }

    override fun moveToSearch() {
        start(Intent(activity, SearchNewACT::class.java))
    }

    override fun moveToPayment(url: String?, payType: Int) {
        val intent = Intent(activity, IxvoTorUtil.getPaymentAct(activity, payType))
            .putExtra("url", url)
            .putExtra("paymentType", payType)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.top_in, android.R.anim.fade_out)
    }

    override fun moveToSubView(url: String?) {
        val target = if (DestinationUtil.isCategorySubDomain(url)) SubMainWebViewACT::class.java else SubWebViewACT::class.java
        start(Intent(activity, target).putExtra("url", url))
    }

    override fun moveToDetail(url: String?) {
        start(Intent(activity, DetailWebViewACT::class.java).putExtra("url", url))
    }

    /** With the favourite-genre popup due, the main screen shows it when the page returns (10002). */
    override fun moveToChangePwd(isShowFavoriteGenrePopup: Boolean) {
        val intent = Intent(activity, SubWebViewACT::class.java).putExtra("url", UrlConfig.URL_CHANGE_PWD)
        if (isShowFavoriteGenrePopup) {
            activity.startActivityForResult(intent, 10002)
        } else {
            activity.startActivity(intent)
        }
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /** An out link opens in the browser; any other link opens the screen the app gives its URL. */
    override fun moveToEvent(isOutLink: Boolean, url: String?, title: String?) {
        if (TextUtils.isEmpty(url)) return
        if (isOutLink) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                IxvoTorUtil.showSafetyToast(activity, R.string.error_not_installed_browser_app, Toast.LENGTH_SHORT)
            }
        } else {
            openDestination(url!!)
        }
    }

    override fun setPushUtil() {
        pushUtil = PushUtil(activity).apply {
            registBroadcastReceiver(activity)
            getInstanceIdToken(activity, false)
        }
    }

    override fun registerPushReceiver() {
        pushUtil?.onResume(activity)
    }

    override fun sendPushNotificationToken(isAgreed: Boolean) {
        PushUtil.updatePushAuthorization(activity, isAgreed) { success ->
            Logger.d(TAG, "sendPushNotificationToken() :: $success")
        }
    }

    /**
     * A deep link of the PC web site opens the screen for its URL; any other URI goes to the
     * protocol activity. Extras from a push or another screen open the sub-main, sub or join page
     * for their URL, and a push key runs the push's action.
     */
    override fun handleRequestedIntent(intent: Intent) {
        val launchedFromHistory = IxvoTorUtil.wasLaunchedFromRecentAppList(intent)
        intent.data?.let { uri ->
            if (IxvoTorUtil.isPcUrlHost(uri.host)) {
                if (!launchedFromHistory) openDestination(uri.toString())
            } else {
                if (!launchedFromHistory) startProtocol(uri, false)
            }
        }
        val url = intent.getStringExtra("url")
        if (!launchedFromHistory) when {
            intent.getBooleanExtra("submain", false) ->
                start(Intent(activity, SubMainWebViewACT::class.java).putExtra("url", url))
            intent.getBooleanExtra("sub", false) ->
                start(Intent(activity, SubWebViewACT::class.java).putExtra("url", url))
            intent.getBooleanExtra("join", false) ->
                start(Intent(activity, com.ixvotor.core.activity.setting.JoinWebViewACT::class.java).putExtra("url", url))
        }
        if (!launchedFromHistory && !TextUtils.isEmpty(intent.getStringExtra("pushKey"))) {
            pushUtil?.ActionPush(activity, intent.extras)
            view?.dismissOsEndSupportDialog()
        }
    }

    override fun handleRedirectionEvent(url: String?) {
        if (!TextUtils.isEmpty(url)) openDestination(url!!)
    }

    /** A login or logout reloads the user's state and the home sections. */
    override fun handleLoginEvent(isLogin: Boolean) {
        requestUserInfo()
        refresh(true)
    }

    override fun handleProtocolCallEvent(uri: Uri, hybrid: Boolean) {
        if (MBApplication.currentActivity != activity) return
        startProtocol(uri, hybrid)
    }

    override fun dispose() {
        disposables.clear()
        pushUtil?.onDestroy(activity)
        view = null
    }

    private fun decideStartPopups() {
        if (startPopupsDecided) return
        startPopupsDecided = true
        if (PushUtil.getSharedPreferencesPushAuthFlg(activity) == PushUtil.PUSH_AUTH_FLG.NONE.ordinal) {
            view?.showPushPermissionDialog()
        } else {
            showPopupAction()
        }
    }

    /** Below Android 6 the end-of-support notice shows once a week. */
    private fun shouldShowOsEndSupport(): Boolean {
        if (Build.VERSION.SDK_INT >= 23) return false
        val shownAt = activity.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE)
            .getLong("pf_os_end_support_seven_days_timestamp", -1L)
        val now = System.currentTimeMillis() / 1000L
        return shownAt == -1L || (shownAt < now && (now - shownAt) / 86400L >= 7L)
    }

    /** Only users who log in with an e-mail and password are asked to change it. */
    private fun shouldShowChangePwd(): Boolean {
        val user = MBApplication.currentUser
        if (!user.isLogin || !MBApplication.loadIsShowingPwdChangePopup() || MBApplication.isChangePwdPopupAlreadyShown) return false
        val snsLogin = listOf("F", "N", "K", "G").any { it.equals(user.loginType, ignoreCase = true) }
        return !snsLogin && !user.isKakaoEmailAccount && !user.isGoogleEmailAccount
    }

    private fun shouldShowFavoriteGenre(): Boolean =
        MBApplication.currentUser.isLogin && !userInfoData.isFavoriteGenreExists && userInfoData.isShowFavoriteGenrePopup

    private fun openDestination(url: String) {
        val intent = DestinationUtil.getDestinationIntent(activity, url) ?: Intent(activity, SubWebViewACT::class.java)
        start(intent.putExtra("url", url))
    }

    private fun startProtocol(uri: Uri, hybrid: Boolean) {
        MBApplication.ProtocolReceiverACT_Base_Context = activity
        val intent = Intent(activity, IxvoTorUtil.getProtocolAct(activity))
        intent.data = uri
        intent.putExtra("hybrid", hybrid)
        activity.startActivity(intent)
    }

    private fun start(intent: Intent) {
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    private fun toHomeData(r: Array<Any>): HomeData {
        val textBanners = r[0] as TextBannerListResponse
        val keywords = r[12] as RecommendedKeywordsResponse
        val volumes = r[13] as RecommendedVolumesResponse
        return HomeData(
            isFavoriteGenreExists = (r[14] as FavoriteGenreExistsResponse).isConfigured,
            textBannerDataList = ArrayList(textBanners.banners.map {
                TextBannerData(it.id, it.type, it.title, it.landingPage, toLandingType(it.landingType))
            }),
            mainBannerList = toBannerList(r[1] as BannerListResponse),
            quickLinkList = (r[2] as QuickLinksResponse).quickLinks.let { links ->
                links.mapIndexed { index, link ->
                    QuickLinkRootData().apply {
                        imageUrlData = link.imagePath
                        title = link.title
                        url = link.landingPage
                        labelType = LabelType.values().firstOrNull { it.type == link.labelType } ?: LabelType.NONE
                        landingType = toLandingType(link.landingType)
                        landingPage = link.landingPage
                        itemPosition = index
                        itemCount = links.size
                    }
                }
            },
            recentReadsList = (r[3] as ContentListResponse).contents,
            updatedVolumeList = (r[4] as ContentListResponse).contents,
            favoriteAuthorsNewReleaseList = (r[5] as ContentListResponse).contents,
            couponList = CouponList(
                (r[6] as ContentListResponse).contents,
                (r[7] as ContentListResponse).contents,
                (r[8] as ContentListResponse).contents
            ),
            rankingList = toRankingList(r[9] as RankingResponse),
            miniBannerList = toBannerList(r[10] as BannerListResponse),
            variableThemeList = (r[11] as VariableThemeListResponse).themes.map {
                ThemeProductData(ArrayList(it.contents), it.type, it.title, it.landingPage, it.contentType)
            },
            recommendationList = RecommendationList(
                volumes.screenName,
                keywords.keywordGroups.map { UserRecommendData(RECOMMEND_KEYWORDS, it, null) } +
                    volumes.contents.map { UserRecommendData(RECOMMEND_CONTENT, null, it) }
            )
        )
    }

    private fun toBannerList(response: BannerListResponse): List<MainBannerData> = response.banners.map {
        MainBannerData(it.id.toString(), it.title, it.landingPage, it.imageUrl, it.label.deadlineType, it.isAdult,
            toLandingType(it.landingType), it.metric)
    }

    private fun toRankingList(response: RankingResponse) = GenreRankingList(
        SectionTypeResolver.getSectionTypeByContentType(response.lastReadContentType),
        listOf(
            GenreRankingData(SectionType.WEBTOON, response.webtoonList),
            GenreRankingData(SectionType.COMIC, response.comicList),
            GenreRankingData(SectionType.NOVEL, response.novelList)
        )
    )

    private fun toLandingType(type: String?) = LandingType.values().firstOrNull { it.type == type } ?: LandingType.NONE

    companion object {
        private const val TAG = "MainPresenter"

        /** UserRecommendData.type of a keyword group and of a recommended content. */
        const val RECOMMEND_KEYWORDS = 0
        const val RECOMMEND_CONTENT = 1
    }
}
