/*
 * Shows the novel viewer settings panel under a toolbar. The toolbar uses a shared custom
 * action-bar layout, trimmed here to a back button, a title and a reset button. initViews hides
 * the drawer, search and logo views and adds a NovelSettingsView to rlContent. The reset button
 * calls the view's initializeSettings. Each onResume applies the orientation stored in the novel
 * viewer settings again.
 */
package com.ixvotor.core.activity.viewer.novel;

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
import com.ixvotor.core.fragment.viewer.novel.NovelSettingsView;
import com.ixvotor.core.model.OrientationType;

import inject.InjectView;

public class SettingsACT extends BaseActivity implements View.OnClickListener{
	
	@InjectView
	RelativeLayout rlContent;
	
	@InjectView
	Toolbar tbAction;
	
	private NovelSettingsView settingsView;
	private ImageButton backButton;
	private TextView titleView;
	private Button resetButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		applyOrientation();
		MBApplication.sendPageAnalytics("Android_%s_SettingsACT_소설뷰어_설정");
		MBApplication.sendPageGADataLayer("Android_%s_SettingsACT_소설뷰어_설정");
	}
	
	private void initViews(){
		setContentView(R.layout.act_novel_viewer_settings, true);
		
		setSupportActionBar(tbAction);
		getSupportActionBar().setCustomView(R.layout.v_action_bar_viewer_setting);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
        // The custom view can only be read after setCustomView. Its unused controls are hidden
        // below so that only back, title and reset remain.
        View view = getSupportActionBar().getCustomView();
        ImageButton drawerButton = (ImageButton)view.findViewById(R.id.ib_drawer_toggler);
        ImageButton searchButton = (ImageButton)view.findViewById(R.id.ib_search);
        ImageView logoView = (ImageView)view.findViewById(R.id.iv_img_logo);
		backButton = (ImageButton)view.findViewById(R.id.ib_back);
        titleView = (TextView)view.findViewById(R.id.tv_title);
        resetButton = (Button)view.findViewById(R.id.b_edit);
        FrameLayout drawerContainer = (FrameLayout)view.findViewById(R.id.fl_drawer_toggler);
        
        drawerButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("소설뷰어 설정");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        drawerContainer.setVisibility(View.GONE);
        resetButton.setVisibility(View.VISIBLE);
        resetButton.setText("초기화");
        resetButton.setOnClickListener(this);
        
		// The settings view fills the width of rlContent and takes only the height it needs.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		settingsView = new NovelSettingsView(this);
		rlContent.addView(settingsView, params);
	}
	
	private void applyOrientation(){
		try{
			// AUTO follows the sensor and PORTRAIT and LANDSCAPE lock the screen; any other value
			// uses USER. If reading or applying the setting throws, the screen falls back to
			// portrait.
			if(MBApplication.novelViewerSettings.getOrientation() == OrientationType.AUTO){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}else 
			if(MBApplication.novelViewerSettings.getOrientation() == OrientationType.PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else
			if(MBApplication.novelViewerSettings.getOrientation() == OrientationType.LANDSCAPE){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			}
		}catch(Exception e){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}	
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
	public void onClick(View v) {
		if(v == backButton){
			onBackPressed();
		}else if(v == resetButton){
			// Reset is handed to the settings view, which owns the values.
			settingsView.initializeSettings();
		}
	}
	
}
