/*
 * Shows a portrait-only screen with a single OK button that is the only way to leave: it returns
 * RESULT_OK with a fade transition, and the back key does nothing.
 */
package com.ixvotor.core.activity;

import com.ixvotor.ixvotor.R;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 세로 고정 화면 (버전 8.0(API 26)에서는 화면 방향 고정 요청을 건너뜀)
 */
public class AppAccessibilityActivity extends Activity {
    LinearLayout llRoot = null;
    Button btnOk = null;

    private void setOkClickListener() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish() so the calling activity receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    private void setupViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform may throw IllegalStateException when a fixed orientation is requested; it
        // is swallowed so the layout is still set up.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch(IllegalStateException e) { }
        setContentView(R.layout.activity_app_accessibility);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        btnOk = (Button) findViewById(R.id.btn_ok);
        setupViews();
        setOkClickListener();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 exactly, super is skipped, so the request in onCreate does nothing on that
        // version.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Left empty so the back key cannot dismiss the screen without a result.
     */
    @Override
    public void onBackPressed() {

    }
}
