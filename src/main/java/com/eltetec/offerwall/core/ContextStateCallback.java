package com.eltetec.offerwall.core;

import android.content.Context;

/**
 * Responses ignore the kind and always reach onSessionOpened. The kind only selects among three error
 * handlers, and values other than 0 or 1 use onOtherError.
 */
public final class ContextStateCallback implements Response.ErrorListener, Response.ResponseListener {
    public final int kind;
    public final ContactViewModel owner;
    public final Context context;

    public ContextStateCallback(ContactViewModel owner, Context context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        ContactViewModel.onSessionOpened(owner, context, (String) response);
    }

    @Override
    public void onErrorResponse(RequestError error) {
        switch (kind) {
            case 0:
                ContactViewModel.onOpenOfferError(owner, context, error);
                break;
            case 1:
                ContactViewModel.onOpenOfferDetailError(owner, context, error);
                break;
            default:
                ContactViewModel.onOtherError(owner, context, error);
                break;
        }
    }
}
