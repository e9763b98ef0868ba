/*
 * Shows library items in a checkable grid for edit mode, with an empty-state message and
 * pull-to-refresh. Every constructor runs initViews, which inflates the layout and wires the
 * adapter, grid manager and divider. It also registers this view as the adapter's click and check
 * listener and as the refresh layout's listener. Callers fill the list through the two bind
 * methods, which also choose between the list and the empty message and stop the refresh spinner.
 * Item taps toggle checks in the adapter, and each check change or pull-to-refresh is passed on to
 * the LibraryEditCallback, if one is set.
 */
package com.ixvotor.core.fragment.mylibrary;

import com.ixvotor.ixvotor.R;

import adapter.LibraryEditAdapter;

import listener.CheckChangeListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;
import com.ixvotor.core.util.Logger;

import java.util.List;

import decoration.DividerItemDecoration;
import callback.LibraryEditCallback;

/**
 * Acts as its own refresh, check-change and item-click listener, so the adapter and swipe layout
 * report straight back to this view.
 */
public final class LibraryEditListLayout
        extends RelativeLayout
        implements SwipeRefreshLayout.OnRefreshListener, CheckChangeListener, LibraryEditAdapter.ItemEventListener {
    private static final String LOG_PREFIX = "LibraryEditListLayout";

    // common ui
    private RelativeLayout contentView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private GridLayoutManager layoutManager;
    /**
     * Cleared by each bind method; while true, the scroll listener skips its bottom branch and can
     * reach the top branch instead.
     */
    private boolean loading = false;
    /**
     * When false, the scroll listener returns at once and leaves pull-to-refresh in whatever state
     * it already has.
     */
    private boolean scrollable = true;

    // adapter ui
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the items, their check states and the filter flags; this view only reads from it or
     * forwards calls to it.
     */
    private LibraryEditAdapter adapter;

    // scroll
    private ScrollListener scrollListener;

    // for local params
    private LibraryEditCallback callback;
    /**
     * Chooses which empty-state message changeEmptyViewState shows, so it should be set before a
     * bind method runs.
     */
    private boolean isProdType;

    private Context context;

    /**
     * Each constructor keeps the context for resource lookups and then builds the child views, so
     * every view field is set once construction returns.
     */
    public LibraryEditListLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LibraryEditListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LibraryEditListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public LibraryEditListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    /**
     * Header and footer rows span the full width and item rows take one column. With spanCount 2,
     * two items share a row and the footer sits alone below them. Unknown view types, or a missing
     * adapter, get 0.
     */
    private GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) return 0;
                final int viewType = adapter.getItemViewType(position);
                if (viewType == RecyclerViewAdapterItemType.TYPE_HEADER.getType() ||
                        viewType == RecyclerViewAdapterItemType.TYPE_FOOTER.getType()) {
                    return spanCount;
                } else if (viewType == RecyclerViewAdapterItemType.TYPE_ITEM.getType()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        };
    }

    /**
     * Builds the view tree once. The refresh layout starts disabled and is enabled only by the
     * scroll listener.
     */
    private void initViews() {
        // inflate
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added by addView below, so this view
        // supplies its layout params.
        contentView = (RelativeLayout) layoutInflater.inflate(R.layout.lib_edit_remove_list_group, null);

        // find views
        swipeRefreshLayout = contentView.findViewById(R.id.lib_edit_swipe_refresh_layout);
        final int[] colors = {ResourcesCompat.getColor(context.getResources(), R.color.lib_ic_refresh_color, null)};
        swipeRefreshLayout.setColorSchemeColors(colors);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until the scroll listener sees the list at its top.
        swipeRefreshLayout.setEnabled(false);

        emptyView = contentView.findViewById(R.id.lib_edit_empty_view);

        recyclerView = contentView.findViewById(R.id.lib_edit_list);

        // view tree builder
        addView(contentView);

        // init scroll listner
        scrollListener = new ScrollListener();
        recyclerView.addOnScrollListener(scrollListener);

        // recycler view
        recyclerView.setItemAnimator(null);
        // Fixed size and a cache of 20 off-screen views cut rebinding while scrolling. Animations
        // are off, so bulk data changes redraw without item animation.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // init layout manager
        final int columnCount = StorageUtil.getColumnNumAccordingToOrientation(context, 2, 1);
        layoutManager = new GridLayoutManager(context, columnCount);
        // The lookup must be built with the same count as the manager, or header and footer rows
        // would not fill a whole row.
        layoutManager.setSpanSizeLookup(createSpanSizeLookup(columnCount));

        // decoration config
        final DividerItemDecoration decoration = new DividerItemDecoration(
                context,
                1,
                false,
                false);

        final Drawable drawable = ResourcesCompat.getDrawable(
                context.getResources(),
                R.drawable.library_recyclerview_divider,
                null);
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }

        // adapter
        adapter = new LibraryEditAdapter(context);
        adapter.setOnItemClickListener(this);
        adapter.setICallbackChangeCheckListener(this);
        // A footer row exists from the start, before any data is bound. The bind methods later
        // keep or remove it depending on the list.
        adapter.addLoadMoreFooter();
        recyclerView.setAdapter(adapter);
        // Existing decorations are cleared first so only this divider is drawn and dividers are
        // not stacked.
        IxvoTorUtil.removeAllRecyclerViewItemDecoration(recyclerView);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Replaces the adapter contents with the given list, keeps the footer only when there are
     * items, and shows the empty message for an empty or null list. For example, an empty list
     * clears the data, drops the footer and hides the grid.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void bindLocalDownloadedList(@Nullable final List<LibraryItem> list) {
        Logger.d(LOG_PREFIX, "bindLocalDownloadedList()");
        if (list != null) {
            if (adapter != null) {
                adapter.clearData();
                adapter.setData(list, true);
                if (!list.isEmpty()) {
                    adapter.addLoadMoreFooter();
                } else {
                    adapter.removeLoadMoreFooter();
                }
                adapter.notifyDataSetChanged();
            }
            if (!list.isEmpty()) {
                changeEmptyViewState(false);
            } else {
                changeEmptyViewState(true);
            }
        } else {
            if (adapter != null) {
                adapter.clearData();
                adapter.removeLoadMoreFooter();
                adapter.notifyDataSetChanged();
            }
            changeEmptyViewState(true);
        }
        // Runs in every case, so any spinner started by pull-to-refresh stops once new data is
        // bound.
        setSwipeRefreshLayoutVisibility(false);
        loading = false;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void bindLocalRentalPurchaseList(@Nullable final List<LibraryItem> items) {
        Logger.d(LOG_PREFIX, "bindLocalRentalPurchaseList()");
        if (items != null) {
            if (adapter != null) {
                adapter.clearData();
                adapter.setData(items, true);
                if (!items.isEmpty()) {
                    adapter.addLoadMoreFooter();
                } else {
                    adapter.removeLoadMoreFooter();
                }
                adapter.notifyDataSetChanged();
            }
            if (!items.isEmpty()) {
                changeEmptyViewState(false);
            } else {
                changeEmptyViewState(true);
            }
        } else {
            if (adapter != null) {
                adapter.clearData();
                adapter.removeLoadMoreFooter();
                adapter.notifyDataSetChanged();
            }
            changeEmptyViewState(true);
        }
        setSwipeRefreshLayoutVisibility(false);
        loading = false;
    }

    /**
     * The flag is stored even without an adapter, so the empty message still follows it.
     */
    public void changeEditList(final boolean isProdEdit) {
        isProdType = isProdEdit;
        if (adapter == null) return;
        adapter.setIsProdEdit(isProdEdit, true);
    }

    /**
     * Picks the message from isProdType and then shows either the grid or the message, never both.
     * Any exception, such as from resource lookup, is logged and leaves the views unchanged.
     */
    public void changeEmptyViewState(final boolean isEmpty) {
        try {
            // set msg
            final String msg;
            if (isProdType) {
                msg = context.getApplicationContext().getResources().getString(R.string.lib_empty_item_text);
            } else {
                msg = context.getApplicationContext().getResources().getString(R.string.snackbar_file_empty_download_prod_text);
            }
            Logger.d(LOG_PREFIX, "changeEmptyViewState() :: msg - " + msg);
            if (isEmpty) {
                recyclerView.setVisibility(GONE);
                emptyView.setText(msg);
                emptyView.setVisibility(VISIBLE);
            } else {
                recyclerView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
            }
        } catch (Exception e) {
            Logger.e(LOG_PREFIX, "changeEmptyViewState() Occurred Exception!", e);
        }
    }

    /**
     * Empties the adapter's current and backup data but keeps the callback, which
     * removeICallbackLibEditList clears.
     */
    public void dispose() {
        if (adapter != null) {
            adapter.clearAllData(false);
            adapter.clearBackupData();
        }
    }

    /**
     * Counts checked items in the adapter each call; returns 0 when there is no adapter.
     */
    public int getCheckedItemCount() {
        if (adapter == null) return 0;
        return adapter.findCheckedItems();
    }

    @Nullable
    public List<LibraryItem> getCheckedItems() {
        if (adapter == null) return null;
        return adapter.getCheckedProdDataList();
    }

    @Nullable
    public String getCheckedItemsByPids() {
        if (adapter == null) return null;
        return adapter.getPidsOfCheckedItem();
    }

    public boolean isFiltered() {
        if (adapter == null) return false;
        return adapter.isFiltered();
    }

    public boolean isProdType() {
        return isProdType;
    }

    @Override
    public void onChangedChecked(int itemCount) {
        refreshCheckItemCount();
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutManager != null && recyclerView != null) {
            final int columnCount = StorageUtil.getColumnNumAccordingToOrientation(context, 2, 1);
            layoutManager.setSpanCount(columnCount);
            layoutManager.setSpanSizeLookup(createSpanSizeLookup(columnCount));
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onItemClick(View v, int position, RecyclerViewAdapterItemType type) {
        if (adapter == null) return;
        Logger.d(LOG_PREFIX, "onItemClick() :: position - " + position);
        final LibraryItem item = adapter.getItem(position);
        // A null item, such as a header or footer position, skips the toggle but still updates the
        // filter flags and the count.
        if (item != null) {
            final boolean isChecked = !item.isChecked();
            adapter.setCheckedItem(position, isChecked);
        }
        final boolean allCheckedNormal = adapter.isAllCheckedItems();
        final boolean allCheckedExpired = adapter.isAllCheckedExpiredItems();
        if (allCheckedNormal) {
            adapter.resetFilterChecked(true, false);
        } else if (allCheckedExpired) {
            adapter.resetFilterChecked(false, true);
        } else {
            adapter.resetFilterChecked(false, false);
        }
        refreshCheckItemCount();
    }

    @Override
    public void onRefresh() {
        if (callback == null) return;
        callback.onRefresh();
    }

    /**
     * Sends nothing unless both a callback and an adapter exist.
     */
    public void refreshCheckItemCount() {
        if (callback == null) return;
        if (adapter == null) return;
        final int count = adapter.findCheckedItems();
        callback.onChangedChecked(count);
    }

    /**
     * Removal by product id is done entirely in the adapter; the empty state is not updated here.
     */
    public void removeCheckedItemsByPids(@NonNull final String[] pids) {
        if (adapter == null) return;
        adapter.removeItemsByPids(pids);
    }

    public void removeICallbackLibEditList() {
        callback = null;
    }

    public void setICallbackLibEditList(final LibraryEditCallback callback) {
        this.callback = callback;
    }

    public void setIsFiltered(final boolean filtered) {
        if (adapter == null) return;
        adapter.setIsFiltered(filtered, true);
    }

    public void setIsProdType(boolean isProdType) {
        this.isProdType = isProdType;
    }

    /**
     * Starts or stops the refresh spinner; the refresh layout's visibility itself is not changed.
     */
    public void setSwipeRefreshLayoutVisibility(final boolean visibility) {
        if (swipeRefreshLayout == null) return;
        swipeRefreshLayout.setRefreshing(visibility);
    }

    /**
     * This listener ignores any RecyclerView whose id is not the edit list. At the top it enables
     * pull-to-refresh, and in the middle it disables it. The bottom check runs first, so a list too
     * short to scroll reaches the bottom branch when not loading and never enables refresh.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.d(LOG_PREFIX, "onScrollStateChanged()");
            if (!scrollable) return;
            // Events from any other RecyclerView are ignored by id.
            if (recyclerView == null || recyclerView.getId() != R.id.lib_edit_list) return;
            // canScrollVertically(1) is false at the bottom, and canScrollVertically(-1) is false
            // at the top.
            if (!recyclerView.canScrollVertically(1) && !loading) {
                Logger.d(LOG_PREFIX, "[편집 LIST] onScrollStateChanged() :: Bottom!");
            } else if (!recyclerView.canScrollVertically(-1)) {
                Logger.d(LOG_PREFIX, "[편집 LIST] onScrollStateChanged() :: Top!");
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                }
            } else {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isEnabled()) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        }
    }
}
