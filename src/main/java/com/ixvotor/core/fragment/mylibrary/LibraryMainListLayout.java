/*
 * A custom RelativeLayout that hosts the library screen's two lists inside one swipe-to-refresh
 * container. The first is a rental/purchase list that can switch between a normal item grid and a
 * genre grid. The second is a local download list, and both share one empty-state text view. The
 * host installs a LibMainListCallback, binds data through the bindLocal methods, and switches
 * modes with initListType or setChangeListType, which post their layout manager, decoration and
 * visibility changes through a RunnableHandler. The current list type, the category and sort
 * filters, and the search and refresh flags are shared state read by the empty-view logic, the
 * scroll listener and the data observer. Both adapters report clicks and mode events back here
 * through LibMainListListener, while dispose unregisters the observer and releases the handler.
 */
package com.ixvotor.core.fragment.mylibrary;

import com.ixvotor.ixvotor.R;

import decoration.LibraryCategoryFilter;
import decoration.DividerItemDecoration;

import callback.LibMainListCallback;

import adapter.DownloadListAdapter;
import adapter.ProductListAdapter;

import listener.LibMainListListener;

import font.FontUtil;

import callback.Action;
import handler.RunnableHandler;

import network.NetworkUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvotor.core.activity.mylibrary.LibraryACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.GenreGridData;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryProductData;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibCategoryFilterType;
import com.ixvotor.core.type.LibDownloadSortFilterType;
import com.ixvotor.core.type.LibEmptyViewType;
import com.ixvotor.core.type.LibListType;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.core.ui.coustomview.layoutmanagers.VerticalSmoothScrollerGridManager;
import com.ixvotor.core.util.AlertDialogs;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;

import java.util.List;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so a pull gesture lands in onRefresh, and
 * LibMainListListener so both adapters, which receive this layout as their click listener, can
 * report clicks, genre toggles, search mode and empty-state requests.
 */
public final class LibraryMainListLayout
        extends RelativeLayout
        implements SwipeRefreshLayout.OnRefreshListener,
        LibMainListListener {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private final String TAG = "LibraryMainListLayout";

    /**
     * Kept from the constructor; it is read for resources and span counts, checked against
     * LibraryACT before loading-progress casts, and cast to Activity for the delete-all dialog.
     */
    private Context context;

    /**
     * Inflated from lib_main_rental_purchase_list_group; it holds the swipe layout, both lists and
     * the empty view, and is added as this layout's child.
     */
    private View contentView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared by both tabs; changeEmptyViewState swaps its text between the search-empty,
     * library-empty and download-empty messages.
     */
    private TextView emptyView;

    /**
     * One RecyclerView serves both the normal rental/purchase grid and the genre grid; only its
     * layout manager, item decoration and the adapter's genre mode change between them.
     */
    private RecyclerView rentalPurchaseList;
    /**
     * Built from getColumnNumAccordingToOrientation(context, 2, 1); it is the only layout manager
     * attached during initViews.
     */
    private GridLayoutManager rentalPurchaseLayoutManager;
    private ProductListAdapter rentalPurchaseAdapter;

    // genre
    private GridLayoutManager genreLayoutManager;

    // 장르 그리드용 ItemDecoration
    private LibraryCategoryFilter listHelper;
    /**
     * A single divider decoration instance shared by the rental list and the download list;
     * whichever list is being configured first has all its decorations removed and then gets this
     * one added.
     */
    private DividerItemDecoration itemDecoration;

    // my library download book list
    private RecyclerView downloadList;
    /**
     * Created in initViews but attached to downloadList only when a mode switch or a configuration
     * change runs.
     */
    private GridLayoutManager downloadLayoutManager;
    private DownloadListAdapter downloadAdapter;

    /**
     * Null until setICallbackLibMainList and again after removeICallbackLibMainList; most paths
     * that would notify the host skip or return early when it is null.
     */
    private LibMainListCallback callback;

    // 스크롤 리스너
    private ScrollListener scrollListener;

    // 데이터 변경 옵져버(데이터가 변경될 때마다 호출된다.)
    private DataObserver dataObserver;

    // 현재 리스트 타입
    private LibListType listType;

    // 서치모드 체크
    private boolean searchMode = false;

    // 새로고침 허용 여부
    private boolean refreshAllowed = false;

    // genre checked boolean
    private boolean genreChecked = false;

    // mark - 카테고리 필터
    private LibCategoryFilterType categoryFilter = LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL;

    // mark - 도서 정렬 필터
    private LibBookSortFilterType bookSortFilter = LibBookSortFilterType.LIB_SORT_BUY;

    // mark - 다운로드 정렬 필터
    private LibDownloadSortFilterType downloadSortFilter = LibDownloadSortFilterType.LIB_DOWNLOAD_DATE_SORT;

    // 핸들러
    private RunnableHandler runnableHandler;

    // 파일삭제 팝업
    private AlertDialog fileDeleteDialog;

    public LibraryMainListLayout(Context context) {
        super(context);
        // The context must be stored before initViews runs, because initViews reads this field for
        // colors, drawables and span counts; the other three constructors follow the same order.
        this.context = context;
        initViews();
    }

    public LibraryMainListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LibraryMainListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public LibraryMainListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    /**
     * Builds the view tree and wiring once per instance. Views are looked up first, the scroll
     * listener and data observer are created before they are attached, and each adapter gets its
     * click listener, observer and load-more footer before it is set on its list. The genre and
     * download layout managers are created here with their span lookups, but only the rental grid
     * manager is attached now.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root and added explicitly by addView below, so this layout is the
        // only parent.
        contentView = inflater.inflate(R.layout.lib_main_rental_purchase_list_group, null);

        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.lib_main_swipe_refresh_layout);
        // Swipe refresh starts enabled; the scroll listener, the filters and search mode toggle it
        // later.
        swipeRefreshLayout.setEnabled(true);

        scrollListener = new ScrollListener();

        dataObserver = new DataObserver();

        rentalPurchaseList = (RecyclerView) contentView.findViewById(R.id.lib_product_book_list);
        // Attaches the listener whose scroll-state callbacks enable swipe refresh only when the
        // list sits at its top edge.
        rentalPurchaseList.addOnScrollListener(scrollListener);

        downloadList = (RecyclerView) contentView.findViewById(R.id.lib_download_list);

        emptyView = (TextView) contentView.findViewById(R.id.lib_main_empty_view);

        addView(contentView);

        // Used by the mode-switch methods to post their UI reconfiguration as a single runnable.
        runnableHandler = new RunnableHandler();

        // 아이콘 색상 세팅
        int[] colors = {ResourcesCompat.getColor(context.getResources(),
                R.color.lib_ic_refresh_color, null)};
        // A single color is passed, so the refresh spinner does not cycle through colors.
        swipeRefreshLayout.setColorSchemeColors(colors);
        swipeRefreshLayout.setOnRefreshListener(this);

        // 처음 리스트 형태를 그리드로 설정한다.
        listType = LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE;
        // Each span size lookup must be built with the same span count as its manager; with a
        // value of 2, a header or footer takes 2 spans and fills its row, while items take 1 span
        // each and pair up.
        int spanCount = StorageUtil.getColumnNumAccordingToOrientation(context, 2, 1);
        rentalPurchaseLayoutManager = new VerticalSmoothScrollerGridManager(context, spanCount);
        // The lookup reads rentalPurchaseAdapter lazily, so it works even though the adapter is
        // assigned a few lines later.
        rentalPurchaseLayoutManager.setSpanSizeLookup(createRentalSpanSizeLookup(spanCount));
        rentalPurchaseList.setLayoutManager(rentalPurchaseLayoutManager);

        // listHelper is the decoration used only while the genre grid is shown; setChangeListType
        // swaps it in place of the divider.
        listHelper = new LibraryCategoryFilter(context);

        itemDecoration = new DividerItemDecoration(
                context, 1, false, false);
        // The divider drawable is applied only when the resource resolves to a non-null value;
        // otherwise the decoration keeps whatever drawable it already has.
        Drawable divider = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.library_recyclerview_divider, null);
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        }

        // The registered observer is notified on every notifyDataSetChanged of this adapter and
        // reports counts to the callback through DataObserver.onChanged.
        rentalPurchaseAdapter = new ProductListAdapter(context, true);
        rentalPurchaseAdapter.setShowingCheckBox(false);
        rentalPurchaseAdapter.setOnItemClickListener(this);
        rentalPurchaseAdapter.registerAdapterDataObserver(dataObserver);
        rentalPurchaseAdapter.addLoadMoreFooter();
        rentalPurchaseList.setAdapter(rentalPurchaseAdapter);

        // The genre grid uses getColumnNumAccordingToOrientation(context, 4, 2), and its lookup
        // reads rentalPurchaseAdapter, because the genre grid is drawn through that same adapter.
        spanCount = StorageUtil.getColumnNumAccordingToOrientation(context, 4, 2);
        genreLayoutManager = new VerticalSmoothScrollerGridManager(context, spanCount);
        genreLayoutManager.setSpanSizeLookup(createGenreSpanSizeLookup(spanCount));

        // The download adapter shares the same click listener and data observer, so onItemClick
        // and DataObserver must tell the lists apart by listType and tab rather than by source.
        downloadAdapter = new DownloadListAdapter(context);
        downloadAdapter.setOnItemClickListener(this);
        downloadAdapter.registerAdapterDataObserver(dataObserver);
        downloadAdapter.addLoadMoreFooter();
        downloadList.setAdapter(downloadAdapter);

        // The download grid uses the same 2/1 column arguments as the rental grid.
        spanCount = StorageUtil.getColumnNumAccordingToOrientation(context, 2, 1);
        downloadLayoutManager = new VerticalSmoothScrollerGridManager(context, spanCount);
        downloadLayoutManager.setSpanSizeLookup(createDownloadSpanSizeLookup(spanCount));
    }

    // 현재 라이브러리 엑티비티 인지 체크.
    private boolean isLibraryActivity() {
        // True only when the context is a LibraryACT, which guards every cast to LibraryACT made
        // through context.
        return context != null && context instanceof LibraryACT;
    }

    /**
     * Closes any dialog still showing, then builds a confirm dialog only when the context is an
     * Activity that IxvoTorUtil reports as active. Confirm collects every pid from the download
     * adapter and hands them to the callback together with a completion action; cancel only
     * dismisses. Any exception raised while building or showing the dialog is logged and the popup
     * is skipped.
     */
    private void showFileDeletePopup() {
        hideFileDeletePopup();
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (IxvoTorUtil.isActivatingActivity(activity)) {
                try {
                    fileDeleteDialog = AlertDialogs.getDefaultConfirmAlertDialog(
                            activity,
                            -1,
                            R.string.lib_download_delete_all_alert_text,
                            true,
                            R.string.confirm_file_delete_text, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 다운로드 아답터 이용
                                    if (downloadAdapter != null) {
                                        // When getAllPids returns null or no callback is set,
                                        // nothing is deleted, but the dialog is still dismissed
                                        // below.
                                        String[] pids = downloadAdapter.getAllPids();
                                        if (pids != null) {
                                            if (callback != null) {
                                                // Runs once the callback reports deletion complete;
                                                // it shows the all-deleted toast and reports an item
                                                // count of 0 to the callback, checking the callback
                                                // again because it may have been removed in the
                                                // meantime.
                                                Action completeHandler = new Action() {
                                                    @Override
                                                    public void execute() {
                                                        // 모든파일이 삭제되었습니다.
                                                        showToast(R.string.snackbar_file_delete_all_text);
                                                        if (callback != null) {
                                                            callback.onRefreshItemCount(0);
                                                        }
                                                    }
                                                };
                                                callback.deleteAllDownloadedFiles(pids, completeHandler);
                                            }
                                        }
                                        // Dismissal happens inside the downloadAdapter null check,
                                        // so with no adapter the confirm button leaves the dialog
                                        // open.
                                        dismissDialog(dialog);
                                    }
                                }
                            }, R.string.cancel_text, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissDialog(dialog);
                                }
                            });
                    // The font size is applied after the dialog is built and before it is shown.
                    FontUtil.setAlertDlgTextSize(fileDeleteDialog, 14.5f);
                    fileDeleteDialog.show();
                } catch (Exception e) {
                    Logger.e(TAG, "showFileDeletePopup() Occurred Exception!", e);
                }
            }
        }
    }

    // 토스트 메세지를 출력한다.
    private void showToast(int textId) {
        // Prefers the application context of this layout's context and falls back to
        // MBApplication.context only when context is null; any failure is logged rather than
        // thrown.
        try {
            Toast mToast = null;
            Context c = MBApplication.context;
            if (context != null) {
                c = context.getApplicationContext();
            }
            mToast = Toast.makeText(c.getApplicationContext(), textId, Toast.LENGTH_SHORT);
            if (mToast != null) {
                mToast.show();
            }
        } catch (Exception e) {
            Logger.e(TAG, "showToast() Occurred Exception!", e);
        }
    }

    // 새로고침 허용 여부를 가져온다.
    boolean isRefreshAllowed() {
        // Read by ScrollListener; it stays false until a mode switch posts
        // setRefreshAllowed(true).
        return refreshAllowed;
    }

    // 서치 모드 여부를 체크한다.
    boolean isSearchMode() {
        return searchMode;
    }

    /**
     * Package-private accessors that the posted runnables and the inner classes use to reach this
     * layout's views, adapters and state.
     */
    RecyclerView getDownloadList() {
        return downloadList;
    }

    TextView getEmptyView() {
        return emptyView;
    }

    SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    RecyclerView getRentalPurchaseList() {
        return rentalPurchaseList;
    }

    Context getLayoutContext() {
        return context;
    }

    GridLayoutManager getDownloadLayoutManager() {
        return downloadLayoutManager;
    }

    GridLayoutManager getGenreLayoutManager() {
        return genreLayoutManager;
    }

    LibMainListCallback getCallback() {
        return callback;
    }

    DownloadListAdapter getDownloadAdapter() {
        return downloadAdapter;
    }

    ProductListAdapter getRentalPurchaseAdapter() {
        return rentalPurchaseAdapter;
    }

    LibraryCategoryFilter getListHelper() {
        return listHelper;
    }

    DividerItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    LibListType getListType() {
        return listType;
    }

    GridLayoutManager getRentalPurchaseLayoutManager() {
        return rentalPurchaseLayoutManager;
    }

    /**
     * Set to true from the posted rental and download mode runnables; the genre runnable leaves it
     * at its previous value.
     */
    void setRefreshAllowed(boolean refreshAllowed) {
        this.refreshAllowed = refreshAllowed;
    }

    /**
     * Stores a local flag only; isGenreChecked answers from the adapter, not from this field.
     */
    void setGenreChecked(boolean checked) {
        genreChecked = checked;
    }

    // 현재 라이브러리 엑티비티 인지 체크
    boolean checkLibraryActivity() {
        // Package-level wrapper over isLibraryActivity, used by the posted runnables before they
        // cast the context to LibraryACT.
        return isLibraryActivity();
    }

    // 다이얼로그 닫기
    private void dismissDialog(DialogInterface dialog) {
        // Exceptions from dismiss are ignored so that a dialog closing during activity teardown
        // cannot crash the click handler.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {}
        }
    }

    // 스팬 사이즈 룩업 만들기 (다운로드)
    // mark - span 수량이 변경될때 적용해줘야 한다.
    private GridLayoutManager.SpanSizeLookup createDownloadSpanSizeLookup(final int spanNum) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int viewPosition) {
                int viewType = -1;
                int spanSize = 0;

                if (downloadAdapter == null) {
                    return spanSize;
                }

                viewType = downloadAdapter.getItemViewType(viewPosition);
                if (viewType == RecyclerViewAdapterItemType.TYPE_HEADER.getType() ||
                        viewType == RecyclerViewAdapterItemType.TYPE_FOOTER.getType()) {
                    spanSize = spanNum;
                } else if (viewType == RecyclerViewAdapterItemType.TYPE_ITEM.getType()) {
                    spanSize = 1;
                }

                return spanSize;
            }
        };
    }

    // 스팬 사이즈 룩업 만들기 (장르)
    // mark - span 수량이 변경될때 적용해줘야 한다.
    private GridLayoutManager.SpanSizeLookup createGenreSpanSizeLookup(final int spanNum) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int viewPosition) {
                int viewType = -1;
                int spanSize = 0;

                if (rentalPurchaseAdapter == null) {
                    return spanSize;
                }

                viewType = rentalPurchaseAdapter.getItemViewType(viewPosition);
                if (viewType == RecyclerViewAdapterItemType.TYPE_HEADER.getType() ||
                        viewType == RecyclerViewAdapterItemType.TYPE_FOOTER.getType()) {
                    spanSize = spanNum;
                } else if (viewType == RecyclerViewAdapterItemType.TYPE_GENRE.getType()) {
                    spanSize = 1;
                }

                return spanSize;
            }
        };
    }

    // 스팬 사이즈 룩업 만들기 (소장앤대여)
    // mark - span 수량이 변경될때 적용해줘야 한다.
    private GridLayoutManager.SpanSizeLookup createRentalSpanSizeLookup(final int spanNum) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int viewPosition) {
                int viewType = -1;
                int spanSize = 0;

                if (rentalPurchaseAdapter == null) {
                    return spanSize;
                }

                viewType = rentalPurchaseAdapter.getItemViewType(viewPosition);
                if (viewType == RecyclerViewAdapterItemType.TYPE_HEADER.getType() ||
                        viewType == RecyclerViewAdapterItemType.TYPE_FOOTER.getType()) {
                    spanSize = spanNum;
                } else if (viewType == RecyclerViewAdapterItemType.TYPE_ITEM.getType()) {
                    spanSize = 1;
                }

                return spanSize;
            }
        };
    }

    // 파일 삭제 팝업
    private void hideFileDeletePopup() {
        // Acts only while the dialog is showing; a built but hidden dialog stays referenced until
        // showFileDeletePopup replaces it. A failed dismiss is logged, and the reference is kept
        // in that case.
        if (fileDeleteDialog != null && fileDeleteDialog.isShowing()) {
            try {
                fileDeleteDialog.dismiss();
                fileDeleteDialog = null;
            } catch (Exception e) {
                Logger.e(TAG, "hideFileDeletePopup() Occurred Exception!", e);
            }
        }
    }


    /*******************************************
     * [start] override
     *******************************************/

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // After a rotation the column counts can change, so each manager gets a fresh span count
        // and a lookup built with the matching spanNum; a lookup keeping the old spanNum would
        // size headers and footers wrongly.
        super.onConfigurationChanged(newConfig);

        // 레이아웃 및 리사이클러뷰 레이아웃 관련 다시 설정해야 한다.
        if (rentalPurchaseLayoutManager != null && rentalPurchaseList != null) {
            int spanCount = StorageUtil.getColumnNumAccordingToOrientation(context, 2, 1);
            rentalPurchaseLayoutManager.setSpanCount(spanCount);
            rentalPurchaseLayoutManager.setSpanSizeLookup(createRentalSpanSizeLookup(spanCount));

            // The genre manager is updated even when it is not attached, so it is already correct
            // if genre mode is entered later.
            spanCount = StorageUtil.getColumnNumAccordingToOrientation(context, 4, 2);
            genreLayoutManager.setSpanCount(spanCount);
            genreLayoutManager.setSpanSizeLookup(createGenreSpanSizeLookup(spanCount));

            // Reattaches whichever manager matches the adapter's current genre-grid state.
            rentalPurchaseList.setLayoutManager(isGenreMode() ? genreLayoutManager : rentalPurchaseLayoutManager);
        }

        if (downloadLayoutManager != null && downloadList != null) {
            int spanCount = StorageUtil.getColumnNumAccordingToOrientation(context, 2, 1);
            downloadLayoutManager.setSpanCount(spanCount);
            downloadLayoutManager.setSpanSizeLookup(createDownloadSpanSizeLookup(spanCount));
            // The download manager is attached here even if the download list was never shown
            // before.
            downloadList.setLayoutManager(downloadLayoutManager);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor's preview, drawing stops before super.onDraw.
        if (isInEditMode()) {
            return;
        }
        super.onDraw(canvas);
    }

    /*******************************************
     * [end] override
     *******************************************/


    /***************************************
     * [start] Public Method
     ***************************************/

    // 로컬 다운로드 리스트 바인딩시킨다.
    public void bindLocalDownloadList(List<LibraryItem> list) {
        Logger.d(TAG, "bindLocalDownloadList()");

        if (list == null) {
            if (downloadAdapter != null) {
                downloadAdapter.clearData();
                downloadAdapter.clearDataBackupList();
                downloadAdapter.notifyDataSetChanged();
            }
            // Tab position 1 is the download tab, matching the branch in changeEmptyViewState that
            // handles download visibility.
            if (callback != null && callback.getCurrentTabPosition() == 1) {
                changeEmptyViewState(LibListType.LIB_DOWNLOAD_LIST_TYPE,
                        LibEmptyViewType.LIB_EMPTY_VIEW_HIDING);
            }
        } else {
            if (callback != null && callback.getCurrentTabPosition() == 1) {
                if (downloadAdapter != null) {
                    if (categoryFilter == LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL) {
                        if (list.isEmpty()) {
                            downloadAdapter.setHasHeader(false, false);
                        } else {
                            downloadAdapter.setHasHeader(true, false);
                        }

                        // Data and backup are cleared before the new list is set and copied to the
                        // backup, so no entries from a previous bind remain.
                        downloadAdapter.clearData();// 클리어 해주자.
                        downloadAdapter.clearDataBackupList();
                        downloadAdapter.setLibraryDownloadProdDataList(list, true);
                        downloadAdapter.copyBackupDataList();// 백업리스트 복사.

                        if (list.isEmpty()) {
                            changeEmptyViewState(LibListType.LIB_DOWNLOAD_LIST_TYPE,
                                    LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING);
                        } else {
                            changeEmptyViewState(LibListType.LIB_DOWNLOAD_LIST_TYPE,
                                    LibEmptyViewType.LIB_EMPTY_VIEW_HIDING);
                        }
                    } else {
                        downloadAdapter.clearData();
                        downloadAdapter.clearDataBackupList();

                        downloadAdapter.setHasHeader(false, false);
                        downloadAdapter.setLibraryDownloadProdDataList(list, false);// 백업리스트에는 무조건 전체 데이터를 삽입해준다.
                        downloadAdapter.copyBackupDataList();
                        // With five items of which two match the category, the backup holds five,
                        // the visible list holds two and the empty view is hidden; with zero
                        // matches, the empty view shows even though the full list is non-empty.
                        List<LibraryItem> filterList = StorageUtil
                                .getCategoryFilteredList(list, categoryFilter);
                        downloadAdapter.setLibraryDownloadProdDataList(filterList, true);

                        if (filterList.isEmpty()) {
                            changeEmptyViewState(LibListType.LIB_DOWNLOAD_LIST_TYPE,
                                    LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING);
                        } else {
                            changeEmptyViewState(LibListType.LIB_DOWNLOAD_LIST_TYPE,
                                    LibEmptyViewType.LIB_EMPTY_VIEW_HIDING);
                        }
                    }
                    // The load-more footer is added again after every non-null bind on the
                    // download tab.
                    downloadAdapter.addLoadMoreFooter();
                }
            }
        }
        // Runs on every path, including when nothing was bound because another tab is active, so a
        // pull-to-refresh always stops spinning.
        setSwipeRefreshLayoutVisibility(false);
    }

    // 로컬 소장앤대여 리스트 바인딩 시킨다.
    public void bindLocalRentalPurchaseList(List<LibraryItem> list) {
        // 인자값으로 리스트를 가져오지 않을 경우가 있는데..
        // 이건 초기화 값이라고 보면 됨.
        if (list == null) {
            // Genre backup data is cleared as well, so a null list resets every dataset this
            // adapter keeps.
            if (rentalPurchaseAdapter != null) {
                rentalPurchaseAdapter.clearData();
                rentalPurchaseAdapter.clearDataBackupList();
                rentalPurchaseAdapter.clearGenreDataBackupList();
                rentalPurchaseAdapter.notifyDataSetChanged();
            }
            // On tab 0 a null list shows the library-empty message instead of hiding the view,
            // unlike the download null path.
            if (callback != null && callback.getCurrentTabPosition() == 0) {
                changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE,
                        LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING);
            }

            // 라이브러리 엑티비티 체크해서 로딩바 숨긴다.
            if (callback instanceof LibraryACT) {
                ((LibraryACT) callback).hideLoadingProgress();
            }
        } else if (callback != null && callback.getCurrentTabPosition() == 0) {
            // Binds only while tab 0 is current; the header appears only for a non-empty list, and
            // data, backup and genre backup are cleared before the new list is set and copied.
            if (rentalPurchaseAdapter != null) {
                if (list.isEmpty()) {
                    rentalPurchaseAdapter.setHasHeader(false, false);
                } else {
                    rentalPurchaseAdapter.setHasHeader(true, false);
                }
                rentalPurchaseAdapter.clearData();
                rentalPurchaseAdapter.clearDataBackupList();
                rentalPurchaseAdapter.clearGenreDataBackupList();
                rentalPurchaseAdapter.setLibraryProductDataList(list);
                rentalPurchaseAdapter.copyBackupDataList();

                // 로컬 데이터 바인딩 시킬 때
                // 장르 모드 여부에 따라 데이터 표시 유무를 결정한다.
                // mark - [장르그리드]
                if (rentalPurchaseAdapter.isGenreGrid()) {
                    callback.onGenreFilterEnabled(false);

                    // The adapter filters its own data, while the empty check below filters the
                    // raw list separately with StorageUtil, so both use the same categoryFilter.
                    rentalPurchaseAdapter.filterCategory(categoryFilter, bookSortFilter);
                    List<LibraryItem> filteredList = StorageUtil
                            .getCategoryFilteredList(list, categoryFilter);
                    rentalPurchaseAdapter.showGenreGrid();

                    if (filteredList == null || filteredList.isEmpty()) {
                        changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE,
                                LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING);
                    } else {
                        changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE,
                                LibEmptyViewType.LIB_EMPTY_VIEW_HIDING);
                    }
                } else {
                    callback.onGenreFilterEnabled(true);

                    rentalPurchaseAdapter.hideGenreGrid();
                    // Outside genre mode the empty decision also honors the only-owned toggle.
                    List<LibraryItem> filteredList = StorageUtil
                            .getCategoryFilteredList(list, categoryFilter);
                    // 소장만 보기 일 경우
                    if (rentalPurchaseAdapter.isOnlyOwned()) {
                        // Example: ten items, four match the category and none of those four is
                        // owned, so with only-owned on the empty view is shown.
                        filteredList = StorageUtil.getOnlyOwnedFilteredList(filteredList);
                    }
                    if (filteredList == null || filteredList.isEmpty()) {
                        changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE,
                                LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING);
                    } else {
                        changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE,
                                LibEmptyViewType.LIB_EMPTY_VIEW_HIDING);
                    }
                }
                // The footer is re-added after the rebind, in both genre and normal modes.
                rentalPurchaseAdapter.addLoadMoreFooter();

                // In search mode the loading progress is left alone, because
                // onShowHideSearchLoadingBar controls it during searches.
                if (!rentalPurchaseAdapter.isSearchMode()) {
                    if (callback instanceof LibraryACT) {
                        ((LibraryACT) callback).hideLoadingProgress();
                    }
                }
            } else {
                // With no adapter, the empty view is decided from the raw list size alone, and the
                // loading progress is still hidden.
                if (callback != null && callback.getCurrentTabPosition() == 0) {
                    if (list.isEmpty()) {
                        changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE,
                                LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING);
                    } else {
                        changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE,
                                LibEmptyViewType.LIB_EMPTY_VIEW_HIDING);
                    }
                    if (callback instanceof LibraryACT) {
                        ((LibraryACT) callback).hideLoadingProgress();
                    }
                }
            }
        }
        // The spinner is stopped on every path, including the tab mismatch where nothing is bound.
        setSwipeRefreshLayoutVisibility(false);
    }

    // 빈 화면을 보여줄지 말지 결정
    public void changeEmptyViewState(LibListType listType, LibEmptyViewType emptyViewType) {
        try {
            if (callback == null) {
                return;
            }

            // 소장앤대여 탭일경우
            if (callback.getCurrentTabPosition() == 0) {
                if (this.listType == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE
                        || this.listType == LibListType.LIB_GENRE_GRID_TYPE) {
                    if (listType == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE
                            || listType == LibListType.LIB_GENRE_GRID_TYPE) {
                        // 바인드 리스트 뷰를 보여준다
                        if (downloadList.getVisibility() == View.VISIBLE) {
                            downloadList.setVisibility(View.GONE);
                        }
                        if (!searchMode && rentalPurchaseAdapter != null) {
                            // Outside search mode the rental header is forced on even when the
                            // empty message is about to show.
                            rentalPurchaseAdapter.setHasHeader(true, true);
                        }
                        rentalPurchaseList.setVisibility(View.VISIBLE);

                        if (emptyViewType == LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING) {
                            // A search with no results shows the search-empty text, and an empty
                            // library shows the empty-item text.
                            String textValue = 
                                    searchMode ?
                                    context.getApplicationContext().getResources().getString(R.string.lib_search_empty_result_text) :
                                    context.getApplicationContext().getResources().getString(R.string.lib_empty_item_text);
                            // Along with the text, the host is told editing is disabled while the
                            // rental tab has nothing to show.
                            emptyView.setText(textValue);
                            emptyView.setVisibility(View.VISIBLE);

                            // 부모한테 편집 모드 허용여부 통보
                            callback.onEditFilterEnabled(false);
                        } else {
                            emptyView.setText("");
                            // When content is visible, editing is enabled only in the normal grid
                            // and stays disabled in the genre grid.
                            emptyView.setVisibility(View.GONE);

                            // 만약 현재 그리드 모드일 경우, 편집 버튼 비활성화
                            if (rentalPurchaseAdapter.isGenreGrid()) {
                                // 부모한테 편집 모드 허용여부 통보
                                callback.onEditFilterEnabled(false);
                            } else {
                                callback.onEditFilterEnabled(true);
                            }
                        }
                    }
                }
            } else if (callback.getCurrentTabPosition() == 1) {
                if (this.listType == LibListType.LIB_DOWNLOAD_LIST_TYPE) {
                    if (listType == LibListType.LIB_DOWNLOAD_LIST_TYPE) {
                        // 바인드 리스트 뷰를 보여준다
                        if (rentalPurchaseList.getVisibility() == View.VISIBLE) {
                            rentalPurchaseList.setVisibility(View.GONE);
                        }

                        if (emptyViewType == LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING) {
                            // The download tab hides its list entirely when empty, whereas the
                            // rental tab keeps its list visible under the empty text.
                            downloadList.setVisibility(View.GONE);
                            // 다운로드한 컨텐츠가 없습니다.
                            String textValue = context.getApplicationContext().getResources().getString(R.string.snackbar_file_empty_download_prod_text);
                            emptyView.setText(textValue);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            if (downloadAdapter != null) {
                                // The header is shown only when items exist and the category is
                                // ALL, the same rule bindLocalDownloadList uses.
                                if (downloadAdapter.getRealItemCount() > 0) {
                                    if (categoryFilter == LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL) {
                                        downloadAdapter.setHasHeader(true, true);
                                    } else {
                                        downloadAdapter.setHasHeader(false, true);
                                    }
                                } else {
                                    downloadAdapter.setHasHeader(false, true);
                                }
                            }

                            downloadList.setVisibility(View.VISIBLE);
                            emptyView.setText("");
                            emptyView.setVisibility(View.GONE);
                        }

                        // 부모한테 편집 모드 허용여부 통보
                        // 데이터가 없는 상황에서는 편집 불가
                        boolean enabled = emptyViewType != LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING;
                        // HIDING and LOADING both enable editing; only SHOWING disables it.
                        callback.onEditFilterEnabled(enabled);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "changeEmptyViewState() Occurred Exception!", e);
        }
    }

    // 다운로드 리스트에서 삭제된 항목을 제거한다.
    public void deleteDownloadList(String[] pids) {
        // Ignores null or empty input. When the pid count equals the adapter's data size,
        // everything is cleared in one step. Otherwise the pids are removed from the visible list
        // (true) and then from the backup (false): deleting two of five items takes the removal
        // path, while deleting three of three clears everything.
        if (pids != null && pids.length > 0 && downloadAdapter != null) {
            if (pids.length == downloadAdapter.getLibraryProductDataSize()) {// 갯수가 같다면 전체 삭제를 할 것이다.
                downloadAdapter.clearDataBackupList();// 백업 리스트 클리어 후에
                downloadAdapter.clearAllLibraryProductData();// 실제 데이터 클리어.
            } else {
                downloadAdapter.removeLibraryProductDataList(pids, true);// 실 데이터 삭제.
                downloadAdapter.removeLibraryProductDataList(pids, false);// 백업 리스트 삭제.
            }
        }
    }

    // 리소스 메모리를 해제시킨다.
    public void dispose() {
        // Observers are unregistered before each adapter is disposed, so disposal-time
        // notifications do not reach DataObserver. The handler is disposed and its reference
        // cleared.
        if (rentalPurchaseAdapter != null) {
            rentalPurchaseAdapter.unregisterAdapterDataObserver(dataObserver);
            rentalPurchaseAdapter.dispose();
        }
        if (downloadAdapter != null) {
            downloadAdapter.unregisterAdapterDataObserver(dataObserver);
            downloadAdapter.dispose();
        }
        if (runnableHandler != null) {
            runnableHandler.dispose();
            runnableHandler = null;
        }
    }

    // 강제로 서치키패드를 보여준다.
    public void forceSearchKeyPad(boolean enable) {
        // Delegates to the rental adapter; it does nothing when no adapter exists.
        if (rentalPurchaseAdapter == null) {
            return;
        }

        rentalPurchaseAdapter.forceShowHideSearchKeyPad(enable);
    }

    // 현재 선택된 라이브러리 리스트 타입을 반환한다
    public LibListType getCurrentListType() {
        return listType;
    }

    // 소장앤대여 리스트 반환
    public List<LibraryItem> getLibraryProductDataList() {
        // Returns null rather than an empty list when there is no adapter.
        if (rentalPurchaseAdapter == null) {
            return null;
        }
        return rentalPurchaseAdapter.getLibraryProductDataList();
    }

    // 소장앤대여 리스트 수량 반환
    public int getRentalPurchaseListCount() {
        // Returns 0 when there is no adapter; otherwise it returns the adapter's data size.
        if (rentalPurchaseAdapter == null) {
            return 0;
        }

        return rentalPurchaseAdapter.getLibraryProductDataSize();
    }

    // 리스트 타입 초기화
    public void initListType(LibListType listType) {
        // Stores the type at once and posts the view reconfiguration through the handler; only the
        // rental and download types have a branch, so any other type, including the genre grid,
        // just records the type. Unlike setChangeListType, it never shows or hides loading
        // progress and it hides the empty view inside the runnable.
        this.listType = listType;

        if (listType == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE) {
            runnableHandler.sendRunnable(new Runnable() {
                @Override
                public void run() {
                    setRefreshAllowed(true);// 새로고침 허용.
                    getSwipeRefreshLayout().setEnabled(true);// mark - 스와이프 새로고침 킨다.
                    // Only the rental branch sets the spinner background color; the download
                    // branch leaves it unchanged.
                    getSwipeRefreshLayout().setProgressBackgroundColorSchemeColor(
                            getLayoutContext().getResources().getColor(R.color.swipe_refresh_layout_background_color));// NOTE : SwipeRefreshLayout 의 백그라운드 색상을 변경.

                    setGenreChecked(false);// 장르 아답터로 사용하지 않을 경우 false
                    // All decorations are removed before the divider is added, so repeated calls
                    // do not stack dividers and any genre decoration is dropped.
                    IxvoTorUtil.removeAllRecyclerViewItemDecoration(getRentalPurchaseList());
                    getRentalPurchaseList().addItemDecoration(getItemDecoration());// ItemDecoration 을 설정한다.
                    getRentalPurchaseList().setLayoutManager(getRentalPurchaseLayoutManager());// 레이아웃매니저 설정

                    //* mark - [장르그리드]
                    getRentalPurchaseAdapter().hideGenreGrid();

                    if (getCallback() != null) {
                        getCallback().onGenreFilterEnabled(true);// 장르필터 킴.
                    }

                    getRentalPurchaseList().setVisibility(View.VISIBLE);
                    getDownloadList().setVisibility(View.GONE);

                    getEmptyView().setVisibility(View.GONE);
                }
            });
        } else if (listType == LibListType.LIB_DOWNLOAD_LIST_TYPE) {
            runnableHandler.sendRunnable(new Runnable() {
                @Override
                public void run() {
                    setRefreshAllowed(true);// 새로고침 허용.
                    getSwipeRefreshLayout().setEnabled(true);// mark - 스와이프 새로고침 킨다.

                    // The download list is reset the same way: decorations are cleared and the
                    // shared divider plus the download manager are attached.
                    IxvoTorUtil.removeAllRecyclerViewItemDecoration(getDownloadList());
                    getDownloadList().addItemDecoration(getItemDecoration());// ItemDecoration 을 설정한다.
                    getDownloadList().setLayoutManager(getDownloadLayoutManager());

                    if (getCallback() != null) {
                        getCallback().onGenreFilterEnabled(true);// mark - 장르필터 킴.
                    }

                    getDownloadList().setVisibility(View.VISIBLE);
                    getRentalPurchaseList().setVisibility(View.GONE);

                    getEmptyView().setVisibility(View.GONE);
                }
            });
        }
    }

    // 다운로드 리스트가 비었는지 여부
    public boolean isEmptyDownloadList() {
        // With no adapter, or with a real item count of 0 or less, the list counts as empty.
        if (downloadAdapter == null) {
            return true;
        }

        return downloadAdapter.getRealItemCount() > 0 ? false : true;
    }

    // 소장앤대여 리스트가 비었는지 여부
    public boolean isEmptyRentalPurchaseList() {
        // Same rule as isEmptyDownloadList, using the rental adapter's real item count.
        if (rentalPurchaseAdapter == null) {
            return true;
        }

        return rentalPurchaseAdapter.getRealItemCount() > 0 ? false : true;
    }

    // 장르 클릭 된 상태인지 체크
    public boolean isGenreChecked() {
        // Answers from the adapter's state, not from the genreChecked field.
        if (rentalPurchaseAdapter == null) {
            return false;
        }

        return rentalPurchaseAdapter.isGenreChecked();
    }

    // mark - 현재 장르 모드인지 체크한다.
    public boolean isGenreMode() {
        // Genre mode is defined by the adapter's genre-grid flag; onConfigurationChanged uses it
        // to pick a layout manager.
        if (rentalPurchaseAdapter == null) {
            return false;
        }

        return rentalPurchaseAdapter.isGenreGrid();
    }

    // 소장만 보기 되어있는지 체크.
    public boolean isOnlyOwned() {
        // Returns false when there is no adapter; otherwise it reports the adapter's only-owned
        // flag.
        if (rentalPurchaseAdapter == null) {
            return false;
        }

        return rentalPurchaseAdapter.isOnlyOwned();
    }

    // 리사이클러 스크롤 최상단으로 올리기
    // @Param listType 리스트 타입
    // @Param instant (즉각이동)
    public void moveToTopScroll(LibListType listType, boolean instant) {
        // 소장앤대여, 장르 탭일경우
        if (listType == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE
                || listType == LibListType.LIB_GENRE_GRID_TYPE) {
            // When the matching layout manager reports it cannot scroll vertically, the callback
            // is asked to expand the app bar, then the list jumps to the top or scrolls there
            // smoothly. The rental and genre types share rentalPurchaseList but check different
            // layout managers.
            if (rentalPurchaseList != null) {
                if (listType == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE) {
                    if (!rentalPurchaseLayoutManager.canScrollVertically()) {
                        callback.setExpandedAppBarLayout(true);
                    }
                } else if (listType == LibListType.LIB_GENRE_GRID_TYPE) {
                    if (!genreLayoutManager.canScrollVertically()) {
                        callback.setExpandedAppBarLayout(true);
                    }
                }
                if (instant) {
                    rentalPurchaseList.scrollToPosition(0);
                } else {
                    rentalPurchaseList.smoothScrollToPosition(0);
                }
            }
        } else if (listType == LibListType.LIB_DOWNLOAD_LIST_TYPE) {
            if (downloadList != null) {
                if (!downloadLayoutManager.canScrollVertically()) {
                    callback.setExpandedAppBarLayout(true);
                }
                if (instant) {
                    downloadList.scrollToPosition(0);
                } else {
                    downloadList.smoothScrollToPosition(0);
                }
            }
        } else {// 만약 둘다 아니라면.
            // Any other type is logged and nothing scrolls.
            Logger.d(TAG, "moveToTopScroll() :: Invalid Type!");
        }
    }

    // 필터 카테고리
    public void onCategoryFilter(LibCategoryFilterType filter, LibBookSortFilterType sortFilter) {
        // The filters are stored before the adapter is asked to filter, because later binds,
        // onItemClick and the empty checks read the stored fields. Swipe refresh is turned off
        // only for the ALL category while the genre grid is active; every other combination turns
        // it on.
        this.categoryFilter = filter;
        this.bookSortFilter = sortFilter;

        if (rentalPurchaseAdapter != null) {
            rentalPurchaseAdapter.filterCategory(categoryFilter, bookSortFilter);
        }

        if (categoryFilter == LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL) {
            if (swipeRefreshLayout != null) {
                if (rentalPurchaseAdapter != null && rentalPurchaseAdapter.isGenreGrid()) {// 장르 그리드에서만 스와잎 새로고침 OFF 한다
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    // 필터 카테고리 (다운로드)
    public void onCategoryFilter(LibCategoryFilterType filter, LibDownloadSortFilterType sortFilter) {
        // This overload writes the same categoryFilter field as the book overload, so a category
        // chosen on the download tab also applies to later rental binds and empty checks.
        this.categoryFilter = filter;
        this.downloadSortFilter = sortFilter;

        if (downloadAdapter != null) {
            downloadAdapter.filterCategoryDownloadList(categoryFilter, downloadSortFilter);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    // 장르 필터를 체크했을 때 호출 된다.
    @Override
    public void onChangeListView(boolean pIsGenreGrid) {
        // Maps the adapter's genre toggle to a list type and applies it through setChangeListType;
        // it returns early if the rental list is missing.
        Logger.d(TAG, "onChangeListView() :: pIsGenreGrid - " + pIsGenreGrid);
        if (rentalPurchaseList == null) {
            Logger.e(TAG, "onChangeListView() :: libRentalPurchaseBookList");
            return;
        }
        if (pIsGenreGrid) {
            setChangeListType(LibListType.LIB_GENRE_GRID_TYPE);
        } else {
            // 다시 그리드 형태로 바꾼다.
            setChangeListType(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE);
        }
    }


    // 소장앤대여 모드일경우 소장만 보기, 전체보기
    @Override
    public void onFilterOwnedItems(boolean pShowOnlyOwned) {
        // The only-owned flag is set on the adapter before filterOnlyOwned runs; both steps are
        // skipped if the list or the adapter is missing.
        Logger.d(TAG, "onFilterOwnedItems() :: pShowOnlyOwned - " + pShowOnlyOwned);
        if (rentalPurchaseList == null || rentalPurchaseAdapter == null) {
            Logger.e(TAG, "onFilterOwnedItems() :: libRentalPurchaseBookList is Null");
            return;
        }
        rentalPurchaseAdapter.setIsOnlyOwned(pShowOnlyOwned);
        rentalPurchaseAdapter.filterOnlyOwned();
    }


    @Override
    public void onItemClick(View view, int clickPosition, RecyclerViewAdapterItemType itemType) {
        // Dispatches on the current listType, not on which adapter raised the click. Rental items
        // open the volume list and, when online, drop the cached thumbnail for that item. Genre
        // cells open the genre product list, download items open the volume list in downloaded
        // mode, and the download header opens the delete-all dialog. Any other item type is
        // ignored.
        Logger.d(TAG, "onItemClick() :: position - " + clickPosition);

        // 소장앤대여
        if (listType == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE) {
            // 유효성 체크
            if (rentalPurchaseAdapter == null || callback == null) {
                return;
            }

            // 데이터 가져온다.
            if (itemType == RecyclerViewAdapterItemType.TYPE_ITEM) {
                Object o = rentalPurchaseAdapter.getItem(clickPosition);
                if (o instanceof LibraryItem) {
                    LibraryItem item = (LibraryItem) o;
                    // 볼륨 리스트 페이지로 이동한다.
                    if (callback != null) {
                        callback.goToVolumeList(item, false);
                    }

                    // 온라인 상태일 경우만..
                    if (NetworkUtil.networkState(MBApplication.context.getApplicationContext()) != 0) {// 서버와 네트워크가 통신할 수 있는 상태일 경우
                        String pid = item.getPid();
                        String menu = item.getProdMenu();
                        String host = MBApplication.getThumbnailHost();
                        String url = "";

                        // With a thumbnail host set, the URL is built from host, menu and pid;
                        // otherwise the two-argument form is used.
                        if (!TextUtils.isEmpty(host)) {
                            url = StorageUtil.getThumbnailUrl(host, menu, pid);
                        } else {
                            url = StorageUtil.getThumbnailUrl(menu, pid);
                        }
                        // 썸네일 캐시 및 파일 삭제 (썸네일 갱신)
                        rentalPurchaseAdapter.deleteThumbnailMemoryCache(url);
                        rentalPurchaseAdapter.deleteThumbnailFile(url);
                    }
                }
            }
        }
        // 장르 그리드
        else if (listType == LibListType.LIB_GENRE_GRID_TYPE) {
            // 유효성 체크
            if (rentalPurchaseAdapter == null || callback == null) {
                return;
            }

            // The item type is not checked here; the instanceof test on the next line skips header
            // and footer positions.
            Object o = rentalPurchaseAdapter.getItem(clickPosition);
            if (o instanceof GenreGridData) {
                GenreGridData data = (GenreGridData) o;
                // The current book sort filter is passed along with the genre's pids.
                callback.goToProdListByGenre(
                        StorageUtil.getGenrePids(data), data, true, bookSortFilter);
            }
        }
        // 로컬 다운
        else if (listType == LibListType.LIB_DOWNLOAD_LIST_TYPE) {
            // 유효성 체크
            if (downloadAdapter == null || callback == null) {
                return;
            }

            // 데이터 가져온다.
            if (itemType == RecyclerViewAdapterItemType.TYPE_ITEM) {
                LibraryItem item = downloadAdapter.getItem(clickPosition);

                // A null item, for example a position outside the data, is ignored.
                if (item == null) {
                    return;
                }

                callback.goToVolumeList(item, true);
            }
            // 헤더일 경우엔 다운로드 전부삭제.
            else if (itemType == RecyclerViewAdapterItemType.TYPE_HEADER) {
                showFileDeletePopup();
            }
        }
    }


    // 새로고침시 호출된다
    @Override
    public void onRefresh() {
        // Without a callback, nothing can reload, so the spinner is stopped at once; with one, the
        // spinner keeps running until a bind method or refreshBindRentalPurchaseList stops it.
        if (callback == null) {
            setSwipeRefreshLayoutVisibility(false);
        } else {
            callback.onRefresh(listType);
        }
    }

    // 서치 모드가 되었는지 여부 (true 서치 모드 / false 일반모드) 서치 모드일때 swipeRefresh 를 비활성화 시켜줘야 한다.
    @Override
    public void onSearchMode(boolean pSearchMode) {
        // Search mode disables swipe refresh and makes ScrollListener skip its checks; leaving
        // search mode turns it back on.
        this.searchMode = pSearchMode;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(!pSearchMode);
        }
    }

    // 로딩 바 보여줄지 안보여줄지 (true showing / false hide)
    @Override
    public void onShowHideSearchLoadingBar(boolean isShow) {
        // Only a LibraryACT callback has the progress methods, so other callback types ignore this
        // request.
        if (callback == null) {
            return;
        }

        if (callback instanceof LibraryACT) {
            if (isShow) {
                ((LibraryACT) callback).showLoadingProgress();
            } else {
                ((LibraryACT) callback).hideLoadingProgress();
            }
        }
    }

    // 빈화면을 보여준다.
    @Override
    public void onShowingEmptyView(LibListType listType, LibEmptyViewType emptyViewType) {
        // Adapter-initiated requests go through the same tab and list-type matching as direct
        // calls.
        changeEmptyViewState(listType, emptyViewType);
    }

    // 다운로드 리스트 정렬
    public void onSortedDownloadList(LibDownloadSortFilterType sortType) {
        // A null sort type is ignored; otherwise the sort is remembered even when there is no
        // adapter to sort.
        if (sortType == null) {
            return;
        }

        downloadSortFilter = sortType;

        if (downloadAdapter == null) {
            return;
        }

        downloadAdapter.sortBookList(sortType, true);
    }

    // 소장앤대여 리스트 정렬
    public void onSortedList(LibBookSortFilterType bookSortType) {
        // Same as the download sort: a null type is ignored, and the sort is stored before the
        // adapter null check.
        if (bookSortType == null) {
            return;
        }

        bookSortFilter = bookSortType;

        if (rentalPurchaseAdapter == null) {
            return;
        }

        rentalPurchaseAdapter.sortBookList(bookSortType, true);
    }

    // 리프레시 소장앤대여 바인딩
    public void refreshBindRentalPurchaseList(LibraryProductData data) {
        // Replaces the visible data and the backup with the refreshed list, without reapplying
        // category or only-owned filters or clearing the genre backup. The LOADING state passed
        // next takes the content-visible branch of changeEmptyViewState, so the empty view is
        // hidden. The spinner stops even when data is null.
        if (data != null) {
            if (rentalPurchaseAdapter != null) {
                rentalPurchaseAdapter.setLibraryProductDataList(data.getLibraryProductDataList());
                rentalPurchaseAdapter.copyBackupDataList();
            }

            changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE,
                    LibEmptyViewType.LIB_EMPTY_VIEW_LOADING);
        }
        setSwipeRefreshLayoutVisibility(false);
    }

    // 콜백 제거
    public void removeICallbackLibMainList() {
        // After this, the methods that check for a callback stop notifying the host and onRefresh
        // only stops the spinner.
        callback = null;
    }

    // 장르 클릭 안됨. (false)
    public void resetGenreChecked() {
        // Does nothing, and leaves the local flag unchanged, when there is no adapter.
        if (rentalPurchaseAdapter == null) {
            return;
        }

        genreChecked = false;
        rentalPurchaseAdapter.setGenreReset(false);
    }

    // 리스트 타입 변경
    public void setChangeListType(LibListType listType) {
        // Records the new type at once, shows the activity's loading progress, and posts the
        // reconfiguration, whose runnable hides the progress again when it finishes. The rental
        // branch also hides the empty view immediately; the genre branch does not touch
        // refreshAllowed or the empty view. An unmatched type only updates listType.
        Logger.d(TAG, "setChangeListType() :: pLibListType - " + listType);

        this.listType = listType;

        if (listType == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE) {
            if (isLibraryActivity()) {
                ((LibraryACT) context).showLoadingProgress();
            }

            emptyView.setVisibility(View.GONE);

            runnableHandler.sendRunnable(new Runnable() {
                @Override
                public void run() {
                    setRefreshAllowed(true);// 새로고침 허용.
                    getSwipeRefreshLayout().setEnabled(true);// mark - 스와이프 새로고침 킨다

                    setGenreChecked(false);// 장르 아답터로 사용하지 않을 경우 false
                    // The rental branch clears the decorations, adds the divider, attaches the
                    // rental manager and turns the adapter's genre grid off.
                    IxvoTorUtil.removeAllRecyclerViewItemDecoration(getRentalPurchaseList());
                    getRentalPurchaseList().addItemDecoration(getItemDecoration());// ItemDecoration 을 설정한다.
                    getRentalPurchaseList().setLayoutManager(getRentalPurchaseLayoutManager());// 레이아웃 매니저 설정

                    //* mark - [장르그리드]
                    getRentalPurchaseAdapter().hideGenreGrid();

                    if (getCallback() != null) {
                        getCallback().onGenreFilterEnabled(true);// 장르필터 킴.
                    }

                    getRentalPurchaseList().setVisibility(View.VISIBLE);
                    getDownloadList().setVisibility(View.GONE);

                    if (checkLibraryActivity()) {
                        ((LibraryACT) getLayoutContext()).hideLoadingProgress();
                    }
                }
            });
        } else if (listType == LibListType.LIB_GENRE_GRID_TYPE) {
            if (isLibraryActivity()) {
                ((LibraryACT) context).showLoadingProgress();
            }

            // Genre mode re-enables swipe refresh here, even though onCategoryFilter turns it off
            // for the ALL category while the genre grid is active.
            runnableHandler.sendRunnable(new Runnable() {
                @Override
                public void run() {
                    // ** mark - [장르그리드]
                    getSwipeRefreshLayout().setEnabled(true);

                    setGenreChecked(true);// 장르 아답터로 사용할때는 true.

                    IxvoTorUtil.removeAllRecyclerViewItemDecoration(getRentalPurchaseList());
                    // The genre decoration replaces the divider, because the decorations were
                    // cleared just before.
                    getRentalPurchaseList().addItemDecoration(getListHelper());// 장르 그리드용 ItemDecoration 을 설정한다
                    getRentalPurchaseList().setLayoutManager(getGenreLayoutManager());

                    //* mark - [장르그리드]
                    getRentalPurchaseAdapter().showGenreGrid();

                    // The genre filter control is disabled while the genre grid is showing.
                    if (getCallback() != null) {
                        getCallback().onGenreFilterEnabled(false);// 장르필터 끈다
                    }

                    getRentalPurchaseList().setVisibility(View.VISIBLE);
                    getDownloadList().setVisibility(View.GONE);

                    if (checkLibraryActivity()) {
                        ((LibraryACT)getLayoutContext()).hideLoadingProgress();
                    }
                }
            });
        } else if (listType == LibListType.LIB_DOWNLOAD_LIST_TYPE) {
            if (isLibraryActivity()) {
                ((LibraryACT) context).showLoadingProgress();
            }

            // The download branch mirrors the rental one on downloadList: decorations are cleared,
            // the divider and download manager are attached, and the rental list is hidden.
            runnableHandler.sendRunnable(new Runnable() {
                @Override
                public void run() {
                    setRefreshAllowed(true);// 새로고침 허용.

                    getSwipeRefreshLayout().setEnabled(true);// mark - 스와이프 새로고침 킨다

                    IxvoTorUtil.removeAllRecyclerViewItemDecoration(getDownloadList());
                    getDownloadList().addItemDecoration(getItemDecoration());// ItemDecoration 을 설정한다.
                    getDownloadList().setLayoutManager(getDownloadLayoutManager());

                    if (getCallback() != null) {
                        getCallback().onGenreFilterEnabled(true);// mark - 장르필터 킴.
                    }

                    getDownloadList().setVisibility(View.VISIBLE);
                    getRentalPurchaseList().setVisibility(View.GONE);

                    if (checkLibraryActivity()) {
                        ((LibraryACT) getLayoutContext()).hideLoadingProgress();
                    }
                }
            });
        }
    }

    // 콜백 설정.
    public void setICallbackLibMainList(LibMainListCallback callback) {
        // Must be set before binding; the bind methods do nothing on a null callback except clear
        // data and stop the spinner.
        this.callback = callback;
    }

    // 로딩 푸터뷰를 삭제한다.
    public void setLoadMoreFooterRemove(LibListType listType) {
        // Removes the footer from the list matching the given type, then also makes that type the
        // current listType, so this call changes later click and empty-view handling. A genre type
        // removes nothing but is still stored.
        if (listType == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE) {
            if (rentalPurchaseAdapter != null) {
                rentalPurchaseAdapter.removeLoadMoreFooter();
            }
        } else if (listType == LibListType.LIB_DOWNLOAD_LIST_TYPE) {
            if (downloadAdapter != null) {
                downloadAdapter.removeLoadMoreFooter();
            }
        }

        this.listType = listType;
    }

    // 새로고침 레이아웃을 보여줄 여부를 결정한다.
    public void setSwipeRefreshLayoutVisibility(boolean isShow) {
        // Passing false is how every bind path ends a pull-to-refresh; a missing swipe layout
        // makes this a no-op.
        if (swipeRefreshLayout == null) {
            return;
        }

        swipeRefreshLayout.setRefreshing(isShow);// setVisible 이 아니라 setRefreshing 이다.
    }
    /***************************************
     * [end] Public Method
     ***************************************/


    /*************************************
     * [start] Private Class
     ************************************/
    // 리사이클러뷰 스크롤을 체크하기 위함
    private class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Runs on each scroll-state change unless search mode is on or refresh is not yet allowed.
         * When the list can scroll down but not up, it is at its top, so swipe refresh is enabled;
         * when it can scroll both ways, swipe refresh is disabled. When it cannot scroll down, as
         * at the bottom or with content that fits the screen, the state is left unchanged.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // 서치모드일때는 불필요
            if (isSearchMode()) {
                return;
            }

            // 새로고침 허용하지 않는다면 중단.
            if (!isRefreshAllowed()) {
                return;
            }

            if (recyclerView == null) {
                return;
            }

            // 소장앤대여 리스트일경우
            if (recyclerView.getId() == R.id.lib_product_book_list) {
                // Example: scrolled partway down, both directions are scrollable, so refresh is
                // turned off; after returning to the first row, only downward scrolling remains
                // and refresh is turned back on.
                if (recyclerView.canScrollVertically(1)) {
                    // 스크롤이 위로 올라갔을 경우에만 새로고침을 한다.
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (getSwipeRefreshLayout() != null) {
                            getSwipeRefreshLayout().setEnabled(true);
                        }
                    } else {// 스크롤 할 부분이 남은 경우
                        if (getSwipeRefreshLayout() != null) {
                            // 새로고침 활성화 되어있을 경우에만 비활성화 한다.
                            if (getSwipeRefreshLayout().isEnabled()) {
                                getSwipeRefreshLayout().setEnabled(false);
                            }
                        }
                    }
                }
            }
            // 로컬 다운로드 리스트일경우
            else if (recyclerView.getId() == R.id.lib_download_list) {
                // The same top-edge rule is applied to the download list, identified by its view
                // id.
                if (recyclerView.canScrollVertically(1)) {
                    // 스크롤이 위로 올라갔을 경우에만 새로고침을 한다.
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (getSwipeRefreshLayout() != null) {
                            getSwipeRefreshLayout().setEnabled(true);
                        }
                    } else {// 스크롤 할 부분이 남은 경우
                        if (getSwipeRefreshLayout() != null) {
                            // 새로고침 활성화 되어있을 경우에만 비활성화 한다.
                            if (getSwipeRefreshLayout().isEnabled()) {
                                getSwipeRefreshLayout().setEnabled(false);
                            }
                        }
                    }
                }
            }
        }
    }

    // 리스트 아답터를 위한 옵져버
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Only onChanged is overridden, so only full notifyDataSetChanged calls reach it; the
         * range callbacks of AdapterDataObserver do nothing by default. It computes the item count
         * for whichever mode matches both listType and the current tab, asks for the app bar to
         * expand when that count is 0 or the layout manager cannot scroll vertically, and always
         * reports the count. The count stays 0 when no mode and tab pair matches or the rental
         * adapter is null.
         */
        @Override
        public void onChanged() {
            super.onChanged();

            if (getCallback() != null) {
                int itemCount = 0;

                if (getRentalPurchaseAdapter() != null && getListType() != null) {
                    // 전체 사이즈
                    if (getListType() == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE
                            && getCallback().getCurrentTabPosition() == 0) {
                        // Rental mode counts the adapter's real items, checking the rental layout
                        // manager.
                        itemCount = getRentalPurchaseAdapter().getRealItemCount();
                        // 데이터가 없거나 그리드 레이아웃이 스크롤 되지 않는 상황이면 앱바를 펼친다.
                        if (itemCount <= 0
                                || !getRentalPurchaseLayoutManager().canScrollVertically()) {
                            getCallback().setExpandedAppBarLayout(true);
                        }
                    }
                    // 장르 형태
                    else if (getListType() == LibListType.LIB_GENRE_GRID_TYPE
                            && getCallback().getCurrentTabPosition() == 0) {
                        // Genre mode counts genre cells through getGenreTotalItemCount instead of
                        // real items, checking the genre layout manager.
                        itemCount = getRentalPurchaseAdapter().getGenreTotalItemCount();
                        if (itemCount <= 0
                                || !getGenreLayoutManager().canScrollVertically()) {
                            getCallback().setExpandedAppBarLayout(true);
                        }
                    }
                    // 다운로드 형태
                    else if (getListType() == LibListType.LIB_DOWNLOAD_LIST_TYPE
                            && getCallback().getCurrentTabPosition() == 1) {
                        // Download mode is checked only on tab 1 and counts the download adapter's
                        // real items.
                        itemCount = getDownloadAdapter().getRealItemCount();
                        if (itemCount <= 0
                                || !getDownloadLayoutManager().canScrollVertically()) {
                            getCallback().setExpandedAppBarLayout(true);
                        }
                    }
                }

                // Always reported, including 0 when nothing matched, so the host's count display
                // is reset.
                getCallback().onRefreshItemCount(itemCount);
            }
        }
    }
    /*************************************
     * [end] Private Class
     ************************************/
}
