/*
 * Stateless listener that passes a string reply or a RequestError straight to static
 * ContactViewModel handlers, without a view model instance or a context.
 */
package com.eltetec.offerwall.core;

public final class ErrorCallbackForwarder implements Response.ResponseListener, Response.ErrorListener {
    @Override
    public void onResponse(Object result) {
        ContactViewModel.handleResult((String) result);
    }

    @Override
    public void onErrorResponse(RequestError error) {
        ContactViewModel.handleError(error);
    }
}
