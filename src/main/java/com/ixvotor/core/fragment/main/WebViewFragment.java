package com.ixvotor.core.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixvotor.core.fragment.BaseFragment;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.webview.ExtObservableWebView;
import com.ixvotor.ixvotor.R;

import chrome.VideoWebChromeClient;
import inject.InjectView;
import web.CustomWebViewClient;

/**
 * The web page of the web-view screens: one WebView that loads the screen's URL (GET, or POST
 * with post data), routes its links and page calls through {@link CustomWebViewClient} (in control
 * mode its links go to the screen), and shows a network-error view with a retry button in its
 * place when the page cannot load.
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "WebViewFragment";

    @InjectView
    ExtObservableWebView wvContent;
    @InjectView
    ProgressBar pbProgress;

    private View networkErrorLayout;
    private boolean controlEnabled;
    private String url;
    private String postData = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.frg_webview, container, savedInstanceState, true);
        networkErrorLayout = view.findViewById(R.id.network_error_layout);
        view.findViewById(R.id.btn_network_error_reload).setOnClickListener(this);

        setupWebView(getActivity(), wvContent, pbProgress, controlEnabled);

        Logger.d(TAG, "url: " + url);
        if (url != null) {
            load(url, postData);
        }
        return view;
    }

    /**
     * Readies a web view of the app's pages: JavaScript and DOM storage on, cookies accepted, page
     * calls and links routed by {@link CustomWebViewClient} (with control, links go to the screen),
     * progress, video and file fields by {@link VideoWebChromeClient}.
     */
    public static void setupWebView(Activity activity, WebView wvContent, ProgressBar pbProgress, boolean control) {
        WebSettings settings = wvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(wvContent, true);

        wvContent.setWebViewClient(new CustomWebViewClient(activity, control));
        wvContent.setWebChromeClient(new VideoWebChromeClient(activity, pbProgress));
    }

    private void load(String url, String postData) {
        if (wvContent == null || url == null) {
            return;
        }
        if (!TextUtils.isEmpty(postData)) {
            loadRequest(wvContent, url, postData, pbProgress);
        } else {
            loadRequest(wvContent, url, pbProgress);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_network_error_reload) {
            toggleNetworkError(false);
            String current = wvContent != null ? wvContent.getUrl() : null;
            if (!TextUtils.isEmpty(postData) && (current == null || current.equals(url))) {
                reload(postData);
            } else {
                reload();
            }
        }
    }

    public boolean canGoBack() {
        return wvContent != null && wvContent.canGoBack();
    }

    public void goBack() {
        if (wvContent != null) {
            wvContent.goBack();
        }
    }

    public void clearHistory() {
        if (wvContent != null) {
            wvContent.clearHistory();
        }
    }

    public void destroyWebView() {
        if (wvContent != null) {
            wvContent.destroy();
            wvContent = null;
        }
    }

    public void stopLoadingWebView() {
        if (wvContent != null) {
            wvContent.stopLoading();
        }
    }

    public WebView getWebView() {
        return wvContent;
    }

    /**
     * The URL this fragment was asked to load.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The URL the WebView shows now (it may have followed links since).
     */
    public String getCurrentWebViewUrl() {
        return wvContent == null ? null : wvContent.getUrl();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setControl(boolean enable) {
        this.controlEnabled = enable;
    }

    /**
     * Loads the page (a "javascript:" URL runs in the page shown and is no page of its own).
     */
    public void requestUrl(String url) {
        if (url == null || !url.startsWith("javascript:")) {
            this.url = url;
            this.postData = "";
        }
        load(url, null);
    }

    public void requestUrl(String url, String postData) {
        this.url = url;
        this.postData = postData;
        load(url, postData);
    }

    /**
     * Loads the page shown now again (the requested one while none is shown yet).
     */
    public void reload() {
        if (getActivity() == null || wvContent == null) {
            return;
        }
        String current = wvContent.getUrl();
        load(current != null ? current : url, null);
    }

    /**
     * Posts the post data to the requested URL again.
     */
    public void reload(String postData) {
        if (getActivity() == null || wvContent == null) {
            return;
        }
        load(url, postData);
    }

    public void refresh() {
        if (wvContent != null) {
            wvContent.reload();
        }
    }

    public void showLoadingProgress(boolean visible) {
        if (pbProgress != null) {
            pbProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the network-error view in place of the page, or the page again.
     */
    public void toggleNetworkError(boolean error) {
        if (networkErrorLayout == null || wvContent == null) {
            return;
        }
        networkErrorLayout.setVisibility(error ? View.VISIBLE : View.GONE);
        wvContent.setVisibility(error ? View.GONE : View.VISIBLE);
    }
}
