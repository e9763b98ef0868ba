/*
 * Shows one web page in a sub-screen with a custom action bar, taking the start URL and layout
 * flags from the launching Intent and loading it into a single WebViewFragment. Once onCreate
 * registers this activity on the EventBus, posted events drive the screen: navigation, reloads,
 * action-bar titles, payments, network errors and login flows. Most handlers act only while
 * MBApplication.currentActivity is this instance, which onCreate and onResume set. Login ends in a
 * DeviceRequest or AutoLoginRequest answered in onSuccess, which posts a LoginSuccessEvent that
 * redirects or reloads the page.
 */
package com.ixvotor.core.activity;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import callback.Action;

import de.greenrobot.event.EventBus;

import font.FontUtil;

import inject.InjectView;
import com.ixvotor.ixvotor.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ixvotor.core.activity.auth.SnsLoginHelper;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.Device;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.ActivityNavigator;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import event.ActionSheetResultEvent;
import event.AdultCertificateEvent;
import event.ClearHistoryEvent;
import event.DestinationEvent;
import event.LoginSuccessEvent;
import event.PageTitleEvent;
import event.ReloadEvent;
import event.CloseEvent;
import event.CloseDrawerEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.RequestUrlEvent;
import event.RefreshEvent;
import event.NetworkStateEvent;
import event.StatusEvent;
import event.SnsLoginEvent;
import event.DetailEvent;
import event.FacebookLoginEvent;
import event.CertificationResultEvent;
import event.UrlEvent;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, refresh, drawer toggle and action-bar text button, and
 * as the response listener for the device and auto-login requests it sends.
 */
public class SubGenreWebViewACT extends BaseActivity2 implements View.OnClickListener, ResponseListener {

	private final String TAG = "SubGenreWebViewACT";

	/**
	 * The single content fragment. It is created in setupViews and re-created in onNewIntent if
	 * null; most event handlers use it directly.
	 */
	private WebViewFragment webFragment;

	private Button editButton;

	private String url;

	/**
	 * Read from the "hideSubGnb" extra, defaulting to false. It shifts the content up only when
	 * novelGenreMenu is false.
	 */
	private boolean hideSubGnb;

	/**
	 * Derived from the intent URL by DestinationUtil. When true, the whole toolbar is hidden
	 * instead of shifting the content.
	 */
	private boolean novelGenreMenu;

	private ProgressWheel progressWheel;

	private ImageButton backButton;

	private TextView titleText;

	private TextView actionButtonText;

	private View bottomBorder;

	/**
	 * Both button fields are reset to null for every parameter-style title. The action button is
	 * shown only when both end up non-empty.
	 */
	private String buttonText;

	private String buttonUrl;

	/**
	 * Overwritten by readIntent and can become null if the extra is missing. DestinationEvent
	 * compares against it with an empty-or-null check.
	 */
	private String prevActivityUrl = "";

	private FrameLayout giftContainer;

	private String isAdult = "";

	private ImageView newBadge;

	private ImageButton giftButton;

	private ImageView giftNewBadge;

	private ImageView adultLabel;

	@InjectView
	DrawerLayout drawerLayout;

	@InjectView
	RelativeLayout rlContent;

	@InjectView
	Toolbar tbAction;
	private ImageButton libraryButton;

	private ViewGroup drawerTogglerContainer;
	private ImageView logoImage;
	private ImageButton drawerToggler;
	/**
	 * These injected buttons are reassigned in setupViews from the custom action-bar view, so
	 * onClick compares against the action-bar instances.
	 */
	@InjectView
	ImageButton ibRefresh;
	@InjectView
	ImageButton ibSearch;

	private void setupViews() {
		setContentView(R.layout.act_sub_base, true);

		// Must run before the fragment is built, because url, hideSubGnb and novelGenreMenu feed
		// setUrl and the layout choices at the end of this method.
		readIntent(getIntent());

		setDrawer(drawerLayout);
		setSupportActionBar(tbAction);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.v_action_bar_complete_detail);
		// All header widgets below are looked up in this custom action-bar view, not in the
		// activity layout.
		View v = getSupportActionBar().getCustomView();
		drawerTogglerContainer = (ViewGroup) v.findViewById(R.id.fl_drawer_toggler);
		drawerToggler = (ImageButton)v.findViewById(R.id.ib_drawer_toggler);

		ibSearch = (ImageButton)v.findViewById(R.id.ib_search);
		logoImage = (ImageView)v.findViewById(R.id.iv_img_logo);
		ibRefresh = (ImageButton)v.findViewById(R.id.ib_refresh);
		titleText = (TextView) v.findViewById(R.id.tv_title);

		editButton = (Button) v.findViewById(R.id.b_edit);
		progressWheel = (ProgressWheel) v.findViewById(R.id.progress_wheel);

		libraryButton =(ImageButton)v.findViewById(R.id.ib_ab_library);
		giftContainer = (FrameLayout)v.findViewById(R.id.fl_gift);
		giftNewBadge = (ImageView)v.findViewById(R.id.iv_gift_new);
		giftButton = (ImageButton)v.findViewById(R.id.ib_gift);
		backButton = (ImageButton) v.findViewById(R.id.ib_back);
		newBadge = (ImageView) v.findViewById(R.id.iv_new);

		actionButtonText = (TextView) v.findViewById(R.id.txt_button);
		bottomBorder = v.findViewById(R.id.v_bottom_border);
		adultLabel = (ImageView)v.findViewById(R.id.iv_adult_label);
		drawerTogglerContainer.setVisibility(View.GONE);
		drawerToggler.setVisibility(View.GONE);
		drawerToggler.setOnClickListener(this);
		// Locking the drawer closed stops it from being swiped open while its toggler stays
		// hidden.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		logoImage.setVisibility(View.GONE);
		bottomBorder.setVisibility(View.VISIBLE);
		progressWheel.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		ibSearch.setVisibility(View.GONE);
		libraryButton.setVisibility(View.GONE);
		libraryButton.setOnClickListener(this);
		((ImageView)v.findViewById(R.id.iv_adult_label)).setVisibility(View.GONE);

		// The gift container's visibility depends only on the server version flag; giftButton is
		// set separately just below.
		if(MBApplication.versionInfo.isGift_open()) {
			giftContainer.setVisibility(View.VISIBLE);
			if(MBApplication.isGiftNew) {
				giftNewBadge.setVisibility(View.GONE);
			} else {
				giftNewBadge.setVisibility(View.GONE);
			}
		}

		giftButton.setVisibility(View.GONE);


		giftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.getInstance().moveToSubMainWebViewActivity(SubGenreWebViewACT.this, UrlConfig.URL_GIFT);
			}
		});

		ibSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.getInstance().moveToSearchNewActivity(SubGenreWebViewACT.this);
			}
		});
		// The fragment gets control enabled and the intent URL before being attached to rlContent.
		webFragment = new WebViewFragment();
		webFragment.setControl(true);
		webFragment.setUrl(url);
		renderFragment(webFragment, rlContent);
		// Also called from onConfigurationChanged, so the size follows rotation or width changes.
		adjustButtonTextSize();

		// Example: hideSubGnb true and novelGenreMenu false pulls the content up. novelGenreMenu
		// true hides the toolbar instead, whatever hideSubGnb says.
		if (hideSubGnb) {
			if (!novelGenreMenu) {
				if (tbAction != null) {
					shiftContentUp();
				}
			}
		}
		if (novelGenreMenu) {
			tbAction.setVisibility(View.GONE);
		}
	}

	/**
	 * Shown when a payment is requested while logged out. The positive button hands off to the
	 * base class's loginModalButtonClicked, and the negative button only dismisses. Any exception
	 * is logged and the dialog is dropped.
	 */
	private void showLoginDialog()
	{
		try
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
			dialog.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인이 필요한 기능입니다.\n로그인 하시겠습니까?"));
			dialog.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					loginModalButtonClicked(null);
				}
			});

			dialog.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			FontUtil.setAlertDlgTextSize(dialog.show(), 14.5f);
		}
		catch(Exception e)
		{
			Logger.e("__requiredLogin() Occurred Exception!", e);
		}
	}	

	/**
	 * Picks between two dimension resources depending on whether the display width counts as
	 * shrunk. Both values are already pixels, so they are applied with COMPLEX_UNIT_PX to avoid
	 * being scaled again as sp.
	 */
	private void adjustButtonTextSize() {

		if(actionButtonText == null) {
			return;
		}

		try {
			Resources res = getResources();
			int normalTxtButtonTextSize = res.getDimensionPixelSize(R.dimen.actionbar_fb_txt_text_size);
			int smallerTxtButtonTextSize = res.getDimensionPixelSize(R.dimen.actionbar_fb_txt_text_size_smaller);

			if (IxvoTorUtil.isDisplayWidthShrunk(SubGenreWebViewACT.this)) {
				actionButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerTxtButtonTextSize);
			} else {
				actionButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTxtButtonTextSize);
			}
		} catch(Exception e) {
			Logger.e(TAG, "adjustBtnTextSizeToDisplay() Occurred Exception!", e);
		}
	}

	/**
	 * Called from setupViews and onNewIntent. A missing "url" extra yields null, and
	 * novelGenreMenu is recomputed from whatever URL was read.
	 */
	private void readIntent(Intent intent) {
		if (intent != null) {
			url = intent.getStringExtra("url");
			hideSubGnb = intent.getBooleanExtra("hideSubGnb", false);
			novelGenreMenu = DestinationUtil.isNovelGenreMenu(url);
			prevActivityUrl = intent.getStringExtra("prevActivityUrl");
		}
	}

	// Pulls the content up by the navigation and sub menu heights.
	private void shiftContentUp() {
		try {
			int navHeight = IxvoTorUtil.getPixelFromDimensXml(this, R.dimen.navigation_height);
			int subGnbHeight = IxvoTorUtil.getPixelFromDimensXml(this, R.dimen.gnb_main_submenu_height);
			// Worked example: a navigation height of 50px and a submenu height of 40px give a top
			// padding of -90, drawing the content 90px higher. Only the top padding is replaced.
			int shiftOffset = -(navHeight + subGnbHeight);
			rlContent.setPadding(rlContent.getPaddingLeft(), shiftOffset, rlContent.getPaddingRight(),
					rlContent.getPaddingBottom());
		} catch (Exception e) {
			// On failure the padding is left as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void free() {
		if (snsLogin != null) {
			snsLogin = null;
		}
		if (webFragment != null) {
			webFragment.destroyWebView();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// snsLogin exists only after an SNS, Facebook or certification event, so results are
		// forwarded only in that case.
		if(snsLogin == null) {
			return;
		}		
		snsLogin.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields filled in setupViews.
		if (v == backButton) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);

		}
		else if(v == ibRefresh)
		{
			webFragment.reload();
		}
		else if(v == drawerToggler){
			if(drawerLayout.isDrawerOpen(Gravity.END)) {
				drawerLayout.closeDrawer(Gravity.END);
			} else {
				drawerLayout.openDrawer(Gravity.END);
			}
		}
		else if(v == actionButtonText)
		{
			// The action button loads buttonUrl in the same fragment; an empty URL makes the click
			// do nothing.
			if ((webFragment != null)
					&& (!TextUtils.isEmpty(buttonUrl))) {
				webFragment.requestUrl(buttonUrl);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustButtonTextSize();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		MBApplication.currentActivity = this;
		// Registration happens after setupViews, so handlers find webFragment already built.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Order matters here: leave the bus first, then free the helper and web view.
		EventBus.getDefault().unregister(this);
		free();
	}

	/**
	 * Reloads only when the current page URL contains "genre" or "list_hqcol", for example a genre
	 * list URL. A null URL does nothing. This handler is not limited to the foreground instance.
	 */
	public void onEvent(RefreshEvent event) {

		String currentUrl = webFragment.getWebView().getUrl();
		if (currentUrl != null && (currentUrl.contains("genre") || currentUrl.contains("list_hqcol"))) {
			webFragment.reload();
		}
	}

	public void onEventMainThread(ProtocolCallEvent event) {
		// Only the foreground instance reacts. It records itself as the protocol receiver's base
		// context, then starts the protocol activity with the event URI and hybrid flag.
		if (MBApplication.currentActivity == SubGenreWebViewACT.this) {

			MBApplication.ProtocolReceiverACT_Base_Context = this;

			Intent intent = new Intent(this, IxvoTorUtil.getProtocolAct(this));
			intent.setData(Uri.parse(event.uri));
			intent.putExtra("hybrid", event.hybrid);
			startActivity(intent);
		}
	}

	@Override
	public void onFailure(ApiRequest request, int errorCode) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			readIntent(intent);
			if (webFragment != null) {
				Fragment fragment = findFragmentById(R.id.rl_content);
				if (fragment != null && fragment instanceof WebViewFragment) {
					webFragment.requestUrl(url);
				} else {
					webFragment.setControl(true);
					webFragment.setUrl(url);
					renderFragment(webFragment, rlContent);
				}
			} else {
				webFragment = new WebViewFragment();
				webFragment.setControl(true);
				webFragment.setUrl(url);
				renderFragment(webFragment, rlContent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restoring currentActivity on resume lets the foreground-only handlers fire again for
		// this instance after returning from another screen.
		MBApplication.currentActivity = this;
	}

	@Override
	public void onSuccess(ApiRequest request, JSONObject json) {

		// For a DeviceRequest, only a header code equal to SUCCESS counts. It marks the current
		// user logged in, stores the user, runs the auto-login check, and posts LoginSuccessEvent
		// from that callback. Other codes are ignored. AutoLoginRequest responses go to the
		// default auto-login handling.
		if (request instanceof DeviceRequest) {
			JSONObject header = json.optJSONObject("header");
			int code = header.optInt("code");
			User2 user = MBApplication.currentUser;

			if (code == StatusCodeType.SUCCESS.getStatusCode()) {
				user.setLogin(true);
				MBApplication.currentUser = user;

				MBApplication.setCurrentUser(this, user);
				AutoLoginUtil.checkAutoLogin(this, SubGenreWebViewACT.this, new Action() {

					@Override
					public void execute() {
						EventBus.getDefault().post(new LoginSuccessEvent(user));
					}
				});
			}
		} else if (request instanceof AutoLoginRequest) {
			AutoLoginUtil.execDefaultAutoLoginAction(SubGenreWebViewACT.this, request, json, null);
		}
	}


	/**
	 * Closes any open drawer through an event first. It then opens the payment activity chosen by
	 * cpgubn, passing the URL and type, with a slide-from-top animation.
	 */
	public void popupRequestUrl(String url, int cpgubn) {
		EventBus.getDefault().post(new CloseDrawerEvent(null));
		Intent intent = new Intent(this, IxvoTorUtil.getPaymentAct(this, cpgubn));
		intent.putExtra("url", url);
		intent.putExtra("paymentType", cpgubn);
		startActivity(intent);
		overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
	}

	/**
	 * Only the foreground instance handles payments. A logged-out user gets the login dialog and
	 * no payment screen.
	 */
	public void onEvent(PaymentEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}
		if (!MBApplication.currentUser.isLogin()) {
			showLoginDialog();
			return;
		}
		popupRequestUrl(event.url, event.payType);
	}

	@Override
	public void onEvent(CloseDrawerEvent event) {
		if (_drawer == null) {
			return;
		}
		_event = event;
		_drawer.closeDrawers();
	}

	/**
	 * Three outcomes. If a return URL is pending, history is cleared, the decoded URL is loaded
	 * and retUrl is cleared so it is not reused. If the current page URL contains "cleanjumin",
	 * the screen finishes. Otherwise the current page is refreshed or reloaded.
	 */
	public void onEventMainThread(LoginSuccessEvent event) {

		if (MBApplication.retUrl != null) {
			webFragment.clearHistory();
			webFragment.requestUrl(URLDecoder.decode(MBApplication.retUrl));
			MBApplication.retUrl = null;
		} else {
			String currentUrl = webFragment.getWebView().getUrl();
			if (currentUrl != null && currentUrl.contains("cleanjumin")) {
				finish();
			} else {
				String reloadUrl = "";
				if (webFragment != null) {
					reloadUrl = webFragment.getUrl();
				}
				if (reloadUrl != null && !TextUtils.isEmpty(reloadUrl)) {
					// URLs starting with URL_BL use refresh(); all others use reload(). The same
					// rule appears in ReloadEvent and AdultCertificateEvent.
					if (IxvoTorUtil.urlStartsWith(reloadUrl, UrlConfig.URL_BL)) {
						webFragment.refresh();
					} else {
						webFragment.reload();
					}
				}
			}
		}
	}

	@Override
	public void onEvent(CloseEvent event) {
		finish();
	}

	/**
	 * Null until an SNS, Facebook or certification event creates it; free() drops it.
	 */
	private SnsLoginHelper snsLogin = null;

	/**
	 * Foreground only, and a new helper is built each time. When isAllComplete is true, type "K"
	 * opens the Kakao web login screen, "F" opens the Facebook web login screen, and any other
	 * type uses the helper popup. When it is false, every type uses the popup.
	 */
	public void onEvent(SnsLoginEvent event) {

		if (MBApplication.currentActivity != this) {
			return;
		}
		snsLogin = new SnsLoginHelper(this);

		boolean completed = IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext());

		if (completed) {
			if ("K".equals(event.type)) {
				Intent i = new Intent(this, IxvoTorUtil.getKakaoWebLoginAct(this));
				i.putExtra("url", AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl());
				i.putExtra("title", "카카오톡 로그인");
				startActivity(i);
			} else if ("F".equals(event.type)) {
				Intent i = new Intent(this, IxvoTorUtil.getFacebookWebLoginAct(this));
				startActivity(i);
			} else {
				snsLogin.SnsLoginPopup(event.type, "L");
			}
		} else {
			snsLogin.SnsLoginPopup(event.type, "L");
		}
	}

	/**
	 * A null or empty fragment URL, or no fragment at all, leaves the page untouched.
	 */
	public void onEventMainThread(final ReloadEvent event) {
		String reloadUrl = "";
		if (webFragment != null) {
			reloadUrl = webFragment.getUrl();
		}

		if (reloadUrl != null && !TextUtils.isEmpty(reloadUrl)) {
			if (IxvoTorUtil.urlStartsWith(reloadUrl, UrlConfig.URL_BL)) {
				webFragment.refresh();
			} else {
				webFragment.reload();
			}
		}
	}

	/**
	 * Does nothing unless isAllComplete is true. A background instance only reloads its page. The
	 * foreground one sends an "F" login with the event's id, name, email and code, and empty age
	 * and gender.
	 */
	public void onEvent(final FacebookLoginEvent event) {
		boolean completed = IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext());

		if (completed) {
			if (MBApplication.currentActivity != this) {
				webFragment.reload();
			} else {
				if (snsLogin == null) {
					snsLogin = new SnsLoginHelper(this);
				}
				snsLogin.setFrom("L");
				snsLogin.requestIxvoTorLogin("F", event.id, event.name, event.email, "", "", event.code);
			}
		}
	}

	/**
	 * Finishes whenever MBApplication.retUrl is set; retUrl itself is not cleared here.
	 */
	public void onEventMainThread(final ClearHistoryEvent event) {
		if (MBApplication.retUrl != null) {
			finish();
		}
	}

	/**
	 * Ignored unless this is the foreground activity and the event's web view belongs to this
	 * fragment. The header is first reset to the spinner. An empty page URL shows a blank title
	 * with the back button.
	 */
	public void onEventMainThread(final PageTitleEvent event) {
		if ((MBApplication.currentActivity != SubGenreWebViewACT.this) || (event.webView != webFragment.getWebView())) {
			Logger.e(TAG, "onEventMainThread(final ActionBarTitleChangeEvent event) :: ((MBApplication.currentActivity != SubGenreWebViewACT.this) || (event.webView != _webView.getWebView()))");
			return;
		}

		try {
			View v = getSupportActionBar().getCustomView();
			ImageView logoImage = (ImageView) v.findViewById(R.id.iv_img_logo);
			TextView titleText = (TextView) v.findViewById(R.id.tv_title);

			progressWheel.setVisibility(View.VISIBLE);
			logoImage.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			actionButtonText.setVisibility(View.GONE);
			String currentUrl = webFragment.getWebView().getUrl();
			if(TextUtils.isEmpty(currentUrl)) {
				progressWheel.setVisibility(View.GONE);
				logoImage.setVisibility(View.GONE);
				titleText.setText("");
				titleText.setVisibility(View.VISIBLE);
				actionButtonText.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
				return;
			}
			ibSearch.setVisibility(View.VISIBLE);
			ibSearch.setVisibility(View.GONE);
			// A non-empty title without "setTitle" is shown as plain text, and the action button
			// stays hidden.
			if(!TextUtils.isEmpty(event.title) && !event.title.contains("setTitle"))
			{
				progressWheel.setVisibility(View.GONE);
				logoImage.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(event.title);
				return;
			}
			// Parameter-style titles are parsed as key=value pairs. Example:
			// "setTitle&title=A%20B&btntext=Go&btnurl=%2Fx" gives title "A B", button "Go" and URL
			// "/x". Pieces without "=" are skipped. A raw "=" inside a value cuts the value at
			// that point.
			String paramsStr = event.title;
			if(paramsStr != null && paramsStr.length() > 0) {
				// The title carries "key=value&..." parameters.
				String params[] = event.title.split("&");
				Map<String, String> map = new HashMap<String, String>();

				for (String param : params) {
					if (param.indexOf("=") != -1) {
						String pairs[] = param.split("=");
						map.put(pairs[0], pairs.length > 1 ? pairs[1] : "");
					}
				}

				String title = "";
				buttonText = null;
				buttonUrl = null;
				try {
					title = TextUtils.isEmpty(map.get("title")) ? "" : URLDecoder.decode(map.get("title"), "UTF-8");
					title = IxvoTorUtil.getFromHtml(title);
					buttonText = TextUtils.isEmpty(map.get("btntext")) ? null : URLDecoder.decode(map.get("btntext"), "UTF-8");
					buttonUrl = TextUtils.isEmpty(map.get("btnurl")) ? null : URLDecoder.decode(map.get("btnurl"), "UTF-8");
					isAdult = TextUtils.isEmpty(map.get("isadult")) ? null : URLDecoder.decode(map.get("isadult"), "UTF-8");

				} catch (UnsupportedEncodingException e) {
				} catch (IllegalArgumentException e) {
				}

				progressWheel.setVisibility(View.GONE);
				logoImage.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(title)) {
					titleText.setText(title);
				} else {
					titleText.setText("");
				}

				titleText.setVisibility(View.VISIBLE);
				// The button appears only when both text and URL are non-empty; otherwise its text
				// and listener are cleared.
				if (!TextUtils.isEmpty(buttonText) && !TextUtils.isEmpty(buttonUrl)) {
					actionButtonText.setText(buttonText);
					actionButtonText.setOnClickListener(this);
					actionButtonText.setVisibility(View.VISIBLE);
				} else {
					actionButtonText.setText("");
					actionButtonText.setOnClickListener(null);
					actionButtonText.setVisibility(View.GONE);
				}
			} else {
				progressWheel.setVisibility(View.GONE);
				logoImage.setVisibility(View.GONE);
				titleText.setText("");
				titleText.setVisibility(View.VISIBLE);
				actionButtonText.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {
			Logger.e(TAG, "onEventMainThread(final ActionBarTitleChangeEvent event) Occurred Exception!", e);
		}
	}


	/**
	 * Acts only on request code 1002 from an action sheet opened by this class, and only while an
	 * SNS helper exists. The chosen index selects a device, whose id is sent in a DeviceRequest
	 * answered in onSuccess.
	 */
	public void onEvent(ActionSheetResultEvent event) {

		if(MBApplication.actionSheetContext.getClass()!= SubGenreWebViewACT.class || event.requestCode != 1002) {
			return;
		}

		if(snsLogin == null) {
			return;
		}
		Device device = snsLogin.getDevices().get(event.result);

		DeviceRequest reqDevice = new DeviceRequest(this, device.getDid());
		reqDevice.setListener(this);
		reqDevice.request();
	}

	/**
	 * Loads the URL in this fragment without checking which activity is in front.
	 */
	public void onEventMainThread(RequestUrlEvent event) {

		if(webFragment != null && event != null) {
			webFragment.requestUrl(event.url);
		}
	}

	/**
	 * Foreground only. GNB menu URLs load in place. Other URLs resolve to a destination intent;
	 * CLEAR_TOP and SINGLE_TOP are added unless the URL is a product detail page or the target is
	 * SubMainWebViewACT. The URL is always passed as the "url" extra.
	 */
	public void onEventMainThread(final UrlEvent event) {
		if (MBApplication.currentActivity != this)
			return;
		if (event == null)
			return;
		Logger.d(TAG, "onEventMainThread(ActionGoPageEvent event)");
			try {
				String url = event.url;
				Logger.d(TAG, "onEventMainThread(ActionGoPageEvent event) :: url - " + url);

				if(DestinationUtil.isGnbMenuUrl(url)) {
					if(webFragment != null) {
						webFragment.requestUrl(url);
					}
				} else {
					Intent intent = DestinationUtil.getDestinationIntent(this, url);
					if(intent != null) {
						Logger.d(TAG, "onEventMainThread(ActionGoPageEvent event) :: intent is NOT Null!");
						String name = (intent.getComponent() != null) ? intent.getComponent().getClassName() : "";
						if(!DestinationUtil.isProdDetailPage(url) && !name.equals("com.ixvotor.core.activity.SubMainWebViewACT")) {
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						}

						intent.putExtra("url", url);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
				}
			} catch(Exception ex) {
				Logger.e(TAG, "onEventMainThread(ActionGoPageEvent event) Occurred Exception!", ex);
			}
	}

	/**
	 * Foreground only; opens the detail web screen for the event URL.
	 */
	public void onEventMainThread(final DetailEvent event) {
		if (MBApplication.currentActivity != this)
			return;
		Intent intent = new Intent(this, DetailWebViewACT.class);
		intent.putExtra("url", event.url);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Same gating as FacebookLoginEvent. The foreground instance sends a "K" login carrying the
	 * profile fields read from the event plus its code.
	 */
	public void onEventMainThread(final CertificationResultEvent event) {
		boolean completed = IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext());
		if (completed) {
			if (MBApplication.currentActivity != this) {
				webFragment.reload();
			} else {
				if (snsLogin == null) {
					snsLogin = new SnsLoginHelper(this);
				}

				snsLogin.setFrom("L");

				String userId = event.getId(true);
				String userEmail = event.getEmail(true);
				String userName = event.getName(true);
				String userAge = event.getAge(true);
				String userGender = event.getGender(true);
				String userPhone = event.getPhone(true);
				String birthYear = event.getBirthYear(true);
				String checkEmail = event.getCheckEmail(false);

				snsLogin.requestIxvoTorLogin("K", userId, userName, userEmail, userAge, userGender, checkEmail, birthYear, userPhone, event.code);
			}
		}
	}


	/**
	 * StatusEvent is received but has no effect here.
	 */
	public void onEventMainThread(StatusEvent event) {

	}

	/**
	 * Foreground only; shows or hides the fragment's network error view to match the event's
	 * network state.
	 */
	public void onEventMainThread(NetworkStateEvent event) {

		if (MBApplication.currentActivity != this)
			return;
		if (event == null)
			return;
		if (webFragment != null) {
			if (event.isNetworkOk) {
				webFragment.toggleNetworkError(false);
			} else {
				webFragment.toggleNetworkError(true);
			}
		}
	}

	/**
	 * Needs isAllComplete and a logged-in user. It then logs the result and refreshes or reloads
	 * the current page by the URL_BL rule.
	 */
	public void onEventMainThread(AdultCertificateEvent event) {
		if (event == null)
			return;

		if (!IxvoTorUtil.isAllComplete(SubGenreWebViewACT.this) || !MBApplication.currentUser.isLogin()) {
			return;
		}

		Logger.d(TAG, "result: "+event.result+", isAdult: "+event.isAdult+", isConfirm: "+event.isConfirm+", msg:"+event.msg+", isClosed - " +event.isCloseYN);

		if (webFragment != null) {
			String reloadUrl = "";
			if (webFragment != null) {
				reloadUrl = webFragment.getUrl();
			}

			if (reloadUrl != null && !TextUtils.isEmpty(reloadUrl)) {
				if (IxvoTorUtil.urlStartsWith(reloadUrl, UrlConfig.URL_BL)) {
					webFragment.refresh();
				} else {
					webFragment.reload();
				}
			}
		}
	}

	/**
	 * Foreground only. If the destination equals the URL of the screen that opened this one,
	 * finishing returns there instead of opening a new screen. Otherwise it opens
	 * SubMainWebViewACT with the destination.
	 */
	public void onEventMainThread(DestinationEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}

		if (!TextUtils.isEmpty(prevActivityUrl) && prevActivityUrl.equals(event.getDestinationUrl())) {
			finish();
		} else {
			ActivityNavigator.getInstance().moveToSubMainWebViewActivity(this, event.getDestinationUrl());
		}
	}
}
