/*
 * Shows a URL from the launching intent in a WebViewFragment, optionally under a toolbar with a
 * back button and a title, and closes itself on back navigation or on a close scheme. setupLayout
 * builds the screen from the intent extras "url", "title" and "isfullscreen"; onBackPressed,
 * onClick and onEvent all work through the same fragment. It registers with the EventBus in
 * onCreate and unregisters in onDestroy, and onResume sets MBApplication.currentActivity so that
 * only the visible instance reacts to ProtocolCallEvent. A later intent with "url" loads it in the
 * existing fragment instead of rebuilding the screen.
 */
package com.ixvotor.core.activity.popup;

import com.ixvotor.ixvotor.R;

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

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.main.WebViewFragment;

import event.ProtocolCallEvent;
import inject.InjectView;

public class EnvCheckPopupACT extends BaseActivity implements View.OnClickListener {

	@InjectView
	ImageButton ibRefresh;
	ImageButton btnBack;
	TextView tvTitle;
	Button btnEdit;
	ImageButton btnClose;
	View bottomBorder;
	/**
	 * Created in setupLayout, so every handler below assumes onCreate has already run.
	 */
	WebViewFragment webFragment;

	@InjectView
	RelativeLayout rlContent;
	
	@InjectView
	Toolbar tbAction;
	
	private void setupLayout () {
		setContentView(R.layout.act_sub_webview, true);
		
		// 인텐트 처리
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		String isFullScreen = intent.getStringExtra("isfullscreen");

		// Any value other than exactly "Y", including a missing extra, counts as not full screen
		// and shows the toolbar.
		if (!"Y".equals(isFullScreen)) {
			tbAction.setVisibility(View.VISIBLE);
			setSupportActionBar(tbAction);
			getSupportActionBar().setCustomView(R.layout.v_action_bar);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			View layout = getSupportActionBar().getCustomView();
			ViewGroup llDrawerToggler = (ViewGroup)layout.findViewById(R.id.fl_drawer_toggler);
			ImageButton btn_drawer_toggler = (ImageButton)layout.findViewById(R.id.ib_drawer_toggler);
			ImageButton ibSearch = (ImageButton)layout.findViewById(R.id.ib_search);
			ImageView ivImgLogo = (ImageView)layout.findViewById(R.id.iv_img_logo);
			// These view fields are assigned only here, so in full-screen mode they stay null and
			// no click listener is attached.
			ibRefresh = (ImageButton)layout.findViewById(R.id.ib_refresh);
			btnBack = (ImageButton)layout.findViewById(R.id.ib_back);
			tvTitle = (TextView)layout.findViewById(R.id.tv_title);
			btnEdit = (Button)layout.findViewById(R.id.b_edit);
			btnClose = (ImageButton)layout.findViewById(R.id.ib_close);
			bottomBorder = layout.findViewById(R.id.v_bottom_border);

			llDrawerToggler.setVisibility(View.GONE);
			btn_drawer_toggler.setVisibility(View.GONE);
			ibSearch.setVisibility(View.GONE);
			ivImgLogo.setVisibility(View.GONE);

			bottomBorder.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			
			// An empty or missing title leaves tvTitle's text unchanged.
			if (!TextUtils.isEmpty(title))
				tvTitle.setText(title);

			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(this);
			
			btnEdit.setVisibility(View.GONE);
			btnClose.setVisibility(View.GONE);
		} else {
			tbAction.setVisibility(View.GONE);
		}
		
		webFragment = new WebViewFragment();
		// Only the toolbar variant turns on the fragment's control mode.
		if (!"Y".equals(isFullScreen))
			webFragment.setControl(true);
		webFragment.setUrl(url);
		
		renderFragment(webFragment, rlContent);
	}
	
	/**
	 * Steps back in the web history when it can, and destroys the web view and finishes only when
	 * there is nothing to go back to.
	 */
	@Override
	public void onBackPressed () {
		if (webFragment.getWebView() != null) {
			String url = webFragment.getWebView().getUrl();
			// On either join page the screen closes at once instead of stepping back through web
			// history.
			if (url != null && (url.contains("join_check_member.asp") || url.contains("join_member_result.asp"))) {
				webFragment.destroyWebView();
				finish();
				return;
			}
		}
		if (webFragment.canGoBack()) {
			webFragment.goBack();
		} else {
			webFragment.destroyWebView();
			finish();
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
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * The uri is matched by substring, so "closeFreeview" or "closePopup" anywhere in it runs the
	 * same back logic, which may step back one page rather than close.
	 */
	public void onEvent (ProtocolCallEvent event) {
		if (MBApplication.currentActivity != this) {
			return;
		}
		
		// 닫기 스키마 처리
		if (event.uri.indexOf("closeFreeview") != -1 || event.uri.indexOf("closePopup") != -1) {
			onBackPressed();
		}
	}
	
	@Override
	protected void onNewIntent (Intent intent) {
		super.onNewIntent(intent);
		
		if (intent != null) {

			String url = intent.getStringExtra("url");

			if (url != null) {
				webFragment.requestUrl(url);
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		MBApplication.currentActivity = this;
	}
}
