/*
 * Shows library items for one content type and genre, limited to the comma-separated product ids
 * passed in the launching intent. onCreate reads the extras, builds the views and creates the
 * presenter, and each onResume asks the presenter for the local rows for those ids.
 * onReceiveLocalLibraryProductData then binds, sorts and filters the rows in the list layout and
 * updates the edit control and the empty view. A refresh first fetches server data and rebuilds
 * the id string from the items that still match the content type and genre, then reloads the local
 * rows. Leaving the screen returns the chosen sort state to the caller.
 */
package com.ixvotor.core.activity.mylibrary;

import com.ixvotor.ixvotor.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.mylibrary.LibraryFilterLayout;
import com.ixvotor.core.fragment.mylibrary.LibraryGenreListLayout;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryProductData;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibCategoryFilterType;
import com.ixvotor.core.type.LibDownloadSortFilterType;
import com.ixvotor.core.type.REQ_TYPE;
import com.ixvotor.core.util.LibrarySortUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import java.util.List;

import callback.GenreProdListCallback;
import inject.InjectView;
import de.greenrobot.event.EventBus;
import presenter.LibraryPresenter;
import presenter.LibraryContract;

/**
 * Acts as the presenter's view and as the list layout's callback, so every list update and
 * navigation request for this screen passes through here.
 */
public class LibraryGenreListACT extends BaseActivity2 implements LibraryContract.LibraryCallback, View.OnClickListener, GenreProdListCallback {

    @InjectView
    DrawerLayout drawerLayout;

    @InjectView
    AppBarLayout libGenreAppbarLayoutGroup;

    @InjectView
    ProgressBar libGenreListLoadingProgress;

    @InjectView
    Toolbar tbAction;

    @InjectView
    LibraryFilterLayout libGenreFilterGroup;

    /**
     * Never changed in this class; the category spinner is hidden in initViews.
     */
    private LibCategoryFilterType categoryType = LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL;
    /**
     * Can become null when the intent's sort value matches no type, so initViews and onNewIntent
     * reset it to the buy sort before it is used.
     */
    private LibBookSortFilterType sortType = LibBookSortFilterType.LIB_SORT_BUY;
    private LibraryContract libraryPresenter;

    private String section, title;
    /**
     * Comma-separated product ids that limit which local rows are loaded;
     * onReceiveLibraryProductData replaces it during a refresh.
     */
    private String pids;
    private String contentTypeName;
    private String genreName;

    private String unit;

    /**
     * Both filter checks start on, and each check handler passes the stored value of the other
     * one, so the list is always filtered on both checks together.
     */
    private boolean bookChecked = true;
    private boolean webNovelChecked = true;

    /**
     * Passed to the list layout and to both navigation calls, so the screens opened from here get
     * the same setting.
     */
    private boolean filtered;

    private boolean refreshing = false;

    private LibraryGenreListLayout genreListLayout;

    // 액션바
    private TextView titleView;
    private ImageView logoImage;
    private ImageButton drawerTogglerButton;
    private ImageButton backButton;
    private ImageButton moreButton, refreshButton;
    private ImageButton searchButton;
    private ViewGroup drawerTogglerLayout;


    /**
     * Init
     */
    private void initViews() {
        this.setContentView(R.layout.act_new_library_genre_list, true);

        setDrawer(drawerLayout);
        actionBarInit(tbAction, R.layout.v_action_bar_new_main);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        View actionBar = getSupportActionBar().getCustomView();

        genreListLayout = (LibraryGenreListLayout) findViewById(R.id.lib_genre_list_group);
        // readIntent has already run at this point, so the layout gets the filtered flag from the
        // intent.
        genreListLayout.setIsFiltered(filtered);
        genreListLayout.setICallbackLibGenreProdList(this);

        libGenreFilterGroup.setVisibilityCategorySpinner(false);

        if (sortType == null) {
            sortType = LibBookSortFilterType.LIB_SORT_BUY;
        }
        // The sort state is used as the spinner position, which is why sortType must not be null
        // here.
        libGenreFilterGroup.setFilterSpinnerPosition(0, sortType.getState());
        libGenreFilterGroup.setICallbackFilterType(new LibraryFilterLayout.ICallbackFilterType() {
            @Override
            public void onSortType(LibBookSortFilterType type) {
                Logger.d("LibraryGenreListACT", "onSortType() :: " + type.getValue());
                sortType = type;
                // Scrolls back to the top before re-sorting, so the user sees the start of the
                // newly ordered list.
                if (genreListLayout == null) { return; }
                genreListLayout.moveToTopScroll();
                genreListLayout.onSortedList(type);
            }

            @Override
            public void onCategoryType(LibCategoryFilterType type) {

            }

            @Override
            public void onSortDownloadType(LibDownloadSortFilterType type) {

            }

            @Override
            public void onClickEdit() {
                Logger.d("LibraryGenreListACT", "onClickEdit() :: 장르보기 >> 대여/구매 리스트 편집");
                if (genreListLayout == null) { return; }
                // The edit screen gets the ids currently held by the list layout, not the pids
                // field; if the list holds none, nothing opens.
                final String pids = genreListLayout.getGenrePids();
                if (TextUtils.isEmpty(pids)) { return; }

                if (libraryPresenter == null) { return; }
                libraryPresenter.goToEditGenreRentalPurchaseList(LibraryGenreListACT.this, pids, section, sortType.getValue(), filtered);
            }
        });

        searchButton = actionBar.findViewById(R.id.ib_search);
        logoImage = actionBar.findViewById(R.id.iv_img_logo);
        titleView = actionBar.findViewById(R.id.tv_title);
        refreshButton = actionBar.findViewById(R.id.ib_refresh);
        moreButton = actionBar.findViewById(R.id.ib_more);
        drawerTogglerLayout = actionBar.findViewById(R.id.fl_drawer_toggler);
        drawerTogglerButton = actionBar.findViewById(R.id.ib_drawer_toggler);
        backButton = actionBar.findViewById(R.id.ib_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // The drawer toggle is hidden and the drawer locked closed, leaving only back navigation;
        // title is set last because readIntent filled it before initViews ran.
        drawerTogglerLayout.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        searchButton.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        titleView.setText(title);
    }


    private void readIntent(Intent intent) {
        // A null intent leaves every field with its earlier value, so onNewIntent with null keeps
        // the current screen state.
        if (intent == null) { return; }

        pids = intent.getStringExtra("pids");
        section = intent.getStringExtra("section");
        contentTypeName  = intent.getStringExtra("contentTypeName");
        genreName = intent.getStringExtra("genreName");
        unit = intent.getStringExtra("unit");
        filtered = intent.getBooleanExtra("is_filtered", false);
        sortType = LibBookSortFilterType.getSortTypeByValue(intent.getStringExtra("genre_sort"));
        // For example, contentTypeName "Comics" and genreName "Drama" give "보관함 [Comics | Drama]";
        // a missing extra is formatted as the text "null".
        title = String.format("보관함 [%s | %s]", contentTypeName, genreName);
    }

    private void finishWithResult() {
        // The caller gets the sort state under "sortType" so it can restore the same sort; with a
        // null sort no result is set.
        if (sortType != null) {
            int state = sortType.getState();
            Intent intent = new Intent();
            intent.putExtra("sortType", state);
            setResult(Activity.RESULT_OK, intent);
        }

        this.finish();
        // Runs after finish so the closing screen uses the left-in, right-out animation.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void updateEditFilter(boolean enabled) {
        libGenreFilterGroup.setEditFilterEnabled(enabled);
    }

    private void updateEmptyView(boolean visibility) {
        genreListLayout.changeEmptyViewState(visibility);
    }

    /**
     * 시리즈 카드 아이템 클릭 이벤트 (볼륨리스트로 이동)
     */
    @Override
    public void goToVolumeList(LibraryItem item, boolean isWebNovel) {
        if (libraryPresenter == null) { return; }
        libraryPresenter.goToVolumeList(LibraryGenreListACT.this, item, isWebNovel, filtered);
    }


    public void hideLoadingProgress() {
        if (libGenreListLoadingProgress == null) { return; }
        libGenreListLoadingProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean isValidLifeCycle() {
        // The presenter checks this before it delivers callbacks, so results are dropped once the
        // activity is no longer active.
        return IxvoTorUtil.isActivatingActivity(this);
    }

    @Override
    public void onBookChecked(boolean isChecked) {
        bookChecked = isChecked;
        // Filters with the new book value and the stored web-novel value, then sets the edit
        // control and the empty view from whether any rows remain.
        genreListLayout.onFilterList(isChecked, webNovelChecked);

        final boolean isNotEmpty = genreListLayout.isNotEmpty();
        updateEditFilter(isNotEmpty);
        updateEmptyView(!isNotEmpty);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finishWithResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two calls stay paired.
        EventBus.getDefault().register(this);

        // The intent must be read before initViews, which uses filtered, sortType and title.
        readIntent(getIntent());
        initViews();

        // The presenter is created after initViews, so the first load from onResume finds the
        // views ready for its callback.
        libraryPresenter = new LibraryPresenter(this);
        libraryPresenter.setView(this);

        // The spinner shows until a local-data or error callback hides it.
        showLoadingProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 라이브러리 조회 에러
     */
    @Override
    public void onErrorLibraryProductData(int errorCode, Object errorMessage) {
        // On error the list shows its empty state and the count is written as a formatted zero.
        if (genreListLayout != null) {
            genreListLayout.setSwipeRefreshLayoutVisibility(false);
            genreListLayout.changeEmptyViewState(true);
        }

        if (libGenreFilterGroup != null) {
            String countText = IxvoTorUtil.moneyFormat(0);
            libGenreFilterGroup.writeBookCount(countText);
        }
        // Clearing the flag here lets the user start a new refresh after a failed one.
        refreshing = false;
        hideLoadingProgress();

    }


    @Override
    public void onErrorLibraryDownloadData(int errorCode, Object errorData) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        if (sortType == null) {
            sortType = LibBookSortFilterType.LIB_SORT_BUY;
        }
    }

    /**
     * 라이브러리 조회 성공
     */
    @Override
    public void onReceiveLibraryProductData(REQ_TYPE reqType, LibraryProductData data) {
        List<LibraryItem> result = data.getLibraryProductDataList();

        // Only a refresh started by onRefresh changes pids; a delivery at any other time leaves
        // the id set unchanged.
        if (refreshing && result != null) {
            pids = LibrarySortUtil.getMatchingPidString(result, contentTypeName, genreName);
        }
    }

    @Override
    public void onReceiveLocalLibraryDownloadData(List<LibraryItem> result) {

    }

    /**
     * 라이브러리 로컬DB 리스트
     */
    @Override
    public void onReceiveLocalLibraryProductData(final List<LibraryItem> result) {
        boolean isNovel = false;

        // During a refresh the rows that arrive are skipped and a new load runs with the rebuilt
        // pids; the flag is cleared, so a later delivery takes the binding path below.
        if (refreshing) {
            libraryPresenter.loadLocalDbProdInfoList(IxvoTorUtil.overrideSplit(pids, ","));
            refreshing = false;
            return;
        }

        if (libGenreFilterGroup != null) {
            // The edit control is enabled only when rows exist; with a list layout it is set again
            // below from the rows left after filtering.
            if (result != null && !result.isEmpty()) {
                libGenreFilterGroup.setEditFilterEnabled(true);
                // Only the first row decides whether the book and web-novel filter is applied to
                // the whole list.
                isNovel = result.get(0).isNovel();
            } else { // 보관함 내에 책이 하나도 없을 경우
                libGenreFilterGroup.setEditFilterEnabled(false);
            }
        }

        if (genreListLayout != null) {
            genreListLayout.bindLocalRentalPurchaseList(result);
            // Sorts right after binding so the new rows follow the spinner's current sort.
            genreListLayout.onSortedList(sortType);
            genreListLayout.setSwipeRefreshLayoutVisibility(false);

            if (isNovel) {
                genreListLayout.onFilterList(bookChecked, webNovelChecked);
            }
            // Visible rows after sort and filter decide both the edit control and the empty view,
            // for the same result as the check handlers.
            final boolean isNotEmpty = genreListLayout.isNotEmpty();
            updateEditFilter(isNotEmpty);
            updateEmptyView(!isNotEmpty);
        }

        hideLoadingProgress();
    }


    @Override
    public void onLoadMore(int position) {

    }

    @Override
    public void onRefresh() {
        // The refreshing flag blocks a second refresh until the first one finishes. It is set
        // here, used by onReceiveLibraryProductData to rebuild pids, and cleared in
        // onReceiveLocalLibraryProductData or onErrorLibraryProductData.
        if (libraryPresenter == null || refreshing) { return; }
        refreshing = true;
        // Uses the current sort value; the server reply comes to onReceiveLibraryProductData,
        // where pids is rebuilt.
        libraryPresenter.requestRefreshRentalPurchaseBookList("a", sortType.getValue());
    }

    @Override
    public void onReceiveDeleteFileData() {

    }

    @Override
    public void onRefreshItemCount(int count) {
        if (libGenreFilterGroup == null) { return; }
        // The count is shown in the same money-style number format used for the zero on error.
        String countText = IxvoTorUtil.moneyFormat(count);
        libGenreFilterGroup.writeBookCount(countText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the application's current activity each time it comes to the
        // front.
        MBApplication.currentActivity = this;

        if (libraryPresenter != null) {
            // Reloads on every resume, so the list picks up changes made on the edit or volume
            // screens opened from here.
            libraryPresenter.loadLocalDbProdInfoList(IxvoTorUtil.overrideSplit(pids, ","));
        }
    }

    @Override
    public void onShowHideLoadingProgress(boolean isShow) {
        if (isShow) {
            showLoadingProgress();
        } else {
            hideLoadingProgress();
        }
    }

    @Override
    public void onWebNovelChecked(boolean isChecked) {
        webNovelChecked = isChecked;
        // Mirror of onBookChecked: the new web-novel value is combined with the stored book value.
        genreListLayout.onFilterList(bookChecked, isChecked);

        final boolean isNotEmpty = genreListLayout.isNotEmpty();
        updateEditFilter(isNotEmpty);
        updateEmptyView(!isNotEmpty);
    }

    public void showLoadingProgress() {
        if (libGenreListLoadingProgress == null) { return; }
        libGenreListLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }
}
