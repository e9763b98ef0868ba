/*
 * Shows the comic viewer settings screen: it builds a custom toolbar with a back button and a
 * reset button, then adds a ComicSettingsView into the content area. The reset button calls
 * initializeSettings on that view. On every resume, the screen orientation is set from the
 * viewer's orientation setting.
 */
package com.ixvotor.core.activity.viewer.comic;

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
import com.ixvotor.core.fragment.viewer.comic.ComicSettingsView;
import com.ixvotor.core.model.OrientationType;

import inject.InjectView;

/**
 * 환경설정 전용 Activity
 */
public class SettingsACT extends BaseActivity implements View.OnClickListener{

	@InjectView RelativeLayout rlContent;
	@InjectView Toolbar tbAction;

	/**
	 * Created in initViews and kept so the reset button can call initializeSettings on it.
	 */
	private ComicSettingsView settingsView;
	
	private ImageButton backButton;
	private TextView titleText;
	private Button editButton;

	/**
	 * 타이틀바 최신 UI에 맞춰 교체하고 환경 설정 View 추가
	 */
	private void initViews()
	{
		// 타이틀바 최신 UI로 교체 작업
		setSupportActionBar(tbAction);
		getSupportActionBar().setCustomView(R.layout.v_action_bar_viewer_setting);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		View actionbarView = getSupportActionBar().getCustomView();

		ImageButton drawerToggler = (ImageButton)actionbarView.findViewById(R.id.ib_drawer_toggler);
		ImageButton search = (ImageButton)actionbarView.findViewById(R.id.ib_search);
		ImageView logo = (ImageView)actionbarView.findViewById(R.id.iv_img_logo);
		backButton = (ImageButton)actionbarView.findViewById(R.id.ib_back);
		titleText = (TextView)actionbarView.findViewById(R.id.tv_title);
		editButton = (Button)actionbarView.findViewById(R.id.b_edit);
		FrameLayout drawerTogglerLayout = (FrameLayout)actionbarView.findViewById(R.id.fl_drawer_toggler);

		drawerToggler.setVisibility(View.GONE);
		search.setVisibility(View.GONE);
		logo.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		// The title uses one of two labels: one when the current book's prodMenu is "T", the other
		// otherwise.
		if (MBApplication.currentBook.getProdMenu().equals("T")){
			titleText.setText("\uc6f9\ud230\ubdf0\uc5b4 \uc124\uc815");
		} else {
			titleText.setText("\ub9cc\ud654\ubdf0\uc5b4 \uc124\uc815");
		}
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		drawerTogglerLayout.setVisibility(View.GONE);
		editButton.setVisibility(View.VISIBLE);
		// The edit button is relabelled here and acts as the reset button in onClick.
		editButton.setText("\ucd08\uae30\ud654");
		editButton.setOnClickListener(this);

		// 환경 설정 View를 화면에 추가
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		settingsView = new ComicSettingsView(this);
		rlContent.addView(settingsView, params );
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
		// Plays the same left_in/right_out close animation for the toolbar back button, whose
		// onClick branch calls this method.
		overridePendingTransition( R.anim.left_in, R.anim.right_out );
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton){ //돌아가기
			onBackPressed();
		} else if (v == editButton){ //초기화
			settingsView.initializeSettings();
		}
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The content layout is set before initViews, which works with the toolbar and content
		// container fields.
		setContentView( R.layout.act_viewer_settings, true );
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Applied on each resume rather than once in onCreate, so the orientation follows the
		// current viewer setting whenever the screen comes back.
		applyOrientation();
		MBApplication.sendPageAnalytics("Android_%s_SettingsACT_\ub9cc\ud654\ubdf0\uc5b4_\uc124\uc815");
		MBApplication.sendPageGADataLayer("Android_%s_SettingsACT_\ub9cc\ud654\ubdf0\uc5b4_\uc124\uc815");
	}
	
	/**
	 * 화면 자동회전 설정값에 따라 회전방향 적용
	 */
	private void applyOrientation(){
		// Any value other than AUTO, PORTRAIT or LANDSCAPE falls back to SCREEN_ORIENTATION_USER.
		if (MBApplication.comicViewerSettings.getOrientation() == OrientationType.AUTO){
			//자동회전
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}else if (MBApplication.comicViewerSettings.getOrientation() == OrientationType.PORTRAIT){
			//세로고정
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if (MBApplication.comicViewerSettings.getOrientation() == OrientationType.LANDSCAPE){
			//가로고정
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			//복구
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}
}
