/*
 * Loads the phone or I-PIN certification page into a WebView, chosen by the TYPE extra, and waits
 * for a CertificationResultEvent on the default EventBus. It turns that event into this activity's
 * result for OwncertificationActivity. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so events arrive only while it exists.
 */
package com.ixvotor.core.activity.auth;

import com.ixvotor.ixvotor.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.type.CefType;
import com.ixvotor.core.util.Logger;

import de.greenrobot.event.EventBus;
import event.CertificationResultEvent;

public class OwncertificationWebActivity extends BaseActivity {

	ImageButton closeButton = null;
	
	private WebView webView= null;

	// ------------------------------------------------------------------------------------------
	// # Activity Override Methods                                                                       
	// ------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_owncertification_web);

		webView = (WebView) findViewById(R.id.wv_content);
		closeButton = (ImageButton) findViewById(R.id.ib_close);

		// set data
		loadCertificationUrl();
		setClickListeners();
		
		// With greenrobot EventBus, a public method named onEvent that takes one parameter
		// receives events of that parameter's type.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	// ------------------------------------------------------------------------------------------
	// # Subscibe Methods (EventBus)                                                                           
	// ------------------------------------------------------------------------------------------
	public void onEvent(CertificationResultEvent event) {
		// Only a result of exactly "Y" returns RESULT_OK with the MSG and ISBONUS extras. Null or
		// any other value returns RESULT_CANCELED with no data, which the caller ignores.
		final String result = event.result;
		final String msg = event.msg;
		final String isBonus = event.isBonus;
		Logger.d("result: " + result + ", msg:" + msg);
		if (result != null && result.equals("Y")) {
			// 성공
			Intent resIntent = new Intent();
			resIntent.putExtra("MSG", msg);
			resIntent.putExtra("ISBONUS", isBonus);
			setResult(RESULT_OK, resIntent);
			finish();
		} else {
			// 실패
			setResult(RESULT_CANCELED);
			finish();
		}
	}
		
	/**
	 * No setResult is made here, so the caller receives the default RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	// ------------------------------------------------------------------------------------------
	// # Private Methods                                                                          
	// ------------------------------------------------------------------------------------------	
	
	private void setClickListeners() {

		// close
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void loadCertificationUrl() {
		// Defaults to 0 when the extra is missing. A value that matches neither constant loads no
		// URL, and the WebView stays empty. The two URLs differ only in the kind parameter.
		int TYPE = getIntent().getIntExtra("TYPE", 0);
		if (TYPE == CefType.PHONE_CTF.getValue()) {
			loadRequest(webView, UrlConfig.URL_HOST + "/login/certify_main.asp?kind=PHONE&type=J&apptype=MB");
		} else if (TYPE == CefType.IPIN.getValue()) {
			loadRequest(webView, UrlConfig.URL_HOST + "/login/certify_main.asp?kind=IPIN&type=J&apptype=MB");
		}
	}
}
