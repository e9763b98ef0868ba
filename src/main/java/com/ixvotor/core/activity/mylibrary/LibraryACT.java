/*
 * Runs the library screen, which has a rental/purchase tab (position 0) and a downloads tab
 * (position 1), each with its own category and sort filter. The activity is the view for
 * LibraryPresenter. Tab selection, resume, pull-to-refresh and filter changes ask the presenter
 * for data. The presenter answers through the onReceive… and onError… callbacks, which bind lists
 * into LibraryMainListLayout and hide the shared loading overlay. Comic and novel download events
 * from EventBus keep one reused snackbar in step with the DownloadManager2 queue. When the
 * activity is created and the migration flag is not yet set, it also checks folders left by an
 * older storage layout and either asks the user to delete them or removes old thumbnails without
 * asking.
 */
package com.ixvotor.core.activity.mylibrary;

import com.ixvotor.ixvotor.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import callback.LibMainListCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.mylibrary.LibraryFilterLayout;
import com.ixvotor.core.fragment.mylibrary.LibraryMainListLayout;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.GenreGridData;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryProductData;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibCategoryFilterType;
import com.ixvotor.core.type.LibDownloadSortFilterType;
import com.ixvotor.core.type.LibEmptyViewType;
import com.ixvotor.core.type.LibListType;
import com.ixvotor.core.type.LibSortFilterType;
import com.ixvotor.core.type.REQ_TYPE;
import com.ixvotor.core.ui.PopupDropDownMenu;
import com.ixvotor.core.ui.SnackbarHelper;
import com.ixvotor.core.ui.listeners.AppBarStateChangeListener;
import com.ixvotor.core.ui.listeners.ToolbarAppBarListener;
import com.ixvotor.core.util.AlertDialogs;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.DirectoryUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;

import db.DbHelper;

import de.greenrobot.event.EventBus;

import com.ixvotor.core.download.DownloadManager2;

import event.ComicDownloadEvent;
import event.LoginSuccessEvent;
import event.NovelDownloadEvent;
import event.ReloadEvent;
import event.TabChangeEvent;

import font.FontUtil;
import font.TypefaceCache;

import inject.InjectView;

import java.util.List;

import presenter.LibraryContract;
import presenter.LibraryPresenter;

import callback.Action;
import handler.Disposable;

/**
 * Library activity implemented by MVP pattern.
 */
public class LibraryACT extends BaseActivity2 implements
        View.OnClickListener,
        LibMainListCallback,
        TabLayout.OnTabSelectedListener,
        LibraryContract.LibraryCallback {

    private static final String TAG = "LibraryACT";

    /**
     * Injected views. initViews calls libFilterGroup, libMainListGroup, libAppbarLayoutGroup and
     * drawerLayout without null checks right after setContentView, so those four must be bound by
     * then; later methods still null-check them.
     */
    @InjectView DrawerLayout drawerLayout;
    @InjectView LinearLayout liLibMainToolbarGroup;
    @InjectView AppBarLayout libAppbarLayoutGroup;
    @InjectView Toolbar tbAction;
    @InjectView TabLayout libMainTabLayout;
    @InjectView RelativeLayout rlContent;
    @InjectView LibraryMainListLayout libMainListGroup;
    @InjectView LibraryFilterLayout libFilterGroup;
    @InjectView RelativeLayout libMainLoadingProgress;

    /**
     * Controls of the custom action bar. initViews looks them up in the inflated custom view and
     * shows only the back button and the title.
     */
    private ImageButton backButton;
    private ImageButton refreshButton;
    private ImageButton moreButton;
    private TextView titleText;
    private ImageView logoImage;
    private ImageButton searchButton;
    private ViewGroup drawerTogglerGroup;
    private ImageButton drawerTogglerButton;

    /**
     * Created near the end of initViews. The filter callbacks, snackbar listeners and data
     * callbacks all return early while it is null.
     */
    private LibraryPresenter presenter;
    /**
     * Loaded in initViews before applyTabTextStyle runs, because that method applies this typeface
     * to every tab label.
     */
    private Typeface typeface;

    /**
     * Set from the "pushed" extra each time an intent is read; a missing extra gives false.
     */
    private boolean fromPush;
    /**
     * Product id from the "pid" extra. While it is non-empty, onResume forces the rental tab and
     * onReceiveLocalLibraryProductData opens the matching title's volume list, then clears it to
     * null so this happens once.
     */
    private String pendingPid;
    /**
     * Per-tab filter state. rentalCategoryFilter and bookSortFilter belong to tab 0,
     * downloadCategoryFilter and downloadSortFilter to tab 1. They outlive tab switches, so
     * returning to a tab restores its previous filter.
     */
    private LibCategoryFilterType rentalCategoryFilter;
    private LibCategoryFilterType downloadCategoryFilter;
    private LibBookSortFilterType bookSortFilter;
    private LibDownloadSortFilterType downloadSortFilter;

    /**
     * 0 for the rental/purchase tab and 1 for the downloads tab; only onTabSelected writes it.
     * Resume, refresh, filter and download-event handling all branch on it.
     */
    private int currentTabPosition = 0;

    /**
     * Raw list of hidden directory paths from internal file storage. hasPrevVersionBookFile casts
     * each entry to String, and the migration dialog deletes these folders on confirm.
     */
    private List mHiddenFolders; //이전 버전 폴더
    /**
     * Created on the first showDownloadSnackbar call and reused afterwards, so a stream of
     * download events updates one snackbar instead of stacking new ones.
     */
    private Snackbar snackbar;
    /**
     * Created in initViews and disposed and set to null in onDestroy. The download event handlers
     * route work through it while it is non-null and call their handlers directly once it is null.
     */
    private Disposable eventDispatcher;
    /**
     * Kept so that showMigratedAlertPopup can dismiss an earlier dialog before it shows a new
     * one.
     */
    private AlertDialog migrationDialog;

    /**
     * Default filters: all categories on both tabs, purchase order for books and download-date
     * order for downloads.
     */
    public LibraryACT() {
        rentalCategoryFilter = LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL;
        downloadCategoryFilter = LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL;
        bookSortFilter = LibBookSortFilterType.LIB_SORT_BUY;
        downloadSortFilter = LibDownloadSortFilterType.LIB_DOWNLOAD_DATE_SORT;
    }

    /**
     * On every layout pass, gives the filter layout the current decor view height. It is added in
     * onCreate and removed in onDestroy so that it does not keep running after the activity is
     * gone.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Returns early when the window, the decor view or its observer is not available.
            if (getWindow() == null || getWindow().getDecorView() == null || getWindow().getDecorView().getViewTreeObserver() == null) {
                return;
            }
            if (libFilterGroup != null) {
                libFilterGroup.setWindowHeight(getWindow().getDecorView().getHeight());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers for EventBus events before the views are built; onDestroy unregisters first,
        // so the two calls bracket the whole lifetime.
        EventBus.getDefault().register(this);
        // Reads the push extras before the first onResume, which is where pendingPid moves the
        // screen to the rental tab.
        readIntentExtras(getIntent());
        // Builds the layout and creates the presenter before the download checks below, so the
        // snackbar click listeners find a presenter and the snackbar has a layout to attach to.
        initViews();
        //=====================================================================
        // 다운로딩 처리
        //=====================================================================
        if (StorageUtil.isLimitStorageSize(getApplicationContext())) {
            // 저장 공간 부족
            //       - 현재 다운 받고 있는 작업이 있을 경우 종료 팝업
            List<Book2> queue = DownloadManager2.getInstance(this).getQueue();
            // A null queue counts as empty, so the storage-low warning is shown only when at least
            // one book is waiting.
            int queueSize = (queue != null ? queue.size() : 0);
            if (queueSize > 0) {
                // 다운로드 중인 작업이 있을 경우
                showDownloadSnackbar(
                        getApplicationContext().getString(R.string.snackbar_download_device_error_text),
                        R.color.snackbar_error_text_color,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(final View pView) {
                                if (presenter == null) {
                                    return;
                                }
                                presenter.gotoDownloadListAct(LibraryACT.this, false);
                            }
                        }
                );
            }
        } else {
            // Queue에 데이터가 있을경우 처리 (온/오프 대비)
            if (!DownloadManager2.getInstance(this).getQueue().isEmpty()) {
                // With a non-empty queue, enableToExecuteDownload picks the message. If it returns
                // true, an in-progress count built from getDownloadItemCount(false) is shown;
                // otherwise a failure count from getDownloadItemCount(true) is shown.
                if (DownloadManager2.getInstance(this).enableToExecuteDownload()) {
                    // 다운로드 진행 중 알림
                    String downloadingMsg = String.format("%s권 다운로드 중...", IxvoTorUtil.moneyFormat(DownloadManager2.getInstance(this).getDownloadItemCount(false)));
                    showDownloadSnackbar(downloadingMsg,
                            R.color.snackbar_downloading_text_color,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(final View pView) {
                                    if (presenter == null) {
                                        return;
                                    }
                                    presenter.gotoDownloadListAct(LibraryACT.this, false);
                                }
                            }
                    );
                } else {
                    // 다운로드 실패 알림
                    String downloadedCountMsg = IxvoTorUtil.moneyFormat(DownloadManager2.getInstance(this).getDownloadItemCount(true));
                    // Failure snackbar. Its click passes true to gotoDownloadListAct, while the
                    // storage-low and in-progress snackbars here pass false.
                    String failedDownloadMsg = String.format("%s권 다운로드 실패", downloadedCountMsg);
                    showDownloadSnackbar(
                            failedDownloadMsg,
                            R.color.snackbar_error_text_color,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(final View pView) {
                                    if (presenter == null) {
                                        return;
                                    }
                                    presenter.gotoDownloadListAct(LibraryACT.this, true);
                                }
                            }
                    );
                }
            }
        }
        //=====================================================================

        if (getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().getViewTreeObserver() != null) {
            // Registered only after initViews has set the content view, so the first layout pass
            // already reports a real decor height.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Inflates the layout, configures the custom action bar, wires the app bar, tab and filter
     * listeners, creates the presenter and runs the one-time migration check. Everything after the
     * setContentView call depends on the injected views being bound.
     */
    private void initViews() {

        // Set layout.
        setContentView(R.layout.act_new_library, true);
        // The drawer is registered here and then locked closed further down, with its toggler
        // hidden, so it cannot be opened on this screen.
        setDrawer(drawerLayout);

        // Set action-bar.
        actionBarInit(tbAction, R.layout.v_action_bar_new_main);
        // The custom view set by actionBarInit is displayed only once custom display is enabled;
        // getCustomView then returns the inflated v_action_bar_new_main layout.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        View actionBarView = getSupportActionBar().getCustomView();

        searchButton = (ImageButton) actionBarView.findViewById(R.id.ib_search);
        logoImage = (ImageView) actionBarView.findViewById(R.id.iv_img_logo);
        titleText = (TextView) actionBarView.findViewById(R.id.tv_title);

        refreshButton = (ImageButton) actionBarView.findViewById(R.id.ib_refresh);
        moreButton = (ImageButton) actionBarView.findViewById(R.id.ib_more);

        drawerTogglerGroup = (ViewGroup) actionBarView.findViewById(R.id.fl_drawer_toggler);
        drawerTogglerButton = (ImageButton) actionBarView.findViewById(R.id.ib_drawer_toggler);

        backButton = (ImageButton) actionBarView.findViewById(R.id.ib_back);
        // The back button is the only clickable action bar control; its clicks go to onClick,
        // which finishes the activity.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        drawerTogglerGroup.setVisibility(View.GONE);
        // LOCK_MODE_LOCKED_CLOSED stops swipe gestures from opening the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        searchButton.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);

        titleText.setText(R.string.lib_title);

        // The fallback font is cached by TypefaceCache and reused for the tab labels below.
        typeface = TypefaceCache.getInstance(getApplicationContext()).getFont("fonts/DroidSansFallback.ttf");
        eventDispatcher = new Disposable();

        // Set Toolbar-AppBar.
        libAppbarLayoutGroup.addOnOffsetChangedListener(new ToolbarAppBarListener(this, tbAction, libMainTabLayout) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int i) {
                Logger.d(TAG, "onStateChanged() :: state - " + state + ", verticalOffset - " + i);

                // Passes every collapse or expand state to the filter layout; both branches
                // forward the same state unchanged.
                if (libFilterGroup != null) {
                    if (state == AppBarStateChangeListener.State.EXPANDED) {
                        libFilterGroup.setAppbarLayoutState(state);
                    } else {
                        libFilterGroup.setAppbarLayoutState(state);
                    }
                }
            }
        });

        //탭 레이아웃 글자 세팅
        if (libMainTabLayout != null) {
            // Tab labels get the cached typeface in bold at 17 dp; see applyTabTextStyle.
            applyTabTextStyle(17);
            libMainTabLayout.addOnTabSelectedListener(this);
        }

        // Filter - Spinner Position
        libFilterGroup.setFilterSpinnerPosition(0, 0);
        // Filter callbacks. Each one stores the chosen value in the field for the current tab
        // first, so later tab switches, refreshes and edit screens reuse it, and then re-sorts or
        // re-filters the list already on screen.
        libFilterGroup.setICallbackFilterType(new LibraryFilterLayout.ICallbackFilterType() {
            @Override
            public void onCategoryType(final LibCategoryFilterType pLibCategoryFilterType) {
                Logger.d(TAG, "onCategoryType() :: " + pLibCategoryFilterType.getValue());

                if (libMainListGroup == null) {
                    return;
                }

                // The category applies to whichever tab is active. On tab 0 it is paired with the
                // book sort, on tab 1 with the download sort. For example, choosing a category on
                // the downloads tab leaves rentalCategoryFilter unchanged.
                if (currentTabPosition == 0) {
                    rentalCategoryFilter = pLibCategoryFilterType;
                    // 대여/구매 카테고리 필터
                    libMainListGroup.onCategoryFilter(pLibCategoryFilterType, bookSortFilter);

                } else {
                    downloadCategoryFilter = pLibCategoryFilterType;
                    // 다운로드 카테고리 필터
                    libMainListGroup.onCategoryFilter(pLibCategoryFilterType, downloadSortFilter);
                }
                // The scroll to the top runs in the Action given to checkViewGlobalLayout rather
                // than straight away, and the Action checks libMainListGroup for null again before
                // using it.
                IxvoTorUtil.checkViewGlobalLayout(libMainListGroup, new Action() {
                    @Override
                    public void execute() {
                        if (libMainListGroup != null) {
                            libMainListGroup.moveToTopScroll(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE, true);
                        }
                    }
                });
            }

            @Override
            public void onSortType(final LibBookSortFilterType pLibBookSortFilterType) {
                Logger.d(TAG, "onSortType() :: " + pLibBookSortFilterType.getValue());

                // Stored before the null check, so the choice is kept even if the list view is
                // missing and is used by the next refresh or tab switch.
                bookSortFilter = pLibBookSortFilterType;

                // 대여/구매 정렬 필터
                if (libMainListGroup == null) {
                    return;
                }
                libMainListGroup.onSortedList(pLibBookSortFilterType);
                IxvoTorUtil.checkViewGlobalLayout(libMainListGroup, new Action() {
                    @Override
                    public void execute() {
                        if (libMainListGroup != null) {
                            libMainListGroup.moveToTopScroll(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE, true);
                        }
                    }
                });
            }

            @Override
            public void onClickEdit() {
                // Opens the edit screen for whichever list type is showing, passing that tab's
                // category, sort and a filtered flag.
                Logger.d("LibraryFRG", "onClickEdit() :: 대여/구매 or 다운로드 리스트 편집");

                if (presenter == null) {
                    return;
                }
                if (libMainListGroup == null) {
                    return;
                }
                LibListType currentListType = libMainListGroup.getCurrentListType();
                // The genre grid is edited as a rental/purchase list, because it belongs to tab 0.
                if (currentListType == LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE || currentListType == LibListType.LIB_GENRE_GRID_TYPE) {
                    // Filtered means the category is anything but ALL. For example, with a comics
                    // category on the rental tab the flag is true; with ALL it is false. The flag
                    // and the owned-only state both go to the edit screen.
                    boolean isFiltered = (rentalCategoryFilter != LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL);
                    presenter.goToEditRentalPurchaseList(LibraryACT.this, rentalCategoryFilter.getUpperValue(), bookSortFilter.getValue(), isFiltered, libMainListGroup.isOnlyOwned());
                } else if (currentListType == LibListType.LIB_DOWNLOAD_LIST_TYPE) {
                    boolean isFiltered = (downloadCategoryFilter != LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL);
                    presenter.gotoEditDownloadList(LibraryACT.this, downloadCategoryFilter.getUpperValue(), downloadSortFilter.getValue(), isFiltered);
                }
            }

            @Override
            public void onSortDownloadType(final LibDownloadSortFilterType pLibDownloadSortFilterType) {
                // 다운로드탭 정렬 필터
                Logger.d(TAG, "onSortDownloadType() :: " + pLibDownloadSortFilterType.getValue());

                // Stored before the null check for the same reason as the book sort; onRefresh and
                // tab switches read it back.
                downloadSortFilter = pLibDownloadSortFilterType;

                if (libMainListGroup == null) {
                    return;
                }
                libMainListGroup.onSortedDownloadList(pLibDownloadSortFilterType);
                IxvoTorUtil.checkViewGlobalLayout(libMainListGroup, new Action() {
                    @Override
                    public void execute() {
                        if (libMainListGroup != null) {
                            libMainListGroup.moveToTopScroll(LibListType.LIB_DOWNLOAD_LIST_TYPE, true);
                        }
                    }
                });
            }
        });

        // Set listener.
        libMainListGroup.setICallbackLibMainList(this);

        // Init values.
        libMainListGroup.initListType(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE);
        // The presenter is created after the list and filter layouts have their listeners, and
        // setView(this) routes its results back to this activity's LibraryCallback methods.
        presenter = new LibraryPresenter(this);
        this.presenter.setView(this);
        // Read once here; both the migration check and the confirm handler of the migration dialog
        // use this list.
        mHiddenFolders = DirectoryUtil.getHiddenDirectoryListFromInternalFilesStorage(this);
        // The migration check runs only while the application flag says the popup has not been
        // settled. Each path below eventually sets the flag to true, except a dialog that is never
        // confirmed.
        if (!MBApplication.isNotShowingLibraryMigrationPopup()) { //처음이라면 진행
            // Requires an old DB version below 4 and at least one hidden folder. For example,
            // version 3 with folders found goes on to the book-file check, while version 4 or an
            // empty list goes to the else branch, which only sets the flag.
            if (MBApplication.getDbOldVersion() < 4 && mHiddenFolders != null && !mHiddenFolders.isEmpty()) { //이전 버전 폴더가 있다면 진행
                // When book files remain, the dialog asks the user to delete them; the version and
                // the flag are written only in its confirm handler.
                if (hasPrevVersionBookFile()) { //이전버전 책이 존재한다면?
                    //폴더삭제 로직
                    showMigratedAlertPopup();
                } else {  //이전버전 책이 존재하지않다면??? 썸네일 파일은 모두 삭제한다.
                    // With only thumbnails left, the old thumbnails are deleted and the current DB
                    // version is recorded at once, so the next start skips this block.
                    StorageUtil.deletePrevVersionThumbnail();
                    MBApplication.setDbOldVersion(DbHelper.getCurrentDbVersion());
                    MBApplication.setNotShowingLibraryMigrationPopup(true);
                }
            } else {
                MBApplication.setNotShowingLibraryMigrationPopup(true);
            }
        }
    }

    /**
     * A null intent leaves the previous values unchanged. An intent without "pid" resets
     * pendingPid to null, and one without "pushed" resets fromPush to false.
     */
    private void readIntentExtras(Intent pIntent) {
        if (pIntent != null) {
            fromPush = pIntent.getBooleanExtra("pushed", false);
            pendingPid = pIntent.getStringExtra("pid");
        }
    }

    /**
     * Only records the new extras. The tab change and the volume-list jump happen in the onResume
     * that follows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    /**
     * Records the new position first, then restores the tab's saved filters in the filter layout,
     * switches the list type, shows the loading overlay and asks the presenter for that tab's
     * data. Positions other than 0 and 1 only update currentTabPosition.
     */
    @Override
    public void onTabSelected(TabLayout.Tab pTab) {
        if (pTab == null) {
            return;
        }
        currentTabPosition = pTab.getPosition();
        Logger.d(TAG, "onTabSelected() :: position - " + currentTabPosition);

        switch (currentTabPosition) {
            case 0:
                // Any exception is logged and swallowed, so a failure while switching leaves the
                // tab selected with whatever state was already applied.
                try {
                    // 대여&구매 탭
                    if (libFilterGroup != null) {
                        libFilterGroup.setSortType(LibSortFilterType.LIB_SORT_BOOK_TYPE);
                        libFilterGroup.setFilterType(PopupDropDownMenu.DropDownType.LIBRARY_FILTER_VOLUME);
                        // The rental tab passes the state of both filters. The downloads tab uses
                        // getIndex for its sort value instead.
                        libFilterGroup.setCategoryAndSortDropDown(true, rentalCategoryFilter.getState(), bookSortFilter.getState());
                        libFilterGroup.setFilterSpinnerPosition(rentalCategoryFilter.getState(), bookSortFilter.getState());
                        libFilterGroup.forceSelectedCallback(rentalCategoryFilter.getState(), bookSortFilter.getState());
                        // The count shows 0 until onRefreshItemCount reports the real number for
                        // the new list.
                        libFilterGroup.writeBookCount("0");
                    }

                    if (libMainListGroup != null) {
                        libMainListGroup.forceSearchKeyPad(false);
                        libMainListGroup.setSwipeRefreshLayoutVisibility(false);

                        // If the user was in genre mode, the genre grid comes back; otherwise
                        // genre selection is cleared and the plain rental/purchase list is shown.
                        if (libMainListGroup.isGenreChecked()) {
                            libMainListGroup.setChangeListType(LibListType.LIB_GENRE_GRID_TYPE);
                        } else {
                            libMainListGroup.resetGenreChecked();
                            // 리스트 상태 유지
                            libMainListGroup.setChangeListType(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE);
                        }

                        libMainListGroup.changeEmptyViewState(LibListType.LIB_DOWNLOAD_LIST_TYPE, LibEmptyViewType.LIB_EMPTY_VIEW_LOADING);
                        libMainListGroup.moveToTopScroll(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE, true);
                    }

                    if (presenter != null) {
                        // Reloads with the tab's stored category and sort values; the reply comes
                        // through onReceiveLocalLibraryProductData or onErrorLibraryProductData,
                        // which hide the overlay.
                        presenter.requestRefreshRentalPurchaseBookList(rentalCategoryFilter.getValue(), bookSortFilter.getValue());
                        showLoadingProgress();
                        sendScreenViewEvent("대여/소장");
                    }
                } catch (final Exception pException) {
                    Logger.e(TAG, "onTabSelected() Occurred Exception!", pException);
                }
                break;

            // Downloads tab: the same steps as tab 0, but with download filters and
            // loadDownloadedProdData, whose reply arrives in onReceiveLocalLibraryDownloadData.
            case 1:
                try {
                    // 다운로드 탭
                    if (libFilterGroup != null) {
                        libFilterGroup.setSortType(LibSortFilterType.LIB_SORT_DOWNLOAD_TYPE);
                        libFilterGroup.setFilterType(PopupDropDownMenu.DropDownType.LIBRARY_DOWNLOAD);
                        libFilterGroup.setCategoryAndSortDropDown(false, downloadCategoryFilter.getState(), downloadSortFilter.getIndex());
                        libFilterGroup.setFilterSpinnerPosition(downloadCategoryFilter.getState(), downloadSortFilter.getIndex());
                        libFilterGroup.forceSelectedCallback(downloadCategoryFilter.getState(), downloadSortFilter.getIndex());
                        libFilterGroup.writeBookCount("0");
                    }

                    if (libMainListGroup != null) {
                        libMainListGroup.forceSearchKeyPad(false);
                        libMainListGroup.setSwipeRefreshLayoutVisibility(false);

                        libMainListGroup.setChangeListType(LibListType.LIB_DOWNLOAD_LIST_TYPE);
                        libMainListGroup.changeEmptyViewState(LibListType.LIB_DOWNLOAD_LIST_TYPE, LibEmptyViewType.LIB_EMPTY_VIEW_LOADING);
                        libMainListGroup.moveToTopScroll(LibListType.LIB_DOWNLOAD_LIST_TYPE, true);
                    }

                    if (presenter != null) {
                        // Load downloaded product list.
                        presenter.loadDownloadedProdData(downloadSortFilter);
                        showLoadingProgress();
                        sendScreenViewEvent("다운로드");
                    }
                } catch (final Exception pException) {
                    Logger.e(TAG, "onTabSelected() Occurred Exception!", pException);
                }
                break;
        }
    }

    /**
     * Left empty: leaving a tab needs no cleanup because its filter state is kept in the fields.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab pTab) {

    }

    /**
     * Left empty: tapping the tab that is already selected does not reload its list.
     */
    @Override
    public void onTabReselected(TabLayout.Tab pTab) {

    }

    /**
     * Only the back button registers this listener; it finishes with the same slide-out animation
     * as onBackPressed.
     */
    @Override
    public void onClick(final View pView) {

        int viewId = pView.getId();

        if (viewId == R.id.ib_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }

    }

    /**
     * Handles orientation changes without recreating the activity: hides the book count,
     * recomputes the filter menu padding and reopens any open drop-down so it is laid out for the
     * new size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (libFilterGroup != null) {
            libFilterGroup.hideBookCount();
            libFilterGroup.setPaddingFilterMenu();
            int orientation = newConfig.orientation;
            // 회전 시 열려 있던 드롭다운 메뉴를 닫았다가 다시 띄운다
            if ((orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE)
                    && libFilterGroup.getShowingDropDownType() != null
                    && libFilterGroup.isShowingDropDownMenu()) {
                libFilterGroup.dismissDropDownMenu();
                // Reopens 200 ms later on the main looper and skips the reopen if the menu was
                // already shown again in the meantime.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!libFilterGroup.isShowingDropDownMenu()) {
                            libFilterGroup.showDropDownMenu(libFilterGroup.getShowingDropDownType());
                        }
                    }
                }, 200L);
            }
        }
    }

    /**
     * Ignores calls while the presenter or the item is missing. For example, a rental category set
     * to novels while the downloads tab is showing still gives isFiltered false, as long as the
     * download category is ALL.
     */
    @Override
    public void goToVolumeList(final LibraryItem pLibraryItem, final boolean pIsOwned) {
        if (presenter == null) {
            return;
        }
        if (pLibraryItem == null) {
            return;
        }
        boolean isRentalPurchaseTab = (currentTabPosition == 0);
        // Each tab counts as filtered by its own category filter.
        boolean isFiltered = (isRentalPurchaseTab && rentalCategoryFilter != LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL) ||
                (!isRentalPurchaseTab && downloadCategoryFilter != LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL);
        presenter.goToVolumeList(this, pLibraryItem, pIsOwned, isFiltered);
    }

    /**
     * A null genre grid is ignored; the genre string and comics flag are passed on unchecked.
     */
    @Override
    public void goToProdListByGenre(final String pGenre, final GenreGridData pGenreGridData, final boolean pIsComics, final LibBookSortFilterType pLibBookSortFilter) {
        if (presenter == null) {
            return;
        }
        if (pGenreGridData == null) {
            return;
        }
        presenter.goToProdListByGenre(this, pGenre, pGenreGridData, pIsComics, pLibBookSortFilter);
    }

    /**
     * Shows one shared overlay. Overlapping loads are not counted, so the first success or error
     * callback that calls hideLoadingProgress removes it.
     */
    public void showLoadingProgress() {
        Logger.d(TAG, "showLoadingProgress()");

        if (libMainLoadingProgress == null) {
            return;
        }
        libMainLoadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay; it is called from every data and error callback and from
     * onShowHideLoadingProgress.
     */
    public void hideLoadingProgress() {
        Logger.d(TAG, "hideLoadingProgress()");

        if (libMainLoadingProgress == null) {
            return;
        }
        libMainLoadingProgress.setVisibility(View.GONE);
    }

    /**
     * Animated expand or collapse; onEvent(TabChangeEvent) expands it so the tabs are visible
     * before switching.
     */
    @Override
    public void setExpandedAppBarLayout(final boolean pIsExpanded) {
        if (libAppbarLayoutGroup != null) {
            libAppbarLayoutGroup.setExpanded(pIsExpanded, true);
        }
    }

    /**
     * Closes an open end drawer, then always finishes with the slide animation instead of calling
     * the superclass, so back never just closes the drawer.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Static application state: currentActivity points at this screen and isLibraryAlive stays
        // true until onDestroy.
        MBApplication.currentActivity = this;
        MBApplication.sendPageAnalytics("Android_%s_LibraryACT_보관함");
        MBApplication.sendPageGADataLayer("Android_%s_LibraryACT_보관함");
        MBApplication.isLibraryAlive = true;

        // 이동할 pid 가 남아 있으면 대여/구매 탭으로 이동
        if (!TextUtils.isEmpty(pendingPid) && (currentTabPosition != 0)) {
            Logger.d(TAG, "onResume() :: 대여/구매 리스트 - 이동 처리");
            if (libMainTabLayout != null && libMainTabLayout.getTabAt(0) != null) {
                libMainTabLayout.getTabAt(0).select();
            }
        }

        Logger.d(TAG, "onResume() :: mCurrentTabPosition - " + currentTabPosition);
        // Each resume reloads the active tab's list with its stored filters, so changes made on
        // the edit or volume screens show up when the user returns.
        if (currentTabPosition == 0) {
            // 대여/구매 탭
            if (libMainListGroup != null) {
                libMainListGroup.changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE, LibEmptyViewType.LIB_EMPTY_VIEW_LOADING);
            }
            if (presenter != null) {
                presenter.requestRefreshRentalPurchaseBookList(rentalCategoryFilter.getValue(), bookSortFilter.getValue());
                showLoadingProgress();
                sendScreenViewEvent("대여/소장");
            }
        } else if (currentTabPosition == 1) {
            // 다운로드 탭
            if (libMainListGroup != null) {
                libMainListGroup.changeEmptyViewState(LibListType.LIB_DOWNLOAD_LIST_TYPE, LibEmptyViewType.LIB_EMPTY_VIEW_LOADING);
            }
            if (presenter != null) {
                // Load downloaded product list.
                presenter.loadDownloadedProdData(downloadSortFilter);
                showLoadingProgress();
                sendScreenViewEvent("다운로드");
            }
        }
    }

    /**
     * Nothing beyond the superclass; no listeners are detached on pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Teardown order: unregister from EventBus first so no event arrives mid-teardown, clear
     * isLibraryAlive, release the list, the event dispatcher and the presenter, remove the layout
     * listener, and call super last.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        MBApplication.isLibraryAlive = false;

        if (libMainListGroup != null) {
            libMainListGroup.dispose();
        }
        if (eventDispatcher != null) {
            // Setting it to null makes any later download event call its handler directly instead
            // of going through a disposed dispatcher.
            eventDispatcher.dispose();
            eventDispatcher = null;
        }
        if (presenter != null) {
            presenter.dispose();
        }

        if (getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().getViewTreeObserver() != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

        super.onDestroy();
    }

    /**
     * EventBus delivers this on the posting thread; it only logs.
     */
    public void onEvent(LoginSuccessEvent pEvent) {
        Logger.d(TAG, "onEvent() :: LoginEvent");
    }

    /**
     * ComicDownloadEvent 수신
     *
     * @param pEvent
     */
    public void onEventMainThread(final ComicDownloadEvent pEvent) {
        if (eventDispatcher != null) {
            eventDispatcher.send(new Action() {
                @Override
                public void execute() {
                    handleComicDownloadEvent(pEvent);
                }
            });
        } else {
            handleComicDownloadEvent(pEvent);
        }
    }

    /**
     * ComicDownloadEvent 처리 로직
     *
     * @param pEvent
     */
    private void handleComicDownloadEvent(final ComicDownloadEvent pEvent) {
        try {
            // Comic Download Event
            if (StorageUtil.isLimitStorageSize(getApplicationContext())) {
                // 저장 공간 부족
                //       - 현재 다운 받고 있는 작업이 있을 경우 종료 팝업
                List<Book2> queue = DownloadManager2.getInstance(LibraryACT.this).getQueue();
                int queueSize = (queue != null ? queue.size() : 0);
                if (queueSize > 0) {
                    // 다운로드 중인 작업이 있을 경우
                    showDownloadSnackbar(
                            getApplicationContext().getString(R.string.snackbar_download_device_error_text),
                            R.color.snackbar_error_text_color,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(final View pView) {
                                    if (presenter == null) {
                                        return;
                                    }
                                    presenter.gotoDownloadListAct(LibraryACT.this, false);
                                }
                            }
                    );
                    return;
                }
            }
            // Intermediate progress is ignored. For example, a start event at progress 0 is
            // handled, a start at 35 is skipped, and a finish event is always handled.
            if (pEvent.isFinish() || (pEvent.isStart() && pEvent.book.getDownloadProgress() == 0)) {
                // 다운로드 완료되어 라인이 닫혔거나 다운로드 상태
                if (pEvent.isFinish()) {
                    // A finished download changes the downloads list, so it is reloaded only when
                    // that tab is showing.
                    if (currentTabPosition == 1) {
                        // 다운로드 탭
                        if (presenter != null) {
                            // Load downloaded product list.
                            presenter.loadDownloadedProdData(downloadSortFilter);
                            showLoadingProgress();
                        }
                    }
                }

                // A non-empty queue shows the in-progress or failure message, chosen by
                // enableToExecuteDownload as in onCreate; an empty queue hides the snackbar.
                if (!DownloadManager2.getInstance(LibraryACT.this).getQueue().isEmpty()) {
                    // Queue 데이터가 있을경우 처리 (온/오프 대비)
                    if (DownloadManager2.getInstance(LibraryACT.this).enableToExecuteDownload()) {
                        // 다운로드 진행 중 알림
                        String downloadingMsg = String.format("%s권 다운로드 중...", IxvoTorUtil.moneyFormat(DownloadManager2.getInstance(LibraryACT.this).getDownloadItemCount(false)));
                        showDownloadSnackbar(downloadingMsg,
                                R.color.snackbar_downloading_text_color,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View pView) {
                                        if (presenter == null) {
                                            return;
                                        }
                                        presenter.gotoDownloadListAct(LibraryACT.this, false);
                                    }
                                }
                        );
                    } else {
                        // 다운로드 실패 알림
                        String downloadedCountMsg = IxvoTorUtil.moneyFormat(DownloadManager2.getInstance(LibraryACT.this).getDownloadItemCount(true));
                        String failedDownloadMsg = String.format("%s권 다운로드 실패", downloadedCountMsg);
                        showDownloadSnackbar(failedDownloadMsg,
                                R.color.snackbar_error_text_color,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View pView) {
                                        if (presenter == null) {
                                            return;
                                        }
                                        presenter.gotoDownloadListAct(LibraryACT.this, true);
                                    }
                                }
                        );
                    }
                } else {
                    // Snackbar 사라지게 처리
                    dismissDownloadSnackbar();
                }
            }
        } catch (final Throwable pException) {
            Logger.e(TAG, "onEventMainThread() :: ComicDownloadEvent Occurred Exception!", pException);
        }
    }

    /**
     * NovelDownloadEvent 수신
     *
     * @param pEvent
     */
    public void onEventMainThread(final NovelDownloadEvent pEvent) {
        if (eventDispatcher != null) {
            eventDispatcher.send(new Action() {
                @Override
                public void execute() {
                    handleNovelDownloadEvent(pEvent);
                }
            });
        } else {
            handleNovelDownloadEvent(pEvent);
        }
    }

    /**
     * NovelDownloadEvent 처리 로직
     *
     * @param pEvent
     */
    private void handleNovelDownloadEvent(final NovelDownloadEvent pEvent) {
        try {
            // Novel Download Event
            if (StorageUtil.isLimitStorageSize(getApplicationContext())) {
                // 저장 공간 부족
                //       - 현재 다운 받고 있는 작업이 있을 경우 종료 팝업
                List<Book2> queue = DownloadManager2.getInstance(LibraryACT.this).getQueue();
                int queueSize = (queue != null ? queue.size() : 0);
                if (queueSize > 0) {
                    // 다운로드 중인 작업이 있을 경우
                    showDownloadSnackbar(
                            getApplicationContext().getString(R.string.snackbar_download_device_error_text),
                            R.color.snackbar_error_text_color,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(final View pView) {
                                    if (presenter == null) {
                                        return;
                                    }
                                    presenter.gotoDownloadListAct(LibraryACT.this, true);
                                }
                            }
                    );
                    return;
                }
            }
            // Skips progress updates after the start; only a finish or a start at progress 0
            // refreshes the list or the snackbar.
            if (pEvent.isFinish() || (pEvent.isStart() && pEvent.book.getDownloadProgress() == 0)) {
                if (pEvent.isFinish()) {
                    if (currentTabPosition == 1) {
                        // 다운로드 탭
                        if (presenter != null) {
                            // Load downloaded product list.
                            presenter.loadDownloadedProdData(downloadSortFilter);
                            showLoadingProgress();
                        }
                    }
                }

                // 다운로드 완료되어 라인이 닫혔거나 다운로드 상태
                if (!DownloadManager2.getInstance(LibraryACT.this).getQueue().isEmpty()) {
                    // Queue 데이터가 있을경우 처리 (온/오프 대비)
                    if (DownloadManager2.getInstance(LibraryACT.this).enableToExecuteDownload()) {
                        // 다운로드 진행 중 알림
                        String downloadingMsg = String.format("%s권 다운로드 중...", IxvoTorUtil.moneyFormat(DownloadManager2.getInstance(LibraryACT.this).getDownloadItemCount(false)));
                        showDownloadSnackbar(downloadingMsg,
                                R.color.snackbar_downloading_text_color,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View pView) {
                                        if (presenter == null) {
                                            return;
                                        }
                                        presenter.gotoDownloadListAct(LibraryACT.this, false);
                                    }
                                }
                        );
                    } else {
                        // 다운로드 실패 알림
                        String downloadedCountMsg = IxvoTorUtil.moneyFormat(DownloadManager2.getInstance(LibraryACT.this).getDownloadItemCount(true));
                        String failedDownloadMsg = String.format("%s권 다운로드 실패", downloadedCountMsg);
                        showDownloadSnackbar(
                                failedDownloadMsg,
                                R.color.snackbar_error_text_color,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View pView) {
                                        if (presenter == null) {
                                            return;
                                        }
                                        presenter.gotoDownloadListAct(LibraryACT.this, true);
                                    }
                                }
                        );
                    }
                } else {
                    // Snackbar 사라지게 처리
                    dismissDownloadSnackbar();
                }
            }
        } catch (final Throwable pException) {
            Logger.e(TAG, "onEventMainThread() :: NovelDownloadEvent Occurred Error!", pException);
        }
    }

    /**
     * The request and result codes are ignored. Any returned intent with a "sortType" of 0 or more
     * is applied as the book sort on the filter layout and the list; the default -1 means no sort
     * came back.
     */
    @Override
    protected void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pData) {
        super.onActivityResult(pRequestCode, pResultCode, pData);

        if (pData != null) {
            if (pData.getIntExtra("sortType", -1) > -1) {
                if (libFilterGroup != null && libMainListGroup != null) {
                    int sortType = pData.getIntExtra("sortType", -1);
                    bookSortFilter = LibBookSortFilterType.valueOf(sortType);
                    libFilterGroup.setSortTypePosition(sortType);
                    libMainListGroup.onSortedList(bookSortFilter);
                }
            }
        }
    }

    /****************************************************************
     *
     * TabLayout 글자 속성을 처리해준다 (커스텀 폰트 및 사이즈)
     *
     * @param pTextSizeSP - TextView Text Size 설정
     ***************************************************************/
    private void applyTabTextStyle(int pTextSizeSP) {

        if (libMainTabLayout == null) {
            return;
        }

        // In the layout editor there is no real tab strip to style.
        if (libMainTabLayout.isInEditMode()) {
            return;
        }

        // Casts the first child to LinearLayout; a null strip gives a count of 0 and the loop does
        // not run.
        ViewGroup tabStrip = (LinearLayout) libMainTabLayout.getChildAt(0);
        int tabCount = tabStrip != null ? tabStrip.getChildCount() : 0;
        for (int i = 0; i < tabCount; i++) {
            if (tabStrip.getChildAt(i) instanceof ViewGroup) {
                ViewGroup tabViewChild = (ViewGroup) tabStrip.getChildAt(i);
                int viewcount = tabViewChild != null ? tabViewChild.getChildCount() : 0;
                for (int j = 0; j < viewcount; j++) {
                    if (tabViewChild.getChildAt(j) instanceof TextView) {
                        TextView tabViewText = (TextView) tabViewChild.getChildAt(j);
                        tabViewText.setTypeface(typeface);
                        // The second setTypeface call replaces the first with the bold style. The
                        // size is applied in dp (COMPLEX_UNIT_DIP), even though the parameter name
                        // says SP.
                        tabViewText.setTypeface(typeface, Typeface.BOLD);
                        tabViewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pTextSizeSP);
                    }
                }
            }
        }
    }

    /**
     * 다운로드 리스트에서 선택된 항목 리스트를 삭제해준다.
     */
    @Override
    public void deleteDownloadList(String[] pIds) {
        if (libMainListGroup != null) {
            libMainListGroup.deleteDownloadList(pIds);
        }
    }


    /**
     * 다운로드 데이터를 읽어올 경우 (정렬) / 삭제 시 호출되는 분기로직
     */
    @Override
    public void onReceiveLocalLibraryDownloadData(final List<LibraryItem> pLibraryList) {
        if (libMainListGroup != null) {
            libMainListGroup.bindLocalDownloadList(pLibraryList);
        }
        hideLoadingProgress();
    }

    /**
     * No handling here; the rental/purchase list is bound through
     * onReceiveLocalLibraryProductData.
     */
    @Override
    public void onReceiveLibraryProductData(final REQ_TYPE pReqType, final LibraryProductData pLibraryProductData) {
    }

    /**
     * Binds the rental/purchase list. If a push pid is waiting, it searches the list in order for
     * the first item with that pid, opens its volume list as not owned and clears the pid. When no
     * item matches, the overlay is hidden; any exception is logged and also hides the overlay.
     */
    @Override
    public void onReceiveLocalLibraryProductData(final List<LibraryItem> pLibraryList) {
        try {
            if (libMainListGroup != null) {
                libMainListGroup.bindLocalRentalPurchaseList(pLibraryList);
            }
            // 전달받은 pid 의 작품이 있으면 권 목록으로 이동
            if (!TextUtils.isEmpty(pendingPid) && pLibraryList != null) {
                final int listSize = pLibraryList.size();
                for (int i = 0; i < listSize; i++) {
                    final LibraryItem libraryItem = pLibraryList.get(i);
                    if (libraryItem != null && libraryItem.getPid().equals(pendingPid)) {
                        // The filtered flag comes from the rental category, because the pid search
                        // only runs on rental/purchase data.
                        presenter.goToVolumeList(LibraryACT.this, libraryItem, false, rentalCategoryFilter != LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL);
                        pendingPid = null;
                        return;
                    }
                }
                // 책이 없다면 종료
                hideLoadingProgress();
            }
        } catch (final Exception pException) {
            Logger.e(TAG, "onReceiveLocalLibraryProductData() Occurred Exception!", pException);
            hideLoadingProgress();
        }
    }

    /**
     * LogoutEvent 수신
     *
     * @param pEvent - ReloadEvent
     */
    public void onEvent(final ReloadEvent pEvent) {
        Logger.d(TAG, "onEvent() :: LogoutEvent");
    }

    /**
     * Event 다른 Activity에서 탭 이동. (LibraryTabMoveEvent) - 전달받은 탭으로 이동시킨다.
     *
     * @param pEvent - TabMoveEvent
     */
    public void onEvent(final TabChangeEvent pEvent) {
        Logger.d(TAG, "onEvent() :: LibraryTabMoveEvent");

        if (pEvent == null) {
            return;
        }

        if (libMainTabLayout == null) {
            return;
        }

        final int nextPosition = pEvent.tabPosition;
        if (currentTabPosition != nextPosition) {
            // Expands the app bar first so the tab row is visible after the switch.
            setExpandedAppBarLayout(true);

            int tabCount = libMainTabLayout.getTabCount();
            // Range check. For example, with 2 tabs, position 2 or -1 selects nothing, but the
            // scroll to the top below is still queued.
            if (nextPosition >= 0 && nextPosition < tabCount) {
                TabLayout.Tab clickedTab = libMainTabLayout.getTabAt(nextPosition);
                if (clickedTab != null) {
                    // 탭 클릭 이동
                    clickedTab.select();
                }
            }
            IxvoTorUtil.checkViewGlobalLayout(libMainListGroup, new Action() {
                @Override
                public void execute() {
                    if (libMainListGroup != null) {
                        libMainListGroup.moveToTopScroll(LibListType.LIB_DOWNLOAD_LIST_TYPE, true);
                    }
                }
            });
        }
    }

    /**
     * Pull-to-refresh entry point. With no presenter, the spinner is turned off so it does not
     * keep spinning. The downloads list reloads with its stored sort; any other list type reloads
     * rental/purchase data with that tab's stored filters.
     */
    @Override
    public void onRefresh(LibListType pLibListType) {

        if (presenter == null) {
            if (libMainListGroup != null) {
                libMainListGroup.setSwipeRefreshLayoutVisibility(false);
            }
            return;
        }

        if (pLibListType == LibListType.LIB_DOWNLOAD_LIST_TYPE) {
            presenter.loadDownloadedProdData(downloadSortFilter);
        } else {
            // Refresh the rental/purchase book list.
            presenter.requestRefreshRentalPurchaseBookList(rentalCategoryFilter.getValue(), bookSortFilter.getValue());
        }
    }

    /**
     * A rental/purchase load failure stops the refresh spinner, shows that list's empty view and
     * hides the overlay.
     */
    @Override
    public void onErrorLibraryProductData(final int pCode, final Object pObject) {
        if (libMainListGroup != null) {
            libMainListGroup.setSwipeRefreshLayoutVisibility(false);
            libMainListGroup.changeEmptyViewState(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE, LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING);
        }
        hideLoadingProgress();
    }

    /**
     * Like the rental error, but for the downloads list. A message is shown only when the error
     * object is a non-empty String; any other type or an empty string is silent.
     */
    @Override
    public void onErrorLibraryDownloadData(final int pCode, final Object pObject) {

        if (libMainListGroup != null) {
            libMainListGroup.setSwipeRefreshLayoutVisibility(false);
            libMainListGroup.changeEmptyViewState(LibListType.LIB_DOWNLOAD_LIST_TYPE, LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING);
        }
        hideLoadingProgress();

        // Show the error message if the object is a non-empty string.
        if (pObject instanceof String && !TextUtils.isEmpty(String.valueOf(pObject))) {
            BaseActivity.error(this, String.valueOf(pObject));
        }
    }

    /**
     * Lets the presenter drive the same shared overlay the activity uses.
     */
    @Override
    public void onShowHideLoadingProgress(final boolean pIsShowProgress) {
        Logger.d(TAG, "onShowHideLoadingProgress() :: pIsShowProgress - " + pIsShowProgress);

        if (pIsShowProgress) {
            showLoadingProgress();
        } else {
            hideLoadingProgress();
        }
    }

    /**
     * Writes the formatted item count into the filter bar, replacing the "0" set by onTabSelected.
     */
    @Override
    public void onRefreshItemCount(final int pItemCount) {
        if (libFilterGroup != null) {
            libFilterGroup.writeBookCount(IxvoTorUtil.moneyFormat(pItemCount));
        }
    }

    /**
     * Lets callers read the active tab, 0 for rental/purchase and 1 for downloads.
     */
    @Override
    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    @Override
    public void onEditFilterEnabled(final boolean pIsEnabled) {
        if (libFilterGroup != null) {
            libFilterGroup.setEditFilterEnabled(pIsEnabled);
        }
    }

    @Override
    public void onGenreFilterEnabled(final boolean pIsEnabled) {
        if (libFilterGroup != null) {
            libFilterGroup.setGenreFilterEnabled(pIsEnabled);
        }
    }

    /**
     * Passes the delete request and its callback to the presenter; with no presenter the callback
     * is not invoked.
     */
    @Override
    public void deleteAllDownloadedFiles(String[] pDeleteIds, final Action pCallback) {
        if (presenter != null) {
            presenter.deleteAllDownloadedFiles(pDeleteIds, pCallback);
        }
    }

    /**
     * After files are deleted, the downloads list is reloaded only if that tab is showing, using
     * the date sort rather than the stored downloadSortFilter.
     */
    @Override
    public void onReceiveDeleteFileData() {
        Logger.d(TAG, "onReceiveDeleteFileData()");

        if (currentTabPosition == 1) {
            if (presenter != null) {
                // Load downloaded product list.
                presenter.loadDownloadedProdData(LibDownloadSortFilterType.LIB_DOWNLOAD_DATE_SORT);
                showLoadingProgress();
            }
        }
    }

    /**
     * The presenter can use this to check whether the activity may still be updated; the answer
     * comes from IxvoTorUtil.isActivatingActivity.
     */
    @Override
    public boolean isValidLifeCycle() {
        return IxvoTorUtil.isActivatingActivity(this);
    }

    /**
     * Genre mode is only reported on the rental tab; on the downloads tab, or without a list, the
     * result is false.
     */
    public boolean isProdGenreMode() {
        if (libMainListGroup == null) {
            return false;
        }
        // 다운로드탭에서는 감지를 하지않게 처리한다
        if (currentTabPosition == 0) {
            return libMainListGroup.isGenreMode();
        }
        return false;
    }

    /**
     * Returns this activity as the BaseActivity that callers need.
     */
    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * 다운로드 Snackbar 노출
     */
    private void showDownloadSnackbar(final String pSnackbarText, final int pSnackbarTextColor, final View.OnClickListener pClickListener) {

        // 이미 노출이 됐다면 변경과 보이기만 실행
        if (snackbar == null) {
            View snackbarView = SnackbarHelper.getRootView(this);
            if (snackbarView == null) {
                return;
            }
            snackbar = SnackbarHelper.getDownloadingSnackBar(snackbarView, pSnackbarText, pSnackbarTextColor, pClickListener);
        } else {
            SnackbarHelper.changeSnackbarTextAndColor(this, snackbar, pSnackbarText, pSnackbarTextColor);
            SnackbarHelper.changeOnClickListener(snackbar, pClickListener, false, null);
        }
        SnackbarHelper.showSnackbar(snackbar);
    }

    /**
     * 다운로드 Snackbar 제거
     */
    private void dismissDownloadSnackbar() {
        if (snackbar == null) {
            return;
        }
        SnackbarHelper.dismissSnackbar(snackbar);
    }


    /**
     * Dismisses any earlier migration dialog, then shows a new one only while the activity is
     * active. Confirming records the current DB version, sets the flag that stops later prompts,
     * and deletes old thumbnails and the hidden folders.
     */
    private void showMigratedAlertPopup() { //다운로드한 이북 파일들 삭제 유도 팝업

        hideMigratedAlertPopup();

        if (!IxvoTorUtil.isActivatingActivity(this)) {
            return;
        }
        try {
            migrationDialog = AlertDialogs.getDefaultAlertDialog(LibraryACT.this,
                    -1, R.string.lib_migration_message,
                    true,
                    R.string.confirm_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // These writes happen only on confirm, so a dialog closed any other
                            // way leaves the flag unset and the check in initViews runs again the
                            // next time the activity is created.
                            MBApplication.setDbOldVersion(DbHelper.getCurrentDbVersion());
                            MBApplication.setNotShowingLibraryMigrationPopup(true);
                            //파일 및 썸네일 삭제
                            if (((mHiddenFolders != null) && (!mHiddenFolders.isEmpty()))) {
                                StorageUtil.deletePrevVersionThumbnail();
                                DirectoryUtil.deleteFiles(mHiddenFolders);
                            }
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception pDialogException) {
                                }
                            }
                        }
                    });

            // 팝업의 글자 사이즈를 재설정해준다.
            FontUtil.setAlertDlgTextSize(migrationDialog, 14.5F);
            // The text size is set to 14.5 before show(); any exception while building or showing
            // is logged and the dialog is not shown.
            migrationDialog.show();
        } catch (Exception pException) {
            Logger.e(TAG, "showMigratedAlertPopup() Occurred Exception!", pException);
        }
    }

    /**
     * The reference is cleared only after dismissing a showing dialog; a dialog that is already
     * hidden stays referenced.
     */
    private void hideMigratedAlertPopup() {

        if (migrationDialog != null && migrationDialog.isShowing()) {
            try {
                migrationDialog.dismiss();
                migrationDialog = null;
            } catch (Exception pException) {
                Logger.e(TAG, "hideMigratedAlertPopup() Occurred Exception!", pException);
            }
        }
    }

    /**
     * Returns false for a null or empty list. Otherwise the last non-empty path decides: false if
     * it is the old thumbnail folder, true for anything else, and true when every path is empty.
     * For example, [books, thumbs] gives false and [thumbs, books] gives true.
     */
    private boolean hasPrevVersionBookFile() { // 이전 버전 폴더에 실질적인 파일이 존재하는지?
        Logger.d(TAG, "existPrevBookFile()");

        if ((mHiddenFolders == null || mHiddenFolders.isEmpty())) {
            Logger.d(TAG, "existPrevBookFile() :: (mHiddenFolders == null || mHiddenFolders.isEmpty()) - return false");
            return false;
        }

        int size = mHiddenFolders.size();

        boolean existPrevBookFile = true;
        for (int i = 0; i < size; i++) {
            String fileLocalPath = (String) mHiddenFolders.get(i);

            if (TextUtils.isEmpty(fileLocalPath)) { //경로가 없다면
                continue;
            }

            if (TextUtils.equals(fileLocalPath, StorageUtil.getPrevVersionThumbnailDirPath())) {
                // 썸네일 폴더는 책 파일로 판단하지 않는다
                existPrevBookFile = false;
            } else {
                existPrevBookFile = true;
            }
        }
        Logger.d(TAG, "existPrevBookFile() :: final return existPrevBookFile - " + existPrevBookFile);
        return existPrevBookFile;
    }

    /**
     * Screen View 이벤트
     *
     * @param pItem - 전달할 상품 (대여/소장, 다운로드)
     */
    private void sendScreenViewEvent(String pItem) {
        AnalyticsTracker2.getInstance().screenViewEvent("내서재", "보관함", pItem);
    }
}
