/*
 * Holds the outcome of one request: either a result with an optional cache entry, or an error. The
 * two factories are the only way to build one, so an instance never carries both a result and an
 * error. isSuccess checks only that the error is null.
 */
package com.eltetec.offerwall.core;

import androidx.annotation.Nullable;

public class Response<T> {

    @Nullable
    public final T result;

    @Nullable
    public final Cache.CacheEntry cacheEntry;

    @Nullable
    public final RequestError error;

    /**
     * Starts false and is the only mutable field. Its use is left to the code that reads and
     * delivers responses.
     */
    public boolean intermediate = false;

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    /**
     * A null result still counts as success, since only a missing error is checked.
     */
    public static <T> Response<T> success(@Nullable T result, @Nullable Cache.CacheEntry cacheEntry) {
        return new Response<>(result, cacheEntry);
    }

    public static <T> Response<T> error(RequestError error) {
        return new Response<>(error);
    }

    private Response(@Nullable T result, @Nullable Cache.CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(RequestError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
