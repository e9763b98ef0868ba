package com.eltetec.offerwall.core;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * A call to the offerwall server, queued on a RequestQueue. Method 0 is GET and 1 is POST; a POST
 * sends getParams() form-encoded. Requests run in the order they were added.
 */
public abstract class Request<T> implements Comparable<Request<T>> {
    private final int method;
    private final String url;
    @Nullable
    private Response.ErrorListener errorListener;
    private RequestQueue requestQueue;
    private Integer sequence;
    private volatile boolean canceled;
    private Object tag;

    public Request(int method, String url, @Nullable Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void addMarker(String marker) {
        OfferwallLogger.debug("Request", marker + " " + url);
    }

    /** Server calls are not cached: every call reaches the server. */
    public boolean shouldCache() {
        return false;
    }

    public void cancel() {
        canceled = true;
        synchronized (this) {
            errorListener = null;
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getParams() {
        return Collections.emptyMap();
    }

    /** The form body of a POST, or null when there are no parameters. */
    @Nullable
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(T response);

    public void deliverError(RequestError error) {
        Response.ErrorListener listener;
        synchronized (this) {
            listener = errorListener;
        }
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    void finish() {
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    @Override
    public int compareTo(Request<T> other) {
        return sequence - other.sequence;
    }
}
