/*
 * Runs the app's main home screen, with a side drawer, a custom action bar, section tabs and a
 * swipe-to-refresh list of home sections. User actions and EventBus events are passed to a
 * Presenter, which loads user info and home data and calls back through the MainView methods to
 * fill MainHomeAdapter, switch between progress, skeleton and list, and show popups. Shared state
 * includes exitPending for the two-press exit, signUpFromMain (set on login, used by the genre
 * popup) and wasStopped (refetches personalized data after a return). onCreate builds the
 * presenter before the views, registers on EventBus, and onDestroy unregisters; most navigation
 * events act only while MBApplication.currentActivity is this screen.
 */
package com.ixvotor.core.renewal.activity

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import databinding.ActionBarMainBinding
import databinding.ActivityMainBinding

import com.ixvotor.core.activity.BaseActivity2
import com.ixvotor.core.activity.MainScreenCallbacks
import com.ixvotor.core.activity.viewer.novel.NovelViewerACT
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.model.InstallPopup
import com.ixvotor.core.model.MainPopupData
import com.ixvotor.core.renewal.dialog.PushPermissionDialog
import com.ixvotor.core.renewal.model.domain.HomeData
import com.ixvotor.core.renewal.model.domain.PersonalizedSectionData
import com.ixvotor.core.renewal.type.GenreInterestDialogActionType
import com.ixvotor.core.type.SectionType
import com.ixvotor.core.type.ServerMaintenanceType
import com.ixvotor.core.ui.coustomview.layoutmanagers.VerticalSmoothScrollerGridManager
import com.ixvotor.core.util.AnalyticsTracker
import com.ixvotor.core.util.AnalyticsTracker2
import com.ixvotor.core.util.ApkInstallUtil
import com.ixvotor.core.util.DestinationUtil
import com.ixvotor.core.util.Logger
import com.ixvotor.core.util.IxvoTorUtil
import com.ixvotor.core.util.PrefStore

import de.greenrobot.event.EventBus

import java.util.Timer
import java.util.TimerTask

import event.LoginModalEvent
import event.MaintenanceEvent
import callback.PushPermissionListener
import presenter.MainPresenter
import presenter.Presenter
import link.ExternalLinkHandler
import listener.ClickListener
import listener.SingleClickListener
import com.ixvotor.ixvotor.R
import dialog.ChangePwdDialog
import dialog.OsEndSupportDialog
import dialog.PopupDialogUtil
import font.FontUtil
import network.NetworkUtil
import adapter.MainHomeAdapter
import event.AdultCertificateEvent
import event.CloseDrawerEvent
import event.DetailEvent
import event.DownloadCompleteEvent
import event.GenreInterestEvent
import event.LoginSuccessEvent
import event.MenuStateEvent
import event.PaymentEvent
import event.ProtocolCallEvent
import event.RedirectionEvent
import event.ReloadEvent
import event.ReloadEvent2
import event.RequestUrlEvent
import event.UrlEvent

/**
 * Acts as both the presenter's view and the screen callback target, so presenter results arrive
 * through the overridden methods below.
 */
class MainNewACT : BaseActivity2(), Presenter.MainView, MainScreenCallbacks {
    private lateinit var binding: ActivityMainBinding
    private lateinit var actionBarBinding: ActionBarMainBinding

    private var presenter: Presenter? = null
    private var changePwdDialog: ChangePwdDialog? = null
    private var osEndSupportDialog: OsEndSupportDialog? = null
    private lateinit var mainHomeAdapter: MainHomeAdapter

    /**
     * Set true by the first back press and cleared about 2000 ms later by ExitPendingResetTask; a
     * second press inside that window finishes the activity.
     */
    private var exitPending = false

    /**
     * Copied from the user in a LoginSuccessEvent; lets showFavoriteGenrePopup run even when this
     * screen is not current, and is reset once the popup is shown.
     */
    private var signUpFromMain = false

    /**
     * Set in onStop and consumed in onResume, so personalized data is refetched only when
     * returning from the background or another screen, not on the first resume.
     */
    private var wasStopped = false

    private val logTag = "MainNewACT"

    private var pushPermissionDialog: PushPermissionDialog? = null

    /**
     * Below Android 13 the click does nothing, because POST_NOTIFICATIONS is only a runtime
     * permission from API 33 on.
     */
    private val permissionsDialogListener: ClickListener =
        object : ClickListener {
            override fun onClick() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                }
            }
        }

    /**
     * Registered in a property initializer so registration happens while the activity is
     * constructed, before it reaches STARTED, as the Activity Result API requires; the grant
     * result goes to the presenter and is echoed in a toast.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permissionAgreed ->
            presenter?.sendPushNotificationToken(permissionAgreed)
            toast(ExternalLinkHandler.getPushPermissionToastMsg(this, permissionAgreed))
        }

    /**
     * After the in-app push choice: toast the choice, let the presenter continue its popup
     * sequence, then ask for the system permission if the preference flag is still set.
     */
    private val pushPermissionListener: PushPermissionListener =
        object : PushPermissionListener {
            override fun onPushPermission(agree: Boolean) {
                toast(ExternalLinkHandler.getPushPermissionToastMsg(this@MainNewACT, agree))
                presenter?.showPopupAction()
                requestPushPermissionIfNeeded()
            }
        }

    /**
     * Leaves the drawer swipeable and hands it to the base class so shared drawer handling works
     * on this screen.
     */
    private fun applyDrawerLock() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        setDrawer(binding.drawerLayout)
    }

    /**
     * Only shows or hides the error overlay; it does not start a reload when the network is
     * present.
     */
    private fun updateNetworkErrorLayout() {
        // a network state of 0 means there is no connection
        val isNetworkError = NetworkUtil.networkState(this) == 0
        binding.networkErrorLayout.apply {
            if (isNetworkError) {
                root.visibility = View.VISIBLE
                // The reload button hides the overlay and refetches user info and home data only
                // if the network is back; otherwise the tap changes nothing and the overlay stays.
                btnNetworkErrorReload.setOnClickListener {
                    if (NetworkUtil.networkState(this@MainNewACT) != 0) {
                        root.visibility = View.GONE
                        presenter?.requestUserInfo()
                        presenter?.requestHomeData(true)
                    }
                }
            } else {
                root.visibility = View.GONE
            }
        }
    }

    /**
     * Each tab navigates to its section first and then logs an analytics click whose label is the
     * section's Korean name; the free-coupon tab passes a different second argument from the other
     * three.
     */
    private fun bindTabClickListeners() {
        binding.txtMainWebtoon.setOnClickListener {
            presenter?.moveToSubMain(SectionType.WEBTOON)
            presenter?.ga4ClickEventTag("_\uacf5\ud1b5", "\uba54\uc778\uc0c1\ub2e8\ud0ed", SectionType.WEBTOON.getSectionNameKR())
        }
        binding.txtMainComic.setOnClickListener {
            presenter?.moveToSubMain(SectionType.COMIC)
            presenter?.ga4ClickEventTag("_\uacf5\ud1b5", "\uba54\uc778\uc0c1\ub2e8\ud0ed", SectionType.COMIC.getSectionNameKR())
        }
        binding.txtMainNovel.setOnClickListener {
            presenter?.moveToSubMain(SectionType.NOVEL)
            presenter?.ga4ClickEventTag("_\uacf5\ud1b5", "\uba54\uc778\uc0c1\ub2e8\ud0ed", SectionType.NOVEL.getSectionNameKR())
        }
        binding.txtMainFreeCoupon.setOnClickListener {
            presenter?.moveToSubMain(SectionType.FREE_COUPON)
            presenter?.ga4ClickEventTag("_\uacf5\ud1b5", "_\uba54\uc778", SectionType.FREE_COUPON.getSectionNameKR())
        }
    }

    private fun initSwipeRefresh() {
        binding.swipeRefreshLayout.apply {
            isEnabled = true
            // resources.getColor(int) without a theme is deprecated but still returns the color.
            setColorSchemeColors(resources.getColor(R.color.blue_01))
            setProgressBackgroundColorSchemeColor(
                resources.getColor(R.color.swipe_refresh_layout_background_color)
            )
            // pull-to-refresh only while scrolled to the top
            setOnScrollChangeListener { _, _, scrollY, _, _ ->
                isEnabled = scrollY == 0
            }
            // The spinner is cleared only when onReceiveHomeData or
            // onReceivePersonalizedSectionData arrives.
            setOnRefreshListener {
                presenter?.refresh(false)
            }
        }
    }

    /**
     * With the drawer open, back only closes it and does not arm the exit; otherwise the first
     * press shows a toast and arms exitPending, and the second press finishes.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (exitPending) {
                MBApplication.isNotShowingChangePwdPopup = false
                // Clears the app-wide flags around finishing so a later main screen starts without
                // them.
                finish()
                ApkInstallUtil.waitingForInstallPermission = false
            } else {
                if (!binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    toast(resources.getString(R.string.backpress_alert_str))
                    exitPending = true
                } else {
                    binding.drawerLayout.closeDrawer(GravityCompat.END)
                }
            }
            // Every press, including one that only closes the drawer, starts its own Timer; after
            // 2000 ms it clears exitPending and cancels itself so its thread ends. Example:
            // presses at 0 ms and 1500 ms exit, while a second press at 2500 ms only shows the
            // toast again.
            val exitTimer = Timer()
            exitTimer.schedule(object : TimerTask() {
                override fun run() {
                    ExitPendingResetTask(this@MainNewACT).run()
                    exitTimer.cancel()
                }
            }, 2000)
        }
    }

    /**
     * The positive button starts the base-class login modal and the negative button just closes;
     * the isFinishing check stops the dialog being shown on a window that is going away.
     */
    private fun showLoginRequiredDialog() {
        if (isFinishing) return
        AlertDialog.Builder(this).apply {
            setTitle(
                FontUtil.getDefaultFontTypeface(
                    MBApplication.context,
                    "\uc54c\ub9bc"
                )
            )
            setMessage(
                FontUtil.getDefaultFontTypeface(
                    MBApplication.context,
                    resources.getString(R.string.alert_login_content)
                )
            )
            setPositiveButton(
                FontUtil.getDefaultFontTypeface(
                    MBApplication.context,
                    "\ub85c\uadf8\uc778"
                )
            ) { _, _ ->
                loginModalButtonClicked(null)
            }
            setNegativeButton(
                FontUtil.getDefaultFontTypeface(
                    MBApplication.context,
                    "\ucde8\uc18c"
                )
            ) { _, _ ->
            }
            val dlg = show()
            // Runs after show() because the dialog's text views exist only once it is shown.
            FontUtil.setAlertDlgTextSize(dlg, 14.5f)
        }
    }

    /**
     * Chooses the compact logo and the smallest width when the display width is shrunk, and
     * otherwise the regular logo and width; it runs in onResume and onConfigurationChanged so the
     * logo follows size changes.
     */
    private fun updateActionBarLogo() {
        val height = resources.getDimension(R.dimen.actionbar_iv_logo_height).toInt()
        val marginLeft = resources.getDimension(R.dimen.actionbar_iv_logo_margin_left).toInt()
        val logo: Int
        // The if branch both assigns logo and yields the width dimension, and toInt() applies to
        // whichever dimension was chosen.
        val width = if (IxvoTorUtil.isDisplayWidthShrunk(this)) {
            logo = R.drawable.logo
            resources.getDimension(R.dimen.actionbar_iv_logo_width_smallest)
        } else {
            logo = R.drawable.logo_kr
            resources.getDimension(R.dimen.actionbar_iv_logo_width)
        }.toInt()

        actionBarBinding.ivImgLogo.run {
            setBackgroundResource(logo)
            // Replaces the layout params entirely, so only the left margin and the computed size
            // stay in effect.
            layoutParams = RelativeLayout.LayoutParams(width, height).apply {
                setMargins(marginLeft, 0, 0, 0)
            }
        }
    }

    private fun initPresenter() {
        // The presenter gets the activity both as its constructor argument and as its view.
        presenter = MainPresenter(this).apply {
            setView(this@MainNewACT)
        }
    }

    private fun initRecyclerView() {
        mainHomeAdapter = MainHomeAdapter(this)
        binding.rvMain.run {
            // With no item animator, setData updates appear at once, without change animations.
            itemAnimator = null
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            layoutManager = VerticalSmoothScrollerGridManager(this@MainNewACT, 1)
            adapter = mainHomeAdapter
        }
    }

    /**
     * Both bindings are inflated before setContentView; the action bar binding is not part of the
     * content tree and is attached as the support action bar's custom view in initActionBar.
     */
    private fun initContentView() {
        binding = ActivityMainBinding.inflate(layoutInflater)
        actionBarBinding = ActionBarMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        applyDrawerLock()
        initActionBar()
        bindTabClickListeners()
        updateNetworkErrorLayout()

        // Reuses the maintenance state already cached in MBApplication, so a screen opened during
        // maintenance shows the notice before any request.
        if (MBApplication.inMaintenance()) {
            setServerMaintenanceLayout(
                true,
                MBApplication.maintenanceEvent.type,
                MBApplication.maintenanceEvent.time,
                MBApplication.maintenanceEvent.content
            )
        }

        initRecyclerView()
        initSwipeRefresh()
    }

    private fun requestPushPermissionIfNeeded() {
        // The preference defaults to true, so with no stored value the permission dialog is shown.
        if (PrefStore().getBoolean("pf_is_show_permissions_dialog", true)) {
            IxvoTorUtil.showPermissionsDialog(this, permissionsDialogListener)
        }
    }

    private fun sendConfigChangeBroadcasts() {
        // Local broadcasts let the genre-interest dialog and the custom toast re-layout for the
        // new configuration.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("on_config_change_genre_interest_dialog"))
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intent_filter_resize_custom_toast"))
    }

    /**
     * Buttons this screen does not use are hidden here, and only the logo, drawer toggle,
     * new-badge and search are set up.
     */
    private fun initActionBar() {
        actionBarInit(binding.tbAction)
        binding.tbAction.setBackgroundColor(resources.getColor(R.color.transparent_color))
        binding.tbAction.background = AppCompatResources.getDrawable(this, R.drawable.bg_actionbar_none_border)

        actionBarBinding.run {
            ivImgLogo.run {
                visibility = View.VISIBLE
                setOnClickListener(object : SingleClickListener() {
                    override fun onSingleClick(v: View) {
                        // Outside maintenance a logo tap refreshes and logs a click; during
                        // maintenance it retries user info and home data without logging.
                        if (!MBApplication.inMaintenance()) {
                            presenter?.refresh(false)
                            presenter?.ga4ClickEventTag("_\uacf5\ud1b5", "\ud5e4\ub354", "\ub85c\uace0")
                        } else {
                            presenter?.requestUserInfo()
                            presenter?.requestHomeData(true)
                        }
                    }
                })
            }

            ibDrawerToggler.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        binding.drawerLayout.closeDrawer(GravityCompat.END)
                    } else {
                        binding.drawerLayout.openDrawer(GravityCompat.END)
                    }
                    presenter?.ga4ClickEventTag("_\uacf5\ud1b5", "\ud5e4\ub354", "\uc0ac\uc774\ub4dc\uba54\ub274")
                }
            }

            // Starts from MBApplication.isMenuNew, and MenuStateEvent updates it later.
            ivNew.visibility = if (MBApplication.isMenuNew) View.VISIBLE else View.GONE

            ibSearch.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    presenter?.moveToSearch()
                    presenter?.ga4ClickEventTag("_\uacf5\ud1b5", "\ud5e4\ub354", "\uac80\uc0c9\ub808\uc774\uc5b4\uc5f4\uae30")
                }
            }
            flGift.visibility = View.GONE
            ibRefresh.visibility = View.GONE
            ibMore.visibility = View.GONE
            bEdit.visibility = View.GONE
            ibClose.visibility = View.GONE
        }

        supportActionBar?.run {
            setCustomView(actionBarBinding.root)
            setDisplayShowCustomEnabled(true)
        }
    }

    /**
     * The main popup banner is skipped while the change-password dialog is showing, but the push
     * permission request runs either way.
     */
    override fun allowNotificationAction() {
        if (!isShowingEditPasswordPopup()) {
            showMainPopupBanner()
        }
        requestPushPermissionIfNeeded()
    }

    override fun dismissOsEndSupportDialog() {
        osEndSupportDialog?.run {
            // Closes after 500 ms on the main looper; the field is not cleared, so
            // showOsEndSupportDialog will not create a second one.
            Handler(Looper.getMainLooper()).postDelayed({
                dismiss()
            }, 500)
        }
    }

    override fun endHorizontalProgress(scrollToTop: Boolean) {
        // Posted to the UI thread so the presenter may call this from any thread.
        runOnUiThread {
            binding.run {
                progressBarMain.endHorizontalProgress()
                skeletonView.visibility = View.GONE
                rvMain.run {
                    if (scrollToTop) scrollToPosition(0)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun isShowingEditPasswordPopup(): Boolean {
        Logger.d(logTag, "isShowingEditPasswordPopup() >>>>>>>>>>>>")
        return changePwdDialog?.isShowing == true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10002 with a logged-in user opens the genre popup with isShowAfterChangePwd
        // set, which skips the current-activity check.
        if (requestCode == 10002 && MBApplication.currentUser.isLogin) {
            showFavoriteGenrePopup(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        PopupDialogUtil.checkTextEllipsisAndResize(this)
        updateActionBarLogo()
        // Passes the new configuration to the adapter and other components so they re-layout
        // without the activity being recreated.
        mainHomeAdapter.onConfigChange(newConfig)
        sendConfigChangeBroadcasts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created first because the click listeners set up in initContentView
        // call it.
        initPresenter()
        initContentView()
        onBackPressedDispatcher.addCallback(backPressCallback)
        // Registered before the data requests below, so events they trigger reach this activity.
        EventBus.getDefault().register(this)
        AnalyticsTracker.getInstance().setApplication(application)
        presenter?.setPushUtil()
        // The launch intent is handled before home data is requested; onNewIntent does the same
        // for later intents.
        intent?.run {
            presenter?.handleRequestedIntent(this)
        }
        // During maintenance no data is requested here; the MaintenanceEvent that ends maintenance
        // starts the requests instead.
        if (!MBApplication.inMaintenance()) {
            presenter?.requestUserInfo()
            presenter?.requestHomeData(true)
            presenter?.setGAUserProperty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the app-wide flags and dialogs this screen owns before the presenter is disposed.
        MBApplication.isStartedMainActivity = false
        EventBus.getDefault().unregister(this)

        osEndSupportDialog?.run {
            if (isShowing) dismiss()
        }
        changePwdDialog?.run {
            if (isShowing) dismiss()
        }
        PopupDialogUtil.imagedialog?.run {
            dismiss()
        }
        presenter?.dispose()
        // Tells the custom toast to close so it does not outlive this screen.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intent_filter_dismiss_custom_toast"))
        ApkInstallUtil.waitingForInstallPermission = false
    }

    /**
     * Acts only when this screen is in front; a guest gets the login prompt, while a logged-in
     * user has the drawer closed through a CloseDrawerEvent, which this activity also receives,
     * before moving to payment.
     */
    fun onEvent(event: PaymentEvent) {
        if (MBApplication.currentActivity != this) return
        if (!MBApplication.currentUser.isLogin) {
            showLoginRequiredDialog()
            return
        }
        EventBus.getDefault().post(CloseDrawerEvent(null))
        presenter?.moveToPayment(event.url, event.payType)
    }

    fun onEventMainThread(event: RequestUrlEvent) {
        presenter?.moveToSubView(event.url)
    }

    /**
     * The activity can be reused with a new intent, which is routed the same way as the launch
     * intent in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            presenter?.handleRequestedIntent(this)
        }
    }

    /**
     * The new data replaces the adapter contents and stops the pull-to-refresh spinner started by
     * initSwipeRefresh.
     */
    override fun onReceiveHomeData(pHomeData: HomeData) {
        mainHomeAdapter.setData(pHomeData)
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Updates only the personalization section and ends any pull-to-refresh in progress.
     */
    override fun onReceivePersonalizedSectionData(pPersonalizedSectionData: PersonalizedSectionData) {
        Logger.d(logTag, "onReceivePersonalizedSectionData() >>>>>>>>>")
        mainHomeAdapter.updatePersonalizationSection(pPersonalizedSectionData)
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        // Registers this instance app-wide as the current and main activity; several event
        // handlers compare currentActivity against this.
        MBApplication.currentActivity = this
        MBApplication.mainActivity = this
        MBApplication.isStartedMainActivity = true
        updateActionBarLogo()
        MBApplication.sendPageAnalytics("Android_%s_MainNewACT_\ud648")
        AnalyticsTracker2.getInstance().screenViewEvent("\uba54\uc778")
        presenter?.registerPushReceiver()
        // Refetches personalized data only after a stop and only for a logged-in user, then clears
        // the flag so the next resume does not repeat it.
        if (wasStopped && MBApplication.currentUser.isLogin) {
            presenter?.requestPersonalizedData()
        }
        wasStopped = false
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    override fun reloadAdultType(pIsAdultOn: Boolean) {
        presenter?.updateAdultModeAndRefresh(pIsAdultOn)
    }

    /**
     * Always hides the network-error overlay and shows the skeleton only outside maintenance; time
     * and content are applied only for the SM type.
     */
    override fun setServerMaintenanceLayout(
        inMaintenance: Boolean,
        type: ServerMaintenanceType,
        time: String,
        content: String
    ) {
        binding.run {
            skeletonView.visibility = if (inMaintenance) View.GONE else View.VISIBLE
            networkErrorLayout.root.visibility = View.GONE
            serverMaintenanceView.run {
                if (inMaintenance) {
                    visibility = View.VISIBLE
                    setMode(type)
                    if (type == ServerMaintenanceType.SM) {
                        setSMInfo(time, content)
                    }
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * A new dialog is built on each call and stored in changePwdDialog even when not shown; it is
     * shown only if the activity is active, the dialog is not already showing, and the app-wide
     * isChangePwdPopupAlreadyShown flag is unset, which then limits it to one show per process.
     */
    override fun showChangePwdPopup(isShowFavoriteGenrePopup: Boolean) {
        Logger.d(logTag, "showChangePwdPopup() >>>>>>>>>>>>")
        if (isFinishing) return
        ChangePwdDialog(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setIOnTouchOutSideCallback {
                Logger.d(logTag, "EditPwdDialog :: onDlgTouchOutside() >>>>>> ")
                // Every way of closing the dialog sets isNotShowingChangePwdPopup, which the back
                // handler clears again on exit.
                MBApplication.isNotShowingChangePwdPopup = true
                it?.dismiss()
            }
            setNeutralListener { dialog, _ ->
                Logger.d(logTag, "EditPwdDialog :: NeutralButton DialogInterface.onClick() >>>>>> ")
                MBApplication.isNotShowingChangePwdPopup = true
                try {
                    // Passes isShowFavoriteGenrePopup on so the presenter can still show the genre
                    // popup after the password change.
                    presenter?.moveToChangePwd(isShowFavoriteGenrePopup)
                    dialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            setPositiveButton { dialog, which ->
                Logger.d(logTag, "EditPwdDialog :: PositiveButton DialogInterface.onClick() >>>>>> ")
                MBApplication.isNotShowingChangePwdPopup = true
                presenter?.requestResetPwdExp()
                dialog?.dismiss()
            }
            setNegativeButton { dialog, which ->
                Logger.d(logTag, "EditPwdDialog :: NegativeButton DialogInterface.onClick() >>>>>> ")
                MBApplication.isNotShowingChangePwdPopup = true
                dialog?.dismiss()
            }
            changePwdDialog = this
        }.run {
            if (IxvoTorUtil.isActivatingActivity(this@MainNewACT) && !isShowing) {
                if (!MBApplication.isChangePwdPopupAlreadyShown) {
                    try {
                        show()
                        // The flag is set only after show() succeeds, so a failed show can be
                        // retried on a later call.
                        MBApplication.isChangePwdPopupAlreadyShown = true
                    } catch (e: java.lang.Exception) {
                        Logger.e(logTag, "showEditPasswordPopup() Occurred Exception!", e)
                    }
                }
            }
        }
    }

    /**
     * Shown when this screen is current, when the login came from a main-screen sign-up, or when
     * it follows a password change; the image dialog is dismissed in every case.
     */
    override fun showFavoriteGenrePopup(isShowAfterChangePwd: Boolean) {
        if (MBApplication.currentActivity is MainNewACT || signUpFromMain || isShowAfterChangePwd) {
            IxvoTorUtil.showGenreInterestDialog(
                this,
                true,
                0L,
                resources.getDimensionPixelSize(R.dimen.custom_toast_default_bottom_padding)
            )
            signUpFromMain = false
        }
        PopupDialogUtil.imagedialog?.run {
            dismiss()
        }
    }

    override fun showMainPopupBanner() {
        Logger.d(logTag, "showMainPopupBanner() >>>>>>>>>>>>")
        val mainPopup: InstallPopup? = MBApplication.installPopup
        // A visible install popup takes priority, so the main banner is not shown over it.
        if (mainPopup != null && mainPopup.isShow) return

        if (MBApplication.mainPopup.currentMainPopupData != null) {
            if (MBApplication.mainPopup.isShow) {
                // isShow is cleared before showing, so the banner appears only once until
                // something sets it true again.
                MBApplication.mainPopup.isShow = false

                PopupDialogUtil.showDlg(
                    this,
                    MBApplication.mainPopup.currentMainPopupData,
                    object : PopupDialogUtil.MainPopupListener {
                        // Every way of closing the banner (close, stop showing, cancel, outside
                        // tap) sends analytics with a matching label; only a click also navigates
                        // to the event.
                        override fun onCloseMainPopup(x: MainPopupData?) {
                            Logger.d(logTag, "MainNewPopupDlg :: onCloseMainPopup () >>>>>> ")
                            x?.run {
                                presenter?.sendMainPopupAnalytics(this, resources.getString(R.string.main_popup_banner_dismiss_str))
                            }
                        }

                        override fun onStopViewEvent(x: MainPopupData?) {
                            Logger.d(logTag, "MainNewPopupDlg :: onStopViewEvent () >>>>>> ")
                            x?.run {
                                presenter?.sendMainPopupAnalytics(this, resources.getString(R.string.main_popup_banner_stop_showing_str))
                            }
                        }

                        override fun onMainPopupEventClick(x: MainPopupData?) {
                            Logger.d(logTag, "MainNewPopupDlg :: onMainPopupEventClick () >>>>>> ")
                            x?.run {
                                try {
                                    presenter?.sendMainPopupAnalytics(this, resources.getString(R.string.main_popup_banner_clicked_str))
                                    // Exceptions from analytics or navigation are logged so the
                                    // click listener does not crash the screen.
                                    presenter?.moveToEvent(isOutLink, link_url, title)
                                } catch (e: Exception) {
                                    Logger.e(logTag, "onMainPopupEventClick() Occurred Exception!", e)
                                }
                            }
                        }

                        override fun onCanceledMainPopup(x: MainPopupData?) {
                            Logger.d(logTag, "MainNewPopupDlg :: onCanceledMainPopup () >>>>>> ")
                            x?.run {
                                presenter?.sendMainPopupAnalytics(this, resources.getString(R.string.main_popup_banner_dismiss_str))
                            }
                        }
                    }
                ) { x ->
                    Logger.d(logTag, "MainNewPopupDlg :: onOutsideTouchMainPopup () >>>>>> ")
                    x?.run {
                        presenter?.sendMainPopupAnalytics(this, resources.getString(R.string.main_popup_banner_dismiss_str))
                    }
                }
            }
        }
    }

    override fun showNetworkErrorToast() {
        Logger.d(logTag, "showNetworkErrorToast() >>>>>>>>>>>>")
        // Shows the network alert text as a long toast.
        IxvoTorUtil.showSafetyToast(
            this,
            resources.getString(R.string.network_alert_text),
            Toast.LENGTH_LONG
        )
    }

    override fun showOsEndSupportDialog() {
        // Created and shown only once; later calls do nothing while the field holds the dialog.
        if (osEndSupportDialog == null) {
            osEndSupportDialog = OsEndSupportDialog(this).run {
                runShow(0)
                this
            }
        }
    }

    override fun showPushPermissionDialog() {
        // A new dialog replaces the field on each call, and its listener continues the popup and
        // permission flow above.
        pushPermissionDialog = PushPermissionDialog(this).run {
            setPushPermissionDialogListener(pushPermissionListener)
            this
        }
        pushPermissionDialog?.runShow(200)
    }

    override fun startHorizontalProgress() {
        // The reverse of endHorizontalProgress: the list is hidden while loading, and the skeleton
        // is shown only outside maintenance.
        runOnUiThread {
            binding.run {
                progressBarMain.startHorizontalProgress()
                if (MBApplication.inMaintenance()) {
                    skeletonView.visibility = View.GONE
                } else {
                    skeletonView.visibility = View.VISIBLE
                }
                rvMain.visibility = View.GONE
            }
        }
    }

    fun onEventMainThread(event: DetailEvent) {
        // Detail navigation happens only when this screen is in front.
        if (MBApplication.currentActivity != this) return
        presenter?.moveToDetail(event.url)
    }

    fun onEventMainThread(event: DownloadCompleteEvent) {
        // When a download finishes, the book is opened unless the novel viewer is already in
        // front; currentBook is set before openBook so the viewer can read it.
        if (MBApplication.currentActivity !is NovelViewerACT) {
            MBApplication.currentBook = event.book
            openBook(event.jumpingPassData)
        }
    }

    override fun onEvent(event: CloseDrawerEvent) {
        // Closes all drawers, not only the end drawer toggled by the action bar.
        binding.drawerLayout.closeDrawers()
    }

    fun onEvent(event: GenreInterestEvent) {
        val isCurrentActivity = MBApplication.currentActivity == this
        // An event without an action type is ignored; SHOW_DIALOG acts only in front and sends
        // guests to login, while COMPLETE_SELECT refreshes even when this screen is not current.
        when (event.actionType ?: return) {
            GenreInterestDialogActionType.SHOW_DIALOG -> {
                if (isCurrentActivity) {
                    if (MBApplication.currentUser.isLogin) {
                        IxvoTorUtil.showGenreInterestDialog(
                            this,
                            false,
                            event.showDialogDelayMillis,
                            resources.getDimensionPixelSize(R.dimen.custom_toast_default_bottom_padding)
                        )
                    } else loginModalButtonClicked(null)
                }
            }
            GenreInterestDialogActionType.COMPLETE_SELECT -> presenter?.refresh(true)
            else -> {}
        }
    }

    fun onEventMainThread(event: RedirectionEvent) {
        presenter?.handleRedirectionEvent(event.url)
    }

    fun onEventMainThread(event: LoginSuccessEvent) {
        Logger.d(logTag, "onEvent :: LOGIN>>>>>>>>>>>>>")
        event.user?.run {
            // Stored so a later showFavoriteGenrePopup call can show the genre popup after a
            // sign-up from this screen.
            signUpFromMain = this.isSignUpFromMain
        }

        presenter?.handleLoginEvent(true)
    }

    fun onEventMainThread(event: ReloadEvent) {
        // ReloadEvent is handled as a logout and passes false to the same presenter path as a
        // login.
        Logger.d(logTag, "onEvent :: LOGOUT>>>>>>>>>>>>>")
        presenter?.handleLoginEvent(false)
    }

    fun onEventMainThread(event: MenuStateEvent) {
        actionBarBinding.ivNew.visibility = if (event.isNew) View.VISIBLE else View.GONE
    }

    fun onEventMainThread(event: ProtocolCallEvent) {
        presenter?.handleProtocolCallEvent(Uri.parse(event.uri), event.hybrid)
    }

    fun onEvent(event: UrlEvent) {
        // Acts only in front; a target of SubMainWebViewACT is started as a new instance, while
        // other targets get CLEAR_TOP|SINGLE_TOP so an existing instance is reused.
        if (MBApplication.currentActivity != this) return
        val url = event.url

        val intent: Intent? = DestinationUtil.getDestinationIntent(this, url)
        val requestedClassName = intent?.component?.className
        // requestedClassName may be null; Kotlin's nullable equals then returns false and the
        // general path is taken.
        if (requestedClassName.equals("com.ixvotor.core.activity.SubMainWebViewACT")) {
            intent?.putExtra("url", url)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
            return
        }
        intent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("url", url)
        }
        // Returns without a transition when no destination intent was resolved.
        startActivity(intent ?: return)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    fun onEventMainThread() {
        loginButtonClicked(null)
    }

    fun onEventMainThread(event: MaintenanceEvent) {
        // Any type other than NONE means maintenance is active; leaving maintenance hides the
        // notice and refetches user info and home data.
        val inMaintenance = event.type != ServerMaintenanceType.NONE
        setServerMaintenanceLayout(
            inMaintenance,
            event.type,
            event.time,
            event.content
        )
        if (!inMaintenance) {
            presenter?.requestUserInfo()
            presenter?.requestHomeData(true)
        }
    }

    fun onEventMainThread(event: AdultCertificateEvent) {
        presenter?.refresh(false)
    }

    fun onEventMainThread(event: LoginModalEvent) {
        loginModalButtonClicked(null)
    }

    fun onEventMainThread(event: ReloadEvent2) {
        presenter?.refresh(false)
    }

    /**
     * Runs on the Timer's thread and only clears exitPending, which closes the double-press
     * window.
     */
    private class ExitPendingResetTask(private val act: MainNewACT) : TimerTask() {
        override fun run() {
            act.exitPending = false
        }
    }
}
