/*
 * Shows one web page in a WebViewFragment, either under a custom toolbar or full screen, and
 * reacts to app-wide EventBus events for login, payment, page titles, network state and SNS
 * sign-in. onCreate builds the view from the launching intent and then registers on the EventBus;
 * onDestroy unregisters and drops the login helper. Several handlers act only when
 * MBApplication.currentActivity is this instance, which onResume sets. Choosing a device from an
 * action sheet sends a DeviceRequest, and its reply in onSuccess marks the current user as logged
 * in and posts LoginSuccessEvent after the auto-login check.
 */
package com.ixvotor.core.activity.push;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import com.ixvotor.ixvotor.R;

import font.FontUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.auth.LoginACT;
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
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import de.greenrobot.event.EventBus;
import callback.Action;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.ActionSheetResultEvent;
import event.CertificationResultEvent;
import event.CloseEvent;
import event.DetailEvent;
import event.FacebookLoginEvent;
import event.LoginStateEvent;
import event.LoginSuccessEvent;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.SnsLoginEvent;

import inject.InjectView;

import org.json.JSONObject;

public class PushPopupWebViewACT extends BaseActivity implements View.OnClickListener, ResponseListener {
	
	/**
	 * Injected, but setupView replaces it with the refresh button from the custom action bar, so
	 * onClick compares against that button.
	 */
	@InjectView
	ImageButton ibRefresh;
	
	/**
	 * These stay null in full-screen mode because setupView assigns them only when the toolbar is
	 * shown.
	 */
	ImageButton ibBack;
	TextView tvTitle;
	Button btnEdit;
	View bottomBorder;
	
	WebViewFragment webFragment;
	
	@InjectView
	RelativeLayout rlContent;
	
	@InjectView
	Toolbar tbAction;
	
	/**
	 * Created lazily by the login event handlers; onActivityResult forwards results to it only
	 * when it exists.
	 */
	private SnsLoginHelper snsLoginHelper = null;
	
	/**
	 * The launching intent must carry an "isfullscreen" extra, since it is dereferenced directly;
	 * any value other than "Y" shows the toolbar.
	 */
	private void setupView() {
		setContentView(R.layout.act_sub_webview, true);
		
		Intent intent = this.getIntent();
		
		String url = intent.getStringExtra("url");
		String isfullscreen = intent.getStringExtra("isfullscreen");
		
		if(!isfullscreen.equals("Y")) {
			tbAction.setVisibility(View.VISIBLE);
			setSupportActionBar(tbAction);
			this.getSupportActionBar().setCustomView(R.layout.v_action_bar);
			this.getSupportActionBar().setDisplayShowCustomEnabled(true);
			
			View actionBarView = this.getSupportActionBar().getCustomView();
			
			ViewGroup flDrawerToggler    = (ViewGroup) actionBarView.findViewById(R.id.fl_drawer_toggler);
			ImageButton ibDrawerToggler  = (ImageButton) actionBarView.findViewById(R.id.ib_drawer_toggler);
			
			ImageButton ibSearch         = (ImageButton) actionBarView.findViewById(R.id.ib_search);
			ImageView ivLogo             = (ImageView)actionBarView.findViewById(R.id.iv_img_logo);
			
			// Reassigned from the action bar view so that clicks on the visible refresh button
			// match this field.
			ibRefresh = (ImageButton)actionBarView.findViewById(R.id.ib_refresh);
			
			
			ibBack = (ImageButton)actionBarView.findViewById(R.id.ib_back);
			tvTitle = (TextView)actionBarView.findViewById(R.id.tv_title);
			btnEdit = (Button)actionBarView.findViewById(R.id.b_edit);
			bottomBorder = actionBarView.findViewById(R.id.v_bottom_border);
			
			flDrawerToggler.setVisibility(View.GONE);
			ibDrawerToggler.setVisibility(View.GONE);
			ibSearch.setVisibility(View.GONE);
			ivLogo.setVisibility(View.GONE);
			
			bottomBorder.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			
			ibBack.setVisibility(View.VISIBLE);
			ibBack.setOnClickListener(this);
			
			btnEdit.setVisibility(View.GONE);
		}else {
			tbAction.setVisibility(View.GONE);
		}
		
		webFragment = new WebViewFragment();
		// Web controls are enabled only when the toolbar is shown.
		if(!isfullscreen.equals("Y")) {
			webFragment.setControl(true);
		}
		webFragment.setUrl(url);
		
		this.renderFragment(webFragment, rlContent);
	}
	
	private void showLoginDialog() {
		// Skips the dialog when the activity is finishing, so no window is attached to a closing
		// activity.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context,"알림"));
			builder.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인이 필요한 기능입니다.\n로그인 하시겠습니까?"));
			
			// Confirming opens the login screen in modal style; cancelling only dismisses the
			// dialog.
			builder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loginModalButtonClicked(null);
				}
			});
			
			builder.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
			// Text size is applied after show(), once the dialog's views exist.
			float textSize = 14.5f;
			AlertDialog dlg = builder.show();
			FontUtil.setAlertDlgTextSize(dlg, textSize);
		}
	}
	
	public void startLoginIntent() {
		Intent intent = new Intent(this, LoginACT.class);
		startActivity(intent);
	}
	
	@Override
	public void free() {
		if (snsLoginHelper != null) {
			snsLoginHelper = null;
		}
	}
	
	/**
	 * MBApplication.modaled records how login was opened: false here with a slide from the right,
	 * true in loginModalButtonClicked with a slide from the top.
	 */
	public void loginButtonClicked(View view) {
		MBApplication.modaled = false;
		startLoginIntent();
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	public void loginModalButtonClicked(View view) {
		MBApplication.modaled = true;
		startLoginIntent();
		overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (snsLoginHelper == null) return;
		snsLoginHelper.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onBackPressed() {
		// Membership join pages close the activity at once instead of stepping back through web
		// history.
		if (webFragment.getWebView() != null) {
			String url = webFragment.getWebView().getUrl();
			if(url != null) {
				if(url.contains("join_check_member.asp") || url.contains("join_member_result.asp")) { 
					webFragment.destroyWebView();
					finish();
					return;
				}
			}
		}
		
		// Otherwise goes back in web history; only when no history remains is the web view
		// destroyed and the activity finished.
		if (webFragment.canGoBack()) {
			webFragment.goBack();
		} else {
			webFragment.destroyWebView();
			finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		if(view == ibBack) {
			onBackPressed();
		}else if(view == ibRefresh) {
			webFragment.reload();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
		
		// Registered after setupView so that handlers touching webFragment find it already built.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		free();
	}
	
	public void onEvent(PaymentEvent event) {
		if(MBApplication.currentActivity != this) {
			return;
		}
		
		// Guests get the login prompt; logged-in users go straight to the payment screen.
		if (!MBApplication.currentUser.isLogin()) {
			showLoginDialog();
			return;
		}
		
		popupRequestUrl(event.url, event.payType);
		
	}
	
	/**
	 * Has no foreground check, so every live instance opens the login screen when a logged-out
	 * state is posted.
	 */
	public void onEventMainThread(LoginStateEvent event) {
		if (!event.user.isLogin()) {
			loginModalButtonClicked(null);
		}
	}
	
	@Override
	public void onFailure(ApiRequest request, int actionType) {
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses the existing web view when the activity receives a new intent; an intent without
		// "url" leaves the current page as it is.
		String url = intent.getStringExtra("url");
		if (url != null) {
			webFragment.requestUrl(url);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marks this instance as foreground, which the event handlers check before acting.
		MBApplication.currentActivity = this;
	}
	
	@Override
	public void onSuccess(ApiRequest request, JSONObject json) {
		// Reached after ActionSheetResultEvent sends a DeviceRequest; only a header code equal to
		// SUCCESS changes state, and any other code is ignored.
		if (request instanceof DeviceRequest) {
			
			
			JSONObject header = json.optJSONObject("header");
			
			final User2 user = MBApplication.currentUser;
			int code = header.optInt("code");
			if (code == StatusCodeType.SUCCESS.getStatusCode()) {
				user.setLogin(true);
				MBApplication.currentUser = user;
				MBApplication.setCurrentUser(this, user);
				
				// LoginSuccessEvent is posted only from the callback, after the auto-login check
				// has run.
				AutoLoginUtil.checkAutoLogin(this, this, new Action() {
					@Override
					public void execute() {
						
						EventBus.getDefault().post(new LoginSuccessEvent(user));
						
					}
				});
				
			}
		} else if (request instanceof AutoLoginRequest) {
			AutoLoginUtil.execDefaultAutoLoginAction(this, request, json, null);
		}
	}
	
	public void popupRequestUrl(String url, int payType) {
		// The activity class is chosen by payType; the URL and the type are both passed on as
		// extras.
		Intent intent = new Intent(this, IxvoTorUtil.getPaymentAct(this, payType));
		
		intent.putExtra("url", url);
		intent.putExtra("paymentType", payType);
		startActivity(intent);
		
		overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
	}
	
	public void onEventMainThread(LoginSuccessEvent event) {
		// Reads the URL without a null check on the web view, so the fragment's web view must
		// exist when login succeeds.
		String url = webFragment.getWebView().getUrl();
		
		if ((url != null) && IxvoTorUtil.urlStartsWith(url, UrlConfig.URL_JOIN)) {
			finish();
			return;
		}
		
		// A pending return URL is loaded once on a cleared history and then reset to null, so a
		// later login does not reload it.
		if (MBApplication.retUrl != null) {
			webFragment.clearHistory();
			webFragment.requestUrl(URLDecoder.decode(MBApplication.retUrl));
			MBApplication.retUrl = null;
		} else {
			if (url != null && url.contains("cleanjumin")) {
				finish();
			} else {
				webFragment.reload();
			}
		}
	}
	
	
	
	/**
	 * Close and reload have no foreground check and act on every registered instance.
	 */
	public void onEvent(CloseEvent event) {
		finish();
	}
	
	public void onEvent(ReloadEvent event) {
		webFragment.reload();
	}
	
	public void onEvent(PageTitleEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}
		if (this.getSupportActionBar() == null) {
			return;
		}
		View actionBarView = this.getSupportActionBar().getCustomView();
		ImageView ivLogo             = (ImageView)actionBarView.findViewById(R.id.iv_img_logo);
		TextView tvTitle             = (TextView)actionBarView.findViewById(R.id.tv_title);
		
		// Shows the logo by default; the title text replaces it only when the event carries a
		// non-empty title string.
		ivLogo.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.GONE);
		
		if (event.title != null && event.title.length() > 0) {
			// The title arrives as a query string, e.g. "title=My%20Page&x=1" parses to {title:
			// "My%20Page", x: "1"} and displays "My Page"; segments without "=" are skipped, and
			// "title=" yields an empty title.
			String[] pages = event.title.split("&");
			Map<String, String> params = new HashMap<String, String>();
			
			for (String page : pages) {
				if(page.indexOf("=") != -1){
					String[] kv = page.split("=");
					params.put(kv[0], (kv.length > 1 ? kv[1] : ""));
				}
				
			}
			
			String title="";
			
			// If decoding fails, the title stays empty; if only getFromHtml fails, the decoded
			// text is kept.
			try {
				title = URLDecoder.decode(params.containsKey("title") ? params.get("title") : "", "UTF-8");
				title = IxvoTorUtil.getFromHtml(title);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			ivLogo.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
			
			tvTitle.setText(title);
		}
	}
	
	public void onEventMainThread(NetworkStateEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}
		
		if (event == null) return;
		
		// Switches the fragment's network-error display on when the network is down and off when
		// it is back.
		if (webFragment != null) {
			if (event.isNetworkOk) {
				webFragment.toggleNetworkError(false);
			} else {
				webFragment.toggleNetworkError(true);
			}
		}
	}
	
	public void onEventMainThread(DetailEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}
		
		// Opens the detail page in a new activity with the slide-from-right transition.
		Intent intent = new Intent(this, DetailWebViewACT.class);
		intent.putExtra("url", event.url);
		
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	
	public void onEventMainThread(CertificationResultEvent event) {
		// Runs only when IxvoTorUtil.isAllComplete holds; background instances just reload their
		// page, and only the foreground one sends the login request.
		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
			if (MBApplication.currentActivity != this) {
				webFragment.reload();
				return;
			}
			if (snsLoginHelper == null) {
				snsLoginHelper = new SnsLoginHelper(this);
			}
			
			snsLoginHelper.setFrom("L");
			
			String uniqueKey = event.getId(true);
			String email = event.getEmail(true);
			String name = event.getName(true);
			String prsRegNo = event.getAge(true);
			String sex = event.getGender(true);
			String cellPhone = event.getPhone(true);
			String birthdate = event.getBirthYear(true);
			String checkEmail = event.getCheckEmail(false);
			String certCD = event.code;
			
			snsLoginHelper.requestIxvoTorLogin("K", uniqueKey, name, email, prsRegNo, sex, checkEmail, birthdate, cellPhone, certCD);
		}
	}
	
	public void onEvent(ProtocolCallEvent event) {
		if(MBApplication.currentActivity != this) {
			return;
		}
		
		// Substrings are tested in this order, so a URI containing both "closePopup" and "login"
		// only goes back.
		if(event.uri.indexOf("closeFreeview") != -1 ||  event.uri.indexOf("closePopup") != -1) {
			this.onBackPressed();
		}else if(event.uri.indexOf("login") != -1) {
			Logger.d("url:"+event.uri);
			loginModalButtonClicked(null);
		}else if(event.uri.indexOf("goPayment") != -1) {
			try {
				String uri = event.uri;
				Map<String, String> ixvotorScheme = IxvoTorUtil.getLegacyIxvotorSchemes(uri);
				String onlyUse = ixvotorScheme.get("onlyuse");
				// The payment call is forwarded only when the scheme's "onlyuse" value is "Y",
				// storing this activity as the base context for the protocol activity; any
				// exception is ignored.
				if(onlyUse != null && onlyUse.equalsIgnoreCase("Y")) {
					MBApplication.ProtocolReceiverACT_Base_Context = this;
					Intent intent = new Intent(this, (IxvoTorUtil.getProtocolAct(this)));
					intent.setData(Uri.parse(uri));
					intent.putExtra("hybrid", event.hybrid);
					startActivity(intent);
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	public void onEvent(SnsLoginEvent event) {
		if(MBApplication.currentActivity != this) {
			return;
		}
		
		// Always replaces any earlier helper, so a later onActivityResult reaches this new
		// instance.
		snsLoginHelper = new SnsLoginHelper(this);
		
		// When isAllComplete holds, "K" and "F" open their web login activities and other types
		// use the helper's popup; otherwise every type uses the popup.
		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
			if ("K".equals(event.type)) {
				snsLoginHelper.setFrom("L");
				Intent intent = new Intent(this, IxvoTorUtil.getKakaoWebLoginAct(this));
				intent.putExtra("url", AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl());
				intent.putExtra("title", "카카오톡 로그인");
				startActivity(intent);
			}else if("F".equals(event.type)) {
				snsLoginHelper.setFrom("L");
				startActivity(new Intent(this, IxvoTorUtil.getFacebookWebLoginAct(this)));
			}else {
				snsLoginHelper.SnsLoginPopup(event.type, "L");
			}
		}else {
			snsLoginHelper.SnsLoginPopup(event.type, "L");
		}
	}
	
	public void onEvent(FacebookLoginEvent event) {
		// Follows the same path as the certification handler but sends type "F" with empty
		// prsRegNo and sex, using the shorter requestIxvoTorLogin overload.
		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
			if (MBApplication.currentActivity != this) {
				webFragment.reload();
				return;
			}
			if (snsLoginHelper == null) {
				snsLoginHelper = new SnsLoginHelper(this);
			}
			
			snsLoginHelper.setFrom("L");
			
			String uniqueKey = event.id;
			String email = event.email;
			String name = event.name;
			String prsRegNo = "";
			String sex = "";
			String certCD = event.code;
			
			snsLoginHelper.requestIxvoTorLogin("F", uniqueKey, name, email, prsRegNo, sex, certCD);
		}
	}
	
	public void onEvent(ActionSheetResultEvent event) {
		// Compares classes rather than instances, so any PushPopupWebViewACT that opened the
		// action sheet lets every registered instance continue.
		if (MBApplication.actionSheetContext.getClass() != PushPopupWebViewACT.class) return;
		
		if (event.requestCode == 1002) {
			// Needs the helper that loaded the device list; event.result is used as an index into
			// that list, and this activity receives the DeviceRequest reply in onSuccess.
			if (snsLoginHelper == null) { return; }
			// 디바이스 정보 가져오기
			List<Device> devices = snsLoginHelper.getDevices();
			Device device = devices.get(event.result);
			int did = device.getDid();
			DeviceRequest deviceRequest = new DeviceRequest(this, did);
			deviceRequest.setListener(this);
			deviceRequest.request();
		}
	}
}
