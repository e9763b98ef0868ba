package logic;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import async.AsyncLogic;

/**
 * Resolves an app link (a short or web link to an app page) to the address it redirects to, asked
 * with the web view's user agent as a browser would. A link that does not redirect resolves to
 * itself.
 */
public class DynamicLinkResolveLogic implements AsyncLogic<String> {
    private final String url;
    private final String userAgent;

    public DynamicLinkResolveLogic(String url, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
    }

    @Override
    public String call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setInstanceFollowRedirects(false);
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (code >= 300 && code < 400 && !TextUtils.isEmpty(location)) {
                return new URL(new URL(url), location).toString();
            }
            return url;
        } finally {
            connection.disconnect();
        }
    }
}
