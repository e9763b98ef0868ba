/*
 * Shows how long the join reward period has left as a live countdown, and lets the user start
 * phone or I-PIN certification. Each certification button starts OwncertificationWebActivity for a
 * result under REQUESTCODE_OWN_CEF, passing a CefType value as the TYPE extra. On RESULT_OK it
 * clears the stored join reward data, opens the screen class returned by IxvoTorUtil.getMyInfo
 * with the MSG and ISBONUS extras, and finishes. onCreate must look up every view before calling
 * updateRewardState, because that method and the timer callbacks write to those fields.
 */
package com.ixvotor.core.activity.auth;

import com.ixvotor.ixvotor.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.type.CefType;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class OwncertificationActivity extends BaseActivity {

	ImageButton closeButton = null;

	TextView timerText = null;

	/**
	 * Held in a field so that onDestroy can cancel it; it stays null if startCountDown fails
	 * before creating it.
	 */
	CountDownTimer timer = null;
	
	ImageView selectedTextImage = null;
	LinearLayout selectedBox = null;

	Button phoneAuthButton = null;
	Button ipinAuthButton = null;

	/**
	 * Used both when starting the web certification and when matching its result in
	 * onActivityResult, so both sides must keep reading this same field.
	 */
	public static int REQUESTCODE_OWN_CEF = 10000; 

	// ------------------------------------------------------------------------------------------
	// # Activity Override Methods                                                                       
	// ------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_owncertification);

		closeButton = (ImageButton) findViewById(R.id.ib_close);
		timerText = (TextView) findViewById(R.id.tv_timer);
		
		selectedTextImage = (ImageView) findViewById(R.id.iv_certification_selected_txt);
		selectedBox = (LinearLayout) findViewById(R.id.ll_certification_selected_box);
		
		phoneAuthButton = (Button) findViewById(R.id.btn_phone_auth);
		ipinAuthButton = (Button) findViewById(R.id.btn_ipin_auth);

		// set data
		updateRewardState();
		setClickListeners();
		
		MBApplication.sendPageGADataLayer("Android_%s_OwncertificationActivity");
	}

	/**
	 * super.onActivityResult is not called here; the annotation silences the lint check that
	 * reports this.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Logger.d("requestCode:" + requestCode + ", resultCode:" + resultCode);
		if (requestCode == REQUESTCODE_OWN_CEF && resultCode == RESULT_OK) {

			// Clears the data that startCountDown reads join_date and add_exp_day from, so the
			// next countdown has nothing to start from.
			MBApplication.setJoinRewardCheckData("");
			
			final Class<?> classObj = IxvoTorUtil.getMyInfo(this);
			final Intent mIntent = new Intent(OwncertificationActivity.this, classObj);
			// CLEAR_TOP removes any activities above an existing instance of the target class in
			// the task, instead of stacking a second copy.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// data is not null-checked; among the shown code, OwncertificationWebActivity always
			// attaches an Intent when it returns RESULT_OK.
			mIntent.putExtra("MSG", data.getStringExtra("MSG"));
			mIntent.putExtra("ISBONUS", data.getStringExtra("ISBONUS"));
			startActivity(mIntent);
			overridePendingTransition(R.anim.right_in, android.R.anim.fade_out);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from writing to views after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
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

		// certification
		phoneAuthButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OwncertificationActivity.this, OwncertificationWebActivity.class);
				intent.putExtra("TYPE", CefType.PHONE_CTF.getValue());
				startActivityForResult(intent, REQUESTCODE_OWN_CEF);
			}
		});
		ipinAuthButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OwncertificationActivity.this, OwncertificationWebActivity.class);
				intent.putExtra("TYPE", CefType.IPIN.getValue());
				startActivityForResult(intent, REQUESTCODE_OWN_CEF);
			}
		});
	}

	/**
	 * An active reward period (isJoinReward true) enables the selected-text image and hides the
	 * box; otherwise the image is disabled and the box is shown, matching what onFinish sets. The
	 * countdown is started in both cases.
	 */
	private void updateRewardState() {
		// 현재 제한기간 중인지 체크
		boolean flag = IxvoTorUtil.isJoinReward();

		if (flag) {
			selectedTextImage.setEnabled(true);
			selectedBox.setVisibility(View.GONE);
		} else {
			selectedTextImage.setEnabled(false);
			selectedBox.setVisibility(View.VISIBLE);
		}

		// 공백 클릭이벤트 제거
		selectedBox.setOnClickListener(null);
		
		// Calling setOnClickListener with null still marks the view clickable on Android, so the
		// box takes taps and does nothing with them instead of passing them to the views beneath.
		startCountDown();
	}

	/**
	 * The end time is join_date plus add_exp_day days, and the timer runs from now until then. A
	 * missing or empty join_date makes parse throw, so the outer catch runs, no timer is created
	 * and the timer text is left unchanged.
	 */
	private void startCountDown() {
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			final String join_date = MBApplication.getJoinRewardCheckData().optString("join_date");
			Logger.d("join_date : " + join_date);
			endCalendar.setTime(format.parse(join_date));
			
			int addExpDay = 30;
			try {
				// getInt throws when the key is missing or its value cannot be read as an int; the
				// default of 30 days is kept in that case.
				addExpDay = MBApplication.getJoinRewardCheckData().getInt("add_exp_day");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.d("addExpDay : " + addExpDay);
			
			// Adding to DAY_OF_MONTH carries over into later months and years, so any day count is
			// allowed.
			endCalendar.add(Calendar.DAY_OF_MONTH, addExpDay);
			
			final long start_millis = startCalendar.getTimeInMillis(); 
			final long end_millis = endCalendar.getTimeInMillis();

			// Example: if the end is 2 days and 3 hours after now, total_millis is 172,800,000 +
			// 10,800,000 = 183,600,000. If the end has already passed, the value is zero or
			// negative, and CountDownTimer.start calls onFinish at once.
			final long total_millis = end_millis - start_millis;

			Logger.d("total_millis: " + total_millis + ", start_millis: " + start_millis + ", end_millis: " + end_millis);

			// Ticks once per second, so the seconds field updates every tick.
			timer = new CountDownTimer(total_millis, 1000) {

				public void onTick(final long millisUntilFinished) {
					// Removes whole days, then hours, then minutes, from the remainder. For
					// example, 183,605,000 ms gives 2 days, then 10,805,000 ms leaves 3 hours,
					// then 5,000 ms leaves 0 minutes and 5 seconds. The text reads 02일 03:00:05,
					// and 100 or more days shows three digits.
					final Long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
					long remaining = millisUntilFinished - TimeUnit.DAYS.toMillis(days);
					final Long hours = TimeUnit.MILLISECONDS.toHours(remaining);
					remaining -= TimeUnit.HOURS.toMillis(hours);
					final Long minutes = TimeUnit.MILLISECONDS.toMinutes(remaining);
					remaining -= TimeUnit.MINUTES.toMillis(minutes);
					final Long seconds = TimeUnit.MILLISECONDS.toSeconds(remaining);

					// ## days
					final String dayText = (days >= 10) ? days.toString() : "0" + days.toString();

					// ## hours
					final String hourText = (hours >= 10) ? hours.toString() : "0" + hours.toString();

					// ## minutes
					final String minuteText = (minutes >= 10) ? minutes.toString() : "0" + minutes.toString();

					// ## seconds
					final String secondText = (seconds >= 10) ? seconds.toString() : "0" + seconds.toString();

					// ## timer text
					timerText.setText(dayText + "일" + " " + hourText + ":" + minuteText + ":" + secondText);
				}

				// Clears the reward data and shows the same disabled image and visible box that
				// updateRewardState uses when no reward period is active.
				public void onFinish() {
					MBApplication.setJoinRewardCheckData("");
					timerText.setText("00일 00:00:00");
					
					selectedTextImage.setEnabled(false);
					selectedBox.setVisibility(View.VISIBLE);
				}
			};
			timer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
