/*
 * Changes two OfferListAdapter2 hooks and forwards its constructor arguments unchanged. Row views
 * come from the thessen item layout, and createIntent targets EltetecTheSsenDetailActivity using
 * the inherited context.
 */
package com.eltetec.offerwall.core;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.K_2;

import com.eltetec.offerwall.OfferwallResources;
import com.eltetec.offerwall.ui.custom.thessen.EltetecTheSsenDetailActivity;

import java.util.ArrayList;

/**
 * Offer list variant that inflates the thessen item layout and opens EltetecTheSsenDetailActivity
 * for an offer's details.
 */
public class ThessenOfferItem extends OfferListAdapter2 {
    public ThessenOfferItem(K_2 activity, ContactArgs data, OfferwallDialogView listener, ArrayList<OfferItem> items) {
        super(activity, data, listener, items);
    }

    @Override
    public View createEmptyView(ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView, not this method, adds the view to the
        // parent.
        return LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_item_thessen, parent, false);
    }

    @Override
    public Intent createIntent() {
        return new Intent(context, EltetecTheSsenDetailActivity.class);
    }
}
