/*
 * Multipurpose adapter whose meaning depends on the interface it is registered under. A position
 * selection is routed by kind, either to OfferAdapterC.Selector with a text view or to
 * DialogHelper with a dialog. A response always goes to PointLoader.onSuccess and an error always
 * goes to CheckInManager.onCheckInFailure, ignoring kind.
 */
package com.eltetec.offerwall.core;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public final class DialogActionListener implements OnPositionSelectedListener, Response.ResponseListener, Response.ErrorListener {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public DialogActionListener(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void onPositionSelected(int position) {
        switch (kind) {
            case 0:
                OfferAdapterC.Selector.applySelection((OfferAdapterC.Selector) owner, (AppCompatTextView) arg, position);
                break;
            default:
                DialogHelper.onDialogItemClick((OnPositionSelectedListener) owner, (Dialog) arg, position);
                break;
        }
    }

    /**
     * On this path, owner must be a PointLoader and arg a Context, or the casts fail.
     */
    @Override
    public void onResponse(Object result) {
        PointLoader.onSuccess((PointLoader) owner, (Context) arg, (String) result);
    }

    /**
     * Here owner must be a CheckInManager instead.
     */
    @Override
    public void onErrorResponse(RequestError error) {
        CheckInManager.onCheckInFailure((CheckInManager) owner, (Context) arg, error);
    }
}
