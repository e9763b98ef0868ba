package com.eltetec.offerwall.core;

import androidx.annotation.Nullable;

/**
 * A failed server call: no connection, or a status outside 2xx (then networkResponse holds it).
 */
public class RequestError extends Exception {
    @Nullable
    public final NetworkResponse networkResponse;

    public RequestError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public RequestError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }
}
