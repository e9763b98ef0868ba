/*
 * Adapts an offer list to BaseOfferwallFragment. Each hook either returns a value given at
 * construction (the host fragment, items, config or position) or forwards to an inherited helper
 * of the base class. History is switched off: there is no history data and history mode is false.
 * The initData and initContent hooks do nothing. The position passed in, or 0 if none is passed,
 * is what getViewType reports.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class OfferListAdapter2 extends BaseOfferwallFragment {
    /**
     * Reported as the view type, and 0 when the four-argument constructor is used.
     */
    protected int position;
    private final Fragment fragment;
    private final ArrayList<OfferItem> items;
    protected final ContactArgs config;

    public boolean isFirstItemEnabled() {
        // Guards only against a null list; an empty list throws IndexOutOfBoundsException from
        // get(0).
        return items != null && items.get(0).isEnabled();
    }


    public OfferListAdapter2(Fragment fragment, ContactArgs config,
                             OfferwallDialogView callback, ArrayList<OfferItem> items) {
        this.fragment = fragment;
        this.config = config;
        // callback is not declared in this class, so this writes the inherited field.
        this.callback = callback;
        this.items = items;
        this.position = 0;
    }

    public OfferListAdapter2(Fragment fragment, ContactArgs config,
                             OfferwallDialogView callback, ArrayList<OfferItem> items,
                             int position) {
        this.fragment = fragment;
        this.config = config;
        this.callback = callback;
        this.items = items;
        this.position = position;
    }

    @Override
    public View createContentView(Context context) {
        return createListView(context);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initContent(Context context, OfferListAdapter adapter, OfferwallDialogView callback) {
    }

    @Override
    public Fragment getHostFragment() {
        return fragment;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return createHeaderView(parent);
    }

    @Override
    public View createEmptyView(ViewGroup parent) {
        // Builds the empty-state view from the list type in the config's display settings, so a
        // null config or display config fails here with a NullPointerException.
        return createViewByType(parent, config.getDisplayConfig().getListType());
    }

    @Override
    public List<OfferItem> getItems() {
        return items;
    }

    @Override
    public int getSortTitleRes() {
        return getSortLabel();
    }

    @Override
    public HistoryData getHistory() {
        return null;
    }

    @Override
    public boolean isHistoryMode() {
        return false;
    }

    @Override
    public int getViewType() {
        // Returns the stored position field, not a type worked out from the items.
        return position;
    }

    @Override
    public ContactArgs getOfferwallConfig() {
        return config;
    }

    @Override
    public Intent createIntent() {
        return createDetailIntent();
    }

    @Override
    public void launchDetailFromItem(ActivityResultLauncher launcher, OfferItem item) {
        launchDetail(launcher, item);
    }

    @Override
    public void onItemUpdated(OfferItem item) {
        onItemClick(item);
    }

    @Override
    public OfferItemListener getListener() {
        return createListener();
    }

    @Override
    public void onSortClicked(AppCompatTextView sortTextView) {
        toggleSort(sortTextView);
    }

}
