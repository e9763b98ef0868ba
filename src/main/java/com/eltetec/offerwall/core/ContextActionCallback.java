/*
 * Acts as both the success and the error listener of one request, passing the reply text or the
 * RequestError to OfferListViewModel with the stored view model and context. The reply must be a
 * String, or the cast fails.
 */
package com.eltetec.offerwall.core;

import android.content.Context;

public final class ContextActionCallback implements Response.ResponseListener, Response.ErrorListener {
    public final OfferListViewModel owner;
    public final Context context;

    public ContextActionCallback(OfferListViewModel owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(Object result) {
        OfferListViewModel.handleListResponse(owner, context, (String) result);
    }

    @Override
    public void onErrorResponse(RequestError error) {
        OfferListViewModel.handleListError(owner, context, error);
    }
}
