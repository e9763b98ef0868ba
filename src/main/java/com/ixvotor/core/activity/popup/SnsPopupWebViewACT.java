/*
 * Shows the intent's "url" in a WebViewFragment, with a toolbar carrying a back button, a refresh
 * button and an optional title unless "isfullscreen" is "Y". Unlike the other popups here, it does
 * not use the EventBus; a later intent can load a new URL and replace the title. The hardware back
 * key walks back through web history, while the toolbar back button closes the screen at once.
 */
package com.ixvotor.core.activity.popup;

import com.ixvotor.ixvotor.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.fragment.main.WebViewFragment;

import inject.InjectView;

public class SnsPopupWebViewACT extends BaseActivity implements View.OnClickListener {

	@InjectView
	ImageButton ibRefresh;
	ImageButton btnBack;
	TextView tvTitle;
	ImageView ivLogo;
	Button btnEdit;
	View bottomBorder;
	/**
	 * Created in setupLayout; of the handlers below, only the back button checks it for null.
	 */
	WebViewFragment webFragment;

	@InjectView
	RelativeLayout rlContent;
	
	@InjectView Toolbar tbAction;
	
	private void setupLayout () {
		setContentView(R.layout.act_sub_webview, true);
		
		// 인텐트 처리
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String isfullscreen = intent.getStringExtra("isfullscreen");
		String title = intent.getStringExtra("title");

		
		if (!"Y".equals(isfullscreen)) {
			
			tbAction.setVisibility(View.VISIBLE);
			this.setSupportActionBar(tbAction);
			getSupportActionBar().setCustomView(R.layout.v_action_bar);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			View actionBarLayout = getSupportActionBar().getCustomView();
			ViewGroup llDrawerToggler = (ViewGroup)actionBarLayout.findViewById(R.id.fl_drawer_toggler);
			ImageButton ibDrawerToggler = (ImageButton)actionBarLayout.findViewById(R.id.ib_drawer_toggler);
			ImageButton ibSearch = (ImageButton)actionBarLayout.findViewById(R.id.ib_search);
			ivLogo = (ImageView)actionBarLayout.findViewById(R.id.iv_img_logo);
			ibRefresh = (ImageButton)actionBarLayout.findViewById(R.id.ib_refresh);
			btnBack = (ImageButton)actionBarLayout.findViewById(R.id.ib_back);
			tvTitle = (TextView)actionBarLayout.findViewById(R.id.tv_title);
			btnEdit = (Button)actionBarLayout.findViewById(R.id.b_edit);
			bottomBorder = actionBarLayout.findViewById(R.id.v_bottom_border);
			
			llDrawerToggler.setVisibility(View.GONE);
			ibDrawerToggler.setVisibility(View.GONE);
			ibSearch.setVisibility(View.GONE);
			ivLogo.setVisibility(View.GONE);

			bottomBorder.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(this);
			btnEdit.setVisibility(View.GONE);
			
			// Any non-null title is applied, including an empty one.
			if (title != null) {
				ivLogo.setVisibility(View.GONE);
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(title);
			}
		} else {
			tbAction.setVisibility(View.GONE);
		}
		webFragment = new WebViewFragment();
		if (!"Y".equals(isfullscreen))
			webFragment.setControl(true);
		webFragment.setUrl(url);
		
		renderFragment(webFragment, rlContent);
	}
	
	/**
	 * Steps back a page while the web view has history, and destroys the web view and finishes
	 * only when it has none.
	 */
	@Override
	public void onBackPressed () {
		if (webFragment.canGoBack()) {
			webFragment.goBack();
		} else {
			webFragment.destroyWebView();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The toolbar back button skips web history and closes straight away.
		if (v == btnBack) {
			if (webFragment != null) {
				webFragment.destroyWebView();
			}
			finish();
		} else if (v == ibRefresh) {
			webFragment.reload();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout();
	}

	/**
	 * onDestroy and onResume only call through to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent (Intent intent) {
		super.onNewIntent(intent);

		String url = intent.getStringExtra("url");

		if (url != null) {
			webFragment.requestUrl(url);
		}

		String title = intent.getStringExtra("title");

		// tvTitle is set only when the toolbar was built, so in full-screen mode a new title is
		// ignored; ivLogo is assigned alongside it, so it is non-null whenever tvTitle is.
		if (title != null && tvTitle != null) {
			ivLogo.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
