/*
 * Full-screen activity that loads one URL into the controller's web view, with a back button and a
 * loading dialog. The URL comes from saved state when the activity is recreated, otherwise from
 * the launching intent. It is saved again under the same key. onCreate sets the layout before
 * initViews looks up the views, and initViews runs before init, because init adds the web view to
 * the container the lookup found.
 */
package com.eltetec.offerwall.ui.common.web;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.core.ClickListener;
import com.eltetec.offerwall.core.DialogFactory;
import com.eltetec.offerwall.core.OfferwallUtils;
import com.eltetec.offerwall.core.WebViewController;
import com.eltetec.offerwall.core.WebViewListener;
import com.eltetec.offerwall.ui.base.EltetecRootActivity;

public class EltetecWebViewActivity extends EltetecRootActivity {

    private String url;
    private LinearLayoutCompat webViewContainer;
    private AppCompatImageButton backButton;
    private Dialog dialog;
    private WebViewController webViewController;

    private void setBackClickListener() {
        backButton.setOnClickListener(
                new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        finish();
                    }
                });
    }

    private void initViews() {
        backButton = findViewById(R.id.eltetec_back);
        webViewContainer = findViewById(R.id.eltetec_webview_container);

        // Created here, before init builds the controller, so the listener's show and hide calls
        // always have a dialog to act on.
        dialog = DialogFactory.createDialog(this);
        setBackClickListener();
    }

    private void init() {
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
                                // When the page closes itself, the user sees a not-found toast
                                // before the activity finishes.
                                OfferwallUtils.showInfoNotFoundToast(EltetecWebViewActivity.this);
                                finish();
                            }
                        },
                        url);
        View webView = webViewController.getView();
        // A null view leaves the container empty while the activity stays open.
        if (webView != null) {
            webViewContainer.addView(webView);
        }
    }

    // ==========================================================================
    // Activity Lifecycle
    // ==========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            this.url = savedInstanceState.getString("ELTETEC_OFFERWALL_WEBVIEW_URL");
        } else if (getIntent() != null) {
            this.url = getIntent().getStringExtra("ELTETEC_OFFERWALL_WEBVIEW_URL");
        }

        setContentView(R.layout.eltetec_activity_webview);

        View contentView = findViewById(android.R.id.content);
        // getRootView returns the window's topmost view, so the inset padding goes on the whole
        // window hierarchy rather than the content frame alone.
        View rootView = contentView.getRootView();

        setupWindowInsets(rootView);
        initViews();
        init();
    }

    @Override
    public void onDestroy() {
        OfferwallUtils.dismissDialog(dialog);
        // Cleared after destroy so the controller is released only once.
        if (webViewController != null) {
            webViewController.destroy();
            webViewController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null URL is stored as null and read back as null on recreation.
        outState.putString("ELTETEC_OFFERWALL_WEBVIEW_URL", url);
    }
}
