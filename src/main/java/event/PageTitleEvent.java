package event;

import android.webkit.WebView;

/**
 * Title sent by a page (setTitle protocol): title is a query string title=..&btntext=..&btnurl=..&isadult=..
 */
public class PageTitleEvent {
    public final WebView webView;
    public final String title;
    public final boolean isUrlDecoded;

    public PageTitleEvent(WebView webView, String title, boolean isUrlDecoded) {
        this.webView = webView;
        this.title = title;
        this.isUrlDecoded = isUrlDecoded;
    }
}
