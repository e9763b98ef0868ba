/*
 * Shows the settings screen: a toolbar with only a back button and the title "설정", above a
 * SettingsFragment. While resumed, it also listens for a local broadcast that turns the Google
 * connection setting off. The receiver is registered in onResume and unregistered in onPause, so
 * it is live only in the foreground. EventBus delivers CloseEvent and CloseDrawerEvent between
 * onCreate and onDestroy.
 */
package com.ixvotor.core.activity.setting;

import com.ixvotor.ixvotor.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.main.SettingsFragment;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.Logger;

import event.CloseDrawerEvent;
import event.CloseEvent;
/**
 * 
 * 설정 Activity Class
 * 
 */
public class SettingsACT extends BaseActivity2 {

	private final String logTag = SettingsACT.class.getSimpleName();

	private Activity activity;

	@inject.InjectView
	DrawerLayout drawerLayout;

	@inject.InjectView
	RelativeLayout rlContent;

	@inject.InjectView
	Toolbar tbAction;

	private void initToolbar() {
		setDrawer(drawerLayout);
		actionBarInit(tbAction);

		View customView = getSupportActionBar().getCustomView();
		ImageButton searchButton = (ImageButton) customView.findViewById(R.id.ib_search);
		ImageView actionbarLogo = (ImageView) customView.findViewById(R.id.iv_img_logo);
		TextView title = (TextView) customView.findViewById(R.id.tv_title);
		ImageButton iUse = (ImageButton) customView.findViewById(R.id.ib_ab_library);
		ViewGroup drawerContainer = (ViewGroup)customView.findViewById(R.id.fl_drawer_toggler);
		ImageButton drawerToggler = (ImageButton)customView.findViewById(R.id.ib_drawer_toggler);

		// The drawer is locked closed and its toggler hidden, and the back button takes its place.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerContainer.setVisibility(View.GONE);
		drawerToggler.setVisibility(View.GONE);

		ImageButton backButton = (ImageButton)customView.findViewById(R.id.ib_back);
		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes directly with the reversed slide animation, so the header back button
				// skips the drawer check in onBackPressed.
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});

		searchButton.setVisibility(View.GONE);
		iUse.setVisibility(View.GONE);
		actionbarLogo.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("설정");

		// Adds the fragment only when none is attached to rl_content yet, so a recreated activity
		// keeps its restored fragment instead of stacking a second one.
		if(findFragmentById(R.id.rl_content) == null) {
			renderFragment(SettingsFragment.getInstance(), rlContent);
		}
	}
	
	/**
	 * 외부 Activity에 의해 그 결과를 받았을 때 호출된다.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
        // Results are only logged here.
        Logger.d(logTag, "onActivityResult() requestCode : " + requestCode + ", resultCode : " + resultCode);
	}
	
	/**
	 * 사용자가 Android의 BACK key를 눌렀을 때 불러진다.
	 */
	@Override
	public void onBackPressed() {
		if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawer(GravityCompat.END);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Activity가 최초로 생성되었을 때 불러진다.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 하드웨어 가속 사용
		getWindow().setFlags(0x1000000, 0x1000000);

		// initToolbar runs before EventBus registration, so a CloseDrawerEvent arrives only after
		// the drawer is set up.
		initToolbar();
		activity = this;

		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	/**
	 * Activity가 완전히 종료되기 직전에 불러진다.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	@Override
	public void onEvent(CloseEvent event) {
		finish();
	}
	
	@Override
	public void onEvent(CloseDrawerEvent event) {
		// With no drawer recorded, nothing happens. Otherwise the event is kept in _event and the
		// drawers are closed.
		if(_drawer == null)
			return;

		_event = event;
		_drawer.closeDrawers();
	}

	/**
	 * Activity가 멈추기 직전에 불러진다.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		unregisterActionReceiver();
	}

	/**
	 * Activity가 최초로 생성되었거나 멈춰있던 Activity가 재시작되면 불러진다.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MBApplication.sendPageAnalytics("Android_%s_SettingsACT_설정");
		MBApplication.sendPageGADataLayer("Android_%s_SettingsACT_설정");

		registerActionReceiver();
		
		AnalyticsTracker2.getInstance().screenViewEvent("설정");
	}



	/**
	 * Drops intents that have no action and hands the rest to handleIntent.
	 */
	private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent == null || TextUtils.isEmpty(intent.getAction())) {
				return;
			}

			handleIntent(intent);

		}

	};

	private void handleIntent(Intent intent){

		// Repeats the null and empty-action check, so the method stands on its own for any caller.
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}

		String action = intent.getAction();

		switch (action){
			// This action switches the Google connection off; any other action is ignored.
			case "intent_filter_set_google_switch_button":
				MBApplication.setConnectGoogle(false);
				break;

			default:
				break;
		}

	}
	
	/**
	 * Activity에서 사용할 BroadcastReceiver를 등록한다.
	 */
	private void registerActionReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("intent_filter_set_google_switch_button");

		// Registered with LocalBroadcastManager, so only broadcasts sent within this app through
		// that manager arrive.
		LocalBroadcastManager.getInstance(SettingsACT.this).registerReceiver(actionReceiver, intentFilter);
	}

	/**
	 * Activity에서 사용했던 BroadcastReceiver를 해제한다.
	 */
	private void unregisterActionReceiver() {
		// Called from onPause, matching the registration in onResume, so each resume adds the
		// receiver only once.
		LocalBroadcastManager.getInstance(SettingsACT.this).unregisterReceiver(actionReceiver);
	}
}
