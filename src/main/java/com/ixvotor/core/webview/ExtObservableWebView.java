/*
 * Wraps the scroll-observable web view so that the chrome client and view client set on it can be
 * read back on every API level. From API 26 (O) the platform getters are used. Below that, the
 * setters keep a copy of each client in a field for the getters to return, while still passing it
 * to the superclass.
 */
package com.ixvotor.core.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

public class ExtObservableWebView extends ObservableWebView {

    /**
     * Filled only below API 26; stays null until a client is set.
     */
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;

    public ExtObservableWebView(Context context) {
        super(context);
    }

    public ExtObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Below API 26 this returns null until setWebChromeClient has been called on this view.
     */
    public WebChromeClient getSupportWebChromeClient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return super.getWebChromeClient();
        }else {
            return webChromeClient;
        }
    }

    public WebViewClient getSupportWebViewClient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return super.getWebViewClient();
        } else {
            return webViewClient;
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.setWebChromeClient(client);
        } else {
            // The copy is stored before delegating so that the getter returns the same client the
            // view is using.
            webChromeClient = client;
            super.setWebChromeClient(client);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.setWebViewClient(client);
        } else {
            // Same pattern as the chrome client: the copy feeds getSupportWebViewClient on older
            // devices.
            webViewClient = client;
            super.setWebViewClient(client);
        }
    }
}
