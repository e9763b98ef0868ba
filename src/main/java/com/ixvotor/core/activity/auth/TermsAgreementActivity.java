/*
 * Collects the user's agreement to the terms, personal-info and appmoney documents, the youth item
 * and the optional email consent. Four required checkboxes enable OK; email is optional. Clicks on
 * the checkboxes go through onCheckChanged, which keeps the all-agree box in step with the items.
 * Cancel stores today's date through MBApplication.setSNSTermAgreeDate and closes. OK clears that
 * date and sends a ConsentRequest with the email choice, and either response closes the screen.
 */
package com.ixvotor.core.activity.auth;

import api.ApiRequest;
import api.ConsentRequest;
import api.ResponseListener;

import com.ixvotor.ixvotor.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.popup.PopupFullScreenViewWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import org.json.JSONObject;

/**
 * Implements ResponseListener so that the ConsentRequest made in requestEmailConsent reports back
 * through onSuccess or onFailure.
 */
public class TermsAgreementActivity extends BaseActivity implements ResponseListener {

	ImageButton closeButton = null;

	Button agreementButton = null;
	Button personalInfoButton = null;
	Button appmoneyInfoButton = null;
	
	LinearLayout agreeLayout = null;
	
	CheckBox allAgreeCheckBox = null;	
	CheckBox termsCheckBox = null;
	CheckBox personalInfoCheckBox = null;
	CheckBox appmoneyInfoCheckBox = null;
	CheckBox youthCheckBox = null;		
	CheckBox emailReceiveCheckBox = null;		
	
	Button cancelButton = null;
	Button okButton = null;

	// ------------------------------------------------------------------------------------------
	// # Activity Override Methods                                                                       
	// ------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_termsagreement);

		closeButton = (ImageButton) findViewById(R.id.ib_close);
		agreementButton = (Button) findViewById(R.id.btn_agreement);
		personalInfoButton = (Button) findViewById(R.id.btn_personal_info);
		appmoneyInfoButton =(Button) findViewById(R.id.btn_appmoney_info);
		
		agreeLayout = (LinearLayout) findViewById(R.id.ll_agree);
		
		allAgreeCheckBox = (CheckBox) findViewById(R.id.cb_all_agree);
		termsCheckBox = (CheckBox) findViewById(R.id.cb_terms_agree);
		personalInfoCheckBox = (CheckBox) findViewById(R.id.cb_personal_info_agree);
		appmoneyInfoCheckBox = (CheckBox) findViewById(R.id.cb_appmoney_info_agree);
		youthCheckBox = (CheckBox) findViewById(R.id.cb_youth_agree);
		emailReceiveCheckBox = (CheckBox) findViewById(R.id.cb_email_receive);
		
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);

		// initialize
		initViews();
		// set click listeners
		setClickListeners();
		
		MBApplication.sendPageGADataLayer("Android_%s_TermsAgreementActivity");
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	// ------------------------------------------------------------------------------------------
	// # Private Methods                                                                          
	// ------------------------------------------------------------------------------------------	
	
	private void onCheckChanged(final CheckBox checkBox) {

		// Unchecking any box also unchecks all-agree. When the all-agree box itself is unchecked,
		// this does nothing extra.
		if (!checkBox.isChecked()) {
			allAgreeCheckBox.setChecked(checkBox.isChecked());
		}

		// 모든 항목을 선택하면 전체가 선택되도록
		if (termsCheckBox.isChecked() && personalInfoCheckBox.isChecked() && youthCheckBox.isChecked() && emailReceiveCheckBox.isChecked() && appmoneyInfoCheckBox.isChecked()) {
			// All-agree becomes checked only when all five items are checked, so the optional
			// email box is needed for it too. Unchecking all-agree while every item is checked
			// passes through here with false and then clears every item below.
			allAgreeCheckBox.setChecked(checkBox.isChecked());
		}

		// 전체 항목을 누르면 모든 항목의 플래그 변경
		if (checkBox.getId() == R.id.cb_all_agree) {
			// Copies the all-agree state onto all five items. setChecked does not fire the click
			// listeners, so this does not call back into onCheckChanged.
			termsCheckBox.setChecked(checkBox.isChecked());
			personalInfoCheckBox.setChecked(checkBox.isChecked());
			youthCheckBox.setChecked(checkBox.isChecked());
			emailReceiveCheckBox.setChecked(checkBox.isChecked());
			appmoneyInfoCheckBox.setChecked(checkBox.isChecked());
		}

		updateOkButton();
	}
	
	private void updateOkButton() {
		// 체크박스 필수 체크
		if (termsCheckBox.isChecked() && personalInfoCheckBox.isChecked() && youthCheckBox.isChecked() && appmoneyInfoCheckBox.isChecked()) {
			okButton.setEnabled(true);
			okButton.setTextColor(getResources().getColor(R.color.grey_01));
		} else {
			okButton.setEnabled(false);
			okButton.setTextColor(getResources().getColor(R.color.mono_04));
		}
	}
	
	private void setClickListeners() {
		// close
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// terms agreement
		agreementButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openWebPage(UrlConfig.URL_AGREE_IXVOTOR);
			}
		});
		
		// personal info
		personalInfoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openWebPage(UrlConfig.URL_AGREE_PRIVATE_JOIN);
			}
		});

		// appmoney info
		appmoneyInfoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openWebPage(UrlConfig.URL_AGREE_BLUEMONEY);
			}
		});

		// A CheckBox toggles before its click listener runs, so isChecked inside onCheckChanged
		// already shows the new state.
		allAgreeCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCheckChanged(allAgreeCheckBox);
			}
		});
		
		termsCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCheckChanged(termsCheckBox);
			}
		});
		
		appmoneyInfoCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCheckChanged(appmoneyInfoCheckBox);
			}
		});
		
		personalInfoCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCheckChanged(personalInfoCheckBox);
			}
		});
		
		youthCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCheckChanged(youthCheckBox);
			}
		});
		
		emailReceiveCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCheckChanged(emailReceiveCheckBox);
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Logger.d("SNS 로그인 후 30일간 보지 않기");
				// Stores today's date from IxvoTorUtil.getTodayDate and closes without sending any
				// consent request.
				MBApplication.setSNSTermAgreeDate(IxvoTorUtil.getTodayDate());
				finish();
			}
		});

		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Logger.d("SNS 로그인 후 동의 하기");
				// Clears the stored date before the request is sent. The screen stays open until
				// onSuccess or onFailure.
				MBApplication.setSNSTermAgreeDate("");
				requestEmailConsent();
			}
		});
	}

	private void initViews() {

		okButton.setEnabled(false);
		// Until the first checkbox click calls updateOkButton, the disabled OK text is white
		// rather than mono_04.
		okButton.setTextColor(Color.parseColor("#FFFFFF"));

		// The label reads "Email receive (optional)", with a small grey second line listing
		// payment and spending history, update info and event news.
		String textString = "이메일 수신 (선택)<br> <small><font color=#999999>결제 및 지출 내역, 업데이트 정보, 이벤트 소식 등</font></small>";
		emailReceiveCheckBox.setText(Html.fromHtml(textString));
	}

	private void requestEmailConsent() {
		// Only the email choice is sent as Y or N; the required agreements are not part of this
		// request.
		String opyn = emailReceiveCheckBox.isChecked() ? "Y" : "N";
		ConsentRequest request = new ConsentRequest(this, opyn);
		request.setListener(this);
		request.request();
	}

	/**
	 * The document opens as a separate full-screen web popup, so the checkbox states here are kept
	 * when it closes.
	 */
	private void openWebPage(final String url) {
		Intent intent = new Intent(this, PopupFullScreenViewWebViewACT.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	// ------------------------------------------------------------------------------------------
	// # API Request Methods (Response Listener)                                                                            
	// ------------------------------------------------------------------------------------------
	@Override
	public void onSuccess(ApiRequest request, JSONObject response) {
		Logger.d("response: " + response);
		finish();
	}

	@Override
	public void onFailure(ApiRequest request, int errorCode) {
		finish();
	}
}
