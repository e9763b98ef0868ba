/*
 * Supplies the plain offer tab for BaseOfferFragment. The filter, list view and visible columns
 * each come straight from the base class's default helpers, with the activity and contact
 * arguments passed up unchanged. The tab reports itself as not searchable.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BasicOfferTab extends BaseOfferFragment {

    public BasicOfferTab(final FragmentActivity activity, final ContactArgs contactArgs) {
        super(activity, contactArgs);
    }

    @Override
    public ArrayList<OfferItem> filterItems(ArrayList<OfferItem> offerItems, final int contactType) {
        return applyDefaultFilter(offerItems, contactType);
    }

    @Override
    public View createListView(final Context context) {
        return createDefaultListView(context);
    }

    @Override
    public List<Integer> getVisibleColumns() {
        return getDefaultVisibleColumns();
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

}
