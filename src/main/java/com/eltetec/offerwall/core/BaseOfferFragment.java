package com.eltetec.offerwall.core;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.eltetec.offerwall.ui.base.BaseOfferwallPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The offerwall page embedded in a host activity: the default layout, tab titles and item split
 * of BaseOfferwallPage, with hooks that the page variants override.
 */
public class BaseOfferFragment extends BaseOfferwallPage {
    private final FragmentActivity activity;
    private final ContactArgs contactArgs;

    public BaseOfferFragment(FragmentActivity activity, ContactArgs contactArgs) {
        this.activity = activity;
        this.contactArgs = contactArgs;
    }

    /** The page's root view. */
    public View createView(Context context) {
        return createListView(context);
    }

    public View createListView(Context context) {
        return createDefaultListView(context);
    }

    public View createDefaultListView(Context context) {
        return createTabView(context);
    }

    public View createDefaultView(Context context) {
        return createTabView(context);
    }

    public View createContentView(Context context) {
        return createTabViewCustom(context);
    }

    /** Tabs show the underlined custom tab views. */
    public boolean isEmbedded() {
        return true;
    }

    /** Selecting the second tab hides the footer, as scrolling down does. */
    public boolean supportsRefresh() {
        return true;
    }

    public boolean isSearchable() {
        return true;
    }

    public ArrayList<OfferItem> filterItems(ArrayList<OfferItem> items, int tab) {
        return applyDefaultFilter(items, tab);
    }

    public ArrayList<OfferItem> applyDefaultFilter(ArrayList<OfferItem> items, int tab) {
        return filterItemsForTab(items, tab);
    }

    public List<Integer> getVisibleColumns() {
        return getDefaultVisibleColumns();
    }

    public List<Integer> getDefaultVisibleColumns() {
        return getDefaultTabTitleIds();
    }

    @Override
    public ContactArgs getOfferwallInfo() {
        return contactArgs;
    }

    @Override
    public Intent createContactTarget(Context c) {
        return createContactIntent(c);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        return inflateFooter(inflater);
    }

    @Override
    public View createTabContent(Context context) {
        return createView(context);
    }

    @Override
    public List<Integer> getTabTitleIds() {
        return getVisibleColumns();
    }

    @Override
    public boolean isUnderlineEnabled() {
        return isEmbedded();
    }

    @Override
    public boolean isRefreshOnTabEnabled() {
        return supportsRefresh();
    }

    @Override
    public int getSelectedTabColor() {
        return contactArgs.getThemeColor();
    }

    @Override
    public int getInitialTabIndex() {
        return 0;
    }

    @Override
    public void onFirstItemVisibilityChanged(boolean visible) {
    }

    @Override
    public FragmentActivity getFragmentManager() {
        return activity;
    }

    @Override
    public ArrayList<OfferItem> filterPrimaryItems(ArrayList<OfferItem> items, int type) {
        return filterItems(items, type);
    }
}
