/*
 * Shows one web page, taken from the "url" intent extra, in a WebViewFragment under a custom
 * action bar that has only a close button and a progress wheel. onCreate reads the URL, registers
 * with the default EventBus and then builds the views, which creates the fragment. The event
 * handlers act only while MBApplication.currentActivity is this instance. A page title event swaps
 * the wheel for the title, and a protocol call containing "closePopup" closes the screen.
 */
package com.ixvotor.core.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.ToastEvent;
import com.ixvotor.ixvotor.R;

public class RecentEditACT extends BaseActivity implements View.OnClickListener {
    private final String LOG_TAG = "RecentEditACT";
    ImageButton closeButton;
    TextView titleView;
    ProgressBar loadingBar;
    RelativeLayout contentLayout;
    Toolbar toolbar;
    ProgressWheel progressWheel;

    private String url;
    private WebViewFragment webFragment;

    /**
     * Inflates the layout and installs the shared custom action-bar view, then creates the
     * fragment. It must run after url is read, because loadFragment passes url on.
     */
    private void initViews() {
        setContentView(R.layout.activity_recent_edit, true);
        toolbar = (Toolbar) findViewById(R.id.tb_action);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.v_action_bar_complete_detail);
        View v_action_bar_complete_detail = getSupportActionBar().getCustomView();

        titleView = (TextView) v_action_bar_complete_detail.findViewById(R.id.tv_title);
        closeButton = (ImageButton) v_action_bar_complete_detail.findViewById(R.id.ib_close);
        progressWheel = (ProgressWheel)v_action_bar_complete_detail.findViewById(R.id.progress_wheel);
        closeButton.setOnClickListener(this);

        // The custom action-bar layout is shared, so the controls this screen does not use are
        // hidden here.
        v_action_bar_complete_detail.findViewById(R.id.fl_drawer_toggler).setVisibility(View.GONE);
        v_action_bar_complete_detail.findViewById(R.id.ib_back).setVisibility(View.GONE);
        v_action_bar_complete_detail.findViewById(R.id.sp_category_menu).setVisibility(View.GONE);
        v_action_bar_complete_detail.findViewById(R.id.iv_img_logo).setVisibility(View.GONE);
        v_action_bar_complete_detail.findViewById(R.id.fl_drawer_toggler).setVisibility(View.GONE);
        v_action_bar_complete_detail.findViewById(R.id.ib_refresh).setVisibility(View.GONE);

        // The wheel stands in for the title until a PageTitleEvent brings a non-empty title.
        progressWheel.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);

        loadFragment();
    }

    /**
     * A new fragment is created on each call and is given whatever url holds, including null when
     * the extra was absent.
     */
    private void loadFragment() {
        webFragment = new WebViewFragment();
        webFragment.setControl(true);
        webFragment.setUrl(url);
        renderFragment(webFragment, contentLayout);
    }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition right after finish gives the exit its reverse slide;
        // the close button below does the same.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before registering, because every handler compares currentActivity with this to
        // ignore events while another activity is in front.
        MBApplication.currentActivity = this;
        EventBus.getDefault().register(this);

        url = getIntent().getStringExtra("url");

        Logger.d(LOG_TAG, "getIntent :: url - " + url);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(final PageTitleEvent event) {

        // Only title changes from this screen's own WebView count; titles from other WebViews
        // posting the same event type are dropped.
        if(MBApplication.currentActivity != this || event.webView != webFragment.getWebView()) {
            return;
        }

        // The wheel is reset first, so an empty or null title leaves the wheel spinning with no
        // title shown.
        progressWheel.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);

        try {
            if(!TextUtils.isEmpty(event.title)) {
                progressWheel.setVisibility(View.GONE);
                titleView.setText(IxvoTorUtil.getToolbarTitle(event.title));
                titleView.setVisibility(View.VISIBLE);
            }
        } catch (IllegalArgumentException e) {
            Logger.e(LOG_TAG, "onEventMainThread(final ActionBarTitleChangeEvent event) Exception Occurred", e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another activity may have claimed currentActivity while this one was stopped, so it is
        // claimed again before the reload.
        MBApplication.currentActivity = this;
        progressWheel.setVisibility(View.VISIBLE);
        try {
            // The reload runs only when the fragment, its WebView and url are all present;
            // otherwise only a debug line is logged.
            if(webFragment != null && webFragment.getWebView() != null && url != null) {
                webFragment.getWebView().reload();

                Logger.d(LOG_TAG, "onRestart ==================> RELOADING THE WEBVIEW");
            } else {
                Logger.d(LOG_TAG, "onRestart :: webView == null");
            }
        } catch (Exception e) {
            Logger.e("RecentEditACT :: onRestart :: Exception occurred :", e);
        }
        progressWheel.setVisibility(View.GONE);
    }

    public void onEventMainThread(final ToastEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        if (event.message == null) {
            return;
        }

        try {
            IxvoTorUtil.showSingletonSafetyToast(getApplicationContext(), event.message, Toast.LENGTH_SHORT);
        } catch (Exception e) {
        }
    }

    public void onEventMainThread(final ProtocolCallEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }

        if (TextUtils.isEmpty(event.uri)) {
            return;
        }

        try {
            if(event.uri.contains("closePopup")) {
                Logger.d(LOG_TAG, "onEventMainThread(ProtocolCallEvent event)======================>STARTED");
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, "onEventMainThread(ProtocolCallEvent event) :: Exception occurred ", e);
        }
    }
}
