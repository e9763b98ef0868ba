package com.eltetec.offerwall.core;

import android.content.Context;

/**
 * Carries a key alongside the context so the ContactViewModel response handler receives it with the
 * response. Kinds other than 0 and 1 use onOtherResponse.
 */
public final class StringCallback implements Response.ResponseListener {
    public final int kind;
    public final ContactViewModel owner;
    public final Context context;
    public final String key;

    public StringCallback(ContactViewModel owner, Context context, String key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
        this.key = key;
    }

    @Override
    public final void onResponse(Object result) {
        switch (kind) {
            case 0:
                ContactViewModel.onOpenOfferResponse(owner, context, key, (String) result);
                break;
            case 1:
                ContactViewModel.onOpenOfferDetailResponse(owner, context, key, (String) result);
                break;
            default:
                ContactViewModel.onOtherResponse(owner, context, key, (String) result);
                break;
        }
    }
}
