package com.eltetec.offerwall.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * What the offer list adapter asks of its list controller: the header and row views, and the taps
 * on the sort button, a row, a banner or the check-in button.
 */
public interface OfferItemListener {
    /** The list header (sort bar). */
    View createItemView(ViewGroup parent);

    /** An offer row. */
    View createEmptyView(ViewGroup parent);

    void onSortClicked(AppCompatTextView sortView);

    void onItemUpdated(OfferItem item);

    void onOfferStatus(OfferStatusListener banner);

    void onCheckInEvent(CheckInEvent event);

    void onOfferEvent(OfferEventListener banner);
}
