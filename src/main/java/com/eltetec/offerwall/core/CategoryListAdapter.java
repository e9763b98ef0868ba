/*
 * Offer list adapter for the category screen, built on OfferListAdapter2. Before showing content
 * it moves shared entries out of both lists: any offer whose id also appears in the dialog view's
 * id list is dropped from this adapter, and that id is dropped from the dialog view. The empty
 * view depends on the brand, and a tap on a detail opens the category detail activity.
 */
package com.eltetec.offerwall.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eltetec.offerwall.OfferwallResources;
import com.eltetec.offerwall.ui.custom.basic_category.EltetecCategoryDetailActivity;

import java.util.ArrayList;

/**
 * Offer list for the category screen, opening EltetecCategoryDetailActivity for details.
 */
public class CategoryListAdapter extends OfferListAdapter2 {

    private static final String TAG = "CategoryListAdapter";

    public CategoryListAdapter(Fragment fragment, ContactArgs contact, OfferwallDialogView offerwallDialogView, ArrayList<OfferItem> offerItems) {
        super(fragment, contact, offerwallDialogView, offerItems);
    }

    /**
     * Runs only when both lists are non-empty and both the dialog view and the adapter to refresh
     * are present. Otherwise nothing is removed and nothing is notified.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initContent(Context context, OfferListAdapter offerListAdapter, OfferwallDialogView offerwallDialogView) {
        if (getItems() != null && getItems().size() > 0
                && offerwallDialogView != null
                && offerwallDialogView.getItems() != null && offerwallDialogView.getItems().size() > 0
                && offerListAdapter != null) {
            ArrayList<String> matchedItemIndex = new ArrayList<>();
            try {
                // Walks backwards so that removing index i does not shift the indices still to be
                // visited. For example, with items [a, b, c] and dialog ids [b, x], this loop
                // leaves [a, c] and records [b].
                for (int i = getItems().size() - 1; i >= 0; i--) {
                    if (getItems().size() > i && offerwallDialogView.getItems().contains(getItems().get(i).getId())) {
                        matchedItemIndex.add(getItems().get(i).getId());
                        getItems().remove(i);
                    }
                }
                // Second pass, also backwards, removes the recorded ids from the dialog view's
                // list. Continuing the example, [b, x] becomes [x].
                for (int i = offerwallDialogView.getItems().size() - 1; i >= 0; i--) {
                    if (offerwallDialogView.getItems().size() > i && matchedItemIndex.contains(offerwallDialogView.getItems().get(i))) {
                        offerwallDialogView.getItems().remove(i);
                    }
                }
                // Refreshes the adapter passed in, not this one, after both lists have changed.
                offerListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View createEmptyView(ViewGroup parent) {
        // The brand checks run in order: finance first, then funding, and any other brand falls
        // back to the premium bar layout.
        if (BrandChecker.isFinanceBrand(context)) {
            return LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_item_finnq, parent, false);
        } else if (BrandChecker.isFundingBrand(context)) {
            return LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_item_daily_funding, parent, false);
        }
        return LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_item_bar_premium, parent, false);
    }

    @Override
    public Intent createIntent() {
        return new Intent(context, EltetecCategoryDetailActivity.class);
    }

}
