/*
 * Shows an intro screen with three actions: open the join web page, open the login screen, or
 * simply close. Each action finishes this activity with a fade transition, and a back press fades
 * the same way. Leaving through join or login therefore does not leave this screen on the back
 * stack. The prompt text is chosen by whether the current theme is dark.
 */
package com.ixvotor.ixvotor.activity;

import com.ixvotor.ixvotor.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.activity.setting.JoinWebViewACT;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.ui.fonts.FontTextView;
import com.ixvotor.core.util.ThemeUtil;
import com.ixvotor.core.util.Logger;

public class IntroJoinEventACT extends BaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed, so it applies to the exit that call
        // starts.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("IntroJoinEventACT", "IntroJoinEventACT onCreate called=========================>");
        setContentView(R.layout.act_intro_join_event);

        // The layout must hold these ids as FontTextView views, or the casts throw
        // ClassCastException.
        final FontTextView joinButton = (FontTextView) findViewById(R.id.btn_join);
        final FontTextView loginButton = (FontTextView) findViewById(R.id.btn_login);
        final FontTextView goButton = (FontTextView) findViewById(R.id.btn_go);
        // Declared as TextView but cast to FontTextView, so the view must still be a FontTextView.
        final TextView notfiText = (FontTextView) findViewById(R.id.tv_join);

        // The string resource holds HTML markup, which is shown as styled text rather than raw
        // tags.
        goButton.setText(Html.fromHtml(getResources().getString(R.string.intro_join_btn_go_string)));

        // Separate dark and light strings let the markup use colours that read well on each theme.
        if (ThemeUtil.isCurrentThemeDark(this)) {
            notfiText.setText(Html.fromHtml(getResources().getString(R.string.intro_join_tv_string_dark)));
        } else {
            notfiText.setText(Html.fromHtml(getResources().getString(R.string.intro_join_tv_string_light)));
        }

        //회원가입 버튼 클릭시 회원가입 웹뷰로 이동
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntroJoinEventACT.this, JoinWebViewACT.class);
                // The join address goes in under the "url" extra key.
                intent.putExtra("url", UrlConfig.URL_JOIN);
                startActivity(intent);
                // Finishing after the start means that backing out of the join page does not
                // return here.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        //로그인 하러가기 버튼 클릭시 로그인 화면으로 이동
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntroJoinEventACT.this, LoginACT.class);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        //이동 버튼 클릭시 현재 화면을 닫음
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Only closes this screen, which shows whatever activity lies beneath it on the
            	// stack.
            	finish();
            	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }
}
