/*
 * Base activity for a detail screen that shows a web page under a header supplied by the subclass.
 * onCreate reads the arguments, app key, URL and title, taking them from saved state when present
 * and otherwise from the launching intent. It then sets the subclass layout, pads the root view
 * for the system bars and runs init. init finishes the screen unless the arguments exist and the
 * URL passes the HTTP check, then builds the views, the web view controller and the back handling
 * in that order. onSaveInstanceState writes the same keys, so a recreated activity shows the same
 * page.
 */
package com.eltetec.offerwall.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.core.ClickListener;
import com.eltetec.offerwall.core.ContactArgs;
import com.eltetec.offerwall.core.DialogFactory;
import com.eltetec.offerwall.core.OfferwallLogger;
import com.eltetec.offerwall.core.OfferwallUtils;
import com.eltetec.offerwall.core.WebViewController;
import com.eltetec.offerwall.core.WebViewListener;

public abstract class EltetecBaseDetailWevViewActivity extends EltetecRootActivity {

    private static final String TAG = "EltetecBaseDetailWevViewActivity";
    /**
     * Null makes init finish the activity; otherwise it is passed to the theme and title-gravity
     * helpers.
     */
    protected ContactArgs detailData;

    /**
     * Must pass OfferwallUtils.isHttpUrl, or the activity finishes before any view is looked up.
     */
    private String detailUrl;
    /**
     * Null or empty falls back to the default detail title string resource.
     */
    private String detailTitle;
    private LinearLayoutCompat headerLayout;
    private LinearLayoutCompat webViewContainer;
    private AppCompatTextView titleView;
    private AppCompatImageButton backButton;
    private WebViewController webViewController;
    /**
     * Loading dialog shown and hidden by the web view listener and dismissed in onDestroy.
     */
    private Dialog dialog;
    private String appKey;

    /**
     * Called once from initViews; the returned view is added to the header layout, so it must not
     * already have a parent.
     */
    abstract public View createHeaderView(LayoutInflater inflater);

    public void sendDetailEvent() {
        if (detailData != null) {
            OfferwallUtils.applyDefaultNightMode(detailData);
        }
    }

    public int getDefaultLayoutId() {
        return R.layout.eltetec_detail_activity_webview_default;
    }

    private void addHeaderView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerLayout.addView(createHeaderView(inflater));
    }

    private void setBackClickListener() {
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    private void logDetailOpen() {
        OfferwallUtils.applyThemeMode(this, detailData);
    }

    private void init() {
        // The return skips every view lookup and controller creation, so nothing below runs on a
        // finishing activity.
        if (detailData == null || !OfferwallUtils.isHttpUrl(detailUrl)) {
            finish();
            return;
        }

        // initViews must run first, because the controller adds its view to webViewContainer and
        // the back listener uses backButton.
        initViews();
        initWebViewController();
        setBackClickListener();
        onViewsReady();
        // Registered with this activity as lifecycle owner, so the dispatcher removes the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    private void initViews() {
        headerLayout = findViewById(R.id.eltetec_header);
        webViewContainer = findViewById(R.id.eltetec_webview_container);
        addHeaderView();

        RelativeLayout headerContainer = findViewById(R.id.eltetec_header_container);
        titleView = findViewById(R.id.eltetec_header_title);

        // TextUtils.isEmpty treats null and "" alike, so both get the string resource.
        if (!TextUtils.isEmpty(detailTitle)) {
            titleView.setText(detailTitle);
        } else {
            titleView.setText(R.string.eltetec_offerwall_detail_title);
        }

        backButton = findViewById(R.id.eltetec_back);
        applyTitleGravity();

        // The container may be GONE in the layout; once the views are built, it is always shown.
        if (headerContainer.getVisibility() == RelativeLayout.GONE) {
            headerContainer.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    private void applyTitleGravity() {
        // Only ever changes alignment to START; otherwise the gravity from the layout stays.
        if (OfferwallUtils.isSFlagged(detailData)) {
            titleView.setGravity(Gravity.START);
        }
    }

    private void initWebViewController() {
        webViewController =
                new WebViewController(
                        this,
                        new WebViewListener() {
                            @Override
                            public void hideLoading() {
                                OfferwallUtils.dismissDialog(dialog);
                            }

                            @Override
                            public void showLoading() {
                                OfferwallUtils.showDialog(dialog);
                            }

                            @Override
                            public void close() {
                                finish();
                            }
                        },
                        detailUrl);
        // Created after the controller, then used only through the listener callbacks and
        // onDestroy.
        dialog = DialogFactory.createDialog(this);
        View webView = webViewController.getView();
        // If the controller provides no view, the container stays empty but the activity stays
        // open.
        if (webView != null) {
            webView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
            webViewContainer.addView(webView);
        }
    }

    private void onViewsReady() {

    }

    private void returnAppKeyResult() {
        Intent intent = new Intent();
        intent.putExtra("ELTETEC_OFFERWALL_APP_KEY", appKey);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Enabled from the start, so once registered it takes every back press. It steps back through
     * the web history and finishes only when there is none. With no controller, the press does
     * nothing.
     */
    private final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (webViewController != null) {
                if (webViewController.canGoBack()) {
                    webViewController.goBack();
                } else {
                    finish();
                }
            }
        }
    };

    // ==========================================================================
    // Activity Lifecycle
    // ==========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Saved state is checked first; its keys are the ones written in onSaveInstanceState.
            detailData = (ContactArgs) savedInstanceState.getSerializable(ContactArgs.EXTRA_ARGS);
            appKey = savedInstanceState.getString("ELTETEC_OFFERWALL_APP_KEY");
            detailUrl =
                    savedInstanceState.getString("ELTETEC_OFFERWALL_WEBVIEW_DETAIL_URL");
            detailTitle =
                    savedInstanceState.getString("ELTETEC_OFFERWALL_WEBVIEW_DETAIL_TITLE");
        } else if (getIntent() != null) {
            detailData =
                    (ContactArgs) getIntent().getSerializableExtra(ContactArgs.EXTRA_ARGS);
            appKey = getIntent().getStringExtra("ELTETEC_OFFERWALL_APP_KEY");
            detailUrl = getIntent().getStringExtra("ELTETEC_OFFERWALL_WEBVIEW_DETAIL_URL");
            detailTitle =
                    getIntent().getStringExtra("ELTETEC_OFFERWALL_WEBVIEW_DETAIL_TITLE");
        }

        OfferwallLogger.log(TAG, "detail webview appkey=" + appKey + ", url=" + detailUrl);

        // Runs before setContentView, so any mode change it applies comes before layout inflation.
        logDetailOpen();
        // The layout must be set before findViewById. The subclass layout must contain
        // eltetec_root_view, eltetec_header, eltetec_header_container, eltetec_header_title,
        // eltetec_back and eltetec_webview_container.
        setContentView(getLayoutId());
        // Requires the subclass layout to contain the root id; its padding is set from the bar
        // insets.
        setupWindowInsets(findViewById(R.id.eltetec_root_view));
        init();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the controller is destroyed.
        OfferwallUtils.dismissDialog(dialog);
        if (webViewController != null) {
            webViewController.destroy();
            // Cleared so the back callback's null check skips any later calls.
            webViewController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Arguments are stored only when present. The strings are stored even when null and then
        // read back as null.
        if (detailData != null) {
            outState.putSerializable(ContactArgs.EXTRA_ARGS, detailData);
        }

        outState.putString("ELTETEC_OFFERWALL_APP_KEY", appKey);
        outState.putString("ELTETEC_OFFERWALL_WEBVIEW_DETAIL_URL", detailUrl);
        outState.putString("ELTETEC_OFFERWALL_WEBVIEW_DETAIL_TITLE", detailTitle);
    }

    public View createDefaultHeaderView(LayoutInflater inflater) {
        OfferwallLogger.log(TAG, "getDefaultHeaderView");
        // With a null root and attachToRoot false, the view comes back unattached so addHeaderView
        // can add it; layout params from the XML root are not applied.
        return inflater.inflate(R.layout.eltetec_header_default, null, false);
    }

    /**
     * Must name a layout that contains the ids listed before setContentView in onCreate.
     */
    public abstract int getLayoutId();
}
