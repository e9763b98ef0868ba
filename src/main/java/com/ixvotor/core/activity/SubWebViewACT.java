/*
 * Shows one web page, taken from the "url" intent extra, in a WebViewFragment under a detail-style
 * action bar with a back button and title, and keeps the drawer locked closed. The activity joins
 * the EventBus after its views and fragment exist in onCreate and leaves it in onDestroy. Many
 * handlers act only when MBApplication.currentActivity is this instance, which onCreate and
 * onResume set. Page events drive navigation, payment, title display and login. Login runs through
 * an SnsLoginHelper made on demand, and a device request whose reply comes back through onSuccess.
 * A successful device login posts LoginSuccessEvent, which reloads the page, redirects it or
 * closes it.
 */
package com.ixvotor.core.activity;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import com.ixvotor.ixvotor.R;

import de.greenrobot.event.EventBus;
import font.FontUtil;

import inject.InjectView;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.ixvotor.core.activity.auth.SnsLoginHelper;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.Device;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.ui.widget.spinners.ExtAppCompatSpinner;
import com.ixvotor.core.util.ActivityNavigator;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import callback.Action;

import event.ActionSheetResultEvent;
import event.AdultCertificateEvent;
import event.CertificationResultEvent;
import event.ClearHistoryEvent;
import event.CloseDrawerEvent;
import event.CloseEvent;
import event.DetailEvent;
import event.FacebookLoginEvent;
import event.LoginSuccessEvent;
import event.MenuStateEvent;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.RefreshEvent;
import event.RequestUrlEvent;
import event.SnsLoginEvent;
import event.UrlEvent;

import org.json.JSONObject;

/**
 * Serves as the click listener for its own action-bar buttons and as the response listener for the
 * device and auto-login requests started from it.
 */
public class SubWebViewACT extends BaseActivity2 implements View.OnClickListener, ResponseListener {


	@InjectView
	DrawerLayout drawerLayout;
	@InjectView
	ImageButton ibRefresh;
	@InjectView
	ImageButton ibSearch;
	@InjectView
	RelativeLayout rlContent;
	@InjectView
	Toolbar tbAction;

	private ViewGroup flDrawerToggler;
	private ImageButton ibDrawerToggler;
	private ImageButton ibBack;
	private TextView tvTitle;
	private Button bEdit;
	private ProgressWheel progressWheel;

	private ImageButton ibAbLibrary;
	private FrameLayout flGift;
	private ImageView ivGiftNew;
	private ImageButton ibGift;
	private ExtAppCompatSpinner spCategoryMenu;
	private ImageView ivNew;
	private ImageView ivLogo;
	private View vBottomBorder;
	private WebViewFragment webFragment;
	/**
	 * Created only by the SNS login, certification and Facebook events; until then
	 * onActivityResult and the device-choice event do nothing with it.
	 */
	private SnsLoginHelper snsLoginManager = null; // onDestroy시 자원해제 필요

	/**
	 * Start address from the intent; LoginSuccessEvent checks it to decide whether to close the
	 * screen.
	 */
	private String url;
	/**
	 * Last title shown; onResume puts it back in place of the progress wheel, so a known title
	 * survives returning to this screen.
	 */
	private String pageTitle;
	private ImageView actionBarLogo;


	/**
	 * Reads the url, installs the drawer and layout, binds the custom action-bar views, and
	 * attaches the web fragment last.
	 */
	private void setupView() {

		url = getIntent().getStringExtra("url");
		// drawer menu 설정
		setDrawer(drawerLayout);


		Logger.e("url :" + url);

		setContentView(R.layout.act_sub_base, true);


		// 액션바 설정 시작
		setSupportActionBar(tbAction);
		// Everything found below comes from this custom view, not from the activity layout.
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.v_action_bar_complete_detail);
		View v = getSupportActionBar().getCustomView();
		flDrawerToggler = (ViewGroup) v.findViewById(R.id.fl_drawer_toggler);
		ibDrawerToggler = (ImageButton) v.findViewById(R.id.ib_drawer_toggler);

		// ibSearch and ibRefresh are reassigned to the action bar's own buttons, so the reference
		// checks in onClick match these instances.
		ibSearch = (ImageButton) v.findViewById(R.id.ib_search);
		ivLogo = (ImageView) v.findViewById(R.id.iv_img_logo);
		ibRefresh = (ImageButton) v.findViewById(R.id.ib_refresh);
		tvTitle = (TextView) v.findViewById(R.id.tv_title);
		bEdit = (Button) v.findViewById(R.id.b_edit);
		progressWheel = (ProgressWheel) v.findViewById(R.id.progress_wheel);

		ibAbLibrary = (ImageButton) v.findViewById(R.id.ib_ab_library);

		flGift = (FrameLayout) v.findViewById(R.id.fl_gift);
		ivGiftNew = (ImageView) v.findViewById(R.id.iv_gift_new);
		ibGift = (ImageButton) v.findViewById(R.id.ib_gift);

		spCategoryMenu = (ExtAppCompatSpinner) v.findViewById(R.id.sp_category_menu);

		ibBack = (ImageButton) v.findViewById(R.id.ib_back);

		ivNew = (ImageView) v.findViewById(R.id.iv_new);
		vBottomBorder = v.findViewById(R.id.v_bottom_border);
		// Same id as ivLogo, so both fields refer to one view.
		actionBarLogo = (ImageView) v.findViewById(R.id.iv_img_logo);

		// 네비게이션 설정 시작
		flDrawerToggler.setVisibility(View.GONE);
		ibDrawerToggler.setVisibility(View.GONE);
		ibDrawerToggler.setOnClickListener(this);


		// With the toggler hidden and the lock set, the drawer can't be opened by tap or swipe.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


		// 상세보기 액션바에선 로고 감춘다.
		ivLogo.setVisibility(View.GONE);
		tvTitle.setVisibility(View.VISIBLE);
		bEdit.setVisibility(View.GONE);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setOnClickListener(this);
		actionBarLogo.setVisibility(View.GONE);

		// Red-dot state starts from the app-wide flag; MenuStateEvent changes it later.
		ivNew.setVisibility((MBApplication.isMenuNew) ? View.VISIBLE : View.GONE);

		vBottomBorder.setVisibility(View.VISIBLE);
		progressWheel.setVisibility(View.VISIBLE);
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		spCategoryMenu.setVisibility(View.GONE);
		ibAbLibrary.setVisibility(View.GONE);
		ibAbLibrary.setOnClickListener(this);

		if (MBApplication.versionInfo.isGift_open()) {
			flGift.setVisibility(View.VISIBLE);
			if (MBApplication.isGiftNew) {
				ivGiftNew.setVisibility(View.GONE);
			} else {
				ivGiftNew.setVisibility(View.GONE);
			}
		}



		ibGift.setVisibility(View.GONE);
		ibGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.getInstance().moveToSubMainWebViewActivity(SubWebViewACT.this, UrlConfig.URL_GIFT);
			}
		});

		// These calls set the final visibility of search, library, gift and border, overriding the
		// earlier settings in this method.
		ibSearch.setVisibility(View.GONE);
		ibAbLibrary.setVisibility(View.GONE);
		flGift.setVisibility(View.GONE);
		vBottomBorder.setVisibility(View.GONE);
		ibSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.getInstance().moveToSearchNewActivity(SubWebViewACT.this);
			}
		});


		// 메인 웹뷰 프래그먼트 설정 시작
		webFragment = new WebViewFragment();
		webFragment.setControl(true);
		webFragment.setUrl(url);
		renderFragment(webFragment, rlContent);
	}


	/**
	 * 로그인 필요한 기능인 경우 로그인 세팅에 들어가는 모달
	 */
	private void showLoginRequiredDialog() {
		try {
			AlertDialog.Builder a = new AlertDialog.Builder(this).
					setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
			a.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인이 필요한 기능입니다.\n로그인 하시겠습니까?"));
			a.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loginModalButtonClicked(null);
				}
			});
			a.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			// The text size needs the shown dialog, so show() runs inside the call.
			FontUtil.setAlertDlgTextSize(a.show(), 14.5f);

		} catch (Exception e) {
			Logger.e("__requiredLogin() Occurred Exception!", e);
		}
	}


	@Override
	public void free() {
		if (snsLoginManager != null) {
			snsLoginManager = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results reach the helper only if a login flow created it; otherwise only the base
		// handling runs.
		if (snsLoginManager == null)
			return;

		snsLoginManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (ibBack.getVisibility() == View.VISIBLE) {
			webFragment.destroyWebView();
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return;
		} else {
			if (drawerLayout.isDrawerOpen(Gravity.END)) {
				drawerLayout.closeDrawer(Gravity.END);
			} else {

				if (webFragment.getWebView() != null) {
					String currentUrl = webFragment.getWebView().getUrl();
					// Sign-up check and result pages close the screen instead of going back into
					// the join flow.
					if (currentUrl != null && (currentUrl.contains("join_check_member.asp") || currentUrl.contains("join_member_result.asp"))) {
						webFragment.destroyWebView();
						finish();
						overridePendingTransition(R.anim.left_in, R.anim.right_out);
						return;
					}
				}

				if (webFragment.canGoBack()) {
					webFragment.goBack();
				} else {
					webFragment.destroyWebView();

					// 뒤로가기 가능조건이 아닐 때에는 종료
					finish();
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ibBack) {
			onBackPressed();
		} else if (v == ibRefresh) {
			webFragment.reload();
		} else if (v == ibSearch) {
			ActivityNavigator.getInstance().moveToSearchNewActivity(this);
		} else if (v.getId() == R.id.ib_ab_library) {
			pushLibrary();
		} else if (v == ibDrawerToggler) {
			if (drawerLayout.isDrawerOpen(Gravity.END)) {
				drawerLayout.closeDrawer(Gravity.END);
			} else {
				drawerLayout.openDrawer(Gravity.END);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setupView runs before currentActivity is set and the bus is joined, so no handler can
		// reach a null webFragment.
		setupView();

		MBApplication.currentActivity = this;
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
		free();
	}

	/**
	 * Has no currentActivity check, so every open instance reacts; only pages whose URL contains
	 * "genre" or "list_hqcol" reload, e.g. ".../list_hqcol.asp" reloads and a detail page does
	 * nothing.
	 */
	public void onEvent(RefreshEvent event) {
		// 일부 페이지 설정해서 새로고침 (카테고리면서 장르, 단행본 나열일 때만)
		String currentUrl = webFragment.getWebView().getUrl();
		if (currentUrl != null && (currentUrl.contains("genre") ||
				currentUrl.contains("list_hqcol"))) {
			webFragment.reload();
		}
	}

	public void onEventMainThread(ProtocolCallEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}
		if (event != null && !TextUtils.isEmpty(event.uri)) {
			// The match ignores case, so "closePopup" or "CLOSEPOPUP" also closes this screen.
			if (event.uri.toLowerCase().contains("closepopup")) {
				finish();
			} else {
				// Set before the protocol activity starts, which receives the URI as its data and
				// the hybrid flag as an extra.
				MBApplication.ProtocolReceiverACT_Base_Context = this;

				Intent intent = new Intent(this, IxvoTorUtil.getProtocolAct(this));
				intent.setData(Uri.parse(event.uri));
				intent.putExtra("hybrid", event.hybrid);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onFailure(ApiRequest request, int errorCode) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reclaims currentActivity so the foreground checks point back here after a child activity
		// closes.
		MBApplication.currentActivity = this;

		// 찜 목록 페이지 새로고침
		if (webFragment != null) {
			String requestUrl = webFragment.getUrl();
			// Only for the "/zzim.asp" page: a current URL with "#" uses refresh(), any other uses
			// reload(); if either path throws, the raw web view reloads.
			if (requestUrl.contains("/zzim.asp")) {
				try {
					String current = webFragment.getCurrentWebViewUrl();
					if (current.contains("#")) {
						webFragment.refresh();
					}
					else {
						webFragment.reload();
					}
				} catch(Exception e) {
					if (webFragment != null && webFragment.getWebView() != null) {
						webFragment.getWebView().reload();
					}
				}
			}
		}


		// Progress wheel shows until a title is known; a stored pageTitle replaces it at once.
		progressWheel.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.GONE);

		if (pageTitle != null && pageTitle.length() > 0) {
			progressWheel.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(pageTitle);
		}

		MBApplication.sendPageAnalytics("Android_%s_SubWebViewACT_작품목록");

	}


	@Override
	public void onSuccess(ApiRequest request, JSONObject result) {
		if (request instanceof DeviceRequest) {
			JSONObject header = result.optJSONObject("header");

			User2 user = MBApplication.currentUser;
			StatusCodeType statusCodeType = StatusCodeType.SUCCESS;

			if (header.optInt("code") == statusCodeType.getStatusCode()) {
				user.setLogin(true);
				MBApplication.currentUser = user;
				MBApplication.setCurrentUser(this, user);

				//콜백 함수
				AutoLoginUtil.checkAutoLogin(this, this, new Action() {
					@Override
					public void execute() {
						EventBus.getDefault().post(new LoginSuccessEvent(user));
					}
				});
			}
		} else if (request instanceof AutoLoginRequest) {
			// The auto login that checkAutoLogin sends answers here.
			AutoLoginUtil.execDefaultAutoLoginAction(this, request, result, null);
		}
	}

	/**
	 * Closes any open drawer via the bus, then opens the payment activity chosen by payType with
	 * url and paymentType extras, sliding down from the top.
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
	 * 로그인 상태면 결제 페이지를 띄우고, 아니면 로그인 안내 모달을 띄운다.
	 */
	public void onEvent(PaymentEvent event) {
		// Only the foreground instance reacts, so background screens don't open a second payment
		// page.
		if (MBApplication.currentActivity != this) {
			return;
		}

		if (!MBApplication.currentUser.isLogin()) {
			showLoginRequiredDialog();
		} else {
			popupRequestUrl(event.url, event.payType);
		}
	}

	/**
	 * 드로어가 있으면 이벤트를 보관하고 드로어를 닫는다.
	 */
	@Override
	public void onEvent(CloseDrawerEvent event) {
		if (_drawer == null) {
			return;
		}
		_event = event;
		_drawer.closeDrawers();
	}
	@Override
	public void onEvent(CloseEvent event) {
		finish();
	}



	/**
	 * INVISIBLE keeps the dot's space in the layout, while setupView hides it with GONE.
	 */
	public void onEventMainThread(MenuStateEvent event) {
		if (event.isNew) {
			ivNew.setVisibility(View.VISIBLE);
		} else {
			ivNew.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each event makes a new helper that replaces any earlier one. When isAllComplete holds, type
	 * "K" opens a web login with the configured URL and title, type "F" opens another web login
	 * activity, and other types use the helper popup with origin "L". Otherwise every type uses
	 * the popup.
	 */
	public void onEvent(SnsLoginEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}

		snsLoginManager = new SnsLoginHelper(this);

		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
			if ("K".equals(event.type) ) {
				Intent intent = new Intent(this, IxvoTorUtil.getKakaoWebLoginAct(this));
				intent.putExtra("url", AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl());
				intent.putExtra("title", "카카오톡 로그인");
				startActivity(intent);
			} else if ("F".equals(event.type)) {
				Intent intent = new Intent(this, IxvoTorUtil.getFacebookWebLoginAct(this));
				startActivity(intent);
			} else {
				snsLoginManager.SnsLoginPopup(event.type, "L");
			}
		} else {
			snsLoginManager.SnsLoginPopup(event.type, "L");
		}
	}

	/**
	 * Accepts two forms. An already decoded title is shown as is, from any web view. Otherwise the
	 * event must come from this fragment's web view, and its title is a query string whose "title"
	 * value is decoded and shown.
	 */
	public void onEventMainThread(PageTitleEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}


		// 이미 디코딩된 타이틀은 그대로 표시
		if (event != null && !TextUtils.isEmpty(event.title) && event.isUrlDecoded) {
			progressWheel.setVisibility(View.GONE);
			ivLogo.setVisibility(View.GONE);
			ibBack.setVisibility(View.VISIBLE);

			tvTitle.setVisibility(View.VISIBLE);

			spCategoryMenu.setVisibility(View.GONE);

			tvTitle.setText(event.title);
			pageTitle = event.title;

			return;
		}

		// 다른 웹뷰에서 온 타이틀은 무시
		if (event.webView != webFragment.getWebView())
			return;

		View v = getSupportActionBar().getCustomView();
		ImageView logo = (ImageView) v.findViewById(R.id.iv_img_logo);
		TextView title = (TextView) v.findViewById(R.id.tv_title);

		webFragment.getWebView().getUrl();

		progressWheel.setVisibility(View.VISIBLE);
		logo.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		ibSearch.setVisibility(View.VISIBLE);
		ibSearch.setVisibility(View.GONE);
		vBottomBorder.setVisibility(View.GONE);

		// title은 "key=value&..." 형태의 쿼리 문자열
		if (event.title != null && event.title.length() > 0) {
			// E.g. "title=My%20Page&from=app" gives {title: "My%20Page", from: "app"}; a part
			// without "=" is skipped and "k=" maps k to "".
			String[] arrVariables = event.title.split("&");
			Map<String, String> variables = new HashMap<>();

			for(String variable : arrVariables) {
				if (variable.indexOf("=") != -1) {
					String[] keyValue = variable.split("=");
					variables.put(keyValue[0], (keyValue.length > 1) ? keyValue[1] : "");
				}
			}

			// On a decode error the exception is printed and pageTitle keeps its previous value,
			// which is still shown below; the same holds when no "title" key exists.
			try {
				String rawTitle = variables.get("title");
				if (rawTitle != null) {
					pageTitle = URLDecoder.decode(rawTitle, "UTF-8");
					pageTitle = IxvoTorUtil.getFromHtml(pageTitle);

					// Any title starting with "1:1" is replaced by a fixed label.
					if (pageTitle.startsWith("1:1")) {
						pageTitle = "1:1 묻고 답하기";
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			progressWheel.setVisibility(View.GONE);
			logo.setVisibility(View.GONE);
			// Border shows only for the title "이벤트"; for others it stays hidden from above.
			if ("이벤트".equals(pageTitle))
				vBottomBorder.setVisibility(View.VISIBLE);

			ibBack.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			spCategoryMenu.setVisibility(View.GONE);

			title.setText(pageTitle);
		}
	}

	/**
	 * 페이스북 로그인 결과로 로그인을 요청한다. 현재 액티비티가 아니면 새로고침만 한다.
	 */
	public void onEvent(FacebookLoginEvent event) {
		// Nothing happens unless isAllComplete holds. The helper is reused if present, and the
		// login is sent as type "F" with empty strings for the two middle arguments.
		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
			if (MBApplication.currentActivity != this) {
				webFragment.reload();
			} else {
				if (snsLoginManager == null) {
					snsLoginManager = new SnsLoginHelper(this);
				}
				snsLoginManager.setFrom("L");
				snsLoginManager.requestIxvoTorLogin("F", event.id, event.name, event.email, "", "", event.code);
			}
		}
	}


	/**
	 * 액션시트에서 선택한 단말로 단말 요청을 보낸다.
	 */
	public void onEvent(final ActionSheetResultEvent event) {
		// Acts only when the action sheet was opened from a SubWebViewACT with request code 1002.
		// event.result indexes the helper's device list, so it must be a valid position there. The
		// chosen device id is sent with this activity as listener, and onSuccess handles the
		// reply.
		if (MBApplication.actionSheetContext.getClass() == SubWebViewACT.class) {
			if (event.requestCode == 1002) {
				if (snsLoginManager == null) {
					return;
				}

				Device device = snsLoginManager.getDevices().get(event.result);
				int deviceId = device.getDid();
				DeviceRequest request = new DeviceRequest(this, deviceId);
				request.setListener(this);
				request.request();
			}
		}
	}

	/**
	 * No foreground check, so every open instance runs this. A sign-up start URL closes the screen
	 * first. A pending retUrl comes next: history is cleared, the decoded URL loads, and retUrl is
	 * cleared, so instances handled after it take the reload branch.
	 */
	public void onEventMainThread(LoginSuccessEvent event) {
		// url이 회원가입 페이지로 시작하면 액티비티를 종료
		if (url != null && IxvoTorUtil.urlStartsWith(url, UrlConfig.URL_JOIN)) {
			finish();
			return;
		}

		if (MBApplication.retUrl != null) {
			webFragment.clearHistory();
			webFragment.requestUrl(URLDecoder.decode(MBApplication.retUrl));
			MBApplication.retUrl = null;
		} else {
			String currentUrl = webFragment.getWebView().getUrl();
			// A page whose URL contains "cleanjumin" closes after login; any other page reloads.
			if (currentUrl != null && currentUrl.contains("cleanjumin")) {
				finish();
			} else {
				webFragment.reload();
			}
		}
	}

	/**
	 * Reloads every open instance, with no foreground check.
	 */
	public void onEventMainThread(ReloadEvent event) {
		webFragment.reload();
	}

	public void onEventMainThread(ClearHistoryEvent event) {
		// The first instance to see a pending retUrl clears it and closes; later instances then
		// see null and stay open.
		if (MBApplication.retUrl != null) {
			MBApplication.retUrl = null;
			finish();
		}
	}

	public void onEventMainThread(RequestUrlEvent event) {

		// Loads the URL in every open instance's fragment.
		webFragment.requestUrl(event.url);
	}

	public void onEventMainThread(DetailEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}


		// Opens the detail screen for the event URL, sliding in from the right.
		Intent intent = new Intent(this, DetailWebViewACT.class);
		intent.putExtra("url", event.url);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void onEventMainThread(CertificationResultEvent event) {
		// Nothing happens unless isAllComplete holds. A background instance only reloads. The
		// foreground one sends a "K" login with the event's profile fields, each read with true
		// except the email-check flag, read with false. check_email is passed before birthyear and
		// phone, not in the order they are read.
		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
			if (MBApplication.currentActivity != this) {
				webFragment.reload();
			} else {
				if (snsLoginManager == null) {
					snsLoginManager = new SnsLoginHelper(this);
				}
				snsLoginManager.setFrom("L");
				String type = "K";
				String id = event.getId(true);
				String email = event.getEmail(true);
				String name = event.getName(true);
				String age = event.getAge(true);
				String gender = event.getGender(true);
				String phone = event.getPhone(true);
				String birthyear = event.getBirthYear(true);
				String check_email = event.getCheckEmail(false);

				snsLoginManager.requestIxvoTorLogin(type, id, name, email, age, gender,
						check_email, birthyear, phone, event.code);
			}
		}
	}

	/**
	 * 네트워크 상태에 따라 웹뷰의 네트워크 에러 화면을 토글한다.
	 *
	 * NetworkStateEvent.isNetworkOk: 네트워크 정상여부
	 */
	public void onEventMainThread(NetworkStateEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}

		if (event == null) {
			return;
		}

		if (webFragment == null) {
			return;
		}

		// The error view shows exactly when isNetworkOk is false.
		if (event.isNetworkOk) {
			webFragment.toggleNetworkError(false);
		} else {
			webFragment.toggleNetworkError(true);
		}
	}

	public void onEventMainThread(AdultCertificateEvent event) {
		// A null event or a background instance only reloads its page.
		if (event == null || MBApplication.currentActivity != this) {
			if (webFragment != null) {
				webFragment.reload();
			}

			return;
		}

		// The result is applied only with isAllComplete true and a logged-in user, and the screen
		// then closes if isCloseYN is set; otherwise the event is dropped.
		if (IxvoTorUtil.isAllComplete(this) && MBApplication.currentUser.isLogin()) {
			Logger.d("AdultCertificateActivity", "result: " + event.result
					+ ", isAdult: " + event.isAdult
					+ ", isConfirm: " + event.isConfirm
					+ ", msg:" + event.msg
					+ ", isClosed - " + event.isCloseYN);
			BaseActivity.execCertificateResult(this,
					event.result, event.isAdult, event.isConfirm, event.msg, event.isCloseYN);

			if (event.isCloseYN) {
				finish();
			}
		}

	}

	public void onEventMainThread(UrlEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}

		if (event == null) {
			return;
		}

		Logger.d("SubWebViewACT", "onEventMainThread() >> event.url - " + event.url);

		try {
			String url = event.url;

			// A null intent means the URL maps to no screen, and nothing opens.
			Intent intent = DestinationUtil.getDestinationIntent(this, url);
			if (intent != null) {
				// An intent without a component yields an empty class name, which also gets the
				// flags below.
				String className = intent.getComponent() != null ? intent.getComponent().getClassName() : "";

				// Every target except SubMainWebViewACT starts with CLEAR_TOP and SINGLE_TOP, so
				// an instance already in the task is brought forward and the activities above it
				// are cleared, instead of another copy being stacked.
				if (!className.equals("com.ixvotor.core.activity.SubMainWebViewACT")) {
					intent.addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}

				intent.putExtra("url", url);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}

		} catch (Exception e) {
			// Any failure while resolving or starting the target is logged, and this screen stays
			// as it is.
			Logger.e("SubWebViewACT", "onEventMainThread() :: Occurred Exception!", e);
		}

	}
}
