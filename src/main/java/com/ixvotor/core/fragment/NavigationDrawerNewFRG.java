/*
 * Drives the app's side navigation drawer. It inflates the drawer layout and shows the signed-in
 * user's account, money and free-pass state. It routes taps on header icons, icon menus and the
 * NavigationMenuAdapter list to other screens through NavigationPresenter, which reports results
 * back through the NavigationDrawerView methods. Shared state lives in MBApplication (current
 * user, current book, saved adult toggle), and EventBus carries login, reload, menu,
 * library-change and close-drawer events in and out. When an action needs login and the user is
 * signed out, a login dialog is shown and usually a pending flag is set;
 * onEvent(LoginSuccessEvent) later resumes that one action.
 */
package com.ixvotor.core.fragment;

import api.ApiRequest;
import api.NewestDataRequest;
import api.RequestCallback;
import api.VolumeMoveRequest;

import callback.Action;
import handler.Disposable;

import de.greenrobot.event.EventBus;

import compat.DrawableLoader;

import drawer.NavigationDrawerView;
import drawer.NavigationPresenter;

import response.ResponseInfo;

import event.CloseDrawerEvent;
import event.LibraryChangeEvent;
import event.LoginSuccessEvent;
import event.MenuEvent;
import event.ReloadEvent;
import font.FontUtil;

import genre.GenreInterestDialogEvents;

import listener.SingleClickListener;

import network.NetworkUtil;

import com.ixvotor.ixvotor.R;

import adapter.NavigationMenuAdapter;

import viewer.LibraryAuthHelper;

import link.ExternalLinkHandler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.activity.MainScreenCallbacks;
import com.ixvotor.core.activity.RecentACT;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.activity.SubWebViewACT;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.activity.mylibrary.LibraryACT;
import com.ixvotor.core.activity.popup.PopupBonusEventACT;
import com.ixvotor.core.activity.popup.PopupWebViewACT;
import com.ixvotor.core.activity.setting.HelpdeskACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.MetaInfo;
import com.ixvotor.core.model.NavigationMenuItem;
import com.ixvotor.core.model.NavigationMenuType;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.presenter.sidemenu.INavigationDrawerRefresh;
import com.ixvotor.core.renewal.activity.MainNewACT;
import com.ixvotor.core.renewal.dialog.GenreInterestDialog;
import com.ixvotor.core.renewal.type.GenreInterestDialogActionType;
import com.ixvotor.core.type.AdultConfirmType;
import com.ixvotor.core.type.CustomErrorCodeType;
import com.ixvotor.core.type.PayType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.ui.coustomview.NestedListView;
import com.ixvotor.core.ui.fonts.FontButton;
import com.ixvotor.core.ui.fonts.FontTextView;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.HtmlUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.PaymentErrorUtil;
import com.ixvotor.core.util.ThemeUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Side navigation drawer fragment: account and money info, icon menus and the menu list.
 */
public class NavigationDrawerNewFRG extends BaseFragment implements NavigationDrawerView, View.OnClickListener, INavigationDrawerRefresh {

    /**
     * Bundle key under which onSaveInstanceState stores the adapter's menu list and onCreate reads
     * it back.
     */
    private static final String NAVI_KEY_MENUS = "menus";

    /**
     * Host activity. It is set in onAttach only when the context is an Activity and cleared in
     * onDestroy. Several callbacks check it for null because they run after asynchronous requests.
     */
    private Activity activity;  // NOTE: Will get initialized when fragment attaches
    private NavigationPresenter presenter;
    /**
     * Menu items restored from saved state in onCreate, or null on a fresh start. setupMenuList
     * uses them only when non-empty; otherwise the adapter builds its own list.
     */
    private List menuItems;  // Retrieved from saved instance state

    private NavigationMenuAdapter menuAdapter = null;
    /**
     * Delivers the delayed close in drawerClose. onDetach disposes it and clears the field, and
     * drawerClose recreates it when it is needed again.
     */
    private Disposable handler;

    // Views
    private ScrollView menuScrollView;
    private ImageView closeButton, presentButton, presentNewBadge, alarmButton, alarmNewBadge;
    private CheckBox adultCheckBox;
    private LinearLayout logoutStateContainer, versionLayout;
    private Button loginButton;
    private RelativeLayout freeChargeLayout, comicFreePassLayout, novelFreePassLayout;
    private LinearLayout registerLayout, loginStateContainer;
    private ConstraintLayout userDataInfoLayout;
    private ImageView loginTypeIcon;
    private TextView userAccountText, moneyTypeTitleText;
    private LinearLayout moneyInfoLayout;
    private Button chargeMoneyButton;
    private TextView userMoneyText;
    private TextView comicPayContentText, novelPayContentText, registerTitleText, registerEventText;
    private ImageView comicArrow, novelArrow;
    private ProgressBar menuLoadingBar;
    private NestedListView menuListView;

    // Clickable views
    private LinearLayout continueLayout, storageLayout, eventLayout;

    // Version info views
    private TextView versionText, updateCommentText;

    /**
     * Visible only when AppConfig.isDev() is true (see bindViews); onClick opens the genre
     * interest dialog for it.
     */
    private FontButton domainChangeButton;

    // Actions to resume once a login started from the drawer succeeds
    private boolean pendingLoginRefresh, pendingHelpdeskOpen, pendingPaymentOpen, pendingDownloadOpen, pendingAfterOpen, pendingFreeCoinOpen, pendingAdultCheck, pendingLibraryOpen, pendingRecentBookOpen, pendingRecentOpen;

    /**
     * Set by a LibraryChangeEvent received on one of the main screens, and cleared in onStop.
     */
    private boolean libraryChanged = false;
    /**
     * Last value passed to updateGenreInterestText. The genre click listener uses it to choose
     * between the ON and OFF analytics labels.
     */
    private boolean favoriteGenreExists = false;

    // Handle one-click policy
    private final SingleClickListener genreInterestClickListener = new SingleClickListener() {

        // Asks for the genre interest dialog through GenreInterestDialogEvents instead of building
        // it here. It then queues the drawer close and calls the presenter's finishActivity, the
        // same tail used by the other drawer taps.
        @Override
        protected void onSingleClick(View v) {
            GenreInterestDialogEvents.INSTANCE.postGenreInterestDialogEvent(
                    500L,
                    GenreInterestDialogActionType.SHOW_DIALOG,
                    new ArrayList<>(),
                    false);
            drawerClose();

            if (presenter != null && activity != null) {
                presenter.finishActivity(activity);
            }

            // favoriteGenreExists holds the result of the last onReceiveFavoriteGenreExists or the
            // logout reset, so the label records the state as it was before the user opens the
            // dialog.
            String name = favoriteGenreExists ? "관심장르설정_ON" : "관심장르설정_OFF";
            if (presenter != null) {
                presenter.ga4ClickEventTagging(activity, "관심장르추천", name, "");
            }
        }

    };

    /**
     * Held so that showGenreInterestDialog can dismiss an earlier dialog before it creates a new
     * one.
     */
    private GenreInterestDialog genreDialog;
    private ConstraintLayout autoChargeLayout;
    private TextView autoChargeTitleText, autoChargeTriggerText, autoChargeUserInfoText;
    private ImageView autoChargeArrow;

    // Genre interest
    private RelativeLayout genreInterestSettingLayout;
    private FontTextView genreInterestText, genreSettingText;

    /**
     * Fits the charge button to the screen width. On a shrunk display it gets the short label,
     * zero padding and a fixed width from dimens. Otherwise it gets the variant's label (blue
     * money for isComplete or isOneStoreComplete, app money for the rest), side padding, and a
     * wrap-content width with a fixed height. If any step throws, the exception is logged and the
     * button keeps its previous look.
     */
    public void adjustChargeBtn() {
        if (chargeMoneyButton == null) {
            return;
        }
        try {
            // defaultVal starts at 0 for the zero padding. It is then reused, first to hold a
            // dimen resource id and then to hold that id's pixel size.
            int defaultVal = 0;
            if (IxvoTorUtil.isDisplayWidthShrunk(activity)) {
                String text = activity.getApplicationContext().getString(R.string.navi_charge_money_shorten);
                chargeMoneyButton.setText(text);
                chargeMoneyButton.setPadding(defaultVal, defaultVal, defaultVal, defaultVal);
                defaultVal = R.dimen.navi_drawer_btn_charge_money_width_shorten;
                defaultVal = IxvoTorUtil.getPixelFromDimensXml(activity, defaultVal);
                // This branch changes the width on the existing layout params in place, while the
                // other branch swaps in new LinearLayoutCompat params.
                chargeMoneyButton.getLayoutParams().width = defaultVal;
            } else {
                if (IxvoTorUtil.isComplete(activity) || IxvoTorUtil.isOneStoreComplete(activity)) {
                    chargeMoneyButton.setText(activity.getApplicationContext().getString(R.string.navi_charge_blue_money));
                } else {
                    chargeMoneyButton.setText(activity.getApplicationContext().getString(R.string.navi_charge_app_money));
                }

                defaultVal = R.dimen.navi_drawer_btn_charge_money_padding_side;
                defaultVal = IxvoTorUtil.getPixelFromDimensXml(activity, defaultVal);
                chargeMoneyButton.setPadding(defaultVal, 0, defaultVal, 0);

                int height = R.dimen.navi_drawer_btn_charge_money_height;
                height = IxvoTorUtil.getPixelFromDimensXml(activity, height);
                // New params reset the width to WRAP_CONTENT, which undoes the fixed width an
                // earlier shrunk-display pass may have set.
                LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT, height);
                chargeMoneyButton.setLayoutParams(params);
            }
        } catch (Exception e) {
            Logger.e("NavigationDrawerNewFRG", "adjustChargeBtn() Occurred Exception!", e);
        }
    }

    /**
     * Posts a CloseDrawerEvent 500 ms later instead of at once, through the Disposable handler,
     * which is recreated here if onDetach has disposed it. Several callers also post an immediate
     * CloseDrawerEvent, so the drawer can get two close events for one tap.
     */
    public void drawerClose() {
        if (handler == null) {
            handler = new Disposable();
        }
        handler.sendMsgDelayed(new Action() {
            @Override
            public void execute() {
                EventBus.getDefault().post(new CloseDrawerEvent(null));
            }
        }, 500L);
    }

    @Override
    public void hideLoadingBar() {
        if (menuLoadingBar != null) {
            if (menuLoadingBar.getVisibility() != View.GONE) {
                menuLoadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle isSavedInstanceState) {
        super.onActivityCreated(isSavedInstanceState);
    }

    /**
     * Keeps the host activity. When the host is a BaseActivity2, this fragment is also registered
     * with it through setINavigationDrawerRefresh.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity != null
                && activity instanceof BaseActivity2) {

            // Upon attached, set as new navigation drawer listener
            BaseActivity2 baseActivity = (BaseActivity2) activity;
            baseActivity.setINavigationDrawerRefresh(this);
        }
    }

    /**
     * Single handler for the header, account, money, icon-menu, version and dev views wired in
     * setClickListeners. Login-gated branches show the login dialog and return early, most of them
     * after setting a pending flag. Every other path falls through to drawerClose and
     * presenter.finishActivity at the end, including the close-button branch, which itself only
     * tags analytics.
     */
    @Override
    public void onClick(View v) {
        NavigationMenuItem menuItem = new NavigationMenuItem();
        menuItem.setTargetClass(MainNewACT.class);
        if (v == userDataInfoLayout) {
            presenter.goMemberInfo(activity);
            presenter.ga4ClickEventTagging(activity, "내정보", "내정보", "");
        } else if (v == closeButton) {
            presenter.ga4ClickEventTagging(activity, "헤더", "이전", "");
        } else if (v == alarmButton) {
            // The alarm tap closes the drawer immediately, before the login check. A signed-out
            // user therefore sees the login dialog while the drawer closes, and no pending flag is
            // set for this action.
            EventBus.getDefault().post(new CloseDrawerEvent(null));
            // open alarm
            if (MBApplication.currentUser.isLogin() == false) {
                showLoginRequiredDialog();
                return;
            }

            presenter.goPushAlarm(activity);
            presenter.ga4ClickEventTagging(activity, "헤더", "알림함", "");
        } else if (v == presentButton) {
            presenter.goPresent(activity);
            presenter.ga4ClickEventTagging(activity, "헤더", "선물함", "");
        } else if (v == loginButton) {
            presenter.goLogin(activity);
            presenter.ga4ClickEventTagging(activity, "비로그인_회원", "로그인", "");
        } else if (v == registerLayout) {
            presenter.goRegisterMember(activity);
            presenter.ga4ClickEventTagging(activity, "비로그인_회원", "회원가입", "");
        } else if (v == moneyInfoLayout) {
            presenter.goMemberInfo(activity);
        } else if (v == chargeMoneyButton) {
            // currentUser is dereferenced without a null check here and in most other branches, so
            // MBApplication.currentUser must be set whenever the drawer can be tapped.
            if (MBApplication.currentUser.isLogin() == false) {
                showLoginRequiredDialog();
                // The charge button and both free-pass layouts share pendingPaymentOpen. After
                // login, all three therefore resume to the general payment screen with
                // URL_PAYMENT, not to the ticket pages.
                pendingPaymentOpen = true;
                return;
            }

            // open payment
            presenter.popupRequestUrl(activity, UrlConfig.URL_PAYMENT);
            // The tag name is the button's current label with whitespace removed, so it follows
            // whatever text adjustChargeBtn last set (short or full, blue or app money).
            if (chargeMoneyButton.getText() != null && !TextUtils.isEmpty(chargeMoneyButton.getText().toString())) {
                String tagName = ExternalLinkHandler.removeWhiteSpace(chargeMoneyButton.getText().toString());
                presenter.ga4ClickEventTagging(activity, "충전_결제", tagName, "");
            }

        } else if (v == comicFreePassLayout) {
            if (MBApplication.currentUser.isLogin() == false) {
                showLoginRequiredDialog();
                pendingPaymentOpen = true;
                return;
            }

            // open payment
            presenter.popupRequestUrl(activity, UrlConfig.URL_COMIC_TICKET_PAGE, PayType.FLAT_COMIC.getValue());
            presenter.ga4ClickEventTagging(activity, "충전_결제", "만화정액권결제", "");
        } else if (v == novelFreePassLayout) {
            if (MBApplication.currentUser.isLogin() == false) {
                showLoginRequiredDialog();

                pendingPaymentOpen = true;
                return;
            }

            // open payment
            presenter.popupRequestUrl(activity, UrlConfig.URL_NOVEL_TICKET_PAGE, PayType.FLAT_NOVEL.getValue());
            presenter.ga4ClickEventTagging(activity, "충전_결제", "소설정액권결제", "");
        } else if (v == freeChargeLayout) {
            // Free charge opens here without a login check, unlike the free-coin item in the menu
            // list, which checks isRequireLogin.
            presenter.goFreeCoin(activity);
            presenter.ga4ClickEventTagging(activity, "무료충전", "무료충전소", "");
        } else if (v == continueLayout) {
            EventBus.getDefault().post(new CloseDrawerEvent(null));

            // requestRecentlyViewedBook makes its own login check and sets pendingRecentBookOpen
            // when the user is signed out.
            requestRecentlyViewedBook();
            presenter.ga4ClickEventTagging(activity, "아이콘메뉴", "이어보기", "");
        } else if (v == storageLayout) {
            EventBus.getDefault().post(new CloseDrawerEvent(null));

            // This is the only branch that null-checks currentUser before isLogin. While
            // MBApplication.inMaintenance() is true, a signed-out user gets a toast instead of the
            // login dialog.
            if (MBApplication.currentUser != null && MBApplication.currentUser.isLogin()) {
                if (presenter != null) {
                    presenter.goStorage(activity);
                }
            } else {
                // In the maintenance case no pending flag is set, so a later login will not reopen
                // the library.
                if (MBApplication.inMaintenance()) {
                    String msg = "로그인이 되어 있지 않습니다.";
                    if (activity != null) {
                        msg = activity.getResources().getString(R.string.maintenance_unavailable_library_message);
                    }
                    try {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) { e.printStackTrace(); }
                } else {
                    showLoginRequiredDialog();
                    pendingLibraryOpen = true;
                }
            }

            if (presenter != null) {
                presenter.ga4ClickEventTagging(activity, "아이콘메뉴", "보관함", "");
            }

        } else if (v == eventLayout) {
            if (presenter != null) {
                presenter.subRequestUrl(activity, UrlConfig.URL_EVENT);
                presenter.ga4ClickEventTagging(activity, "아이콘메뉴", "이벤트", "");
            }
        } else if (v == versionLayout) {
            EventBus.getDefault().post(new CloseDrawerEvent(null));
            presenter.goAppVersion(activity);
        } else if (v == adultCheckBox) {
            // The adult toggle acts only in builds where isAllComplete is true and when the host
            // implements MainScreenCallbacks; otherwise the click just closes the drawer.
            if (IxvoTorUtil.isAllComplete(activity)) {
                if (activity instanceof MainScreenCallbacks) {
                    if (!MBApplication.currentUser.isLogin()) {
                        // The checkbox has already flipped by the time its OnClickListener runs. A
                        // signed-out user is therefore sent to login with both youth caution
                        // flags, and the box is forced back off.
                        presenter.goLoginWithYouthCaution(activity, true, true);
                        adultCheckBox.setChecked(false);
                        return;
                    } else {
                        // applyAdultToggle returns false only for a verified non-adult. That path
                        // returns here and skips both the drawer close and finishActivity.
                        if (!applyAdultToggle()) return;
                    }
                }
            }
            EventBus.getDefault().post(new CloseDrawerEvent(null));
        } else if (v == autoChargeLayout) {
            // The auto charge screen opens only in isComplete builds. getAutoPaymentAct may return
            // null, and then only the analytics tag is sent.
            if (IxvoTorUtil.isComplete(getContext())) {
                Class<?> autoPaymentAct = IxvoTorUtil.getAutoPaymentAct(getContext());
                if (autoPaymentAct != null)
                {
                    Intent intent = new Intent(activity, autoPaymentAct);
                    // With SINGLE_TOP plus CLEAR_TOP, an existing instance of that activity in the
                    // task is reused and the activities above it are cleared, instead of stacking
                    // a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("url", UrlConfig.URL_AUTO_PAYMENT);
                    startActivity(intent);
                }
                presenter.ga4ClickEventTagging(activity, "충전_결제", "자동충전이용", "");
            }
        } else if (v == domainChangeButton) {
            showGenreInterestDialog();
        }

        // Common tail for the branches that do not return: a delayed drawer close, then the
        // presenter's finishActivity on the host.
        drawerClose();
        presenter.finishActivity(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or a width change can change the result of isDisplayWidthShrunk, so the charge
        // button is refitted here.
        adjustChargeBtn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the list written by onSaveInstanceState. On first creation there is none, and
        // setupMenuList then loads the default menu.
        if (savedInstanceState != null) {
            // ( Also see: onSaveInstanceState() )
            menuItems = savedInstanceState.getParcelableArrayList(NAVI_KEY_MENUS);
        } else {
            menuItems = null;
        }

        // EventBus finds the public onEvent methods by their name and parameter type. Registration
        // lasts from onCreate to onDestroy, which is longer than the view's lifetime.
        EventBus.getDefault().register(this);
        handler = new Disposable();

        // The presenter is created before onCreateView so that bindViews and refreshLoginState can
        // use it. setView gives it this fragment as its NavigationDrawerView.
        presenter = new NavigationPresenter();
        presenter.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_new_navigation_drawer, container, false);

        // The order matters. bindViews fills the view fields, setupMenuList needs menuListView,
        // refreshLoginState reads the bound containers and may call the presenter, and the
        // listeners are attached last.
        bindViews(rootView);

        setupMenuList();
        refreshLoginState();
        setClickListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; after this, no EventBus event reaches this
        // fragment.
        EventBus.getDefault().unregister(this);

        // After the reference is dropped, later callbacks see a null activity, and most of them
        // stop early.
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void onDetach() {
        // Disposes the handler and clears the field; drawerClose recreates it if it is called
        // after this point.
        if (handler != null) {
            handler.dispose();
            handler = null;
        }
        super.onDetach();
    }

    /**
     * Update user info when the user data changes.
     * @param user updated user object
     */
    public void onEvent (User2 user) {
        // The header is redrawn from MBApplication.currentUser, not from the User2 object carried
        // by the event.
        refreshLoginState();
    }

    // Refresh side menu info whenever the side menu opens
    @Override
    public void onNavigationDrawerState(NavigationDrawerState navigationDrawerState) {
        // Only the OPENED state triggers work. User info and favorite genre are requested again,
        // their results come back through view callbacks such as onReceiveFavoriteGenreExists, and
        // the version line is redrawn. isAdded skips all of this while the fragment is not
        // attached.
        if (navigationDrawerState == NavigationDrawerState.OPENED) {
            if (isAdded()) {
                if (presenter != null) {
                    presenter.reqUserInfo(activity);

                    // Request user's 관심장르 data
                    presenter.checkFavoriteGenreExists();
                }

                updateVersionInfo();
            }
        }
    }

    @Override
    public void onReceiveAutoPaymentInfo(boolean isSuspend, boolean isUsed, boolean isNotUsed,
                                         boolean isWrongDate, String bonusOrStatusMessage, int tempChargePrice, int phoneBalance) {
        // Auto charge info is shown only in builds where isAllComplete is true. The null checks
        // cover a call that arrives before bindViews has run.
        if (!IxvoTorUtil.isAllComplete(getContext())) {
            return;
        }

        if (autoChargeLayout == null
                || autoChargeArrow == null
                || autoChargeTitleText == null
                || autoChargeTriggerText == null
                || autoChargeUserInfoText == null) {
            return;
        }

        // isSuspend false takes the OFF branch below: isComplete builds show a recommendation or
        // status prompt, and the other complete builds hide the area. isSuspend true shows the
        // in-use title and the trigger amount.
        if (isSuspend == false) {  // OFF branch

            if (IxvoTorUtil.isComplete(getContext())) {
                // 자동충전 알림 영역
                autoChargeLayout.setVisibility(View.VISIBLE);

                autoChargeTitleText.setVisibility(View.VISIBLE);
                autoChargeTriggerText.setVisibility(View.GONE);

                autoChargeUserInfoText.setVisibility(View.GONE);
                autoChargeLayout.setOnClickListener(this);

                // When isWrongDate is true and the message is non-empty, the area turns green and
                // shows that message followed by a colored HTML label. bonusOrStatusMessage must
                // be non-null on this path because isEmpty is called on it.
                if (isWrongDate == true && !bonusOrStatusMessage.isEmpty()) {
                    // The color int is masked to its low 24 bits and printed as six hex digits,
                    // which drops the alpha: 0xFF1A2B3C becomes #1A2B3C, the form a font color
                    // attribute takes.
                    String tekst = bonusOrStatusMessage + " <font color=\"" + String.format("#%06X", 0xFFFFFF & activity.getColor(R.color.mono_02)) + "\">자동충전</font>";
                    autoChargeLayout.setBackground(DrawableLoader.getDrawable(activity,
                            R.drawable.bg_auto_charge_btn_green_round));
                    autoChargeTitleText.setTextColor(activity.getColor(R.color.sub_green_01));
                    autoChargeTitleText.setText(Html.fromHtml(tekst));
                } else {
                    autoChargeTitleText.setTextColor(activity.getColor(R.color.mono_02));
                    autoChargeTitleText.setText(Html.fromHtml(getResources().getString(R.string.auto_charge_recommendation)));
                    autoChargeLayout.setBackground(DrawableLoader.getDrawable(activity,
                            R.drawable.bg_auto_charge_btn_gray_round));
                }
            } else {  // OneStoreComplete
                // In builds that are complete but not isComplete, the area is hidden while auto
                // charge is off.
                autoChargeLayout.setVisibility(View.GONE);
            }
        } else {  // ON branch
            autoChargeLayout.setVisibility(View.VISIBLE);
            autoChargeTitleText.setVisibility(View.VISIBLE);
            autoChargeTriggerText.setVisibility(View.VISIBLE);

            autoChargeTitleText.setText(getString(R.string.auto_charge_in_use));
            autoChargeTitleText.setTextColor(activity.getColor(R.color.mono_02));
            // tempChargePrice is formatted once and fed into whichever trigger string applies. If
            // neither isUsed nor isNotUsed is true, the trigger text keeps its previous value.
            String formattedTriggerMoney = IxvoTorUtil.moneyFormat(tempChargePrice);
            autoChargeLayout.setBackground(DrawableLoader.getDrawable(activity,
                    R.drawable.bg_auto_charge_btn_gray_round));

            if (isUsed) {
                autoChargeTriggerText.setText(Html.fromHtml(String.format(getString(R.string.auto_charge_trigger), formattedTriggerMoney)));
            } else if (isNotUsed) {
                autoChargeTriggerText.setText(Html.fromHtml(String.format(getString(R.string.scheduled_charge_trigger), formattedTriggerMoney)));
            }

            // Only isComplete builds get the arrow and a click listener. The other complete builds
            // show the user info text and get no new listener.
            if (IxvoTorUtil.isComplete(getContext())) {
                autoChargeUserInfoText.setVisibility(View.GONE);
                autoChargeArrow.setVisibility(View.VISIBLE);
                autoChargeLayout.setOnClickListener(this);
            } else {  // OneStoreComplete
                autoChargeUserInfoText.setVisibility(View.VISIBLE);
                autoChargeArrow.setVisibility(View.GONE);
            }
        }

    }

    // presenter#checkFavoriteGenreExists()
    @Override
    public void onReceiveFavoriteGenreExists(boolean isSetUpGenreFavorites) {
        // Reply to presenter.checkFavoriteGenreExists, which is requested each time the drawer
        // opens.
        updateGenreInterestText(isSetUpGenreFavorites);
    }

    @Override
    public void onReceivedValidFirstBillBonus(boolean isUsable, String bonusText) {
        // The first-bill and join banners are kept mutually exclusive. Showing one removes both
        // types first, so at most one banner is present and repeated calls do not add duplicates.
        // When the bonus is not usable, or the user is signed out, only this type is removed.
        if (menuAdapter == null) return;
        if (MBApplication.currentUser.isLogin()) {
            if (isUsable) {
                menuAdapter.removeNavigationMenu(NavigationMenuType.FIRST_BILL_EVENT_BANNER);
                NavigationMenuItem menuitm = NavigationMenuAdapter.getFirstBillEventBannerMenu(activity.getApplicationContext(), bonusText);
                menuAdapter.removeNavigationMenu(NavigationMenuType.JOIN_EVENT_BANNER);
                menuAdapter.addNavigationMenu(menuitm);
            } else {
                menuAdapter.removeNavigationMenu(NavigationMenuType.FIRST_BILL_EVENT_BANNER);
            }
        } else {
            menuAdapter.removeNavigationMenu(NavigationMenuType.FIRST_BILL_EVENT_BANNER);
        }
    }

    @Override
    public void onReceivedValidJoinBonus(boolean isUsable, String bonusText) {
        // Mirror of onReceivedValidFirstBillBonus for the join banner. Of the two callbacks, the
        // last one to arrive with isUsable true decides which banner stays.
        if (menuAdapter == null) return;
        if (MBApplication.currentUser.isLogin()) {
            if (isUsable) {
                menuAdapter.removeNavigationMenu(NavigationMenuType.JOIN_EVENT_BANNER);
                NavigationMenuItem menuitm = NavigationMenuAdapter.getJoinEventBannerMenu(bonusText);
                menuAdapter.removeNavigationMenu(NavigationMenuType.FIRST_BILL_EVENT_BANNER);
                menuAdapter.addNavigationMenu(menuitm);
            } else {
                menuAdapter.removeNavigationMenu(NavigationMenuType.JOIN_EVENT_BANNER);
            }
        } else {
            menuAdapter.removeNavigationMenu(NavigationMenuType.JOIN_EVENT_BANNER);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads the login state, redraws the list rows and refits the charge
        // button, so changes made on other screens appear when the user comes back.
        refreshLoginState();
        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
        adjustChargeBtn();
    }

    // Keep reference to menu items on rotation changes:
    // ( Also see: onCreate() )
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a non-empty list is saved, so an empty adapter leads to a fresh default menu after
        // recreation. The cast requires getMenuList to return an ArrayList, which
        // putParcelableArrayList needs.
        if (menuAdapter != null) {
            ArrayList<NavigationMenuItem> adapterMItems = (ArrayList<NavigationMenuItem>) menuAdapter.getMenuList();
            if (adapterMItems != null && !adapterMItems.isEmpty()) {
                outState.putParcelableArrayList(NAVI_KEY_MENUS, adapterMItems);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        libraryChanged = false;
    }

    @Override
    public void setAlarmNew(boolean isNew) {
        if (alarmNewBadge == null) {
            return;
        }

        alarmNewBadge.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAppMoneyView(String appMoney) {
        // setAppMoneyView and setBlueMoneyView write to the same userMoneyText, so whichever the
        // presenter calls last decides which balance is shown.
        if (userMoneyText != null) {
            userMoneyText.setText(appMoney);
        }
    }

    @Override
    public void setBlueMoneyView(String blueMoney) {
        if (userMoneyText != null) {
            userMoneyText.setText(blueMoney);
        }
    }

    @Override
    public void setComicTicketText(String comicTicketText, int comicTicket) {
        // update comic free pass text
        if (comicPayContentText != null && comicArrow != null) {
            comicPayContentText.setText(comicTicketText);
            // A ticket count above zero takes the pay text color; zero or less takes the plain
            // text color. The arrow is enabled in both cases.
            if (comicTicket > 0) {
                comicPayContentText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.frg_navi_pay_text_color, activity.getTheme()));
                comicArrow.setEnabled(true);
            } else {
                comicPayContentText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.frg_navi_text_color, activity.getTheme()));
                comicArrow.setEnabled(true);
            }
        }

    }

    @Override
    public void setGiftNew(boolean isNew) {
        if (presentNewBadge == null) {
            return;
        }

        presentNewBadge.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setJoinBtnEventText(String joinBtnText) {
        if (registerTitleText != null && registerEventText != null) {
            // Both join states reset the title to the fill button selector colors; they differ
            // only in the event line's visibility and text.
            registerTitleText.setTextColor(ContextCompat.getColorStateList(MBApplication.context, R.color.fill_btn_text_selector));
            registerEventText.setVisibility(View.VISIBLE);
            registerEventText.setText(joinBtnText);
        }
    }

    @Override
    public void setNonJoinEvent() {
        if (registerTitleText != null && registerEventText != null) {
            registerTitleText.setTextColor(ContextCompat.getColorStateList(MBApplication.context, R.color.fill_btn_text_selector));
            registerEventText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNovelTicketText(String novelTicketText, int novelTicket) {
        // update novel free pass text
        if (novelPayContentText != null && novelArrow != null) {
            novelPayContentText.setText(novelTicketText);
            // Same rule as the comic free pass: a count above zero selects the pay color.
            if (novelTicket > 0) {
                novelPayContentText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.frg_navi_pay_text_color, activity.getTheme()));
                novelArrow.setEnabled(true);
            } else {
                novelPayContentText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.frg_navi_text_color, activity.getTheme()));
                novelArrow.setEnabled(true);
            }
        }
    }

    /**
     * Show loading bar and send the side menu screen view event.
     */
    @Override
    public void showLoadingBar() {
        // The screen view is tagged only when the bar changes to VISIBLE, so repeated calls during
        // one load send a single analytics event.
        if (menuLoadingBar != null) {
            if (menuLoadingBar.getVisibility() != View.VISIBLE) {
                menuLoadingBar.setVisibility(View.VISIBLE);

                AnalyticsTracker2.getInstance().screenViewEvent("메인", "APP_사이드메뉴");
            }
        }
    }

    /**
     * Refresh login state upon login success and resume the pending action.
     *
     * @param successEvent login success event
     */
    public void onEvent(LoginSuccessEvent successEvent) {
        // The header is redrawn first, so the view shows the signed-in state before any pending
        // action resumes.
        refreshLoginState();
        // When pendingLoginRefresh is set, the download page is reopened and a close is queued, in
        // addition to any other pending action below.
        if (pendingLoginRefresh) {
            downloadLoginRefresh();
            drawerClose();
        }

        // At most one pending action resumes, taken in this order: helpdesk, payment, download,
        // after, recent book, free coin, adult check, library, recent list. Flags that are not
        // chosen stay set for a later login, except pendingHelpdeskOpen and pendingLoginRefresh,
        // which are cleared below.
        if (pendingHelpdeskOpen || pendingPaymentOpen || pendingDownloadOpen || pendingAfterOpen || pendingRecentBookOpen || pendingFreeCoinOpen || pendingAdultCheck || pendingLibraryOpen || pendingRecentOpen) {
            Intent intent = null;
            // The helpdesk flag is not cleared inside its branch; the reset after this block
            // clears it.
            if (pendingHelpdeskOpen) {
                intent = new Intent(activity, HelpdeskACT.class);
                intent.putExtra("url", UrlConfig.URL_QNA);
            } else if (pendingPaymentOpen) {
                pendingPaymentOpen = false;
                int payType = PayType.APPMONEY.getValue();
                // The payment activity comes from getPaymentAct, using COMPLETION in builds where
                // isAllComplete is true and APPMONEY otherwise.
                if (IxvoTorUtil.isAllComplete(getContext())) {
                    payType = PayType.COMPLETION.getValue();
                }

                intent = new Intent(activity, IxvoTorUtil.getPaymentAct(getContext(), payType));
                intent.putExtra("url", UrlConfig.URL_PAYMENT);
            } else if (pendingDownloadOpen) {
                pendingDownloadOpen = false;
                intent = new Intent(activity, SubWebViewACT.class);
                intent.putExtra("url", UrlConfig.URL_DOWNLOAD);
            } else if (pendingAfterOpen) {
                pendingAfterOpen = false;
                intent = new Intent(activity, SubWebViewACT.class);
                intent.putExtra("url", UrlConfig.URL_AFTER);
            } else if (pendingRecentBookOpen) {
                // The branches that return here skip the trailing flag reset, drawerClose and
                // finishActivity; the method each one calls handles its own target.
                requestRecentlyViewedBook();
                pendingRecentBookOpen = false;
                return;
            } else if (pendingFreeCoinOpen) {
                presenter.goFreeCoin(activity);
                pendingFreeCoinOpen = false;
                return;
            } else if (pendingAdultCheck) {
                applyAdultToggle();
                pendingAdultCheck = false;
                return;
            } else if (pendingLibraryOpen) {
                intent = new Intent(activity, LibraryACT.class);
                pendingLibraryOpen = false;
            } else if (pendingRecentOpen) {
                intent = new Intent(activity, RecentACT.class);
                intent.putExtra("url", UrlConfig.URL_MY_RECENT);
                pendingRecentOpen = false;
            }

            // Every branch that reaches this point has assigned intent, because the outer
            // condition guarantees one flag is set. Passing zero for both transitions removes the
            // open animation.
            startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }

        pendingLoginRefresh = false;
        pendingHelpdeskOpen = false;
        drawerClose();
        // This tail runs after any login, with or without a pending action, so a login started
        // anywhere also closes the drawer and calls finishActivity.
        presenter.finishActivity(activity);
    }

    private void requestRecentlyViewedBook() {

        // Opens the last-read book for the continue icon. When signed out, it shows the login
        // dialog and sets pendingRecentBookOpen. When online, it asks the server for the newest
        // volume read and checks access in requestAuth before the viewer runs. When offline, it
        // falls back to MBApplication.currentBook. Any NetworkUtil.networkState value other than 0
        // counts as online.
        if (!MBApplication.currentUser.isLogin()) {
            showLoginRequiredDialog();

            pendingRecentBookOpen = true;
        } else if (NetworkUtil.networkState(getActivity()) != 0) {
            Logger.d("NavigationDrawer", "ONLINE ====================================> ");
            Logger.d("NavigationDrawer", "REQ RECENTLY VIEWED BOOK ======================> ");
            requestNewestData(new RequestCallback() {
                @Override
                public void onFailed(ApiRequest pRequest, int pStatusCode, Object pObject, ResponseInfo pError) {
                    Logger.e("NavigationDrawer", "requestNaviDrawerNewestProd() >> onFailed() :: statusCode - " + pStatusCode + ", pErrorMassage - " + pObject);
                    // A failed request falls back to the locally held current book, like the
                    // offline path, but without the oid and expiry checks made there.
                    if (MBApplication.currentBook == null) {
                        showErrorOnUiThread("읽던 책이 없습니다.");
                    } else if (MBApplication.currentBook.getMetaInfo() == null) {
                        continueShowingBook(null);
                    } else {
                        continueShowingBook(MBApplication.currentBook.getMetaInfo());
                    }
                }

                @Override
                public void onSuccess(ApiRequest pRequest, JSONObject pResponse, ResponseInfo pError) {
                    Logger.d("NavigationDrawer", "requestNaviDrawerNewestProd() >> onSuccess()");

                    try {
                        // optJSONObject returns null when there is no header; header.optInt would
                        // then throw, and the catch below only logs it, with no message to the
                        // user.
                        JSONObject header = pResponse.optJSONObject("header");
                        int statusCode = header.optInt("code", 0);
                        if (statusCode == StatusCodeType.SUCCESS.getStatusCode()) {
                            JSONObject prodInfo = pResponse.optJSONObject("prod_info");
                            if (prodInfo != null) {
                                Logger.d("NavigationDrawer", "GOT RECENTLY VIEWED BOOK DATA======> ");
                                // The subdir from prod_info is passed to requestAuth as the book
                                // oid. vol defaults to -1, which requestAuth turns into volume 1.
                                String subdir = prodInfo.optString("subdir", "");
                                int vol = prodInfo.optInt("vol", -1);
                                String rawDetailPartUrl = prodInfo.optString("detail_url", "");
                                // detail_url is treated as a path and prefixed with URL_HOST; an
                                // empty value leaves just the host.
                                String detailWebPageUrl = String.format("%s%s", UrlConfig.URL_HOST, rawDetailPartUrl);
                                Logger.d("NavigationDrawer", "AUTH CHECK =============>");
                                requestAuth(subdir, vol, detailWebPageUrl);
                            } else {
                                Logger.d("NavigationDrawer", "NO RECENTLY VIEWED BOOK DATA=====> ");
                                showErrorOnUiThread("읽던 책이 없습니다.");
                            }
                        }
                        else if (statusCode == StatusCodeType.NO_MAIN_OR_BL_RECENT_VOL.getStatusCode()) {
                            // Status codes other than SUCCESS, NO_MAIN_OR_BL_RECENT_VOL and
                            // SERVER_MAINTENANCE fall through without any message.
                            showErrorOnUiThread("읽던 책이 없습니다.");
                        } else if (statusCode == StatusCodeType.SERVER_MAINTENANCE.getStatusCode()) {
                            // During server maintenance the locally held current book opens
                            // instead, the same fallback that onFailed uses.
                            if (MBApplication.currentBook == null) {
                                showErrorOnUiThread("읽던 책이 없습니다.");
                            } else if (MBApplication.currentBook.getMetaInfo() == null) {
                                continueShowingBook(null);
                            } else {
                                continueShowingBook(MBApplication.currentBook.getMetaInfo());
                            }
                        }
                    }
                    catch (Exception e) {
                        Logger.e("NavigationDrawer", "requestNaviDrawerNewestProd() Occurred Exception!", e);
                    }
                }
            });
        } else {
            Logger.d("NavigationDrawer", "OFFLINE ====================================> ");

            Logger.d("NavigationDrawer", "MBApplication.currentBook ="+(MBApplication.currentBook == null ? null : MBApplication.currentBook.getProdTitle()));
            Logger.d("NavigationDrawer", "MBApplication.currentBook ="+(MBApplication.currentBook == null ? null : MBApplication.currentBook.getMetaInfo()));

            // Offline, a missing current book or a null or empty oid counts as no book. An expired
            // book puts its product title and volume in the error message.
            if (MBApplication.currentBook == null || (MBApplication.currentBook.getOid() == null || MBApplication.currentBook.getOid().equals(""))) {
                error("읽던 책이 없습니다");
            } else if (MBApplication.currentBook.isExpired()) {
                error("'" + MBApplication.currentBook.getProdTitle() + " " + MBApplication.currentBook.getVolume() + "'는 이용기간이 만료된 작품입니다.");
            } else {
                if (MBApplication.currentBook.getMetaInfo() == null) {
                    continueShowingBook(null);
                } else {
                    continueShowingBook(MBApplication.currentBook.getMetaInfo());
                }
            }
        }
    }

    /**
     * Applies the checkbox state for a signed-in user. A verified adult (isConfirmReal and
     * isAdult) keeps the new state, which is saved and tagged; reqAdultOnOff is called only when
     * the state differs from the saved value. A verified non-adult gets a warning, the box forced
     * off and a return of false. An unverified user gets the box off and the adult confirm screen,
     * and true is returned. True is also returned when the box or the presenter is missing.
     */
    private boolean applyAdultToggle() {
        if (adultCheckBox != null && presenter != null) {
            boolean isChecked;
            isChecked = adultCheckBox.isChecked();
            if (MBApplication.currentUser.isConfirmReal() && MBApplication.currentUser.isAdult()) {
                boolean isAdultSavedOn = (MBApplication.loadIsAdultChecked() == AdultConfirmType.ADULT_ON.getState());
                // Comparing with the saved value avoids a server call when they already match: a
                // saved ADULT_ON with a checked box sends nothing.
                if (isAdultSavedOn != isChecked) {
                    presenter.reqAdultOnOff(activity, isChecked);
                }
                adultCheckBox.setChecked(isChecked);
                // The saved value is written on every verified-adult call, even when it already
                // matched.
                MBApplication.saveIsAdultChecked((isChecked ? AdultConfirmType.ADULT_ON.getState() : AdultConfirmType.ADULT_OFF.getState()));
                String name = isChecked ? "성인토글_ON" : "성인토글_OFF";
                presenter.ga4ClickEventTagging(activity, "헤더", name, "");

                return true;
            } else if (MBApplication.currentUser.isConfirmReal() && !MBApplication.currentUser.isAdult()) {
                presenter.showAdultWarningToast(activity);
                adultCheckBox.setChecked(false);  // toggle must be 'OFF'
                return false;
            } else {
                adultCheckBox.setChecked(false);
                presenter.goAdultConfirm(activity);
            }
        }

        return true;
    }

    private void continueShowingBook(MetaInfo pMetaInfo) {
        try {
            // MBApplication.currentBook must be non-null here, and callers check this first. The
            // book that getBookByOid returns for its oid becomes the new current book.
            Book2 book = MBApplication.getBookByOid(MBApplication.currentBook.getOid());

            if (book == null) {
                error("읽던 책이 없습니다");
                return;
            }

            // Meta info from the caller is applied only when it is non-null; a null argument keeps
            // whatever the looked-up book already has.
            if (pMetaInfo != null) {
                book.setMetaInfo(pMetaInfo);
            }

            MBApplication.currentBook = book;

            // A novel opens only when it is marked download complete and its epub file exists on
            // disk; a comic opens without that check. openBook needs the host to be a
            // BaseActivity; otherwise the cast throws and the catch logs it.
            if (MBApplication.currentBook.isNovel()) {
                File epubFile = new File(MBApplication.currentBook.epubFilePath());
                if (MBApplication.currentBook.isDownloadComplete() && epubFile.exists()) {
                    ((BaseActivity) getActivity()).openBook(null);
                } else {
                    error(MBApplication.currentBook.getProdTitle() + " 작품은 다운로드 후 이용 가능합니다.\n다시 다운로드 후 이용해주세요.");
                }
            } else {
                ((BaseActivity) getActivity()).openBook(null);
            }
        } catch (Exception e) {
            Logger.e("NavigationDrawerNewFRG", "continueShowingBook() Occurred Exception!", e);
        }
    }

    private void requestNewestData(RequestCallback pCallback) {
        Logger.d("NavigationDrawer", "requestNewestData===========================>");

        // The request is keyed by the user's uid_md5. It is set up with setProgress(false) and
        // setDisableCheckError(true), and the given callback receives both success and failure.
        NewestDataRequest request = new NewestDataRequest(activity, MBApplication.currentUser.getUid_md5(), "Y", "A");
        request.setProgress(false);
        request.setDisableCheckError(true);
        request.setListener(pCallback);
        request.request();
    }

    private void requestAuth(String bookOid, int vol, String rawDetailUrl) {
        Logger.d("NavigationDrawer", "requestReqAuth()");

        try {
            // Checks access to volume vol of bookOid through VolumeMoveRequest, then runs or
            // prepares the book found in the library. Expired or payment error codes open the
            // detail web page at rawDetailUrl, and other error codes show the server's message.
            // The progress shown here is hidden on the error and failure paths.
            BaseActivity.progressShow(activity);

            JsonHttpResponseHandler callback = new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        JSONObject head = response.optJSONObject("header");
                        int code = head.optInt("code");
                        String message = head.optString("message");
                        if (code == StatusCodeType.SUCCESS.getStatusCode()) {
                            Logger.d("NavigationDrawer", "requestReqAuth() >> onSuccess() :: 뷰어 실행");

                            // The product data may come under prod_data or under prod_info. With
                            // neither, the progress is hidden and nothing opens.
                            JSONObject prodData = response.optJSONObject("prod_data");
                            if (prodData == null) {
                                prodData = response.optJSONObject("prod_info");
                                if (prodData == null) {
                                    BaseActivity.progressHide(activity);
                                    return;
                                }
                            }

                            // The library is looked up by the oid from this response, not by the
                            // bookOid that was sent.
                            String oid = prodData.optString("oid");

                            JSONObject finalProdData = prodData;
                            // finalProdData exists because a lambda can capture only an
                            // effectively final local, and prodData may be reassigned above.
                            MBApplication.getLibrary(library -> {
                                try {
                                    Book2 book = library.get(oid);
                                    if (book != null) {
                                        boolean downloadComplete = book.isDownloadComplete();
                                        int downloadProgress = book.getDownloadProgress();

                                        // A fully downloaded book (complete flag set and progress
                                        // of 100 or more) runs directly. A partial download goes
                                        // through checkBookStorageLimitAndRun, and so does a book
                                        // missing from the library, in which case that call
                                        // receives a null book.
                                        if (downloadComplete == true && downloadProgress >= 100) {
                                            LibraryAuthHelper.execRunProtocol(activity, book, finalProdData, null);
                                        } else {
                                            LibraryAuthHelper.checkBookStorageLimitAndRun(activity, book, finalProdData, null);
                                        }
                                    } else {
                                        LibraryAuthHelper.checkBookStorageLimitAndRun(activity, book, finalProdData, null);
                                    }
                                } catch (Exception e) {
                                    Logger.e("NavigationDrawer", "requestReqAuth() >> onSuccess() >> MBApplication.getLibrary() Occurred Exception!", e);
                                }
                            });
                        } else {
                            BaseActivity.progressHide(activity);
                            // Expired or payment error codes send the user to the detail page, and
                            // other errors show the server message; both need an attached
                            // activity.
                            if (PaymentErrorUtil.isExpiredOrPaymentErrorCode(code) == true) {
                                if (activity != null) {
                                    Logger.d("NavigationDrawer", "requestReqAuth() >> onSuccess() :: 이어보기 작품 상세 페이지로 이동");
                                    final Activity act = getActivity();
                                    Intent intent = new Intent(activity, DetailWebViewACT.class);

                                    // URL_HOST is prepended only when urlStartsWith reports that
                                    // the value does not already start with it. The caller builds
                                    // rawDetailUrl as URL_HOST plus detail_url, so the first
                                    // branch is the usual one.
                                    if (IxvoTorUtil.urlStartsWith(rawDetailUrl, UrlConfig.URL_HOST))
                                    {
                                        intent.putExtra("url", rawDetailUrl);
                                    } else {
                                        intent.putExtra("url", String.format("%s%s", UrlConfig.URL_HOST, rawDetailUrl));
                                    }

                                    act.startActivity(intent);
                                    act.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            }
                            else if (activity != null) {
                                BaseActivity.error(getActivity(), message);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e("NavigationDrawer", "requestReqAuth() >> onSuccess() Occurred Exception!", e);
                        BaseActivity.progressHide(activity);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    try {
                        // A failure with a string body goes to the library's default handling
                        // first. Then both the inner and the static progress indicators are
                        // hidden, and no error message is shown.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (activity != null && activity instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            baseActivity.progressHide_inner();
                        }
                        BaseActivity.progressHide(activity);
                    } catch (Exception e) {
                        Logger.e("NavigationDrawer", "requestReqAuth() >> onFailure() [2] Occurred Exception!", e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    try {
                        if (activity != null && activity instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            baseActivity.progressHide_inner();
                        }
                        BaseActivity.progressHide(activity);
                        // A failure with a JSON body also shows a network error that carries the
                        // AUTH_CHECK_ERROR_MAIN_BOTTOM_BAR_OR_DRAWER code.
                        BaseActivity.error(activity, "네트워크에 연결할 수 없습니다.(" + CustomErrorCodeType.AUTH_CHECK_ERROR_MAIN_BOTTOM_BAR_OR_DRAWER.getCustomErrorCode() + ")\n네트워크 연결상태를 확인하세요.");
                    } catch (Exception e) {
                        Logger.e("NavigationDrawer", "requestReqAuth() >> onFailure() [1] Occurred Exception!", e);
                    }
                }
            };

            // A volume of zero or less becomes 1, so the default vol of -1 from
            // requestRecentlyViewedBook requests volume 1.
            int volume = vol;
            if (volume <= 0)  volume = 1;

            new VolumeMoveRequest(activity, bookOid, volume).request(false, callback);
        } catch (Exception e) {
            Logger.e("NavigationDrawer", "requestReqAuth() Occurred Exception!", e);
        }
    }

    // Shows the 관심 장르 text and button label on the drawer
    private void updateGenreInterestText(boolean isSetUpGenreFavorites) {
        // Caches the flag for the click listener and picks the built-in Korean labels. While an
        // activity is attached, it replaces them with string resources, and the recommending
        // headline has its own dark-mode string. The top text goes through HtmlUtil.getHtml, so it
        // may carry markup, while the bottom text is set as plain text.
        favoriteGenreExists = isSetUpGenreFavorites;

        String topText = favoriteGenreExists ? "관심 장르 추천 중" : "관심 장르";
        String bottomText = favoriteGenreExists ? "재설정" : "설정하기";

        // override with localized text if found:
        if (favoriteGenreExists) {
            if (activity != null) {
                topText = ThemeUtil.isDarkMode(activity)
                        ? activity.getResources()
                        .getString(R.string.main_reorganization_genre_interest_recommending_dark)
                        : activity.getResources()
                        .getString(R.string.main_reorganization_genre_interest_recommending);
                bottomText = activity.getResources().getString(R.string.main_reorganization_genre_interest_set_up_again);
            }
        } else {
            if (activity != null)
                topText = activity.getResources().getString(R.string.main_reorganization_genre_interest_setting);
            if (activity != null)
                bottomText = activity.getResources().getString(R.string.main_reorganization_genre_interest_to_set_up);
        }

        if (genreInterestText != null)
            genreInterestText.setText(HtmlUtil.getHtml(topText));
        if (genreSettingText != null)
            genreSettingText.setText(bottomText);


    }

    private void showErrorOnUiThread(final String message) {
        // Callers are request callbacks. Posting through runOnUiThread keeps error() on the UI
        // thread, and the message is dropped when the activity is missing or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                error(message);
            }
        });
    }

    private void showGenreInterestDialog() {
        // The earlier dialog is dismissed first, so only one is held; a new dialog is then built
        // for the current activity.
        if (genreDialog != null) {
            genreDialog.dismiss();
            genreDialog = null;
        }

        genreDialog = new GenreInterestDialog(activity);
        genreDialog.runShow(0L);
    };

    private void showLoginRequiredDialog() {
        // Nothing is shown without an app context or a live activity, but callers still set their
        // pending flag after this call returns.
        if (MBApplication.context == null || activity == null || activity.isFinishing()) {
            return;
        }

        try {
            String title = MBApplication.context.getApplicationContext().getString(R.string.alert_login_title);
            String msg = MBApplication.context.getApplicationContext().getString(R.string.alert_login_content);
            String btnLogin = MBApplication.context.getApplicationContext().getString(R.string.alert_login_btn_confirm_login);
            String btnCancel = MBApplication.context.getApplicationContext().getString(R.string.alert_login_btn_cancel);

            // Each text is read from the application context and passed through
            // FontUtil.getDefaultFontTypeface before it is set on the dialog.
            AlertDialog.Builder dlg = new AlertDialog.Builder(this.activity).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, title));
            dlg.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, msg));
            dlg.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, btnLogin), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Login itself starts through the host's loginModalButtonClicked. A later
                    // LoginSuccessEvent is what resumes the pending action.
                    if (activity instanceof BaseActivity2) {
                        ((BaseActivity2) activity).loginModalButtonClicked(null);
                    }
                }
            });

            dlg.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, btnCancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel clears every pending flag, so a later, unrelated login does not
                    // resume this action.
                    NavigationDrawerNewFRG.this.pendingLoginRefresh = false;
                    NavigationDrawerNewFRG.this.pendingHelpdeskOpen = false;
                    NavigationDrawerNewFRG.this.pendingPaymentOpen = false;
                    NavigationDrawerNewFRG.this.pendingDownloadOpen = false;
                    NavigationDrawerNewFRG.this.pendingAfterOpen = false;
                    NavigationDrawerNewFRG.this.pendingFreeCoinOpen = false;
                    NavigationDrawerNewFRG.this.pendingAdultCheck = false;
                    NavigationDrawerNewFRG.this.pendingLibraryOpen = false;
                    NavigationDrawerNewFRG.this.pendingRecentBookOpen = false;
                    NavigationDrawerNewFRG.this.pendingRecentOpen = false;
                }
            });

            // The text size is adjusted after show(), because the dialog's views exist only once
            // it is shown.
            AlertDialog dlgPass = dlg.show();
            FontUtil.setAlertDlgTextSize(dlgPass, 14.5F);
        }
        catch (Exception ex) {
            Logger.e("NavigationDrawerNewFRG", "__requiredLogin() occurred Exception");
        }
    }

    private void updateVersionInfo() {
        // Uses the same variant labels as bindViews and is redrawn each time the drawer opens.
        // General builds add the server mode name in parentheses when it is non-empty.
        if (IxvoTorUtil.isComplete(MBApplication.context.getApplicationContext())) {
            versionText.setText(String.format("[완전판PLUS v %s]", IxvoTorUtil.getAppVersionName(getContext())));
        } else if (IxvoTorUtil.isOneStoreComplete(MBApplication.context.getApplicationContext())) {
            versionText.setText(String.format("[원스토어 완전판 v %s]", IxvoTorUtil.getAppVersionName(getContext())));
        } else {
            String strType = AppConfig.SERVER_TYPE_WEB.getServerModeName();
            if (TextUtils.isEmpty(strType)) {
                versionText.setText(String.format("[일반판 v %s]", IxvoTorUtil.getAppVersionName(getContext())));
            } else {
                versionText.setText(String.format("[일반판 v %s] (%s)", IxvoTorUtil.getAppVersionName(getContext()), strType));
            }
        }

        // Without version info, curVer stays empty and isUpdate decides from that. The update hint
        // is shown exactly when isUpdate(installed, latest) returns true.
        String curVer = "";
        if (MBApplication.versionInfo != null) curVer = MBApplication.versionInfo.getVersion();
        if (IxvoTorUtil.isUpdate(IxvoTorUtil.getAppVersionName(MBApplication.context), curVer)) {
            updateCommentText.setVisibility(View.VISIBLE);
        } else {
            updateCommentText.setVisibility(View.GONE);
        }
    }

    private void bindViews(View rootView) {

        // Finds each view in the inflated layout and sets the initial, variant-specific texts. It
        // calls activity.getApplicationContext, so it must run after onAttach. updateVersionInfo
        // redraws the version and update lines set here whenever the drawer opens.
        menuScrollView = rootView.findViewById(R.id.sc_navi_menu_parent);
        closeButton = rootView.findViewById(R.id.iv_navi_close);
        presentButton = rootView.findViewById(R.id.iv_navi_present);
        presentNewBadge = rootView.findViewById(R.id.iv_navi_present_new);
        alarmButton = rootView.findViewById(R.id.iv_navi_alarm);
        alarmNewBadge = rootView.findViewById(R.id.iv_navi_alarm_new);
        adultCheckBox = rootView.findViewById(R.id.cb_navi_adult);
        // The gift badge starts from MBApplication.isGiftNew and keeps that state until setGiftNew
        // or refreshLoginState changes it.
        presentNewBadge.setVisibility(MBApplication.isGiftNew ? View.VISIBLE : View.INVISIBLE);
        logoutStateContainer = rootView.findViewById(R.id.li_logout_state_container);
        loginButton = rootView.findViewById(R.id.btn_navi_login);
        registerLayout = rootView.findViewById(R.id.li_navi_register);
        registerTitleText = rootView.findViewById(R.id.txt_navi_register_title);
        registerEventText = rootView.findViewById(R.id.txt_navi_register_event);
        loginStateContainer = rootView.findViewById(R.id.li_login_state_container);
        userDataInfoLayout = rootView.findViewById(R.id.li_user_data_info);
        loginTypeIcon = rootView.findViewById(R.id.iv_login_type);
        userAccountText = rootView.findViewById(R.id.txt_navi_user_account);
        moneyTypeTitleText = rootView.findViewById(R.id.txt_money_type_title);
        moneyInfoLayout = rootView.findViewById(R.id.li_money_info_group);
        chargeMoneyButton = rootView.findViewById(R.id.btn_charge_money);
        userMoneyText = rootView.findViewById(R.id.txt_navi_user_money);
        comicFreePassLayout = rootView.findViewById(R.id.li_navi_comic_free_pass);
        comicPayContentText = rootView.findViewById(R.id.txt_comic_pay_content);
        comicArrow = rootView.findViewById(R.id.iv_comic_arrow);
        novelFreePassLayout = rootView.findViewById(R.id.li_navi_novel_free_pass);
        novelPayContentText = rootView.findViewById(R.id.txt_novel_pay_content);
        novelArrow = rootView.findViewById(R.id.iv_novel_arrow);
        freeChargeLayout = rootView.findViewById(R.id.rl_free_charge);
        menuLoadingBar = rootView.findViewById(R.id.pb_navi_menu_loading);
        continueLayout = rootView.findViewById(R.id.navi_li_continue);
        storageLayout = rootView.findViewById(R.id.navi_li_storage);
        eventLayout = rootView.findViewById(R.id.navi_li_event);
        versionLayout = rootView.findViewById(R.id.navi_version_layout);
        versionText = rootView.findViewById(R.id.txt_navi_version);
        updateCommentText = rootView.findViewById(R.id.txt_update_comment);
        domainChangeButton  = rootView.findViewById(R.id.btn_domain_change);
        menuListView = rootView.findViewById(R.id.lv_navi_menu);
        menuListView.setDrawSelectorOnTop(true);
        menuListView.setExpanded(true);

        autoChargeLayout = rootView.findViewById(R.id.cl_navi_auto_charge);
        autoChargeTitleText = rootView.findViewById(R.id.tv_auto_charge_title);
        autoChargeTriggerText = rootView.findViewById(R.id.tv_auto_charge_trigger);
        autoChargeUserInfoText = rootView.findViewById(R.id.tv_auto_charge_user_info);
        autoChargeArrow = rootView.findViewById(R.id.iv_auto_charge_arrow);

        genreInterestSettingLayout = rootView.findViewById(R.id.rl_genre_interest_setting);
        genreInterestText = rootView.findViewById(R.id.tv_genre_interest);
        genreSettingText = rootView.findViewById(R.id.tv_genre_setting);
        // The genre row uses its own SingleClickListener instead of onClick, and it is not
        // registered in setClickListeners.
        genreInterestSettingLayout.setOnClickListener(genreInterestClickListener);

        // Only isComplete and isOneStoreComplete builds show the adult box and the blue money
        // labels; the general build uses the app money labels and hides the box.
        if (IxvoTorUtil.isComplete(getContext())) {
            adultCheckBox.setVisibility(View.VISIBLE);
            moneyTypeTitleText.setText(activity.getApplicationContext().getString(R.string.navi_blue_money));
            chargeMoneyButton.setText(activity.getApplicationContext().getString(R.string.navi_charge_blue_money));
            versionText.setText(String.format("[완전판PLUS v %s]", IxvoTorUtil.getAppVersionName(getContext())));
        } else if (IxvoTorUtil.isOneStoreComplete(getContext())) {
            adultCheckBox.setVisibility(View.VISIBLE);
            moneyTypeTitleText.setText(activity.getApplicationContext().getString(R.string.navi_blue_money));
            chargeMoneyButton.setText(activity.getApplicationContext().getString(R.string.navi_charge_blue_money));
            versionText.setText(String.format("[원스토어 완전판 v %s]", IxvoTorUtil.getAppVersionName(getContext())));
        } else {
            adultCheckBox.setVisibility(View.GONE);
            moneyTypeTitleText.setText(activity.getApplicationContext().getString(R.string.navi_app_money));
            chargeMoneyButton.setText(activity.getApplicationContext().getString(R.string.navi_charge_app_money));
            versionText.setText(String.format("[일반판 v %s]", IxvoTorUtil.getAppVersionName(getContext())));
        }

        String newVersion = "";
        if (MBApplication.versionInfo != null) newVersion = MBApplication.versionInfo.getVersion();
        if (IxvoTorUtil.isUpdate(IxvoTorUtil.getAppVersionName(MBApplication.context), newVersion)) {
            updateCommentText.setVisibility(View.VISIBLE);
        } else {
            updateCommentText.setVisibility(View.GONE);
        }

        // Only shown in dev builds
        domainChangeButton.setVisibility(AppConfig.isDev() ? View.VISIBLE :  View.GONE);
    }

    private void setupMenuList() {
        // set adapter
        if (menuItems != null && !menuItems.isEmpty()) {
            // A restored list is reused, so the menu survives recreation without a reload;
            // otherwise the adapter's one-argument constructor supplies the list.
            menuAdapter = new NavigationMenuAdapter(activity, menuItems);  // if side navi menu items exist, use them
        } else {
            menuAdapter = new NavigationMenuAdapter(activity);
        }
        menuListView.setAdapter(menuAdapter);

        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item tap first asks for an immediate close, and most paths also queue the
                // delayed close at the end.
                EventBus.getDefault().post(new CloseDrawerEvent(null));

                NavigationMenuItem menuItem = menuAdapter.getItem(position);

                // Tapping the item for the screen already shown, when it has no URL, only closes
                // the drawer and leaves the host running.
                if (activity.getClass() == menuItem.getTargetClass() && (menuItem.getUrl() == null || menuItem.getUrl().equals(""))) {
                    drawerClose();
                    return;
                }

                // Every SubWebViewACT item is tagged with the same fixed analytics label before
                // routing. Login-required download and after items wait for login with their own
                // pending flag. All others, including login-required items whose URL matches
                // neither, open through subRequestUrl.
                if (menuItem.getTargetClass() == SubWebViewACT.class) {
                    if (presenter != null) {
                        presenter.ga4ClickEventTagging(activity, "하단메뉴", "찜목록", "");
                    }

                    // getUrl() is dereferenced for login-required items, so those items need a
                    // non-null URL.
                    if (menuItem.isRequireLogin() && !MBApplication.currentUser.isLogin()) {
                        if (menuItem.getUrl().equals(UrlConfig.URL_READ_DOWNLOAD)) {
                            showLoginRequiredDialog();
                            pendingDownloadOpen = true;
                            return;
                        } else if (menuItem.getUrl().equals(UrlConfig.URL_AFTER)) {
                            showLoginRequiredDialog();
                            pendingAfterOpen = true;
                            return;
                        }
                    }

                    presenter.subRequestUrl(activity, menuItem.getUrl());
                } else {
                    // getFreeCoinAct may return null; the free-coin checks below compare classes
                    // only when it does not.
                    Class<?> freeCoinCls = IxvoTorUtil.getFreeCoinAct(activity);


                    // A signed-out tap on a login-required helpdesk (URL_QNA), free-coin or recent
                    // (URL_MY_RECENT) item stops here and sets a pending flag. Other
                    // login-required items carry on and open as if the user were signed in.
                    if (menuItem.isRequireLogin() && !MBApplication.currentUser.isLogin()) {
                        if (menuItem.getTargetClass() == HelpdeskACT.class) {
                            if (menuItem.getUrl().equals(UrlConfig.URL_QNA)) {
                                showLoginRequiredDialog();
                                pendingHelpdeskOpen = true;
                                return;
                            }
                        } else if (freeCoinCls != null && menuItem.getTargetClass() == freeCoinCls) {
                            if (presenter != null) {
                                String sideMenuItem = "무료충전소";
                                presenter.ga4ClickEventTagging(activity, "무료충전", sideMenuItem, "");
                            }

                            showLoginRequiredDialog();
                            pendingFreeCoinOpen = true;
                            return;

                        } else if (menuItem.getTargetClass() == RecentACT.class) {
                            if (presenter != null) {
                                String sideMenuItem = "최근본작품";
                                presenter.ga4ClickEventTagging(activity, "하단메뉴", sideMenuItem, "");
                            }

                            if (menuItem.getUrl().equals(UrlConfig.URL_MY_RECENT)) {
                                showLoginRequiredDialog();
                                pendingRecentOpen = true;
                                return;
                            }
                        }
                    }

                    // A free-coin item opens through the presenter and returns, which skips the
                    // drawer close and finishActivity at the end.
                    if (freeCoinCls != null && menuItem.getTargetClass() == freeCoinCls) {
                        presenter.goFreeCoin(activity);
                        return;
                    }

                    // Both payment classes are looked up so that either variant's payment item is
                    // recognised; the comparison below is by class name.
                    Class<?> appMoneyPaymentCls = IxvoTorUtil.getPaymentAct(activity.getApplicationContext(), PayType.APPMONEY.getValue());
                    Class<?> bluePaymentCls = IxvoTorUtil.getPaymentAct(activity.getApplicationContext(), PayType.COMPLETION.getValue());

                    // Payment and bonus event screens open as popups
                    if ((bluePaymentCls != null && menuItem.getTargetClass().getName().equals(bluePaymentCls.getName()))
                            || (appMoneyPaymentCls != null && menuItem.getTargetClass().getName().equals(appMoneyPaymentCls.getName()))
                            || menuItem.getTargetClass().equals(PopupBonusEventACT.class)
                    ) {
                        // Payment and bonus event screens open with the slide-up transition; only
                        // the two event banner types add isPopupStyle.
                        Intent intent = new Intent(activity, menuItem.getTargetClass());
                        if (menuItem.getUrl() != null) {
                            intent.putExtra("url", menuItem.getUrl());
                        }

                        if (menuItem.getMenuType() == NavigationMenuType.JOIN_EVENT_BANNER
                                || menuItem.getMenuType() == NavigationMenuType.FIRST_BILL_EVENT_BANNER) {
                            intent.putExtra("isPopupStyle", true);
                        }

                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

                        if (presenter != null) {
                            String tagValue = !TextUtils.isEmpty(menuItem.getTitle()) ? menuItem.getTitle() : "";
                            presenter.ga4ClickEventTagging(activity, "하단_띠배너", "배너상세보기", tagValue);
                        }
                    } else {
                        Intent intent = new Intent(activity, menuItem.getTargetClass());

                        if (menuItem.getUrl() != null) {
                            intent.putExtra("url", menuItem.getUrl());
                        }

                        startActivity(intent);

                        // Other targets choose their transition by class: slide-up for
                        // PopupWebViewACT, a side slide for RecentACT, none for the rest. Only the
                        // last case sends the menu-title analytics tag.
                        if (menuItem.getTargetClass().equals(PopupWebViewACT.class)) {
                            activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                        } else if (menuItem.getTargetClass() == RecentACT.class) {
                            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else {
                            activity.overridePendingTransition(0, 0);

                            String label = "";
                            if (!TextUtils.isEmpty(menuItem.getTitle())) {
                                label = menuItem.getTitle();
                            }

                            presenter.ga4ClickEventTagging(activity, "하단메뉴", label, "");
                        }
                    }
                }

                // Common tail for list taps that did not return early.
                drawerClose();
                presenter.finishActivity(activity);
            }
        }); // setOnItemClick
    }

    private void setClickListeners() {
        // Each view registered here dispatches to onClick. The genre row and the auto charge area
        // get their listeners elsewhere, in bindViews and onReceiveAutoPaymentInfo.
        closeButton.setOnClickListener(this);
        presentButton.setOnClickListener(this);
        alarmButton.setOnClickListener(this);
        adultCheckBox.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        userDataInfoLayout.setOnClickListener(this);
        moneyInfoLayout.setOnClickListener(this);
        chargeMoneyButton.setOnClickListener(this);

        continueLayout.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
        eventLayout.setOnClickListener(this);
        comicFreePassLayout.setOnClickListener(this);
        novelFreePassLayout.setOnClickListener(this);
        freeChargeLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        domainChangeButton.setOnClickListener(this);
    }

    private void refreshLoginState() {
        // Redraws the header for the current login state and keeps the adult toggle in step with
        // the saved preference. It is called from onCreateView, onResume and the User2 and
        // ReloadEvent handlers, and needs bindViews to have run. currentUser must be non-null, and
        // so must its login type when the user is signed in.
        if (MBApplication.currentUser.isLogin()) {
            logoutStateContainer.setVisibility(View.GONE);
            loginStateContainer.setVisibility(View.VISIBLE);

            if (IxvoTorUtil.isAllComplete(getContext())) {
                freeChargeLayout.setVisibility(View.VISIBLE);
                adultCheckBox.setVisibility(View.VISIBLE);

                if (MBApplication.currentUser.isConfirmReal() && MBApplication.currentUser.isAdult()) {
                    if (activity instanceof MainScreenCallbacks) {
                        boolean isAdultSavedOn = false;
                        // With no saved preference, the toggle is treated as ON. When
                        // isTempAdultConfirm is set, ON is saved once and the temporary flag is
                        // cleared.
                        if (MBApplication.loadIsAdultChecked() == AdultConfirmType.NOT_EXIST_ADULT_DATA.getState()) {
                            // Without saved data the toggle defaults to ON
                            isAdultSavedOn = true;

                            if (MBApplication.isTempAdultConfirm) {
                                MBApplication.isTempAdultConfirm = false;
                                MBApplication.saveIsAdultChecked(AdultConfirmType.ADULT_ON.getState());
                            }
                        } else {
                            isAdultSavedOn = (MBApplication.loadIsAdultChecked() == AdultConfirmType.ADULT_ON.getState());
                        }

                        // A box that disagrees with the saved state is corrected, saved again and
                        // reported through reqAdultOnOff: a saved ADULT_OFF with a checked box
                        // unchecks it and sends false.
                        if (isAdultSavedOn != adultCheckBox.isChecked()) {
                            adultCheckBox.setChecked(isAdultSavedOn);
                            MBApplication.saveIsAdultChecked(isAdultSavedOn ? AdultConfirmType.ADULT_ON.getState() : AdultConfirmType.ADULT_OFF.getState());
                            presenter.reqAdultOnOff(activity, isAdultSavedOn);
                        }
                    }
                }
            } else {
                // Builds where isAllComplete is false hide free charge, the adult box and the auto
                // charge area.
                freeChargeLayout.setVisibility(View.GONE);
                adultCheckBox.setVisibility(View.GONE);
                autoChargeLayout.setVisibility(View.GONE);
            }

            // Login type "K" must match exactly, while "G" matches in any case. For these types
            // the user id is shown when it is a valid email; otherwise, when isMatchesEmailUserId
            // is true, a non-empty email is shown instead of the id.
            if (MBApplication.currentUser.getLoginType().equals("K") || MBApplication.currentUser.getLoginType().equalsIgnoreCase("G")) {
                loginTypeIcon.setImageResource(R.drawable.id_gray);

                if (IxvoTorUtil.validateEmail(MBApplication.currentUser.getUserId())) {
                    String userId = MBApplication.currentUser.getUserId();
                    userAccountText.setText(userId);
                } else if (IxvoTorUtil.isMatchesEmailUserId(MBApplication.currentUser.getUserId())) {
                    if (!TextUtils.isEmpty(MBApplication.currentUser.getEmail())) {
                        userAccountText.setText(MBApplication.currentUser.getEmail());
                    } else {
                        userAccountText.setText(MBApplication.currentUser.getUserId());
                    }
                } else {
                    userAccountText.setText(MBApplication.currentUser.getUserId());
                }
            } else if (MBApplication.currentUser.getLoginType().equals("N")) {
                // Types "N" and "F" each show their own icon and always show the email.
                loginTypeIcon.setImageResource(R.drawable.id_naver);
                userAccountText.setText(MBApplication.currentUser.getEmail());
            } else if (MBApplication.currentUser.getLoginType().equals("F")) {
                loginTypeIcon.setImageResource(R.drawable.id_facebook);
                userAccountText.setText(MBApplication.currentUser.getEmail());
            } else {
                // Any other type uses the gray icon and the same email-or-id rule, without the
                // validateEmail step.
                loginTypeIcon.setImageResource(R.drawable.id_gray);

                if (IxvoTorUtil.isMatchesEmailUserId(MBApplication.currentUser.getUserId())) {
                    if (!TextUtils.isEmpty(MBApplication.currentUser.getEmail())) {
                        userAccountText.setText(MBApplication.currentUser.getEmail());
                    } else {
                        userAccountText.setText(MBApplication.currentUser.getUserId());
                    }
                } else {
                    userAccountText.setText(MBApplication.currentUser.getUserId());
                }
            }
        } else {

            // When signed out, both badges are hidden and the genre labels return to their unset
            // state. In complete builds the adult box is also unchecked, without saving or a
            // server call.
            loginStateContainer.setVisibility(View.GONE);
            presentNewBadge.setVisibility(View.GONE);
            alarmNewBadge.setVisibility(View.GONE);

            logoutStateContainer.setVisibility(View.VISIBLE);

            freeChargeLayout.setVisibility(View.GONE);

            // log out: 관심장르 = '관심장르'
            updateGenreInterestText(false);

            if (IxvoTorUtil.isAllComplete(getContext())) {
                adultCheckBox.setChecked(false);
            }
        }
    }

    private void downloadLoginRefresh() {
        // Reopens the download page through the presenter after a login that had
        // pendingLoginRefresh set.
        presenter.subRequestUrl(activity, UrlConfig.URL_READ_DOWNLOAD);
    }

    @Override
    public void onAttach(Activity activity) {
        // This deprecated overload only calls super; the Context overload is the one that stores
        // the activity.
        super.onAttach(activity);
    }

    public void onEvent (ReloadEvent event) {
        // A reload event redraws the header from the current user, as the User2 event does.
        refreshLoginState();
    }

    public void onEvent(MenuEvent menuEvent)
    {
        // Menu events are handled only when the host is MainNewACT or SubMainWebViewACT. Key 1
        // opens the library, passing the event's params when they are non-empty. Key 2 opens
        // downloads with the event's pushed flag, and other keys do nothing.
        if (this.activity instanceof MainNewACT || this.activity instanceof SubMainWebViewACT) {
            int key = menuEvent.menuKey;
            if (key == 1) {  // 내서재
                Map<String, String> dataMap = menuEvent.params;
                if (dataMap != null && !dataMap.isEmpty()) {
                    presenter.goLibrary(activity, dataMap);
                } else {
                    presenter.goLibrary(activity);
                }
            } else if (key == 2) {
                presenter.goDownload(this.activity, menuEvent.pushed);
            }
        }
    }

    public void onEvent (LibraryChangeEvent event) {
        // Handled only on the two main hosts and only when event.isChanged is true. Besides
        // setting the flag, it requests the user info again.
        if ((activity instanceof MainNewACT || activity instanceof SubMainWebViewACT) && event.isChanged) {
            libraryChanged = true;

            presenter.reqUserInfo(activity);
        }
    }
}
