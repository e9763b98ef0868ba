/*
 * Routes the outcome of several OfferwallViewModel requests to its static forwarders, chosen by a
 * kind fixed at construction. Success and failure use different numbers. Responses treat 1 as
 * agree, 3 as Cpc and anything else as init. Errors treat 0 as agree, 2 as list, 4 as Cpc and
 * anything else as banner.
 */
package com.eltetec.offerwall.core;

import android.content.Context;

public final class ContextCallback implements Response.ErrorListener, Response.ResponseListener {
    public final int kind;
    public final OfferwallViewModel owner;
    public final Context context;

    public ContextCallback(OfferwallViewModel owner, Context context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(Object result) {
        switch (kind) {
            case 1:
                OfferwallViewModel.forwardAgreeResponse(owner, context, (String) result);
                break;
            case 3:
                OfferwallViewModel.forwardCpcResponse(owner, context, (String) result);
                break;
            default:
                OfferwallViewModel.forwardInitResponse(owner, context, (String) result);
                break;
        }
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // Because the two sets differ, one instance can reach unrelated handlers. For kind 3, a
        // reply goes to forwardCpcResponse but an error goes to forwardBannerFailure.
        switch (kind) {
            case 0:
                OfferwallViewModel.forwardAgreeFailure(owner, context, error);
                break;
            case 2:
                OfferwallViewModel.forwardListFailure(owner, context, error);
                break;
            case 4:
                OfferwallViewModel.forwardCpcFailure(owner, context, error);
                break;
            default:
                OfferwallViewModel.forwardBannerFailure(owner, context, error);
                break;
        }
    }
}
