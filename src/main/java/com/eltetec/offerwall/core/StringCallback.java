package com.eltetec.offerwall.core;

import android.content.Context;

/**
 * Carries a key alongside the context so the ContactViewModel step handler receives it with the
 * response. Kinds other than 0 and 1 use step 2.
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
                ContactViewModel.applyStep0(owner, context, key, (String) result);
                break;
            case 1:
                ContactViewModel.applyStep1(owner, context, key, (String) result);
                break;
            default:
                ContactViewModel.applyStep2(owner, context, key, (String) result);
                break;
        }
    }
}
