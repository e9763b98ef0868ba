/*
 * Shows the intent's "url" in a WebViewFragment that fills the screen with no toolbar, and closes
 * on any back press. It registers with the EventBus in onCreate before building the layout, and
 * reloads the page on LoginSuccessEvent or ReloadEvent. ProtocolCallEvent is handled only while
 * this instance is MBApplication.currentActivity: a close scheme closes the screen, and a payment
 * scheme is forwarded to the protocol activity.
 */
package com.ixvotor.core.activity.popup;

import com.ixvotor.ixvotor.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.util.IxvoTorUtil;

import java.util.Map;

import event.LoginSuccessEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import inject.InjectView;

// 전체화면으로 띄우는 웹뷰 액티비티
public class PopupFullScreenViewWebViewACT extends BaseActivity {

	WebViewFragment webFragment;
	
	@InjectView RelativeLayout rlContent;
	
	private void setupLayout () {
		setContentView(R.layout.act_full_webview, true);

		// 인텐트 처리
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
		webFragment = new WebViewFragment();
		webFragment.setUrl(url);
		
		renderFragment(webFragment, rlContent);
	}
	
	/**
	 * Back always finishes, without stepping through web history.
	 */
	@Override
	public void onBackPressed () {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		de.greenrobot.event.EventBus.getDefault().register(this);
		
		setupLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
	
	// 로그인 성공 이벤트
	public void onEvent(LoginSuccessEvent event) {
		// Every registered instance reloads, whether or not it is in front.
		webFragment.reload();
	}
	
	@Override
	protected void onNewIntent (Intent intent) {
		super.onNewIntent(intent);
		
		String url = intent.getStringExtra("url");
		
		if (url != null) {
			webFragment.requestUrl(url);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MBApplication.currentActivity = this;
	}
	
	public void onEvent(ReloadEvent reloadEvent) {
		webFragment.reload();
	}
	
	public void onEvent (ProtocolCallEvent event) {
		if (MBApplication.currentActivity != this)
			return;
		
		// 닫기 스키마 처리
		if (event.uri.indexOf("closeFreeview") != -1 || event.uri.indexOf("closePopup") != -1) {
			onBackPressed();
		} 
		// 결제 스키마 처리
		else if (event.uri.indexOf("goPayment") != -1) {
			// The payment scheme is forwarded only when its parsed "onlyuse" value equals "Y",
			// ignoring case; any exception while parsing or starting the activity is swallowed and
			// nothing happens.
			try {
				String schemes = event.uri;
				Map<String, String>map = IxvoTorUtil.getLegacyIxvotorSchemes(schemes);
				
				String onlyuse = map.get("onlyuse");
				if (onlyuse != null) {
					if (onlyuse.equalsIgnoreCase("Y")) {
						// 스키마 파싱해서 특정 파라메터 체크
						MBApplication.ProtocolReceiverACT_Base_Context = this;
						
						// This activity is stored in
						// MBApplication.ProtocolReceiverACT_Base_Context before the activity
						// returned by IxvoTorUtil.getProtocolAct is started with the full scheme
						// as its data and the event's hybrid flag.
						Intent nextIntent = new Intent(this, IxvoTorUtil.getProtocolAct(this));
	            		nextIntent.setData(Uri.parse(schemes));
	            		nextIntent.putExtra("hybrid", event.hybrid);
	            		startActivity(nextIntent);
					} 
				}
			} catch (Exception e) {
			}
		}
	}
}
