/*
 * Carries an HTTP status, a header list and an optional body stream with its declared length, and
 * exposes them read-only once built.
 */
package com.eltetec.offerwall.core;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class HttpResponse {
    private final int status;
    private final List<HttpHeader> headers;
    private final int contentLength;
    @Nullable private final InputStream stream;
    @Nullable private final byte[] body;

    public HttpResponse(int status, List<HttpHeader> headers) {
        // Passes -1 as the content length and no stream, so openStream returns null for a response
        // built this way.
        this(status, headers, -1, null);
    }

    @Nullable
    public final InputStream openStream() {
        // Returns the constructor's stream itself, not a copy, so repeated calls share one read
        // position.
        if (this.stream != null) {
            return this.stream;
        }
        return this.body != null ? new ByteArrayInputStream(this.body) : null;
    }

    public final int getContentLength() {
        return contentLength;
    }

    public final List<HttpHeader> getHeaders() {
        // A read-only view over the caller's list, so later changes to that list still show
        // through.
        return Collections.unmodifiableList(this.headers);
    }

    public final int getStatus() {
        return status;
    }

    public HttpResponse(int status, List<HttpHeader> headers, int contentLength,
        @Nullable InputStream stream) {
        this.status = status;
        this.headers = headers;
        this.contentLength = contentLength;
        this.stream = stream;
        this.body = null;
    }
}
