/*
 * Relays a checkbox change to one of two DialogFactory handlers, along with the AgreementListener,
 * card and context captured at construction. kind 0 selects onFirstCheckChanged, and every other
 * value selects onSecondCheckChanged.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.cardview.widget.CardView;

public final class CardCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed per instance; for example, kind 2 behaves exactly like kind 1.
     */
    public final int kind;
    public final AgreementListener owner;
    public final CardView card;
    public final Context context;

    public CardCheckedListener(AgreementListener owner, CardView card, Context context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.card = card;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                DialogFactory.onFirstCheckChanged(owner, card, context, buttonView, isChecked);
                break;
            default:
                DialogFactory.onSecondCheckChanged(owner, card, context, buttonView, isChecked);
                break;
        }
    }
}
