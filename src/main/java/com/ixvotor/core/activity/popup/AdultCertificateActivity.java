/*
 * Hosts a WebViewFragment popup that loads the intent's url extra. The action bar is configured
 * from extras: isfullscreen Y hides the toolbar, and isAdultCheck Y swaps the back button for a
 * close button with an adult-popup title. The instance is registered on EventBus from onCreate to
 * onDestroy. Several handlers act only when MBApplication.currentActivity, set in onResume, is
 * this instance. Login events create a SnsLoginHelper, and onActivityResult forwards results to
 * it. A device chosen in an action sheet triggers a DeviceRequest, whose success posts
 * LoginSuccessEvent, and that event navigates or reloads the web view.
 */
package com.ixvotor.core.activity.popup;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import com.ixvotor.ixvotor.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import callback.Action;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.activity.auth.SnsLoginHelper;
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
import inject.InjectView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import event.ActionSheetResultEvent;
import event.AdultCertificateEvent;
import event.CertificationResultEvent;
import event.CloseEvent;
import event.FacebookLoginEvent;
import event.LoginStateEvent;
import event.LoginSuccessEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.SnsLoginEvent;

import org.json.JSONObject;

public class AdultCertificateActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	@InjectView
	ImageButton ibRefresh;
	@InjectView
	Toolbar tbAction;

	@InjectView
	RelativeLayout rlContent;
	private WebViewFragment webFragment;
	private ImageButton backButton;
	private Button editButton;
	private ImageButton closeButton;
	private View bottomBorder;
	private TextView titleText;
	private String customTitle;
	/**
	 * When true, title events keep the adult title while the adult check is pending, and show the
	 * page's own title otherwise.
	 */
	private boolean fixedTitle;
	/**
	 * Set from AdultCertificateEvent as the inverse of isCloseYN. While true, the next fixed-title
	 * PageTitleEvent shows the page title instead of the adult title, then resets it to false.
	 */
	private boolean notClosed;
	private String adultCheck;
	/**
	 * Created lazily by the login event handlers and dropped in free(). While null, activity
	 * results and device selections are ignored.
	 */
	private SnsLoginHelper loginHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		// Registration comes after initView, so any handler that runs already finds webFragment
		// assigned.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
		free();
	}

	@Override
	public void free() {
		if (null != loginHelper)
			loginHelper = null;
	}

	private void initView() {
		setContentView(R.layout.act_sub_webview, true);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		// Callers must supply isfullscreen, because it is compared directly. Only the exact value
		// Y selects fullscreen.
		String isFullscreen = intent.getStringExtra("isfullscreen");
		adultCheck = intent.getStringExtra("isAdultCheck");
		customTitle = intent.getStringExtra("title");
		fixedTitle = intent.getBooleanExtra("isFixedTitle", false);

		if (!isFullscreen.equals("Y")) {
			tbAction.setVisibility(View.VISIBLE);
			setSupportActionBar(tbAction);
			getSupportActionBar().setCustomView(R.layout.v_action_bar);
			getSupportActionBar().setDisplayShowCustomEnabled(true);

			View v = getSupportActionBar().getCustomView();
			ViewGroup vDrawerToggler = (ViewGroup) v.findViewById(R.id.fl_drawer_toggler);
			ImageButton ibDrawerToggler = (ImageButton) v.findViewById(R.id.ib_drawer_toggler);
			ImageButton ibSearch = (ImageButton) v.findViewById(R.id.ib_search);
			ImageView ivImg = (ImageView) v.findViewById(R.id.iv_img_logo);
			ibRefresh = (ImageButton) v.findViewById(R.id.ib_refresh);
			backButton = (ImageButton) v.findViewById(R.id.ib_back);
			titleText = (TextView) v.findViewById(R.id.tv_title);
			editButton = (Button) v.findViewById(R.id.b_edit);
			closeButton = (ImageButton) v.findViewById(R.id.ib_close);
			bottomBorder = v.findViewById(R.id.v_bottom_border);

			vDrawerToggler.setVisibility(View.GONE);
			ibDrawerToggler.setVisibility(View.GONE);
			ibSearch.setVisibility(View.GONE);
			ivImg.setVisibility(View.GONE);
			bottomBorder.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);

			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			editButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			// In adult-check mode the close button replaces back. The title text is set here only
			// when fixedTitle is true, and a non-empty customTitle overrides the resource string.
			if(adultCheck != null && adultCheck.equalsIgnoreCase("Y")){
				backButton.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				closeButton.setOnClickListener(this);
				closeButton.setVisibility(View.VISIBLE);
				if(fixedTitle){
					String adultTitle = getApplicationContext().getString(R.string.navi_adult_popup_title);
					if (!TextUtils.isEmpty(customTitle)) adultTitle = customTitle;
					titleText.setText(adultTitle);
				}
			}
		} else {
			tbAction.setVisibility(View.GONE);
		}

		webFragment = new WebViewFragment();

		// Fragment controls are enabled only when the toolbar is shown.
		if (!isFullscreen.equals("Y")) {
			webFragment.setControl(true);
		}

		webFragment.setUrl(url);
		renderFragment(webFragment, rlContent);
	}

	public void startLoginIntent() {

		Context context = MBApplication.context;

		Intent intent = new Intent(this, LoginACT.class);
		startActivity(intent);
	}

	public void loginButtonClicked(View v) {
		// The two login entry points differ only in the modaled flag and the transition animation:
		// this one pushes from the right, the modal one slides from the top.
		MBApplication.modaled = false;
		startLoginIntent();
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void loginModalButtonClicked(View v) {
		MBApplication.modaled = true;
		startLoginIntent();
		overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
	}
	 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are passed to the helper only after a login event has created it, and are
		// ignored otherwise.
		if (null == loginHelper) {
			return;
		}

		loginHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		WebViewFragment webViewFragment = webFragment;

		try{
			if(webViewFragment != null && webViewFragment.getWebView() != null) {
				String webViewUrl = webViewFragment.getWebView().getUrl();

				if(webViewUrl != null){
					// On the two join pages the web view is destroyed before finishing. Every
					// other path, including any exception, just finishes, so back always closes
					// this popup.
					if(webViewUrl.contains("join_check_member.asp") || webViewUrl.contains("join_member_result.asp")) {
						webViewFragment.destroyWebView();
						finish();
						return;
					}
				}
			}
		}catch (Exception e) { }

		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();

		} else if (v == ibRefresh) {
			webFragment.reload();
		} else if (v == closeButton) {
			// The close button destroys the web view before finishing, as back does on join pages.
			webFragment.destroyWebView();
			finish();
		}
	}

	public void onEvent(CloseEvent event) {
		finish();
	}

	public void onEventMainThread(LoginStateEvent event) {
		// A logged-out state opens the modal login rather than the pushed one.
		if (!event.user.isLogin()) {
			loginModalButtonClicked(null);
		}
	}

	@Override
	public void onFailure(ApiRequest request, int errorCode) {
		// Nothing to do
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A new intent updates adultCheck and navigates only when a url is given. The toolbar and
		// title setup from initView is not rebuilt.
		if (null != intent) {
			adultCheck = intent.getStringExtra("isAdultCheck");
			String url = intent.getStringExtra("url");

			if (null != url)
				webFragment.requestUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Event handlers compare against this value to ignore events while another screen is in
		// front.
		MBApplication.currentActivity = this;
	}

	@Override
	public void onSuccess(ApiRequest request, JSONObject json) {
		if (request instanceof DeviceRequest) {
			JSONObject header = json.optJSONObject("header");
			User2 user = MBApplication.currentUser;

			// Only a header code equal to SUCCESS marks the user logged in and saves the user.
			// LoginSuccessEvent is posted from the auto-login callback, after that check runs.
			if (header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode()) {
				user.setLogin(true);
				MBApplication.currentUser = user;
				MBApplication.setCurrentUser(this, user);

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

	public void onEvent(ReloadEvent event) {
		if (webFragment != null)
			webFragment.reload();
	}

	public void onEventMainThread(LoginSuccessEvent event) {
		// A login that finishes while a URL starting with URL_JOIN is loaded leaves the page
		// untouched.
		String requestUrl = webFragment.getWebView().getUrl();
		if (null != requestUrl) {
			if (IxvoTorUtil.urlStartsWith(requestUrl, UrlConfig.URL_JOIN)) {
				return;
			}
		}

		// A pending retUrl takes priority. History is cleared, the decoded URL is loaded, and the
		// field is reset to null so a later login does not navigate again. Otherwise a URL
		// containing cleanjumin closes the popup, and any other page reloads.
		if (null != MBApplication.retUrl) {
			webFragment.clearHistory();
			webFragment.requestUrl(URLDecoder.decode(MBApplication.retUrl));
			MBApplication.retUrl = null;
		} else if (requestUrl != null && requestUrl.contains("cleanjumin")) {
			finish();
		} else {
			webFragment.reload();
		}
	}
 
	public void onEvent(PageTitleEvent event) {

		// Only title events from this instance's own web view, and only while it is in front,
		// change the bar.
		if (MBApplication.currentActivity != this)
			return;

		if (webFragment == null || webFragment.getWebView() != event.webView) {
			return;
		}

		View v = getSupportActionBar().getCustomView();
		ImageView ivImg = (ImageView) v.findViewById(R.id.iv_img_logo);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);

		// The logo is the default. The branches below swap it for text whenever they set a title.
		ivImg.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.GONE);
		Logger.d("AdultCertificateActivity", "ActionBarTitleChangeEvent :: event.title - " + event.title);
		if(fixedTitle){
			if(!TextUtils.isEmpty(adultCheck) && adultCheck.equals("Y") && !notClosed) {
				ivImg.setVisibility(View.GONE);
				String adultTitle = getApplicationContext().getString(R.string.navi_adult_popup_title);
				if (!TextUtils.isEmpty(customTitle)) adultTitle = customTitle;
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(adultTitle);
			}else{
				if (event.title != null && event.title.length() > 0) {
					String title = "";
					// Parses a query-like string: "a=1&title=Hello%20World" gives {a:1,
					// title:Hello%20World}, which decodes to "Hello World". Pieces without = are
					// skipped. "title=a=b" keeps only "a", because split drops the rest. With no
					// title key the decoded title is "".
					String[] contents = event.title.split("&");
					Map<String,String> data = new HashMap<String,String>();
					for (String content : contents) {
						if (content.indexOf("=") != -1) {
							String[] tempStr = content.split("=");
							String key = tempStr[0];
							String value = "";
							if (tempStr.length > 1) value = tempStr[1];
							data.put(key, value);
						}
					}

					try{
						title = URLDecoder.decode(data.get("title") != null ? data.get("title") : "", "UTF-8");
						// This fixed-title branch also converts HTML markup in the title. The
						// non-fixed branch below shows the decoded text as is.
						title = IxvoTorUtil.getFromHtml(title);
					}catch(UnsupportedEncodingException e) {
						e.printStackTrace();
					}catch(IllegalArgumentException e) {
						// A malformed percent escape leaves title as "", so an empty title is
						// shown.
						e.printStackTrace();
					}
					ivImg.setVisibility(View.GONE);
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle.setText(title);
				}
				// Resets after one use, so the adult title returns on the following page while
				// adultCheck is Y.
				notClosed = false;
			}
		} else if (!TextUtils.isEmpty(adultCheck) && !adultCheck.equals("N")) {
			ivImg.setVisibility(View.GONE);
			String adultTitle = getApplicationContext().getString(R.string.navi_adult_popup_title);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(adultTitle);
		}else{
			if (event.title != null && event.title.length() > 0) {
				String title = "";
				String[] contents = event.title.split("&");
				Map<String,String> data = new HashMap<String,String>();
				for (String content : contents) {
					if (content.indexOf("=") != -1) {
						String[] tempStr = content.split("=");
						String key = tempStr[0];
						String value = "";
						if (tempStr.length > 1) value = tempStr[1];
						data.put(key, value);
					}
				}

				try{
					title = URLDecoder.decode(data.get("title") != null ? data.get("title") : "", "UTF-8");
				}catch(UnsupportedEncodingException e) {
					e.printStackTrace();
				}catch(IllegalArgumentException e) {
					e.printStackTrace();
				}
				ivImg.setVisibility(View.GONE);
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(title);
			}
		}
	}

	/**
	 * Logs in with the account data carried by the event.
	 */
	public void onEventMainThread(CertificationResultEvent event) {
		// Acts only when isAllComplete holds. A background instance just reloads its page, while
		// the foreground one logs in with type K using the event's account fields.
		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
			if (MBApplication.currentActivity != this) {
				webFragment.reload();
			} else {
				if (loginHelper == null) {
					loginHelper = new SnsLoginHelper(this);
				}
				loginHelper.setFrom("L");

				String id = event.getId(true);
				String email = event.getEmail(true);
				String name = event.getName(true);
				String age = event.getAge(true);
				String gender = event.getGender(true);
				String phone = event.getPhone(true);
				String birthYear = event.getBirthYear(true);
				String checkEmail = event.getCheckEmail(false);

				loginHelper.requestIxvoTorLogin("K", id, name, email, age, gender, checkEmail, birthYear, phone, event.code);
			}
		}
	}

	/**
	 * 성인인증 완료시 처리
	 */
	public void onEventMainThread(AdultCertificateEvent event) {
		if (event == null) return;
		if (MBApplication.currentActivity != this) return;

		// The result is applied only for a logged-in user when isAllComplete holds. notClosed is
		// set before execCertificateResult so later title events see it, and the popup finishes
		// when isCloseYN is true.
		boolean isAllComplete = IxvoTorUtil.isAllComplete(this);

		if (isAllComplete) {
			if (MBApplication.currentUser.isLogin()) {
				Logger.d("AdultCertificateActivity", "result: " + event.result + ", isAdult: " + event.isAdult + ", isConfirm: " + event.isConfirm + ", msg:" + event.msg + ", isClosed - " + event.isCloseYN);
				notClosed = !event.isCloseYN;
				execCertificateResult(this, event.result, event.isAdult, event.isConfirm, event.msg, event.isCloseYN);
				if(event.isCloseYN) {
					finish();
				}
			}
		}
	}

	public void onEvent(ProtocolCallEvent event) {
		if (MBApplication.currentActivity != this)
			return;

		// The checks run in this order, so a URI containing several keywords triggers only the
		// first match. closeFreeview goes through onBackPressed, which also destroys the web view
		// on join pages.
		if (event.uri.indexOf("closeFreeview") != -1) {
			onBackPressed();
		} else if (event.uri.indexOf("closePopup") != -1) {
			finish();
		} else if (event.uri.indexOf("login") != -1) {
			loginModalButtonClicked(null);
		}
	}

	public void onEvent(SnsLoginEvent event) {
		if (MBApplication.currentActivity != this)
			return;

		// Each event replaces any earlier helper before the completeness check, so
		// onActivityResult reaches the newest one.
		loginHelper = new SnsLoginHelper(this);

		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
			// When isAllComplete holds, types K and F open a web login screen. Any other type, or
			// an incomplete state, uses the helper's popup.
			if ("K".equals(event.type)) {
				Class<?> webLogin = IxvoTorUtil.getKakaoWebLoginAct(this);
				Intent intent = new Intent(this, webLogin);
				String url = AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl();
				intent.putExtra("url", url);
				intent.putExtra("title", "카카오톡 로그인");
				startActivity(intent);
			} else if ("F".equals(event.type)) {
				Class<?> webLogin = IxvoTorUtil.getFacebookWebLoginAct(this);
				Intent intent = new Intent(this, webLogin);

				startActivity(intent);
			} else {
				loginHelper.SnsLoginPopup(event.type, "L");
			}
		} else {
			loginHelper.SnsLoginPopup(event.type, "L");
		}
	}

	public void onEvent(FacebookLoginEvent event) {
		boolean isAllComplete = IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext());

		if (isAllComplete) {
			// Unlike the SNS event, this has no early foreground check. A background instance
			// reloads instead of logging in.
			if (MBApplication.currentActivity != this) {
				webFragment.reload();
			} else {
				if (loginHelper == null) {
					loginHelper = new SnsLoginHelper(this);
				}
				loginHelper.setFrom("L");

				loginHelper.requestIxvoTorLogin("F", event.id, event.name, event.email, "", "", event.code);
			}
		}
	}

	public void onEvent(ActionSheetResultEvent event) {
		// Only action sheets opened from this class and with request code 1002 are handled.
		// event.result indexes the helper's device list, so result 1 selects the second device.
		if (MBApplication.actionSheetContext.getClass() == AdultCertificateActivity.class) {
			if (event.requestCode == 1002) {
				if (loginHelper == null) return;
				int didIdx = event.result;
				Device device = loginHelper.getDevices().get(didIdx);
				int did = device.getDid();

				DeviceRequest api = new DeviceRequest(this, did);
				api.setListener(this);
				api.request();
			}
		}
	}

}
