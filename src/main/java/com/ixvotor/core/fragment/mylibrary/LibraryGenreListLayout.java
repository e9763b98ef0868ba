/*
 * Shows a genre's library items in a swipe-to-refresh grid, with a text view for the empty state.
 * Item lists come in through bindLocalRentalPurchaseList or refreshBindRentalPurchaseList. Each
 * one resets the adapter's current and backup data, reapplies the stored sort type, toggles the
 * empty view and stops the refresh spinner. User actions go out through the GenreProdListCallback:
 * item taps, header filter toggles, pull-to-refresh, and item counts reported by the adapter data
 * observer. The grid's column count is recomputed on configuration change, and dispose unregisters
 * the observer that init registered.
 */
package com.ixvotor.core.fragment.mylibrary;

import com.ixvotor.ixvotor.R;

import decoration.DividerItemDecoration;

import callback.GenreProdListCallback;

import adapter.GenreListAdapter;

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

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryProductData;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.core.ui.coustomview.layoutmanagers.VerticalSmoothScrollerGridManager;
import com.ixvotor.core.ui.widget.LibCheckableLinearLayout;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;

import java.util.List;

/**
 * LibraryGenreListLayout
 * - 내서재 > 장르별 상세 화면에서의 List Layout 클래스
 */
public final class LibraryGenreListLayout extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener, CheckChangeListener {

    private static final String TAG = "LibraryGenreListLayout";

    /**
     * Each constructor assigns this before calling init, because init reads colors, drawables and
     * the column count through it.
     */
    private Context context;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Registered on the adapter in init and removed in dispose. It forwards the adapter's item
     * count to the callback.
     */
    private DataObserver dataObserver;
    private ScrollListener scrollListener;

    private DividerItemDecoration itemDecoration;
    private GridLayoutManager gridLayoutManager;
    private GenreListAdapter adapter;
    private GenreProdListCallback callback;

    private View inflatedView;
    /**
     * Reset to false at the end of both bind methods.
     */
    private boolean loading = false;
    /**
     * ScrollListener returns right after logging while this is false, so the swipe-enable logic
     * below runs only when it is true.
     */
    private boolean requestPending = false;

    /** 장르별 목록 정렬 타입 */
    private LibBookSortFilterType sortType = LibBookSortFilterType.LIB_SORT_BUY;

    /**
     * All four constructors differ only in the superclass constructor they call. Each stores the
     * context and then builds the whole view tree through init.
     */
    public LibraryGenreListLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LibraryGenreListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LibraryGenreListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public LibraryGenreListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Override GridLayoutManager DefaultSpanSizeLookup
     */
    private GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final int spanCount) {
        // Header and footer rows take the full row width, and each item takes one cell. For
        // example, with spanCount 2 the header fills both columns and items sit two per row. An
        // unknown view type, or a missing adapter, yields 0.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                if (adapter == null) return 0;

                int viewType = adapter.getItemViewType(position);
                if (viewType == RecyclerViewAdapterItemType.TYPE_HEADER.getType() || viewType == RecyclerViewAdapterItemType.TYPE_FOOTER.getType()) {
                    return spanCount;
                }
                else if (viewType == RecyclerViewAdapterItemType.TYPE_ITEM.getType()) {
                    return 1;
                }
                return 0;
            }
        };
    }

    /**
     * 내서재 장르별 목록 화면 Init
     */
    private void init() {
        // The view is inflated without a parent and attached later by addView, so layout params
        // from the XML root are not applied against this layout.
        inflatedView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lib_genre_item_list_group, null);

        swipeRefreshLayout = inflatedView.findViewById(R.id.lib_genre_list_swipe_refresh_layout);
        // Enabled from the start. ScrollListener may later turn it off while the list is scrolled
        // away from the top.
        swipeRefreshLayout.setEnabled(true);

        scrollListener = new ScrollListener();
        dataObserver = new DataObserver();

        recyclerView = inflatedView.findViewById(R.id.lib_genre_list_book_volume_list);
        recyclerView.addOnScrollListener(scrollListener);
        // Keeps up to 20 off-screen item views bound, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);			// Item 20개까지 Cached
        recyclerView.setDrawingCacheEnabled(true);		// Drawing Cache 적용
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        emptyView = inflatedView.findViewById(R.id.lib_genre_list_empty_view);
        // SwipeRefreshLayout Color 지정
        swipeRefreshLayout.setColorSchemeColors(
                ResourcesCompat.getColor(context.getResources(), R.color.lib_ic_refresh_color, null)
        );

        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(context.getResources().getColor(R.color.swipe_refresh_layout_background_color));
        swipeRefreshLayout.setOnRefreshListener(this);

        // 내서재 > 장르 목록 상세 화면 추가
        addView(inflatedView);

        // Divider 적용
        itemDecoration = new DividerItemDecoration(context, 1, false, false);
        // The divider is applied only when the drawable resource resolves. Otherwise the
        // decoration keeps its own default.
        Drawable divider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.library_recyclerview_divider, null);
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        }

        // The adapter hides checkboxes and routes clicks to onItemClick. It reports data-set
        // changes to dataObserver, starts with a load-more footer and no header. Binding later
        // decides whether the footer and header stay.
        adapter = new GenreListAdapter(context);
        adapter.setShowingCheckBox(false);
        adapter.setOnItemClickListener(this);
        adapter.registerAdapterDataObserver(dataObserver);
        adapter.addLoadMoreFooter();
        adapter.setHasHeader(false);

        // The same number is used as the span count and captured in the span lookup, so full-width
        // header and footer rows match the grid width.
        int tabletColumnNum = StorageUtil.getColumnNumAccordingToOrientation(context,2, 1);

        gridLayoutManager = new VerticalSmoothScrollerGridManager(context, tabletColumnNum);
        gridLayoutManager.setSpanCount(tabletColumnNum);
        gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup(tabletColumnNum));

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Any decorations already on the RecyclerView are cleared first, so only this divider is
        // drawn.
        IxvoTorUtil.removeAllRecyclerViewItemDecoration(recyclerView);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void bindLocalRentalPurchaseList(List<LibraryItem> pDataList) {
        if (pDataList != null) {
            Logger.d(TAG, "bindLocalRentalPurchaseList() :: pDataList - " + pDataList);

            Logger.d(TAG, "bindLocalRentalPurchaseList() :: mLibBookSortFilterType - " + sortType);

            if (adapter != null) {
                adapter.clearData();
                adapter.clearBackupData();
                adapter.setData((List) pDataList, true);
                if (!pDataList.isEmpty()) adapter.addLoadMoreFooter();
                else adapter.removeLoadMoreFooter();
                adapter.copyBackupDataList();
                // The header with the book and web-novel filters is shown only when the first item
                // is a novel. An empty list, or one whose first item is not a novel, hides it.
                boolean mIsNovel = !pDataList.isEmpty() && pDataList.get(0).isNovel();
                adapter.setHasHeader(mIsNovel);
            }
            // Runs after the data is set, so new data follows the last chosen order. With the
            // default type this is LIB_SORT_BUY.
            this.onSortedList(sortType);

            if (!pDataList.isEmpty()) {
                changeEmptyViewState(false);
            } else {
                changeEmptyViewState(true);
            }
        } else {
            // For a null list, everything is cleared and the footer and header are removed. The
            // empty view is then shown.
            if (adapter != null) {
                adapter.clearData();
                adapter.clearBackupData();
                adapter.removeLoadMoreFooter();
                adapter.notifyDataSetChanged();
                adapter.setHasHeader(false);
            }
            changeEmptyViewState(true);
        }

        // Both bind paths end by stopping the pull-to-refresh spinner, whether the data was
        // present or not.
        setSwipeRefreshLayoutVisibility(false);
        loading = false;
    }

    /**
     * EmptyView의 상태 변경(보여짐 / 감춤)
     * @param enable			True / False Flag
     */
    public void changeEmptyViewState(boolean enable) {

        try {
            // Any failure while reading the string or changing visibility is logged here and not
            // thrown to the caller.
            String str = context.getApplicationContext().getResources().getString(R.string.lib_empty_item_text);
            Logger.d(TAG, "changeEmptyViewState() :: msg - " + str);
            if (enable) {
                emptyView.setText(str);
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(GONE);
            }
        } catch (Exception e) {
            Logger.e(TAG, "changeEmptyViewState() Occurred Exception!", e);
        }
    }

    /**
     * Removes the observer registered in init, so adapter changes stop reaching the callback.
     */
    public void dispose() {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    /**
     * @return                     장르 - 책 리스트의 PID 반환
     */
    public String getGenrePids() {
        // Returns null when there is no adapter.
        if (adapter == null) return null;

        return adapter.getGenreListPids();
    }

    /**
     * @return                     장르 - 책 리스트의 필터 정렬 상태 반환
     */
    public boolean isFiltered() {
        if (adapter == null) return false;

        return adapter.isFiltered();
    }

    /**
     * @return                     장르 리스트에 Item이 있는지 여부 반환
     */
    public boolean isNotEmpty() {
        return adapter.getLibProdDataSize() > 0;
    }

    /**
     * Scroll RecyclerView to Top position!
     */
    public void moveToTopScroll() {
        // Scroll to top
        if (recyclerView != null) {
            // Animates to the first adapter position, which is the header when one is present.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (recyclerView != null && gridLayoutManager != null) {
            // Recomputed on rotation. A new span lookup is needed because the previous one
            // captured the old span count.
            int tabletColumnNum = StorageUtil.getColumnNumAccordingToOrientation(context,2, 1); // 가로/세로에 따른 컬럼 수
            gridLayoutManager.setSpanCount(tabletColumnNum);
            gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup(tabletColumnNum));
            // The same manager is set again on the RecyclerView so it lays out with the new span
            // count.
            recyclerView.setLayoutManager(gridLayoutManager);

        }
    }

    public void onFilterList(boolean isBook, boolean isNovel) {
        // Passes the book and novel flags to the adapter's filter. No null check guards the
        // adapter here.
        adapter.filterBookList(isBook, isNovel);
    }

    @Override
    public void onItemClick(View view, int position, RecyclerViewAdapterItemType type) {
        Logger.d(TAG, "onItemClick() :: position - " + position);

        if (adapter == null) {
            return;
        }

        if (type == RecyclerViewAdapterItemType.TYPE_ITEM) {

            Object item = adapter.getItem(position);
            // Checks the item's type before the typed getItem call, so footer or other
            // non-LibraryItem entries at this position open nothing.
            if (item != null && (item instanceof LibraryItem)) {

                LibraryItem libData = adapter.getItem(position);

                if (callback != null) callback.goToVolumeList(libData, false);
            }
        }

        // Header의 필터 클릭 처리
        if(type == RecyclerViewAdapterItemType.TYPE_HEADER) {
            // For header taps, the clicked view is cast to LibCheckableLinearLayout. Its current
            // checked state is forwarded for the book or web-novel filter.
            if (view.getId() == R.id.lib_filter_book) {
                boolean isClickedItem = ((LibCheckableLinearLayout) view).isChecked();

                callback.onBookChecked(isClickedItem);
            }

            if (view.getId() == R.id.lib_filter_webnovel) {
                boolean isClickedItem = ((LibCheckableLinearLayout) view).isChecked();

                callback.onWebNovelChecked(isClickedItem);
            }
        }
    }

    /**
     * SwipeRefreshLayout의 onRefresh Override
     */
    @Override
    public void onRefresh() {
        // Without a callback nobody would finish the refresh, so the spinner is stopped here at
        // once.
        if (callback == null) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }

        callback.onRefresh();
    }

    /**
     * 정렬된 리스트로 UI 갱신
     * @param sortType       {@link LibBookSortFilterType} 정렬 타입
     */
    public void onSortedList(LibBookSortFilterType sortType) {
        // A null type is ignored and the previously stored type stays.
        if (sortType == null) return;

        // Stored before the adapter check, so later binds reapply it even if nothing can be sorted
        // now.
        this.sortType = sortType;

        if (adapter == null) {
            return;
        }

        adapter.sortBookList(sortType, true);
    }

    /**
     * 구매 전자책 데이터 수신 시 ListView에 Binding
     *
     * @param pData 수신한 전자책 정보 Instance
     */
    public void refreshBindRentalPurchaseList(LibraryProductData pData) {
        // Unlike the local bind, this path sets backup data directly from the same product list.
        // It leaves the footer and header as they are.
        if (pData != null) {
            Logger.d(TAG, "refreshBindRentalPurchaseList() :: pData - " + pData);

            if (adapter != null) {
                adapter.clearData();
                adapter.clearBackupData();
                adapter.setData((List) pData.getLibraryProductDataList(), true);
                adapter.setBackupData((List) pData.getLibraryProductDataList());
            }
            this.onSortedList(sortType);

            List productList = pData.getLibraryProductDataList();
            // The empty view shows when the product list is null or has no entries.
            changeEmptyViewState(productList == null || productList.isEmpty());
        } else {
            if (adapter != null) {
                adapter.clearData();
                adapter.clearBackupData();
                adapter.notifyDataSetChanged();
            }
            changeEmptyViewState(true);
        }

        setSwipeRefreshLayoutVisibility(false);
        loading = false;
    }

    public void removeICallbackLibGenreProdList() {
        // While the callback is null, pull-to-refresh stops immediately, item taps open nothing
        // and item counts are not reported.
        this.callback = null;
    }

    public void setICallbackLibGenreProdList(GenreProdListCallback callback) {
        this.callback = callback;
    }

    /**
     * @param isFilter	장르별 필터 사용 구분자
     */
    public void setIsFiltered(boolean isFilter) {
        if (adapter == null) {
            return;
        }

        // The filtered flag is set on the adapter, with false passed as the second argument.
        adapter.setIsFiltered(isFilter, false);
    }

    /**
     * LoadMoreFooter Remove
     */
    public void setLoadMoreFooterRemove() {
        if (adapter != null) {
            adapter.removeLoadMoreFooter();
        }
    }

    /**
     * @param enable		SwipeRefreshLayout의 Refreshing 상태 변경
     */
    public void setSwipeRefreshLayoutVisibility(boolean enable) {
        if (swipeRefreshLayout == null) return;

        swipeRefreshLayout.setRefreshing(enable);
    }

    /**
     * This listener only acts when requestPending is true and the list's id is
     * lib_product_book_list. At the bottom it just logs, and at the top it re-enables swipe
     * refresh. Anywhere in between it disables swipe refresh, so the pull gesture starts only at
     * the top. Bottom is checked first, so a list too short to scroll either way counts as bottom
     * and leaves the swipe state unchanged.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.d(TAG, "onScrollStateChanged()");

            if (!requestPending) return;

            if (recyclerView != null && recyclerView.getId() == R.id.lib_product_book_list) {
                if (!recyclerView.canScrollVertically(1)) {
                    Logger.d(TAG, "[장르보기 >> 대여/구매 LIST] onScrollStateChanged() :: Bottom!");
                } else if (!recyclerView.canScrollVertically(-1)) {
                    Logger.d(TAG, "[장르보기 >> 대여/구매 LIST] onScrollStateChanged() :: Top!");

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

    /**
     * Only full data-set change notifications report the count. Item-range notifications are not
     * overridden here.
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            super.onChanged();

            if (callback != null) {
                int size = 0;

                if (adapter != null) {
                    // getRealItemCount is used instead of getItemCount. When there is no adapter,
                    // the reported size stays 0.
                    size = adapter.getRealItemCount();
                }

                callback.onRefreshItemCount(size);
            }
        }
    }

}
