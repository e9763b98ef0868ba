/*
 * String-typed Request: the response body is decoded with the charset named in its headers and
 * handed to one response listener. cancel clears that listener under a lock, so a delivery that
 * reads the listener after cancel finds nothing to call.
 */
package com.eltetec.offerwall.core;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;

public class TextRequest extends Request<String> {
    private final Object lock = new Object();

    public TextRequest(
            int method,
            String url,
            Response.ResponseListener<String> responseListener,
            @Nullable Response.ErrorListener errorListener
    ) {
        super(method, url, errorListener);
        listener = responseListener;
    }

    public TextRequest(
            String url,
            Response.ResponseListener<String> responseListener,
            @Nullable Response.ErrorListener errorListener
    ) {
        // Without a method argument the request uses method 0.
        this(0, url, responseListener, errorListener);
    }

    /**
     * Written by the constructor and by cancel, and read by deliverResponse; the accesses after
     * construction go through lock.
     */
    @GuardedBy("lock")
    @Nullable
    private Response.ResponseListener<String> listener;

    @Override
    public void deliverResponse(String response) {
        Response.ResponseListener<String> listener;
        synchronized (lock) {
            // The listener is copied under the lock and called outside it, so a long callback
            // doesn't hold the lock while cancel waits for it.
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset falls back to the platform's default charset.
            parsed = new String(response.data);
        }
        // The cache entry is derived from the same response headers.
        return Response.success(parsed, HeaderParser.parseCacheHeaders(response));
    }
}
