package com.ixvotor.core.util;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML text from the server: shown styled, or with its entities turned back into characters.
 */
public class HtmlUtil {

    private HtmlUtil() {
    }

    public static Spanned getHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The text with its HTML entities (&amp;amp;, &amp;lt;, &amp;#39;, ...) and tags resolved to plain text.
     */
    public static String unescapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return getHtml(text).toString();
    }
}
