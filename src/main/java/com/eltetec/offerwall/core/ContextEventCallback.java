/*
 * Sends the replies and errors of OfferActionHandler requests to its numbered step handlers,
 * chosen by a kind fixed at construction. Responses accept kinds 0, 2, 4, 6, 9, 11 and 13 and send
 * any other kind to handleStep15. Errors accept 1, 3, 5, 7, 8, 10, 12 and 14 and send any other
 * kind to handleDefault.
 */
package com.eltetec.offerwall.core;

import android.content.Context;

public final class ContextEventCallback implements Response.ResponseListener, Response.ErrorListener {
    public final int kind;
    public final OfferActionHandler owner;
    public final Context context;

    public ContextEventCallback(OfferActionHandler owner, Context context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(Object result) {
        // A kind listed only for errors falls to the default here. For example, kind 8 sends a
        // reply to handleStep15 and an error to handleStep8.
        switch (kind) {
            case 0:
                OfferActionHandler.handleStep0(owner, context, (String) result);
                break;
            case 2:
                OfferActionHandler.handleStep2(owner, context, (String) result);
                break;
            case 4:
                OfferActionHandler.handleStep4(owner, context, (String) result);
                break;
            case 6:
                OfferActionHandler.handleStep6(owner, context, (String) result);
                break;
            case 9:
                OfferActionHandler.handleStep9(owner, context, (String) result);
                break;
            case 11:
                OfferActionHandler.handleStep11(owner, context, (String) result);
                break;
            case 13:
                OfferActionHandler.handleStep13(owner, context, (String) result);
                break;
            default:
                OfferActionHandler.handleStep15(owner, context, (String) result);
                break;
        }
    }

    /**
     * Kinds that have a response case, such as 0 or 15, have no case below, so their errors reach
     * handleDefault.
     */
    @Override
    public void onErrorResponse(RequestError error) {
        switch (kind) {
            case 1:
                OfferActionHandler.handleStep1(owner, context, error);
                break;
            case 3:
                OfferActionHandler.handleStep3(owner, context, error);
                break;
            case 5:
                OfferActionHandler.handleStep5(owner, context, error);
                break;
            case 7:
                OfferActionHandler.handleStep7(owner, context, error);
                break;
            case 8:
                OfferActionHandler.handleStep8(owner, context, error);
                break;
            case 10:
                OfferActionHandler.handleStep10(owner, context, error);
                break;
            case 12:
                OfferActionHandler.handleStep12(owner, context, error);
                break;
            case 14:
                OfferActionHandler.handleStep14(owner, context, error);
                break;
            default:
                OfferActionHandler.handleDefault(owner, context, error);
                break;
        }
    }
}
