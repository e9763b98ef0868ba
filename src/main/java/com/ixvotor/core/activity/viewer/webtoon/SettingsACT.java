/*
 * Shows the webtoon viewer settings screen: a WebtoonSettingsView under a custom action bar that
 * keeps only a back button, a title and a reset button. onCreate sets the layout, then
 * setupToolbar, which uses the injected tbAction and rlContent, then fixes the screen orientation
 * from the shared webtoon viewer settings. Reset hands off to the settings view, back closes the
 * screen with a slide animation, and each resume reports the page name to both analytics calls.
 */
package com.ixvotor.core.activity.viewer.webtoon;

import com.ixvotor.ixvotor.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.viewer.webtoon.WebtoonSettingsView;
import com.ixvotor.core.model.OrientationType;

import inject.InjectView;

public class SettingsACT extends BaseActivity implements View.OnClickListener {

	@InjectView RelativeLayout rlContent;
	@InjectView Toolbar tbAction;
	
	private ImageButton ibBack;
	private TextView tvTitle;
	private Button bInit;
	private WebtoonSettingsView rootView;
	
	/**
	 * Hides the drawer toggle, search and logo of the shared action bar layout and uses its edit
	 * button as the reset button; back and reset both go to onClick. Only a product menu of
	 * exactly "T" gets the first title; any other value gets the second.
	 */
	private void setupToolbar() {
		setSupportActionBar(this.tbAction);
		
		getSupportActionBar().setCustomView(R.layout.v_action_bar_viewer_setting);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		View view = getSupportActionBar().getCustomView();
		
		ImageButton ibDrawerToggler = (ImageButton)view.findViewById(R.id.ib_drawer_toggler);
		ImageButton ibSearch = (ImageButton)view.findViewById(R.id.ib_search);
		ImageView ivImgLogo = (ImageView)view.findViewById(R.id.iv_img_logo);
		
		this.ibBack = (ImageButton)view.findViewById(R.id.ib_back);
		
		this.tvTitle = (TextView)view.findViewById(R.id.tv_title);
		this.bInit = (Button)view.findViewById(R.id.b_edit);
		
		FrameLayout flDrawerToggler = (FrameLayout)view.findViewById(R.id.fl_drawer_toggler);
		
		ibDrawerToggler.setVisibility(View.GONE);
		ibSearch.setVisibility(View.GONE);
		ivImgLogo.setVisibility(View.GONE);
		this.tvTitle.setVisibility(View.VISIBLE);
		
		if (MBApplication.currentBook.getProdMenu().equals("T")) {
			this.tvTitle.setText("웹툰뷰어 설정");
		} else {
			this.tvTitle.setText("만화뷰어 설정");
		}
		
		this.ibBack.setVisibility(View.VISIBLE);
		this.ibBack.setOnClickListener(this);
		
		flDrawerToggler.setVisibility(View.GONE);
		
		this.bInit.setVisibility(View.VISIBLE);
		this.bInit.setText("초기화");
		this.bInit.setOnClickListener(this);
		
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the settings view spans the content
		// width and takes its own height.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
		this.rootView = new WebtoonSettingsView(this);
		this.rlContent.addView(this.rootView, lp);
	}
	
	/**
	 * AUTO follows the sensor, PORTRAIT and LANDSCAPE lock the screen, and any other value, null
	 * included, falls back to the user's system preference.
	 */
	private void applyOrientation() {
		if (MBApplication.webtoonViewerSettings.getOrientation() == OrientationType.AUTO) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else if (MBApplication.webtoonViewerSettings.getOrientation() == OrientationType.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (MBApplication.webtoonViewerSettings.getOrientation() == OrientationType.LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		
		// Runs after finish so this screen leaves with the left-in, right-out slide instead of the
		// default transition.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onClick(View view) {
		// Compares by reference with the views stored in setupToolbar; clicks from any other view
		// do nothing.
		if (view == this.ibBack) {
			onBackPressed();
		} else if (view == this.bInit) {
			this.rootView.initializeSettings();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_webtoon_viewer_settings, true);

		setupToolbar();
		applyOrientation();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MBApplication.sendPageAnalytics("Android_%s_SettingsACT_웹툰뷰어_설정");
		MBApplication.sendPageGADataLayer("Android_%s_SettingsACT_웹툰뷰어_설정");
	}

}
