/*
 * Hosts a WebViewFragment for a bonus event page, with a toolbar that shows either a back button
 * or, in popup style, a close button, plus a title taken from the loaded page. setupLayout reads
 * "url", "isfullscreen" and "isPopupStyle" from the intent. EventBus events close the screen,
 * record adult certification results on MBApplication.currentUser, and replace the toolbar logo
 * with a decoded page title. ProtocolCallEvent and PageTitleEvent are ignored unless this instance
 * is MBApplication.currentActivity, which onResume sets. As a ResponseListener it handles
 * successful DeviceRequest and AutoLoginRequest responses.
 */
package com.ixvotor.core.activity.popup;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import callback.Action;

import com.ixvotor.ixvotor.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.IxvoTorUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import event.AdultCertificateEvent;
import event.CloseEvent;
import event.LoginSuccessEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import inject.InjectView;

import org.json.JSONObject;

/** 보너스 이벤트 팝업 레이아웃 액티비티 */
public class PopupBonusEventACT extends BaseActivity implements View.OnClickListener, ResponseListener {

	@InjectView ImageButton ibRefresh;
	private ImageButton btnBack;
	private TextView tvTitle;
	private Button btnEdit;
	private ImageButton btnClose;
	private View bottomBorder;
	private WebViewFragment webFragment;

	@InjectView RelativeLayout rlContent;

	@InjectView Toolbar tbAction;

	/**
	 * True only when the intent extra "isPopupStyle" is set; it defaults to false.
	 */
	private boolean popupStyle;

	/** 레이아웃 셋업 */
	private void setupLayout() {
		setContentView(R.layout.act_sub_webview, true);

		// 인텐트 처리
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String isFullScreen = intent.getStringExtra("isfullscreen");
		popupStyle = intent.getBooleanExtra("isPopupStyle", false);

		if (!"Y".equals(isFullScreen)) {
			tbAction.setVisibility(View.VISIBLE);
			setSupportActionBar(tbAction);
			getSupportActionBar().setCustomView(R.layout.v_action_bar);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			View layout = getSupportActionBar().getCustomView();
			ViewGroup llDrawerToggler = (ViewGroup) layout.findViewById(R.id.fl_drawer_toggler);
			ImageButton btn_drawer_toggler = (ImageButton) layout.findViewById(R.id.ib_drawer_toggler);
			ImageButton ibSearch = (ImageButton) layout.findViewById(R.id.ib_search);
			ImageView ivImgLogo = (ImageView) layout.findViewById(R.id.iv_img_logo);
			ibRefresh = (ImageButton) layout.findViewById(R.id.ib_refresh);
			btnBack = (ImageButton) layout.findViewById(R.id.ib_back);
			tvTitle = (TextView) layout.findViewById(R.id.tv_title);
			btnEdit = (Button) layout.findViewById(R.id.b_edit);
			btnClose = (ImageButton) layout.findViewById(R.id.ib_close);
			bottomBorder = layout.findViewById(R.id.v_bottom_border);

			llDrawerToggler.setVisibility(View.GONE);
			btn_drawer_toggler.setVisibility(View.GONE);
			ibSearch.setVisibility(View.GONE);
			ivImgLogo.setVisibility(View.GONE);

			bottomBorder.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(this);
			btnEdit.setVisibility(View.GONE);
			btnClose.setVisibility(View.GONE);
			
			// Popup style swaps the back button for a close button, which onClick answers by
			// destroying the web view and finishing at once rather than stepping through history.
			if (popupStyle) {
				btnBack.setVisibility(View.GONE);
				tvTitle.setVisibility(View.VISIBLE);
				btnClose.setOnClickListener(this);
				btnClose.setVisibility(View.VISIBLE);
			}
		} else {
			tbAction.setVisibility(View.GONE);
		}

		webFragment = new WebViewFragment();
		if (!"Y".equals(isFullScreen))
			webFragment.setControl(true);
		webFragment.setUrl(url);

		renderFragment(webFragment, rlContent);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Acts only when the fragment has a web view: it steps back through web history if it can,
	 * otherwise destroys the web view and finishes; with no web view the press does nothing.
	 */
	@Override
	public void onBackPressed() {
		if ((webFragment != null ? webFragment.getWebView() : null) != null) {
			if (webFragment != null) {
				if (webFragment.canGoBack()) {
					webFragment.goBack();
				} else {
					webFragment.destroyWebView();
					finish();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == btnBack) {
			onBackPressed();
		} else if (view == ibRefresh) {
			webFragment.reload();
		} else if (view == btnClose) {
			webFragment.destroyWebView();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * Any CloseEvent finishes this screen without checking MBApplication.currentActivity, so every
	 * registered instance closes.
	 */
	public void onEvent(CloseEvent event) {
		finish();
		return;
	}

	public void onEventMainThread(AdultCertificateEvent event) {
		// The event is ignored unless IxvoTorUtil.isAllComplete holds and a user is logged in.
		if ( !IxvoTorUtil.isAllComplete(this) || !MBApplication.currentUser.isLogin() )
			return;

		// On failure a short error toast is shown if a context is available; on success the
		// certification and adult flags are copied onto the current user, a success toast is shown
		// and MBApplication.isTempAdultConfirm becomes true.
		String msg = event.msg;
		if (!event.result) {
			Context context = null;
			// Uses this activity's application context when IxvoTorUtil.isActivatingActivity
			// accepts it, otherwise that of MBApplication.context; if neither applies, no toast is
			// shown.
			if (IxvoTorUtil.isActivatingActivity(this)) {
				context = getApplicationContext();
			} else if (MBApplication.context != null) {
				context = MBApplication.context.getApplicationContext();
			}

			if (context != null) {
				IxvoTorUtil.showSafetyToast(context, getApplicationContext().getString(R.string.adult_confirm_error), Toast.LENGTH_SHORT);
			}
		}

		if (event.result) {
			MBApplication.currentUser.setConfirmReal(event.isConfirm);
			MBApplication.currentUser.setAdult(event.isAdult);
			IxvoTorUtil.showSafetyToast(getApplicationContext(), getString(R.string.adult_confirm_success), Toast.LENGTH_SHORT);
			MBApplication.isTempAdultConfirm = true;
		}
	}

	/**
	 * Only "closePopup" is matched here, by substring, and it finishes directly without walking
	 * back through web history.
	 */
	public void onEvent(ProtocolCallEvent event) {
		if (MBApplication.currentActivity != this)
			return;

		// 닫기 스키마 처리
		if (event.uri.indexOf("closePopup") != -1) {
			finish();
			return;
		}
	}

	public void onEvent(PageTitleEvent event) {
		if (MBApplication.currentActivity != this)
			return;

		// 페이지 타이틀을 추출해서 타이틀 텍스트뷰로 적용
		if (webFragment == null )
			return;

		// Only the title of this screen's own web view is applied; events from other web views are
		// ignored.
		if (webFragment.getWebView() == event.webView) {
			View layout = getSupportActionBar().getCustomView();
			ImageView ivLogo = (ImageView) layout.findViewById(R.id.iv_img_logo);
			TextView tvTitle1 = (TextView) layout.findViewById(R.id.tv_title);
			// The logo stays shown instead of the title when the event carries no title.
			ivLogo.setVisibility(View.VISIBLE);
			tvTitle1.setVisibility(View.GONE);

			if (event.title != null && event.title.length() > 0) {
				// The title is parsed as an ampersand-separated query: "title=Event%20Page&x=1"
				// gives {title: "Event%20Page", x: "1"}, pairs without "=" are dropped, and
				// "title=" gives an empty value because split leaves one element.
				String titles[] = event.title.split("&");

				Map<String, String> map = new HashMap<String, String>();
				String key, value;
				String[] rets = null;

				for (String title : titles) {
					if (title.indexOf("=") != -1) {
						// split cuts at every "=", so "title=a=b" keeps only "a" as the value.
						rets = title.split("=");
						key = rets[0];
						value = "";

						if (rets.length > 1) {
							value = rets[1];
						}

						map.put(key, value);
					}
				}

				// If URLDecoder.decode rejects the text, realTitle stays empty; a missing "title"
				// key also yields an empty string, and either way an empty title replaces the
				// logo.
				String realTitle = "";
				try {
					// 타이틀을 UTF-8로 디코딩
					realTitle = URLDecoder.decode(map.get("title") != null ? map.get("title") : "", "UTF-8");
					realTitle = IxvoTorUtil.getFromHtml(realTitle);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException iae) {
					iae.printStackTrace();
				}

				ivLogo.setVisibility(View.GONE);
				tvTitle1.setVisibility(View.VISIBLE);
				tvTitle1.setText(realTitle);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MBApplication.currentActivity = this;
	}

	@Override
	public void onFailure(ApiRequest request, int resultStatus) {
	}

	@Override
	public void onSuccess(ApiRequest request, JSONObject response) {
		// 디바이스 정보 성공시
		if ((request instanceof DeviceRequest)) {
			// Only a header code equal to StatusCodeType.SUCCESS marks the user as logged in;
			// other codes are ignored here.
			JSONObject header = response.optJSONObject("header");
			final User2 user = MBApplication.currentUser;

			if (header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode()) {
				user.setLogin(true);
				MBApplication.currentUser = user;
				// The user is stored both in the static field and through setCurrentUser before
				// the auto-login check, and LoginSuccessEvent is posted only from the Action
				// passed to AutoLoginUtil.checkAutoLogin.
				MBApplication.setCurrentUser(this, user);
				AutoLoginUtil.checkAutoLogin(this, this, new Action() {
					@Override
					public void execute() {
						// 로그인 성공시 이벤트
						de.greenrobot.event.EventBus.getDefault().post(new LoginSuccessEvent(user));
					}
				});
			}

			// 오토로그인요청 성공시
		} else if ((request instanceof AutoLoginRequest)) {
			// The auto-login response is handed on with a null action.
			AutoLoginUtil.execDefaultAutoLoginAction(this, request, response, null);
		}
	}

	/**
	 * A new intent with a "url" extra loads that URL in the existing fragment; other extras such
	 * as "isPopupStyle" are not read again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {

			String url = intent.getStringExtra("url");

			if (url != null) {
				webFragment.requestUrl(url);
			}
		}

	}

}
