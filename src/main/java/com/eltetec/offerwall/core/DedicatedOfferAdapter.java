package com.eltetec.offerwall.core;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The offer list of one partner placement (see OfferwallFragment). The SDK holds no layout or
 * rule of that partner's own, so it is the default list.
 */
public class DedicatedOfferAdapter extends OfferListAdapter2 {
    public DedicatedOfferAdapter(Fragment fragment, ContactArgs config, OfferwallDialogView callback, ArrayList<OfferItem> items) {
        super(fragment, config, callback, items);
    }
}
