package com.eltetec.offerwall.core;

/**
 * Hands parsed replies and errors back to their requests.
 */
public interface ResponseDelivery {
    void postResponse(Request<?> request, Response<?> response);

    void postError(Request<?> request, RequestError error);
}
