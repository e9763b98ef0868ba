/*
 * Shows a push-notification consent screen whose texts are picked for the current dark or light
 * theme. Either button stores the choice via PushUtil as an AUTH or NOAUTH ordinal. It then passes
 * any stored non-empty push token to PushUtil.SendPushToken and shows a centered toast with ON or
 * OFF and today's date. Finally it sets RESULT_OK or RESULT_CANCELED and finishes. The back key is
 * swallowed, so the screen closes only through its two buttons.
 */
package com.ixvotor.core.activity.push;

import com.ixvotor.ixvotor.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fcm.PushUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.ThemeUtil;

/**
 * The Push Permission popup activity.
 */
public class PushPermissionACT extends BaseActivity {

    private final int requestCode = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_push_permission);

        TextView buttonOK = (TextView) findViewById(R.id.btn_ok);
        TextView buttonCancel = (TextView) findViewById(R.id.btn_cancel);
        TextView introTitle1 = (TextView) findViewById(R.id.tv_intro_push_title_1);
        TextView introBonusString = (TextView) findViewById(R.id.tv_bonus_alert);
        TextView introEventString = (TextView) findViewById(R.id.tv_event_alert);
        TextView introCouponString = (TextView) findViewById(R.id.tv_coupon_alert);
        TextView introChangeSettingGuideString = (TextView) findViewById(R.id.tv_change_setting_guide_1);

        // The cancel label goes through Html.fromHtml whatever the theme.
        buttonCancel.setText(Html.fromHtml(getResources().getString(R.string.intro_string_btn_cancel_string)));

        // Each of the five intro labels has a dark and a light string resource;
        // ThemeUtil.isCurrentThemeDark decides which set is used.
        if(ThemeUtil.isCurrentThemeDark(this) == true){
            introTitle1.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_title_1_string_dark)));
            introBonusString.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_bonus_string_dark)));
            introEventString.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_event_dark)));
            introCouponString.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_coupon_dark)));
            introChangeSettingGuideString.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_change_setting_guide_string_dark)));
        } else {
            introTitle1.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_title_1_string_light)));
            introBonusString.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_bonus_string_light)));
            introEventString.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_event_light)));
            introCouponString.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_coupon_light)));
            introChangeSettingGuideString.setText(Html.fromHtml(getResources().getString(R.string.intro_tv_change_setting_guide_string_light)));
        }

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enum ordinal is what gets stored, so reordering PUSH_AUTH_FLG would change
                // the meaning of saved values.
                PushUtil.setSharedPreferencesPushAuthFlg(PushPermissionACT.this, PushUtil.PUSH_AUTH_FLG.AUTH.ordinal());

                // Push Token 알림 설정값 서버에 전송
                String sharedPreferencesPushToken = PushUtil.getSharedPreferencesPushToken(PushPermissionACT.this);
                // An empty stored token skips the send; the cancel handler makes the same check.
                if (!"".equals(sharedPreferencesPushToken))
                    PushUtil.SendPushToken(PushPermissionACT.this, sharedPreferencesPushToken, true, null);

                // Push Permission: 토스트 출력하기
                {
                    // Uses this activity's application context when isActivatingActivity reports
                    // true, otherwise the one held by MBApplication; with neither, no toast is
                    // shown.
                    Context applicationContext = null;
                    if (IxvoTorUtil.isActivatingActivity(PushPermissionACT.this)) {
                        applicationContext = getApplicationContext();
                    } else if (MBApplication.context != null) {
                        applicationContext = MBApplication.context.getApplicationContext();
                    }

                    if (applicationContext != null) {
                        showPushToast(applicationContext, true);
                    }
                }

                // The result is set before finish so that the caller receives it.
                PushPermissionACT.this.setResult(Activity.RESULT_OK);
                PushPermissionACT.this.finish();
                // When IxvoTorUtil.isAllComplete is true the screen fades out. Otherwise it closes
                // with no animation.
                if (IxvoTorUtil.isAllComplete(PushPermissionACT.this)) {
                    PushPermissionACT.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    // Passing 0, 0 disables the exit animation.
                    PushPermissionACT.this.overridePendingTransition(0, 0);
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the OK handler, but with NOAUTH, an OFF toast and RESULT_CANCELED.
                PushUtil.setSharedPreferencesPushAuthFlg(PushPermissionACT.this, PushUtil.PUSH_AUTH_FLG.NOAUTH.ordinal());

                // Push Token 알림 설정값 서버에 전송
                String sharedPreferencesPushToken = PushUtil.getSharedPreferencesPushToken(PushPermissionACT.this);
                if (!"".equals(sharedPreferencesPushToken))
                    PushUtil.SendPushToken(PushPermissionACT.this, sharedPreferencesPushToken, true, null);

                // Push Permission: 토스트 출력하기
                {
                    Context applicationContext = null;
                    if (IxvoTorUtil.isActivatingActivity(PushPermissionACT.this)) {
                        applicationContext = getApplicationContext();
                    } else if (MBApplication.context != null) {
                        applicationContext = MBApplication.context.getApplicationContext();
                    }

                    if (applicationContext != null) {
                        showPushToast(applicationContext, false);
                    }
                }

                PushPermissionACT.this.setResult(Activity.RESULT_CANCELED);
                PushPermissionACT.this.finish();
                if (IxvoTorUtil.isAllComplete(PushPermissionACT.this)) {
                    PushPermissionACT.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    PushPermissionACT.this.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * 푸쉬 알림 설정 결과를 토스트 팝업으로 띄워준다.
     *
     * @param appContext The application's context.
     * @param isGranted  A value indicating whether the Push Permission is granted.
     */
    private void showPushToast(Context appContext, boolean isGranted) {
        try {
            Resources resources = appContext
                    .getApplicationContext()
                    .getResources();

            String format;
            // On API 31 and above, format12 takes two arguments: ON or OFF and the date as
            // yyyy.MM.dd. Older versions use a format with an extra leading label chosen by
            // isAllComplete. For example, a grant on API 31 fills in ON and today's date.
            if (Build.VERSION.SDK_INT >= 31) {
                format = String.format(
                        resources.getString(R.string.push_event_coupon_popup_message_format12),
                        isGranted ? "ON" : "OFF",
                        IxvoTorUtil.getTodayDateFormat("yyyy.MM.dd")
                );
            } else {
                format = String.format(
                        resources.getString(R.string.push_event_coupon_popup_message_format),
                        IxvoTorUtil.isAllComplete(this) ? "데모앱 완전판" : "데모앱",
                        isGranted ? "ON" : "OFF",
                        IxvoTorUtil.getTodayDateFormat("yyyy.MM.dd")
                );
            }

            // The toast is built with this activity's application context; appContext only
            // supplies the format strings.
            Toast toast =
                    Toast.makeText(getApplicationContext(), Html.fromHtml(format),
                            Toast.LENGTH_LONG);
            if (toast != null) {
                try {
                    // toast.getView can return null for text toasts on newer Android, so centering
                    // is best-effort, and any error is logged without stopping show.
                    View toastView = toast.getView();
                    if (toastView != null) {
                        TextView text = (TextView) toastView.findViewById(android.R.id.message);
                        if (text != null) {
                            text.setGravity(Gravity.CENTER);
                        }
                    }
                } catch (Throwable throwable) {
                    Logger.e("PushPermissionACT", "showPushToast() :: Toast Occurred Error!", throwable);
                }

                toast.show();
            }
        } catch (Exception e) {
            Logger.e("PushPermissionACT", "showPushToast() :: Toast Occurred Exception!", e);
        }
    }

    /**
     * The empty body disables the back key, so the user must pick one of the buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
