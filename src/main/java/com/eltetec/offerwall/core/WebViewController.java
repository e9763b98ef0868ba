package com.eltetec.offerwall.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view that loads one http(s) page and follows its links inside; a main page that fails to
 * load closes the screen.
 */
public class WebViewController {
    private final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewController(Activity activity, WebViewListener listener, String url) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                listener.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                listener.hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    listener.hideLoading();
                    listener.close();
                }
            }
        });
        if (OfferwallUtils.isHttpUrl(url)) {
            webView.loadUrl(url);
        } else {
            listener.close();
        }
    }

    public View getView() {
        return webView;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /** Takes the web view out of its container and destroys it; the screen is going. */
    public void destroy() {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
