/*
 * List adapter for the IBK offer screen, built on OfferListAdapter2. It swaps in IBK layouts for
 * the content, item and empty views. A tap on a detail opens the IBK detail activity.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eltetec.offerwall.OfferwallResources;
import com.eltetec.offerwall.ui.custom.ibk.EltetecIBKDetailActivity;

import java.util.ArrayList;

/**
 * Replaces the content, header and item layouts and opens EltetecIBKDetailActivity for details.
 */
public class IbkListAdapter extends OfferListAdapter2 {

    public IbkListAdapter(Fragment fragment, ContactArgs contact, OfferwallDialogView offerwallDialogView, ArrayList<OfferItem> offerItems) {
        super(fragment, contact, offerwallDialogView, offerItems);
    }

    @Override
    public View createContentView(Context context) {
        // Inflating with a null root means the root layout's own layout parameters are not applied
        // until a parent adds the view.
        return LayoutInflater.from(context).inflate(OfferwallResources.layout.eltetec_list_view_ibk, null, false);
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // The inflated layout is the right-sort list header layout, used here as the item view.
        return LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_header_view_rightsort, parent, false);
    }

    @Override
    public View createEmptyView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_item_ibk, parent, false);
    }

    @Override
    public Intent createIntent() {
        return new Intent(context, EltetecIBKDetailActivity.class);
    }

}
