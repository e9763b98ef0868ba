/*
 * Shows the password-change web page in a WebViewFragment under an action bar that has only a back
 * button and a fixed title, with the drawer locked closed. A ProtocolCallEvent containing
 * closePopup ends the screen. An enc parameter, if present, is decrypted with a key chosen from
 * the install state and saved as the current user's password, and the result is RESULT_OK. Any
 * exception on that path finishes with RESULT_CANCELED instead. Back and CloseEvent also finish
 * with RESULT_OK.
 */
package com.ixvotor.core.activity.popup;

import com.ixvotor.ixvotor.R;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.util.IxvoTorUtil;

import crypto.AesCrypto;
import crypto.CipherUtil;

import de.greenrobot.event.EventBus;
import inject.InjectView;

import java.util.Map;

import event.CloseEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;

public class ChangePwdWebViewACT extends BaseActivity2 implements View.OnClickListener {
	
	@InjectView DrawerLayout drawerLayout;
	@InjectView Toolbar tbAction;
	
	private WebViewFragment webFragment;
	
	@InjectView RelativeLayout rlContent;
	private User2 user;
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
	
	private void initView() {
		// The action bar's custom view is read right after actionBarInit, so these two calls must
		// stay first.
		setDrawer(drawerLayout);
		actionBarInit(tbAction);

		user = MBApplication.currentUser;

		// View
		View v = getSupportActionBar().getCustomView();
		ImageButton ibSearch = (ImageButton) v.findViewById(R.id.ib_search);
		ImageView ivImg = (ImageView) v.findViewById(R.id.iv_img_logo);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);

		ImageButton ibRefresh = (ImageButton) v.findViewById(R.id.ib_refresh);
		ImageButton ibMore = (ImageButton) v.findViewById(R.id.ib_more);

		ViewGroup vDrawerToggler = (ViewGroup) v
				.findViewById(R.id.fl_drawer_toggler);
		ImageButton ibDrawerToggler = (ImageButton) v
				.findViewById(R.id.ib_drawer_toggler);

		ImageButton ibBack = (ImageButton) v.findViewById(R.id.ib_back);

		ibBack.setVisibility(View.VISIBLE);
		ibBack.setOnClickListener(this);
		vDrawerToggler.setVisibility(View.GONE);
		ibDrawerToggler.setVisibility(View.GONE);
		// The drawer is locked closed, so the back button in the bar and the system back are the
		// ways out.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		ibSearch.setVisibility(View.GONE);
		ivImg.setVisibility(View.GONE);
		tvTitle.setVisibility(View.VISIBLE);
		ibRefresh.setVisibility(View.GONE);
		ibMore.setVisibility(View.GONE);
		tvTitle.setText(MBApplication.context.getApplicationContext().getString(R.string.modified_pwd_titlebar_text));

		webFragment = new WebViewFragment();

		String url = UrlConfig.URL_CHANGE_PWD;

		webFragment.setUrl(url);
		renderFragment(webFragment, rlContent);
	}

	private void finishActivity() {
		// RESULT_OK is also set on plain back or a CloseEvent, so the caller cannot tell those
		// apart from a saved password by the result code alone.
		setResult(Activity.RESULT_OK);

		this.finish();

		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
	public void onBackPressed() {
		// An open end drawer is closed first. Only a second back finishes the screen.
		if (drawerLayout.isDrawerOpen(Gravity.END)) {
			drawerLayout.closeDrawer(Gravity.END);
		} else {			
			finishActivity();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		// currentActivity is set here and not only in onResume, so the protocol handler's
		// foreground check passes from creation on.
		MBApplication.currentActivity = this;
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(CloseEvent event) {
		finishActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		MBApplication.currentActivity = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	

	public void onEventMainThread(PageTitleEvent event) {
		WebView webView = event.webView;
		// Title events are only filtered here, so the fixed title set in initView stays.
		if (webFragment.getWebView() != webView) {
			return;
		}
	}
	
	public void onEventMainThread(ProtocolCallEvent event) {
		if (MBApplication.currentActivity != this)
			return;

		// Only closePopup URIs are handled. Any other protocol call is ignored.
		if (event != null && event.uri != null && event.uri.indexOf("closePopup") != -1) {
			try {
				Map<String,String> params = IxvoTorUtil.getCustomSchemeParameters(event.uri);
				String value = params.get("enc");

				if (!TextUtils.isEmpty(value)) {

					// The key is chosen from the install state. isComplete is checked before
					// isOneStoreComplete, and the first assignment is used when neither holds.
					String tempKey = "rXvrSO+NwN/AFpWgF87pbQ==";

					if (IxvoTorUtil.isComplete(getApplicationContext())) {
						tempKey = "LcO3oDAUzQqAjIz7VVLv6g==";
					} else if (IxvoTorUtil.isOneStoreComplete(getApplicationContext())) {
						tempKey = "ce8/frNi0hNXVXfVLqq0qw==";
					}

					String cryptKey = AesCrypto.getDecryptKey(getApplicationContext(), tempKey);

					// Every Unicode separator becomes +, so "ab cd" turns into "ab+cd". A + in a
					// URI query often arrives as a space.
					value = value.replaceAll("\\p{Z}", "+");
					value = CipherUtil.decrypt(value, cryptKey);

					// The password is stored only after decryption succeeds. An empty enc stores
					// nothing but still finishes with RESULT_OK.
					MBApplication.currentUser.setUserPassword(value);
					MBApplication.setCurrentUser();
				}
			} catch (Exception e) {
				// Any exception in parsing, key lookup or decryption ends the screen cancelled and
				// skips finishActivity.
				setResult(Activity.RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				return;
			}
			
			finishActivity();
		}
	}
}
