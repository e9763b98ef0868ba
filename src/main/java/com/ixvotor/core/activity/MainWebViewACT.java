/*
 * The main screen: it hosts one web view fragment under a custom toolbar with a right-side drawer,
 * and sends incoming links, push payloads and EventBus messages on to other screens. onCreate
 * builds the layout and routes any launch URI, either to the async deep-link resolver or to the
 * protocol activity. It then picks one startup popup: push permission, the OS notice, the password
 * change prompt or the main popup. Last, it calls checkUserStatus, whose success callback may show
 * popups again and refresh purchase data. Much state lives in static MBApplication fields shared
 * with other screens, notably currentActivity, which several handlers check so that only the
 * foreground main screen reacts.
 */
package com.ixvotor.core.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import api.ApiListener;
import api.ApiRequest;
import api.PasswordPopupRequest;
import api.UserStatusRequest;

import async.AsyncLogic;

import dialog.ChangePwdDialog;
import dialog.OsEndSupportDialog;
import dialog.PopupDialogUtil;

import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.activity.popup.ChangePwdWebViewACT;
import com.ixvotor.core.activity.push.PushPermissionACT;
import com.ixvotor.core.activity.search.SearchACT;
import com.ixvotor.core.activity.setting.JoinWebViewACT;
import com.ixvotor.core.activity.viewer.novel.NovelViewerACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.fcm.PushUtil;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.iab.model.IapProductsList;
import com.ixvotor.core.model.InstallPopup;
import com.ixvotor.core.model.MainPopupData;
import com.ixvotor.core.type.AdultConfirmType;
import com.ixvotor.core.type.AdultParamType;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import com.ixvotor.core.util.AnalyticsTracker;
import common.CouponManager;
import com.ixvotor.core.util.Logger;

import de.greenrobot.event.EventBus;

import event.CloseDrawerEvent;
import event.FinishEvent;
import event.LoginSuccessEvent;
import event.MenuStateEvent;
import event.NetworkStateEvent;
import event.OpenBookEvent;
import event.DetailEvent;
import event.OpenSubPageEvent;
import event.OpenWebPageEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.UserStatusRefreshEvent;
import font.FontUtil;

import inject.InjectView;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import logic.DynamicLinkResolveLogic;

import network.NetworkUtil;

import org.json.JSONObject;

import purchase.IapProductsRequest;

import web.CustomWebViewClient;

/**
 * Helpers such as setContentView(int, boolean), setDrawer, actionBarInit, renderFragment, toast,
 * openBook, loginModalButtonClicked and the _drawer and _event fields are not declared here, so
 * they come from BaseActivity or its ancestors.
 */
public class MainWebViewACT extends BaseActivity {

	protected static final String TAG = "MainWebViewACT";

	/**
	 * The injected views are never assigned in this class. setupLayout uses them right after
	 * setContentView, so they must be bound by the time that call returns.
	 */
	@InjectView DrawerLayout drawerLayout;

	@InjectView ProgressBar pbLoadingMain;
	@InjectView RelativeLayout rlContentMain;
	@InjectView Toolbar tbActionMain;

	/**
	 * Created in setupLayout. Most methods that touch it check it for null first, because event
	 * handlers and async callbacks can arrive at any time.
	 */
	WebViewFragment webFragment;

	private PushUtil pushUtil = null;

	private ImageView giftNewIcon = null;

	/**
	 * Set to true in onNewIntent and cleared in onResume.
	 */
	private boolean newIntentReceived = false;

	// 딥링크 処理
	private boolean deepLinkHandled = false;

	// 메뉴 'N' 아이콘
	private ImageView menuNewIcon = null;

	/**
	 * True from the first back press until the reset posted 2000 ms later. A second press while it
	 * is true finishes the activity.
	 */
	private boolean backPressedOnce = false;

	/**
	 * Stays 0 until the action bar's custom view has had its first layout pass. The listener in
	 * setupLayout then records the height once.
	 */
	private int toolbarHeight;
	/**
	 * Guards showActionBar and hideActionBar, so a call made during a running 200 ms slide is
	 * ignored. The animation listener clears it when the slide ends.
	 */
	private boolean isAnimating;

	private ChangePwdDialog editPasswordDialog;
	/**
	 * Created once by showIntroPopup and never reset to null here. It therefore shows at most once
	 * per activity instance, and checkUserStatus reads it to hold back other popups while it is
	 * showing.
	 */
	private OsEndSupportDialog introDialog;

	/**
	 * Static, so it is shared by every instance of this activity. sendMainPopupAnalytics fetches
	 * it again if it is still null.
	 */
	private static AnalyticsTracker analyticsManager;

	/**
	 * Set by setICheckRefreshFloatingBanner and cleared in onDestroy. checkRefreshPresent notifies
	 * it after each successful user status request.
	 */
	private RefreshPresentListener refreshPresentListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before any other startup work, so every onEvent and onEventMainThread handler
		// below stays live until onDestroy unregisters it.
		EventBus.getDefault().register(this);

		analyticsManager = AnalyticsTracker.getInstance();
		analyticsManager.setApplication(getApplication());
		// Products are fetched only for a logged-in user when isAllComplete is false. The success
		// path of checkUserStatus checks the same condition again.
		boolean isAllComplete = IxvoTorUtil.isAllComplete(getApplicationContext());
		if (!isAllComplete && MBApplication.currentUser.isLogin()) {
			requestIapProducts();
		}

		// iniData runs only when MBApplication.context is still null.
		if(MBApplication.context == null)
			MBApplication.iniData(this);

		// Must run before the URI handling below. handleDeepLink reads webFragment for the user
		// agent and the loading indicator, and both would be skipped while the fragment is null.
		setupLayout();
		pushUtil = new PushUtil(this);
		// The receiver registered here is released by pushUtil.onDestroy in onDestroy.
		pushUtil.registBroadcastReceiver(this);
		pushUtil.onResume(this);

		Intent requestIntent = getIntent();
		Logger.d(TAG, "onCreate() :: requestIntent is Null? - " + (requestIntent == null));
		if (requestIntent != null) {
			Uri uri = requestIntent.getData();
			if (uri != null) {
				Logger.d(TAG, "onCreate() :: uri - " + uri);

				// 딥링크
				String uriHost = uri.getHost();
				// A PC-host URI is resolved in-app by handleDeepLink. Any other URI goes to the
				// protocol activity, with this activity stored as its base context.
				if (IxvoTorUtil.isPcUrlHost(uriHost)) {
					// 실행중인 프로세스가 있는 경우 RECENT APP LIST에서 들어온 경우는 별도 딥링크 행동을 하지않음
					handleDeepLink(requestIntent);

					// Read by shouldShowWeeklyNotice; it is set only here, never in onNewIntent.
					deepLinkHandled = true;
				} else {
					deepLinkHandled = false;

					MBApplication.ProtocolReceiverACT_Base_Context = this;
					Intent protocolIntent = new Intent(MainWebViewACT.this, IxvoTorUtil.getProtocolAct(MainWebViewACT.this));
					protocolIntent.setData(uri);
					startActivity(protocolIntent);
				}
			}
		}

		if (pushUtil != null) {
			pushUtil.getInstanceIdToken(MainWebViewACT.this, false);

			int pushTokenAuthFlg = PushUtil.getSharedPreferencesPushAuthFlg(this);
			// A NONE flag launches the permission screen for result 10001. In that case no popup
			// is chosen here, because onActivityResult makes that choice after the screen returns.
			if (pushTokenAuthFlg == PushUtil.PUSH_AUTH_FLG.NONE.ordinal()) {
				startPushPermission();
			} else {
				boolean isShowingChangePwdPopup = MBApplication.loadIsShowingPwdChangePopup();
				Logger.d(TAG, "onCreate() :: isShowingChangePwdPopup - " + isShowingChangePwdPopup);

				// Popup precedence: the OS notice comes first. The password prompt comes next, but
				// only when the saved flag is set and both session flags allow it. Otherwise the
				// main popup shows only for logged-out users, while logged-in users get their
				// popup from the checkUserStatus success callback.
				if (shouldShowWeeklyNotice()) {
					// 안드로이드 지원 중단 Notice
					showIntroPopup();
				} else if (isShowingChangePwdPopup && MBApplication.isNotShowingChangePwdPopup
						&& !MBApplication.isChangePwdPopupAlreadyShown) {
					boolean isEmailLogin = false;
					if (MBApplication.currentUser != null && MBApplication.currentUser.isLogin()) {
						// A user counts as an email login when the login type is none of F, N, K
						// or G, case-insensitively, and neither the Kakao nor the Google email
						// flag is set. A type of "e" with both flags false gives true; a type of
						// "k" gives false.
						if (!MBApplication.currentUser.getLoginType().equalsIgnoreCase("F")
								&& !MBApplication.currentUser.getLoginType().equalsIgnoreCase("N")
								&& !MBApplication.currentUser.getLoginType().equalsIgnoreCase("K")
								&& !MBApplication.currentUser.getLoginType().equalsIgnoreCase("G")
								&& !MBApplication.currentUser.isKakaoEmailAccount()
								&& !MBApplication.currentUser.isGoogleEmailAccount()) {
							isEmailLogin = true;
						}
					}
					Logger.d(TAG, "onCreate() :: isEmailLogin - " + isEmailLogin);

					if (isEmailLogin) {
						// 구글 이메일 계정 로그인 유저는 제외
						if (MBApplication.currentUser.isGoogleEmailAccount()) {

						} else {
							showEditPasswordPopup(MainWebViewACT.this);
						}
					} else {
						showMainPopup();
					}
				} else if (!MBApplication.currentUser.isLogin()) {
					showMainPopup();
				}
			}

			// Push extras are acted on only when the activity was not launched from history. This
			// stops reopening from the recent-app list from replaying the same push action.
			if (getIntent() != null && getIntent().getExtras() != null
					&& ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)) {
				pushUtil.ActionPush(MainWebViewACT.this, getIntent().getExtras());
			}
		}

		// Always runs last in onCreate, including when no network is available; in that case it
		// only shows a toast.
		checkUserStatus();
	}

	/**
	 * Inflates the screen and wires the toolbar buttons, in order. The custom action bar view must
	 * be set before any findViewById on it. The fragment is created and rendered last, so
	 * webFragment stays null until this method ends.
	 */
	private void setupLayout() {
		setContentView(R.layout.act_main_scroll_base, true);

		// Drawer gravity setting
		setDrawer(drawerLayout);
		// ActionBar 설정
		actionBarInit(tbActionMain);

		//ActionBar border color 제거
		ViewCompat.setBackground(tbActionMain, ResourcesCompat.getDrawable(getResources(), R.drawable.bg_actionbar_none_border, getTheme()));

		// Every later lookup through getCustomView depends on this layout having been set.
		getSupportActionBar().setCustomView(R.layout.v_action_bar_new_main);

		final View actionBarView = getSupportActionBar().getCustomView();
		// Records the bar's height once, after the first layout, then removes itself so later
		// layouts do not overwrite the value. removeOnGlobalLayoutListener exists only from API
		// 16, so older devices use the deprecated removeGlobalOnLayoutListener.
		actionBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				toolbarHeight = actionBarView.getHeight();
				if (Build.VERSION.SDK_INT >= 16)
					actionBarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					actionBarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		FrameLayout flGift = (FrameLayout) actionBarView.findViewById(R.id.fl_gift);

		giftNewIcon = (ImageView) actionBarView.findViewById(R.id.iv_gift_new);

		ImageButton giftIcon = (ImageButton) actionBarView.findViewById(R.id.ib_gift);

		giftIcon.setVisibility(View.GONE); //기존의 선물함 아이콘 버튼을 숨김

		ImageView logo = (ImageView) actionBarView.findViewById(R.id.iv_img_logo);

		// touch event 용도
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLoadingProgress(false);
				reloadPage();
			}
		});

		ImageButton toggler = (ImageButton) actionBarView.findViewById(R.id.ib_drawer_toggler);
		toggler.setVisibility(View.VISIBLE);
		// The toggler works the drawer on the END side, the same side that onBackPressed checks
		// before it arms the exit.
		toggler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout == null) {
					return;
				}

				if (drawerLayout.isDrawerOpen(Gravity.END)) {
					drawerLayout.closeDrawer(Gravity.END);
				} else {
					drawerLayout.openDrawer(Gravity.END);
				}
			}
		});

		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		// The gift frame is made visible only when the version info reports the gift feature as
		// open; otherwise it keeps its layout visibility.
		if (MBApplication.versionInfo.isGift_open()) {
			flGift.setVisibility(View.VISIBLE);

			if (MBApplication.isGiftNew) {
				giftNewIcon.setVisibility(View.GONE);
			} else {
				giftNewIcon.setVisibility(View.GONE);
			}
		}

		giftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CouponManager.getInstance().startFreeCouponActivity(MainWebViewACT.this, ApiEndpoints.URL_GIFT, "선물함");
			}
		});


		ImageButton search = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.ib_search);
		search.setVisibility(View.VISIBLE);

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainWebViewACT.this, SearchACT.class);

				startActivity(intent);
				// Passing 0 for both animations turns off the transition into the search screen.
				overridePendingTransition(0, 0);
			}
		});

		ImageButton library = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.ib_ab_library);
		library.setVisibility(View.GONE);
		library.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushLibrary();
			}
		});

		menuNewIcon = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.iv_new);
		// The initial state comes from MBApplication.isMenuNew. Later MenuStateEvent updates
		// switch between VISIBLE and INVISIBLE, not GONE.
		menuNewIcon.setVisibility(MBApplication.isMenuNew ? View.VISIBLE : View.GONE);

		webFragment = new WebViewFragment();
		renderFragment(webFragment, rlContentMain);
	}

	/**
	 * Offers a login to a logged-out user who triggered a paid action. It returns early while
	 * finishing, since a dialog cannot be attached to a window that is going away.
	 */
	private void showLoginRequiredDialog() {
		if( isFinishing() ) {
			return;
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
				.setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));

		alertDialogBuilder.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인이 필요한 기능입니다.\n로그인 하시겠습니까?"));
		alertDialogBuilder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				loginModalButtonClicked(null);
			}
		});
		alertDialogBuilder.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// The text size is set after show(), because AlertDialog creates its text views only when
		// it is shown.
		AlertDialog dlg = alertDialogBuilder.show();
		FontUtil.setAlertDlgTextSize(dlg, 14.5f);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While this activity is the most recently resumed screen, the handlers that compare
		// MBApplication.currentActivity with this will act; they stop once another screen replaces
		// the reference.
		MBApplication.currentActivity = this;
		MBApplication.mainActivity = this;

		MBApplication.isStartedMainActivity = true;
		MBApplication.sendPageAnalytics("Android_%s_MainWebViewACT_홈");

		newIntentReceived = false;

		// The logo is resized on every resume and configuration change, because the display width
		// class can differ between those moments.
		updateActionBarLogo();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		PopupDialogUtil.checkTextEllipsisAndResize(MainWebViewACT.this);
		updateActionBarLogo();
	}

	/**
	 * Chooses a logo image and width by display width and applies them through fresh LayoutParams,
	 * which replace any set in XML. A shrunk display keeps R.drawable.logo at
	 * actionbar_iv_logo_width_smallest. Any other display switches to R.drawable.logo_kr at
	 * actionbar_iv_logo_width. Height and left margin are the same in both cases.
	 */
	private void updateActionBarLogo(){
		View actionBarView = getSupportActionBar().getCustomView();
		ImageView logo = (ImageView) actionBarView.findViewById(R.id.iv_img_logo);
		
		if(logo == null)
			return;
		
		int h = (int)getResources().getDimension(R.dimen.actionbar_iv_logo_height);
		int res = R.drawable.logo;
		int w = (int)getResources().getDimension(R.dimen.actionbar_iv_logo_width_smallest);
		int w2 = (int)getResources().getDimension(R.dimen.actionbar_iv_logo_width);
		int marginleft = (int)getResources().getDimension(R.dimen.actionbar_iv_logo_margin_left);
		
		boolean isSmallWidth = IxvoTorUtil.isDisplayWidthShrunk(this);
		
		if(!isSmallWidth){
			w = w2;
			res = R.drawable.logo_kr;
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.setMargins(marginleft, 0, 0, 0);
		logo.setLayoutParams(params);
		logo.setBackgroundResource(res);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Undoes the work done at startup: clears the started flag, dismisses a showing password
	 * dialog, releases the push receiver, drops the refresh listener, unregisters from EventBus
	 * and dismisses the shared image dialog. PopupDialogUtil.imagedialog itself is not cleared
	 * here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		MBApplication.isStartedMainActivity = false;

		hideEditPasswordPopup();

		if (pushUtil != null) {
			pushUtil.onDestroy(this);
		}

		removeICheckRefreshFloatingBanner();

		EventBus.getDefault().unregister(this);

		final android.app.Dialog imagedialog = PopupDialogUtil.imagedialog;
		if( imagedialog != null ) {
			imagedialog.dismiss();
		}
	}

	/**
	 * Handles an intent delivered to this existing instance. The URI routing matches onCreate,
	 * except that deepLinkHandled is left unchanged. The extras are then checked in order:
	 * submain, sub, join, and finally a plain url that loads in the fragment.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		newIntentReceived = true;

		Logger.d(TAG, "onNewIntent() :: intent is Null? - " + (intent == null));
		if (intent == null) {
			return;
		}

		Uri uri = intent.getData();
		Logger.e("uri : " + uri);

		if (uri != null) {
			Logger.d(TAG, "onNewIntent() :: uri - " + uri);

			String uriHost = uri.getHost();
			Logger.d(TAG, "onNewIntent() :: host - "+uriHost);
			if (IxvoTorUtil.isPcUrlHost(uriHost)) {
				handleDeepLink(intent);
			} else {
				MBApplication.ProtocolReceiverACT_Base_Context = this;
				Intent protocolIntent = new Intent(MainWebViewACT.this, IxvoTorUtil.getProtocolAct(MainWebViewACT.this));
				protocolIntent.setData(uri);
				startActivity(protocolIntent);
			}
		}

		// 서브 화면 연결
		boolean isSubMain = intent.getBooleanExtra("submain",false);
		boolean isSub = intent.getBooleanExtra("sub",false);
		boolean isJoin = intent.getBooleanExtra("join",false);
		
		String url = intent.getStringExtra("url");

		// Only the first true flag is used. An intent with both submain and sub opens
		// SubMainWebViewACT only.
		if (isSubMain) {
			final boolean disableSearch = intent.getBooleanExtra("disableSearch", false);

			Intent subIntent = new Intent(this, SubMainWebViewACT.class);
			subIntent.putExtra("url", url);
			subIntent.putExtra("disableSearch", disableSearch );
			
			startActivity(subIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if( isSub ){
			final boolean disableSearch = intent.getBooleanExtra("disableSearch", false);

			Intent subIntent = new Intent(this, SubWebViewACT.class);
			subIntent.putExtra("url", url);
			subIntent.putExtra("disableSearch", disableSearch );
			
			startActivity(subIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (isJoin) {
			Intent subIntent = new Intent(this, JoinWebViewACT.class);
			subIntent.putExtra("url", url);

			startActivity(subIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else {
			// A plain url loads in place only when it starts with ApiEndpoints.URL_HOST. A null or
			// foreign url is ignored.
			if(url != null && IxvoTorUtil.urlStartsWith(url, ApiEndpoints.URL_HOST)) {
				webFragment.requestUrl(url);
			}
		}

		// Unlike onCreate, this path also needs a non-empty pushKey extra before it runs the push
		// action. It then dismisses the OS notice after a short delay.
		if (pushUtil != null && intent.getExtras() != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)) {
			String pushInfoSID = intent.getStringExtra("pushKey");
			
			if(!TextUtils.isEmpty(pushInfoSID)) {
				pushUtil.ActionPush(MainWebViewACT.this, intent.getExtras());
				
				dismissIntroDialogDelayed();
			}
		}
	}

	/**
	 * Dismisses the notice 500 ms later on the main looper. The field is not nulled, so
	 * showIntroPopup will not create the notice again for this instance.
	 */
	private void dismissIntroDialogDelayed() {
		if(introDialog != null) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					introDialog.dismiss();
				}
			}, 500);
		}
	}

	// deep link 처리
	private void handleDeepLink(final Intent intent) {
		// Links reopened from the recent-app list are dropped. Other links have their "type"
		// parameter removed and are resolved off the main thread, with the web view's user agent
		// when it can be read. A non-empty result that is not a PC host is URL-decoded and opened
		// through DestinationUtil. The loading indicator is hidden on every path: a result, a
		// callback exception, or a synchronous throw.
		if (IxvoTorUtil.wasLaunchedFromRecentAppList(intent)) {
			return;
		}

		showLoadingProgress(true);

		try {
			String inputUrl = IxvoTorUtil.removeUriParameter(intent.getData(), "type");
			Logger.d(TAG, "handleDeepLink() :: url - " + inputUrl);

			String userAgent = null;
			if (webFragment != null && webFragment.getWebView() != null) {
				// Reading the user agent can fail; the empty catch leaves userAgent null, and the
				// resolver then runs without it.
				try {
					userAgent = webFragment.getWebView().getSettings().getUserAgentString();
				} catch (Exception e) {
				}
			}

			DynamicLinkResolveLogic request = new DynamicLinkResolveLogic(inputUrl, userAgent);
			DownloadExecutor.executeAsyncTaskLogic(request, new AsyncLogic.Callback<String>() {
				@Override
				public void exceptionOccurred(Throwable throwable) {
					Logger.e(TAG, "handleDeepLink() Occurred Exception!", throwable);

					showLoadingProgress(false);
				}

				@Override
				public void onResult(String inputUrl) {
					if (!TextUtils.isEmpty(inputUrl) && !IxvoTorUtil.isPcUrlHost(inputUrl)) {
						try {
							inputUrl = URLDecoder.decode(inputUrl, "UTF-8");
							Logger.d(TAG, "goToDynamicLink() :: url - " + inputUrl);

							Intent destinationIntent = DestinationUtil.getDestinationIntent(MainWebViewACT.this, inputUrl);
							destinationIntent.putExtra("url", inputUrl);

							startActivity(destinationIntent);
						} catch (Throwable ex) {
							Logger.e(TAG, "goToDetailDynamicLink() Occurred Exception!", ex);
						}
					}

					showLoadingProgress(false);
				}
			}, true);
		} catch (Throwable th) {
			showLoadingProgress(false);
		}
	}

	private void showLoadingProgress(boolean visible) {
		if(webFragment != null)
			webFragment.showLoadingProgress(visible);
	}

	/**
	 * Closes the drawer through the event bus, then opens the payment activity chosen by payType.
	 * The url and payType are passed as extras, and the screen slides in from the top.
	 */
	public void popupRequestUrl(String url, int payType) {
		EventBus.getDefault().post(new CloseDrawerEvent(null));

		Intent intent = new Intent(this, IxvoTorUtil.getPaymentAct(this, payType));
		intent.putExtra("url", url);
		intent.putExtra("paymentType", payType);

		startActivity(intent);
		overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
	}

	/**
	 * With this EventBus, onEvent runs on the posting thread. The event is ignored unless this
	 * activity is current; logged-out users get the login dialog instead of the payment screen.
	 */
	public void onEvent(PaymentEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}

		if (MBApplication.currentUser.isLogin() == false) {
			showLoginRequiredDialog();
		} else {
			popupRequestUrl(event.url, event.payType);
		}
	}

	/**
	 * Shows the fragment's network error view when isNetworkOk is false and hides it otherwise;
	 * nothing happens before the fragment exists.
	 */
	public void onEventMainThread(NetworkStateEvent event) {
		if (event == null) {
			return;
		}

		if (webFragment != null) {
			if (event.isNetworkOk) {
				webFragment.toggleNetworkError(false);
			} else {
				webFragment.toggleNetworkError(true);
			}
		}
	}

	private void startPushPermission() {
		Intent pushPermissionIntent = new Intent(MainWebViewACT.this, PushPermissionACT.class);
		// Request code 10001 is the value onActivityResult matches to continue startup.
		startActivityForResult(pushPermissionIntent, 10001);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After the permission screen, builds where isAllComplete is false load IntroJoinEventACT
		// by name from the package, for example a.b.activity.IntroJoinEventACT for package a.b. A
		// missing class is only printed. The OS notice is then preferred, with the main popup
		// shown only while no password dialog is up.
		if (requestCode == 10001) {
			if (!IxvoTorUtil.isAllComplete(MainWebViewACT.this)) {
				try {
					Class<?> introJoinEventACT = getClassLoader().loadClass(this.getPackageName() + ".activity.IntroJoinEventACT");

					Intent intent = new Intent(MainWebViewACT.this, introJoinEventACT);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (shouldShowWeeklyNotice()) {
				showIntroPopup();
			} else {
				if (!isEditPasswordPopupShowing()) {
					showMainPopup();
				}
			}
		}
	}

	// OS 지원 중단 안내: 마지막 표시 후 7일이 지났거나 기록이 없을 때만 표시
	private boolean shouldShowWeeklyNotice() {
		// Times are compared in whole seconds, and whole days come from integer division. Stored
		// -1 means never shown, so the result is true. With stored 1000 and now 605800, the
		// difference is 604800 s, or 7 days, so true. One second earlier gives 6 days, so false. A
		// stored time not before now is also false.
		boolean result = false;

		// The notice applies only below SDK 23, and only when onCreate did not hand a PC-host deep
		// link to handleDeepLink.
		if (Build.VERSION.SDK_INT < 23 && !deepLinkHandled) {
			long now = System.currentTimeMillis() / 1000L;
			long localTimeStamp = getLocalTimeStamp(this);
			if (localTimeStamp == -1L || (localTimeStamp < now && (now - localTimeStamp) / 86400L >= 7L)) {
				result = true;
			}
		}

		return result;
	}

	public static long getLocalTimeStamp(Context context) {
		// Returns the last-shown time in seconds from private preferences, or -1 when the key is
		// absent.
		return context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE).getLong("pf_os_end_support_seven_days_timestamp", -1L);
	}

	/**
	 * Creates and shows the notice only on the first call; later calls do nothing, even after the
	 * notice has been dismissed.
	 */
	private void showIntroPopup() {
		if (introDialog == null) {
			introDialog = new OsEndSupportDialog(this);
			introDialog.runShow(0L);
		}
	}

	/**
	 * Called from the checkUserStatus success callback. It is a no-op unless a listener was
	 * registered and not yet removed.
	 */
	public void checkRefreshPresent(){
		if(refreshPresentListener!= null){
			refreshPresentListener.onCheckRefreshPresent();
		}
	}

	public void removeICheckRefreshFloatingBanner() {
		refreshPresentListener = null;
	}

	public void setICheckRefreshFloatingBanner(RefreshPresentListener listener) {
		refreshPresentListener = listener;
	}

	public int getToolbarHeight() {
		// Returns 0 until the first global layout pass of the action bar view has run.
		return toolbarHeight;
	}

	public boolean isRunningAnimation() {
		return isAnimating;
	}

	public void setRunningAnimation(boolean animated) {
		isAnimating = animated;
	}

	/**
	 * requestUrl(null) is also what the logo tap uses to refresh the current page.
	 */
	public void reloadPage() {
		if (webFragment == null) {
			return;
		}

		webFragment.requestUrl(null);
	}

	/**
	 * Slides the toolbar down from its own negative height to 0 over 200 ms, so a 56 px bar moves
	 * from -56 to 0. The bar is shown before the slide so it is visible as it moves. If the bar
	 * already reports showing, the view is only made visible again with no animation.
	 */
	public void showActionBar() {
		if (tbActionMain == null) {
			return;
		}

		if (isAnimating) {
			return;
		}

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if(actionBar.isShowing() == false) {
				isAnimating = true;

				IxvoTorUtil.clearAnimation(tbActionMain);
				tbActionMain.clearAnimation();

				actionBar.show();

				TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, -tbActionMain.getHeight(), 0.0f);
				anim.setDuration(200);
				anim.setFillAfter(true);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override public void onAnimationEnd(Animation animation) {
						IxvoTorUtil.clearAnimation(tbActionMain);

						isAnimating = false;
					}
				});
				tbActionMain.startAnimation(anim);
			} else {
				if (tbActionMain != null && actionBar != null) {
					IxvoTorUtil.clearAnimation(tbActionMain);
					tbActionMain.setVisibility(View.VISIBLE);

					actionBar.show();
				}
			}
		}
	}

	/**
	 * Mirrors showActionBar: hides the bar, then slides it from 0 to minus its height over 200 ms.
	 * The else branch makes the view GONE without animation. Both methods return at once while
	 * isAnimating is true.
	 */
	public void hideActionBar() {
		if (tbActionMain == null) {
			return;
		}

		if (isAnimating) {
			return;
		}

		final ActionBar actionBar = getSupportActionBar(); 
		if (actionBar != null) {
			if(actionBar.isShowing()) {
				isAnimating = true;

				IxvoTorUtil.clearAnimation(tbActionMain);

				actionBar.hide();

				TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -tbActionMain.getHeight());
				anim.setDuration(200);
				anim.setFillAfter(true);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						IxvoTorUtil.clearAnimation(tbActionMain);
						isAnimating = false;
					}
				});
				tbActionMain.startAnimation(anim);
			} else {
				if (tbActionMain != null && actionBar != null) {
					IxvoTorUtil.clearAnimation(tbActionMain);
					tbActionMain.setVisibility(View.GONE);
					
					actionBar.hide();
				}
			}
		}
	}

	/**
	 * Returns false when the activity has no support action bar.
	 */
	public boolean isShowingActionBar() {
		boolean result = false;

		ActionBar actionBar = getSupportActionBar(); 
		if (actionBar != null) {
			result = actionBar.isShowing();
		}

		return result;
	}

	/**
	 * On success the JSON response is stored in the IapProductsList singleton; failures are
	 * ignored, so the earlier list, if any, stays in place.
	 */
	private void requestIapProducts() {
		IapProductsRequest api = new IapProductsRequest(this);
		api.setDisableCheckError(false);
		api.setListener(new ApiListener() {
			@Override
			public void onSuccess(ApiRequest request, JSONObject object) {
				IapProductsList.getInstance().setArray(MainWebViewACT.this, object);
			}

			@Override
			public void onFailure(ApiRequest request, int errorCode) {
			}
		});
		api.request();
	}

	private boolean isEditPasswordPopupShowing() {
		// A dialog that was never created counts as not showing.
		if (editPasswordDialog == null) {
			return false;
		}

		return editPasswordDialog.isShowing();
	}

	private void showEditPasswordPopup(final Activity activity) {
		// The dialog and its listeners are built once and then reused. hideEditPasswordPopup
		// nulls the field only when it dismissed a dialog that was showing.
		if (editPasswordDialog == null) {
			// Every button and the outside-touch callback set
			// MBApplication.isNotShowingChangePwdPopup to true before they dismiss. The
			// outside-touch callback is the dialog's own hook, separate from
			// setCanceledOnTouchOutside(false).
			editPasswordDialog = new ChangePwdDialog(activity);
			editPasswordDialog.setCancelable(false);
			editPasswordDialog.setCanceledOnTouchOutside(false);
			editPasswordDialog.setIOnTouchOutSideCallback(new ChangePwdDialog.OnTouchOutSideCallback() {
				@Override
				public void onDlgTouchOutside(DialogInterface dlg) {
					MBApplication.isNotShowingChangePwdPopup = true;
					try {
						dlg.dismiss();
					} catch (Exception ex) {
					}
				}
			});
			editPasswordDialog.setNeutralListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int which) {
					MBApplication.isNotShowingChangePwdPopup = true;
					try {
						Intent intent = new Intent(activity, ChangePwdWebViewACT.class);
						// CLEAR_TOP with SINGLE_TOP reuses an existing password screen on the
						// stack instead of stacking a second one.
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
						dlg.dismiss();
					} catch (Exception ex) {
					}
				}
			});
			editPasswordDialog.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dlg, int which) {
					MBApplication.isNotShowingChangePwdPopup = true;
					// The password request is sent only while the activity is still active. The
					// dialog is dismissed whether the request succeeds or fails.
					if (IxvoTorUtil.isActivatingActivity(activity)) {
						PasswordPopupRequest api = new PasswordPopupRequest(activity.getApplicationContext());
						api.setListener(new ApiListener() {
							@Override public void onSuccess(ApiRequest request, JSONObject object) {
								try {
									dlg.dismiss();
								} catch (Exception ex) {
								}
							}

							@Override public void onFailure(ApiRequest request, int errorCode) {
								try {
									dlg.dismiss();
								} catch (Exception ex) {
								}
							}
						});
						api.request();
					}
				}
			});
			editPasswordDialog.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int which) {
					MBApplication.isNotShowingChangePwdPopup = true;
					try {
						dlg.dismiss();
					} catch (Exception ex) {
					}
				}
			});
		}

		// The flag is set after show(), so the dialog appears once until something resets the
		// static MBApplication.isChangePwdPopupAlreadyShown. A failure while showing is logged and
		// not rethrown.
		if (IxvoTorUtil.isActivatingActivity(activity)) {
			try {
				if (!editPasswordDialog.isShowing()) {
					if (!MBApplication.isChangePwdPopupAlreadyShown) {
						// 1회만 팝업 노출
						editPasswordDialog.show();
						MBApplication.isChangePwdPopupAlreadyShown = true;
					}
				}
			} catch (Exception ex) {
				Logger.e(TAG, "showEditPasswordPopup() Occurred Exception!", ex);
			}
		}
	}

	/**
	 * The field is set to null only after a showing dialog is dismissed; a created but hidden
	 * dialog is kept for reuse.
	 */
	private void hideEditPasswordPopup() {
		if (editPasswordDialog == null) {
			return;
		}

		try {
			if (editPasswordDialog.isShowing()) {
				editPasswordDialog.dismiss();
				editPasswordDialog = null;
			}
		} catch (Exception ex) {
			Logger.e(TAG, "hideEditPasswordPopup() Occurred Exception!", ex);
		}
	}

	/**
	 * A network state of 0 takes the offline path. There it only shows a toast, using the
	 * activity's app context when the activity is active and MBApplication.context otherwise, and
	 * returns without a request. Online, the age value is 19 only when the build is all-complete
	 * and the user is logged in, real-name confirmed, adult, and has adult checking ON. Every
	 * other case sends 15.
	 */
	private void checkUserStatus() {
		Context context = null;
		UserStatusRequest api = null;

		int connectStatus = NetworkUtil.networkState(this);
		if (connectStatus == 0) {
 			if (IxvoTorUtil.isActivatingActivity(this)) {
				context = getApplicationContext();
			} else {
				if (MBApplication.context != null) {
					context = MBApplication.context.getApplicationContext();
				}
			}

			if (context != null) {
				Resources resource = getApplicationContext().getResources();
				IxvoTorUtil.showSafetyToast(context, resource.getString(R.string.network_alert_text), Toast.LENGTH_LONG);
			}
			return;
		} else {
			boolean isAllComplete = IxvoTorUtil.isAllComplete(getApplicationContext());
			if (isAllComplete) {
				boolean isLogin = MBApplication.currentUser.isLogin();
				boolean isConfirmReal = MBApplication.currentUser.isConfirmReal();
				boolean isAdult = MBApplication.currentUser.isAdult();

				int currentAdultState = MBApplication.loadIsAdultChecked();
				// Example: with every user flag true but the saved adult state not ADULT_ON, the
				// request is sent with 15.
				boolean isAdultChecked = currentAdultState == AdultConfirmType.ADULT_ON.getState();

				// 로그인 상태이면서 성인 정보(성인 인증[실명 인증 포함] + 성인 체크 상태)가 모두 충족된 경우
				if (isLogin && isConfirmReal && isAdult && isAdultChecked) {
					api = new UserStatusRequest(this, MBApplication.currentUser.getUid_md5(), 19);
				} else {
					api = new UserStatusRequest(this, MBApplication.currentUser.getUid_md5(), 15);
				}
			} else {
				api = new UserStatusRequest(this, MBApplication.currentUser.getUid_md5(), 15);
			}
		}

		api.setListener(new ApiListener() {

			@Override
			public void onSuccess(ApiRequest request, JSONObject object) {
				// On success, the refresh listener runs first, then the popup choice, then the
				// purchase catch-up steps.
				checkRefreshPresent();

				boolean isShowingChangePwdPopup = MBApplication.loadIsShowingPwdChangePopup();
				OsEndSupportDialog introDalog = MainWebViewACT.this.introDialog;
				// A showing OS notice blocks both the password prompt and the main popup below.
				boolean isShowingIntroPopup = (introDalog != null && introDalog.isShowing()) ? true : false;

				if (isShowingChangePwdPopup) {
					boolean isEmailLogin = false;
					if (MBApplication.currentUser != null && MBApplication.currentUser.isLogin()) {
						if (!MBApplication.currentUser.getLoginType().equalsIgnoreCase("F")
								&& !MBApplication.currentUser.getLoginType().equalsIgnoreCase("K")
								&& !MBApplication.currentUser.getLoginType().equalsIgnoreCase("N")
								&& !MBApplication.currentUser.getLoginType().equalsIgnoreCase("G")
								&& !MBApplication.currentUser.isKakaoEmailAccount()
								&& !MBApplication.currentUser.isGoogleEmailAccount()) {
							isEmailLogin = true;
						}
					}

					Logger.d(TAG, "onCreate() :: isEmailLogin - " + isEmailLogin);

					// The password popup is shown only for email logins when it is not already
					// showing and has not been shown in this process. Every other case falls
					// through to the main popup while the intro notice is not showing.
					if (isEmailLogin && !isEditPasswordPopupShowing() && !MBApplication.isChangePwdPopupAlreadyShown) {
						// 구글 이메일 계정 로그인 유저는 제외
						if (MBApplication.currentUser.isGoogleEmailAccount()) {

						} else if (!isShowingIntroPopup) {
							showEditPasswordPopup(MainWebViewACT.this);
						}
					} else if (!isShowingIntroPopup) {
						showMainPopup();
					}
				} else if (MBApplication.currentUser.isLogin()) {
					if (!isShowingIntroPopup) {
						showMainPopup();
					}
				}

				boolean isAllComplete = IxvoTorUtil.isAllComplete(getApplicationContext());
				// This repeats onCreate's product-fetch condition. It also runs after a login
				// event or a status refresh event triggers a new status request.
				if (!isAllComplete && MBApplication.currentUser.isLogin()) {
					requestIapProducts();
				}

				boolean isEnabledOneStore = IxvoTorUtil.isOneStoreComplete(getApplicationContext());
				// When OneStore is enabled, pending in-app purchases are handled for logged-in
				// users on each successful status check.
				if(isEnabledOneStore && MBApplication.currentUser.isLogin()){
					IxvoTorUtil.handleIabPurchases(MainWebViewACT.this);
				}
			}

			@Override
			public void onFailure(ApiRequest request, int errorCode) {
			}
		});
		api.request(false, false);
	}

	/**
	 * Implemented outside this class and registered through setICheckRefreshFloatingBanner. It is
	 * called back after every successful user status request.
	 */
	public interface RefreshPresentListener {

		public void onCheckRefreshPresent();

	}

	@Override
	public void onEvent(CloseDrawerEvent event) {
		DrawerLayout layout = _drawer;
		if (layout == null) {			
			return;
		}

		_event = event;

		layout.closeDrawers();
	}

	/**
	 * Ignored unless this activity is current. Category subdomain URLs open SubMainWebViewACT, and
	 * all other URLs open SubWebViewACT.
	 */
	public void onEventMainThread(OpenSubPageEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}

		Intent intent;
		if (DestinationUtil.isCategorySubDomain(event.url)) {
			intent = new Intent(this, SubMainWebViewACT.class);
		} else {
			intent = new Intent(this, SubWebViewACT.class);
		}
		
		intent.putExtra("url", event.url);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Runs on the posting thread and finishes this activity whenever a FinishEvent is posted,
	 * whether or not it is in the foreground.
	 */
	public void onEvent(FinishEvent event) {
		finish();
	}

	/**
	 * Unlike the sub-page handlers, this has no currentActivity check, so the detail screen opens
	 * whether or not the main screen is in front.
	 */
	public void onEventMainThread(DetailEvent event) {
		Intent intent = new Intent(MainWebViewACT.this, DetailWebViewACT.class);
		intent.putExtra("url", event.url);

		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Skipped while the novel viewer is current. The book is stored in MBApplication.currentBook
	 * before openBook is called with the event's jump data.
	 */
	public void onEventMainThread(OpenBookEvent event) {
		if( MBApplication.currentActivity instanceof NovelViewerACT) {
			return;
		}
		MBApplication.currentBook = event.book;
		openBook(event.getJumpingPassData());
	}

	public void onEventMainThread(OpenWebPageEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}

		Intent intent = new Intent(MainWebViewACT.this, SubWebViewACT.class);
		intent.putExtra("url", event.url);

		startActivity(intent);
	}
	
	/**
	 * After a successful login, the stored push token is sent again with the new user and the
	 * status check runs again. That check may then show the password prompt or the main popup.
	 */
	public void onEventMainThread(LoginSuccessEvent event) {
		if( event.user.isLogin() ) {
			if(pushUtil != null){
				PushUtil.SendPushToken(this, PushUtil.getSharedPreferencesPushToken(this),false,null);
			}

			checkUserStatus();
		}
	}

	public void onEventMainThread(UserStatusRefreshEvent event) {
		checkUserStatus();
	}

	// 메뉴 'N' 아이콘
	public void onEventMainThread(MenuStateEvent event) {
		if (event.isNew) {
			menuNewIcon.setVisibility(View.VISIBLE);
		} else {
			menuNewIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Uses the same protocol route as non-PC deep links, but parses the URI from the event and
	 * adds its hybrid flag as an extra.
	 */
	public void onEventMainThread(ProtocolCallEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}

		MBApplication.ProtocolReceiverACT_Base_Context = this;
		Intent protocolIntent = new Intent(MainWebViewACT.this, IxvoTorUtil.getProtocolAct(MainWebViewACT.this));
		protocolIntent.setData(Uri.parse(event.uri));
		protocolIntent.putExtra("hybrid", event.hybrid);

		startActivity(protocolIntent);
	}
	
	/**
	 * A showing install popup takes precedence and blocks this one. The main popup shows only
	 * while it has data and isShow is true. isShow is cleared before the dialog opens, so later
	 * calls from onActivityResult or checkUserStatus do not show it a second time.
	 */
	private void showMainPopup() {
		// 최초설치시 Install Popup 이 먼저 뜸
		InstallPopup _installPopup = MBApplication.installPopup;

		if (_installPopup != null && _installPopup.isShow()) {
			return;
		}
		
		if (MBApplication.mainPopup.getCurrentMainPopupData() != null && MBApplication.mainPopup.isShow()) {
			MBApplication.mainPopup.setShow(false);
			
			PopupDialogUtil.showDlg(MainWebViewACT.this, MBApplication.mainPopup.getCurrentMainPopupData(), new PopupDialogUtil.MainPopupListener() {
				@Override
				public void onCanceledMainPopup(MainPopupData mainPopupData) {
					Logger.d(TAG, "onCanceledMainPopup()");
					
					// Cancel, close and outside touch all report the same close label, so
					// analytics does not tell these dismissals apart.
					sendMainPopupAnalytics(mainPopupData, "닫기");
				}

				@Override
				public void onCloseMainPopup(MainPopupData mainPopupData) {
					Logger.d(TAG, "onCloseMainPopup()");
					
					sendMainPopupAnalytics(mainPopupData, "닫기");
				}

				@Override
				public void onMainPopupEventClick(MainPopupData mainPopupData) {
					Logger.d(TAG, "onMainPopupEventClick()");
					
					if (mainPopupData == null) {
						return;
					}
					
					try {
						boolean isOutLink = mainPopupData.isOutLink();
						String link_url = mainPopupData.getLink_url();
						
						sendMainPopupAnalytics(mainPopupData, "팝업배너");
						
						// External links open through ACTION_VIEW, and a missing browser app only
						// shows a toast. Internal links go through a new CustomWebViewClient's
						// shouldOverrideUrlLoading with the fragment's web view, so they follow
						// the same URL handling as in-page navigation.
						if (isOutLink) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								Logger.e(TAG, "onMainPopupEventClick()[:: OutLink] Occurred ActivityNotFoundException!", ex);
								
								IxvoTorUtil.showSafetyToast(getApplicationContext(), R.string.error_not_installed_browser_app, Toast.LENGTH_SHORT);
							}
						} else {
							new CustomWebViewClient(MainWebViewACT.this).shouldOverrideUrlLoading(webFragment.getWebView(), link_url);
						}
					} catch (Exception ex) {
						Logger.e(TAG, "onMainPopupEventClick() Occurred Exception!", ex);
					}
				}

				@Override
				public void onStopViewEvent(MainPopupData mainPopupData) {
					Logger.d(TAG, "onStopViewEvent()");
					
					sendMainPopupAnalytics(mainPopupData, "이 이벤트 그만 보기");
				}

			}, new PopupDialogUtil.OutsideTouchListener() {
				@Override
				public void onOutsideTouchMainPopup(MainPopupData mainPopupData) {
					Logger.d(TAG, "onOutsideTouchMainPopup()");
					
					sendMainPopupAnalytics(mainPopupData, "닫기");
				}
			}
			);
		}
	}

	/**
	 * Sends nothing unless AppConfig reports the real server and both the popup data and the label
	 * are non-empty. The category depends on whether the build is all-complete. The action is the
	 * current page's file name, or an empty string when the fragment has no URL, and the value is
	 * the popup title. Any error is logged, never thrown.
	 */
	private void sendMainPopupAnalytics(MainPopupData mainPopupData, String eventLabel) {
		try {
			if (AppConfig.isRealServerWebApi() == false) {
				return;
			}
			
			if (mainPopupData != null) {
				String eventAction = "";
				if (!TextUtils.isEmpty(eventLabel)) {
					String eventCategory = IxvoTorUtil.isAllComplete(getApplication()) ? "완전판_메인" : "일반판_메인";
					
					if (webFragment != null && !TextUtils.isEmpty(webFragment.getUrl())) {
						eventAction = IxvoTorUtil.getUriParse(webFragment.getUrl(), IxvoTorUtil.UriParseType.web_page_file_name);
					}
					
					String eventValue = mainPopupData.getTitle();
					
					if (analyticsManager == null) {
						analyticsManager = AnalyticsTracker.getInstance();
						analyticsManager.setApplication(getApplication());
					}
					
					analyticsManager.sendEvent(eventAction, eventCategory, eventLabel, eventValue);
				}
			}
		} catch (Throwable t) {
			Logger.e(TAG, "sendMainPopupAnalytics() Occurred Error!", t);
		}
	}

	@Override
	public void onBackPressed() {

		// With the drawer open, the first press only closes it and does not arm the exit.
		// Otherwise it shows a toast and arms. For example, presses at 0 s and 1.5 s finish the
		// activity; a second press at 2.5 s finds the flag already reset and only arms again.
		if (backPressedOnce) {
			// Clearing this flag before finishing lets a later onCreate, in the same process,
			// consider showing the password prompt again.
			MBApplication.isNotShowingChangePwdPopup = false;
			finish();
		} else {
			if (drawerLayout.isDrawerOpen(Gravity.END)) {			
				drawerLayout.closeDrawer(Gravity.END);
			} else {
				toast("뒤로 버튼을 한번 더 누르시면 종료됩니다.");
				backPressedOnce = true;
			}
		}

		// Every press schedules a reset 2000 ms later on the main thread. A second press must come
		// within that window to finish the activity.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				backPressedOnce = false;
			}
		}, 2000);
	}

	/**
	 * Acts only in an all-complete build, and only when the fragment's current URL starts with
	 * ApiEndpoints.URL_HOST; it then reloads that page.
	 */
	@Override
	public void reloadAdultType(boolean isAdult) {
		if (IxvoTorUtil.isAllComplete(MBApplication.context)) {
			if (webFragment == null) return;

			String url = webFragment.getUrl();
			if(url == null) return;

			if (IxvoTorUtil.urlStartsWith(url, ApiEndpoints.URL_HOST)) {
				String adultParam = IxvoTorUtil.getQueryParamValue(url, "ac_isadult");
				// An existing ac_isadult value is replaced with Y or N. Otherwise the adult
				// parameter is appended before any fragment. For example, page?x=1#top becomes
				// page?x=1&<param>#top, and page#top becomes page?<param>#top, because the
				// parameter count picks & or ?.
				if (!TextUtils.isEmpty(adultParam)) {
					url = IxvoTorUtil.replaceUriParameter(Uri.parse(url), "ac_isadult", isAdult ? "Y" : "N");
				} else {
					int paramCount = IxvoTorUtil.getQueryParamCounts(url);
					if (url.contains("#")) {
						String[] parts = IxvoTorUtil.overrideSplit(url, "#");

						if (parts.length > 0) {
							url = parts[0] + (paramCount > 0 ? "&" : "?") + (isAdult ? AdultParamType.ADULT_ON_PARAMS.getAdultParam() : AdultParamType.ADULT_OFF_PARAMS.getAdultParam()) + "#" + parts[1];
						}
					} else {
						url = String.format((paramCount > 0) ? "%s&%s" : "%s?%s", url, isAdult ? AdultParamType.ADULT_ON_PARAMS.getAdultParam() : AdultParamType.ADULT_OFF_PARAMS.getAdultParam());
					}
				}

				if (!TextUtils.isEmpty(url)) {
					webFragment.requestUrl(url);
				}
			}
		}
	}
}
