/*
 * Subclass of OfferListAdapter2 that overrides only two factory hooks: the inflated row view and
 * the Intent's target activity. Construction and all other behavior come from the base adapter.
 */
package com.eltetec.offerwall.core;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.ui.custom.lezhin.EltetecLezhinDetailActivity;

import java.util.ArrayList;

/**
 * List adapter whose rows use the Lezhin header layout and open EltetecLezhinDetailActivity.
 */
public class CustomDetailOfferAdapter extends OfferListAdapter2 {

    public CustomDetailOfferAdapter(Fragment fragment, ContactArgs offerWallArgs, OfferwallDialogView dialogView, ArrayList<OfferItem> offerItems) {
        super(fragment, offerWallArgs, dialogView, offerItems);
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // Inflated with attachToRoot false, leaving attachment to the caller.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.eltetec_list_header_view_lezhin, parent, false);
    }

    @Override
    public Intent createIntent() {
        // context is the field inherited from the base adapter.
        return new Intent(context, EltetecLezhinDetailActivity.class);
    }
}
