/*
 * Lets the user check items in their library and delete them, in one of two modes set by the
 * launching intent: rental or purchase product entries (isProdEdit true) or downloaded files.
 * onCreate reads the extras, builds the toolbar and list layout, and registers this screen as the
 * view of an edit presenter, which deletes, and a library presenter, which loads. loadData picks a
 * source by mode and genre pids, and the matching local-data callback filters by section category,
 * sorts by the sort value, optionally keeps only owned items, and binds the rows. The list layout
 * reports check counts back to drive the delete button, whose confirmation dialog hands the
 * checked pids to the edit presenter. The removal callbacks show a toast and close the screen with
 * the same reverse slide used by close and back.
 */
package com.ixvotor.core.activity.mylibrary;

import com.ixvotor.ixvotor.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.mylibrary.LibraryEditListLayout;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryProductData;
import com.ixvotor.core.model.LibraryRemoveResult;
import com.ixvotor.core.presenter.mylibrary.ILibraryDeleteBookListPresenter;
import com.ixvotor.core.presenter.mylibrary.LibraryEditPresenter;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibCategoryFilterType;
import com.ixvotor.core.type.LibDownloadSortFilterType;
import com.ixvotor.core.type.REQ_TYPE;
import com.ixvotor.core.util.AlertDialogs;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;

import java.util.Comparator;
import java.util.List;

import inject.InjectView;
import presenter.LibraryPresenter;
import presenter.LibraryContract;
import callback.LibraryEditCallback;
import sorting.LibProductSortComparators;
import font.FontUtil;

public class LibraryMainEditACT extends BaseActivity implements View.OnClickListener, LibraryContract.LibraryCallback, ILibraryDeleteBookListPresenter.DeleteBookView,
        LibraryEditCallback {

    private static final String tag = "LibraryMainEditACT";
    /**
     * Mode switch: true means rental or purchase products, false means downloaded files; it
     * decides the title, button and dialog texts, the load source and which delete call is made.
     */
    private boolean isProdEdit;
    /**
     * Comma-separated pids; when non-empty in product mode, rows come from the local DB by these
     * pids instead of a refresh request.
     */
    private String genrePids;

    /**
     * Mapped to a category filter type; only LIB_FILTER_CATEGORY_ALL binds the loaded list
     * unfiltered.
     */
    private String section;
    /**
     * Read two ways: as a download sort type in file mode and as a book sort type in product mode,
     * and also passed raw to the refresh request.
     */
    private String sortValue;
    /**
     * Only forwarded to the list layout in setupActionBar.
     */
    private boolean isFiltered;
    /**
     * Applied only in product mode, when rows are bound.
     */
    private boolean isOnlyOwned;

    /**
     * Kept so a new popup can dismiss the previous one first; set to null once dismissed.
     */
    private AlertDialog deleteAlertDialog;

    private LibraryPresenter dataLoader;
    private LibraryEditPresenter presenter;
    private LibraryEditListLayout editListLayout;

    @InjectView Toolbar tbAction;
    private ImageButton closeButton;
    private Button deleteButton;
    private RelativeLayout loadingProgress;

    /**
     * Re-reads the extras into the fields without rebuilding views or reloading, so the new values
     * take effect on the next loadData (for example via onRefresh) and in callbacks that read
     * section or sortValue; the title and button text keep the old mode.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        readIntentExtras(intent);

    }

    /**
     * Valid only while IxvoTorUtil.isActivatingActivity reports this activity as active.
     */
    @Override
    public boolean isValidLifeCycle() {
        return IxvoTorUtil.isActivatingActivity(this);
    }

    @Override
    public boolean isValidActivityLifeCycle() {
        return isValidLifeCycle();
    }

    /**
     * A null intent leaves every field as it was; missing boolean extras become false and missing
     * string extras become null.
     */
    private void readIntentExtras(Intent pIntent) {

        if(pIntent != null) {
            isProdEdit = pIntent.getBooleanExtra("is_prod_edit", false);
            genrePids = pIntent.getStringExtra("genre_pids");
            section = pIntent.getStringExtra("section");
            sortValue = pIntent.getStringExtra("sort");
            isFiltered = pIntent.getBooleanExtra("is_filtered", false);
            isOnlyOwned = pIntent.getBooleanExtra("is_only_owned", false);
        }

    }

    /**
     * Must run after readIntentExtras, because the title, the initial button text and the list
     * mode all depend on isProdEdit.
     */
    private void setupActionBar() {

        setContentView(R.layout.lib_main_list_edit, true);

        setSupportActionBar(tbAction);

        getSupportActionBar().setCustomView(R.layout.v_action_bar_new_main);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        View mActionBarView = getSupportActionBar().getCustomView();

        ImageButton ib_drawer_toggler = (ImageButton) mActionBarView.findViewById(R.id.ib_drawer_toggler);
        ImageButton ib_search = (ImageButton) mActionBarView.findViewById(R.id.ib_search);
        ImageView iv_img_logo = (ImageView) mActionBarView.findViewById(R.id.iv_img_logo);

        ImageButton ib_back = (ImageButton) mActionBarView.findViewById(R.id.ib_back);
        TextView tv_title = (TextView) mActionBarView.findViewById(R.id.tv_title);

        View bottomBar = mActionBarView.findViewById(R.id.bottomBar);
        Button b_edit = (Button) mActionBarView.findViewById(R.id.b_edit);
        closeButton = (ImageButton) mActionBarView.findViewById(R.id.ib_close);

        FrameLayout fl_drawer_toggler = (FrameLayout) mActionBarView.findViewById(R.id.fl_drawer_toggler);

        // The shared action bar layout also serves other screens, so drawer, search, logo, edit
        // and back controls are hidden and only the bottom bar, title and close button stay
        // visible.
        fl_drawer_toggler.setVisibility(View.GONE);
        ib_drawer_toggler.setVisibility(View.GONE);
        ib_search.setVisibility(View.GONE);
        iv_img_logo.setVisibility(View.GONE);
        b_edit.setVisibility(View.GONE);
        ib_back.setVisibility(View.GONE);

        bottomBar.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);

        if (isProdEdit) {
            tv_title.setText(R.string.lib_title_edit_list);
        } else {
            tv_title.setText(R.string.lib_title_download_edit_list);
        }

        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        deleteButton = (Button) findViewById(R.id.lib_edit_delete_button);

        // The empty value is always replaced by one of the two branches below.
        String pre_delete_text = "";

        if (isProdEdit) {
            // The button starts with a count of "0" and unselected; onChangedChecked updates both
            // once rows are checked.
            pre_delete_text = String.format(MBApplication.context.getString(R.string.lib_delete_prod_list_text), "0");
        } else {
            pre_delete_text = String.format(MBApplication.context.getString(R.string.lib_delete_file_text), "0");
        }

        deleteButton.setText(pre_delete_text);
        deleteButton.setSelected(false);

        deleteButton.setOnClickListener(this);

        loadingProgress = (RelativeLayout) findViewById(R.id.lib_edit_loading_progress);

        editListLayout = (LibraryEditListLayout) findViewById(R.id.lib_edit_list_layout);
        editListLayout.setVisibility(View.VISIBLE);
        // The layout gets this screen as its callback and its mode before any data arrives, so
        // later binds and check-count reports match the mode.
        editListLayout.setICallbackLibEditList(this);
        editListLayout.changeEditList(isProdEdit);
        editListLayout.setIsFiltered(isFiltered);

    }

    /**
     * Only a dialog that is still showing is dismissed; if dismiss throws, the error is logged and
     * the reference is kept.
     */
    private void hideDeleteAlertPopup() {
        if (deleteAlertDialog != null && deleteAlertDialog.isShowing()) {

            try {
                deleteAlertDialog.dismiss();
                deleteAlertDialog = null;
            } catch(Exception e) { Logger.e(tag, "hideDeleteAlertPopup() Occurred Exception!", e); }
        }
    }

    /**
     * pCheckCount arrives already as text and is inserted into the message; any earlier popup is
     * dismissed first, and nothing is shown when the activity is not active.
     */
    private void showDeleteAlertPopup(String pCheckCount) {

        hideDeleteAlertPopup();

        if (IxvoTorUtil.isActivatingActivity(this) == false) {
            return;
        }

        try {

            // The mode-specific resource is used as the message text, since the dialog title
            // passed below is empty.
            int alertTitResId = R.string.lib_alert_delete_edit_prod_list_text;

            if (isProdEdit == false) {
                alertTitResId = R.string.lib_alert_delete_edit_download_text;
            }

            // The count is formatted into the message; with a count of "3", the format argument
            // becomes "3" in the chosen string.
            String alertTxt = String.format(MBApplication.context.getApplicationContext().getString(alertTitResId), pCheckCount);
            String positiveText = isProdEdit ? MBApplication.context.getApplicationContext().getString(R.string.confirm_prod_list_delete_text) : MBApplication.context.getApplicationContext().getString(R.string.confirm_file_delete_text);
            String negativeText = MBApplication.context.getApplicationContext().getString(R.string.cancel_text);

            deleteAlertDialog = AlertDialogs.getDefaultConfirmAlertDialog(this, "", alertTxt,
                    true, positiveText,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Product mode passes the comma-joined pid string unchanged to
                            // deleteBook, while file mode splits it into an array for
                            // deleteBookVolumeFiles; an empty pid string returns before the
                            // loading overlay is shown and before the dialog is dismissed.
                            if (editListLayout != null) {

                                if(isProdEdit) {
                                    String deletedPids = editListLayout.getCheckedItemsByPids();
                                    List<LibraryItem> removedCheckedList = editListLayout.getCheckedItems();

                                    int checkedItemCount = removedCheckedList != null ? removedCheckedList.size() : 0;

                                    if (TextUtils.isEmpty(deletedPids)) {
                                        return;
                                    }

                                    if (presenter != null) {
                                        presenter.deleteBook(deletedPids);
                                    }

                                } else {
                                    String deletedPids = editListLayout.getCheckedItemsByPids();

                                    if (TextUtils.isEmpty(deletedPids)) {
                                        return;
                                    }

                                    if (presenter != null) {
                                        String[] pidsArray = IxvoTorUtil.overrideSplit(deletedPids, ",");
                                        presenter.deleteBookVolumeFiles(pidsArray, null);
                                    }
                                }

                                // The overlay stays up until a removal or delete-file callback
                                // hides it or closes the screen.
                                showLoadingProgress();
                            }

                            if (dialog != null) {
                                // Dismiss errors are swallowed, since the dialog is closing
                                // anyway.
                                try { dialog.dismiss(); } catch (Exception e1) { }
                            }
                        }
                    },
                    negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if(dialog != null) {
                                try { dialog.dismiss(); } catch (Exception e) { }
                            }
                        }
                    });

            // Text size is set before show so the dialog is first drawn at 14.5.
            FontUtil.setAlertDlgTextSize(deleteAlertDialog, 14.5f);

            deleteAlertDialog.show();

        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and no popup appears.
            Logger.e(tag, "showDeleteAlertPopup() Occurred Exception!", e);
        }

    }

    /**
     * Close finishes with the reverse slide animation; delete opens the popup only when at least
     * one row is checked, so a tap with zero checked does nothing.
     */
    @Override
    public void onClick(View pView) {

        if (pView == closeButton) {
            finish();
            LibraryMainEditACT.this.overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
        }
        else if (pView == deleteButton) {

            int checkCnt = 0;

            if (editListLayout != null) {
                checkCnt = editListLayout.getCheckedItemCount();
            }

            if (checkCnt > 0) {
                showDeleteAlertPopup(String.valueOf(checkCnt));
            }
        }
    }

    /**
     * Order matters: extras before setupActionBar, the layout before the presenters so their
     * callbacks find editListLayout, and loadData before the loading overlay is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        readIntentExtras(getIntent());

        setupActionBar();

        // The edit presenter comes from a static getter and gets this screen as its delete view;
        // the load presenter is created fresh for this screen.
        presenter = LibraryEditPresenter.getPresenter(this);
        presenter.setView(this);

        dataLoader = new LibraryPresenter(this);
        dataLoader.setView(this);
        loadData();

        showLoadingProgress();
    }

    /**
     * Three paths: in product mode with genrePids "12,34", the split array ["12","34"] is loaded
     * from the local DB; in product mode with empty or null genrePids, a refresh is requested with
     * section and sortValue; in file mode, downloaded data is loaded by sort type and genrePids is
     * ignored.
     */
    public void loadData() {
        if (isProdEdit) {
            if (TextUtils.isEmpty(genrePids)) {
                dataLoader.requestRefreshRentalPurchaseBookList(section, sortValue);
            } else {
                String[] pidArr = IxvoTorUtil.overrideSplit(genrePids, ",");
                dataLoader.loadLocalDbProdInfoList(pidArr);
            }
        } else {
            dataLoader.loadDownloadedProdData(LibDownloadSortFilterType.valueTypeOf(sortValue));
        }
    }

    /**
     * Adds nothing beyond the superclass handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back behaves exactly like the close button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    /**
     * Called by the list layout with the current checked count; the number goes through
     * moneyFormat before it is put into the mode's button text.
     */
    @Override
    public void onChangedChecked(int pCheckCount) {

        Logger.d(tag, "onChangedChecked() :: pCheckCount - " + pCheckCount);

        if (deleteButton != null) {

            try {

                String tmpCheckCnt = IxvoTorUtil.moneyFormat(pCheckCount);
                String pre_delete_text = "";

                if(isProdEdit)	{
                    pre_delete_text = String.format(MBApplication.context.getString(R.string.lib_delete_prod_list_text), tmpCheckCnt);
                }	else	{
                    pre_delete_text = String.format(MBApplication.context.getString(R.string.lib_delete_file_text), tmpCheckCnt);
                }

                // Selected exactly when the count is above zero, the same threshold onClick uses
                // to open the popup.
                if (pCheckCount > 0) {
                    deleteButton.setSelected(true);
                } else {
                    deleteButton.setSelected(false);
                }

                deleteButton.setText(pre_delete_text);

            } catch (Exception e) { Logger.e(tag, "onChangedChecked() Occurred Exception!", e); }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The error details are not shown; the swipe refresh area and the loading overlay are hidden,
     * so the screen stops waiting.
     */
    @Override
    public void onErrorLibraryDownloadData(int errorResId, Object errorObject) {
        Logger.d(tag, "onErrorLibraryDownloadData()");

        if (editListLayout != null) {
            editListLayout.setSwipeRefreshLayoutVisibility(false);
        }
        hideLoadingProgress();
    }

    /**
     * Same handling as the download error: the swipe refresh area and overlay are hidden, and the
     * error arguments are unused.
     */
    @Override
    public void onErrorLibraryProductData(int errorResId, Object errorObject) {
        Logger.d(tag, "onErrorLibraryProductData() :: 로드 에러 콜백!");

        if (editListLayout != null) {
            editListLayout.setSwipeRefreshLayoutVisibility(false);
        }
        hideLoadingProgress();
    }

    /**
     * Gives the presenters this activity as their BaseActivity.
     */
    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * Only logs; this screen requests no further pages.
     */
    @Override
    public void onLoadMore(int pReqPage) {
        Logger.d(tag, "onLoadMore() :: pReqPage - " + pReqPage);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Left empty; the count-taking overload further down shows the toast and closes the screen.
     */
    @Override
    public void onReceiveDeleteFileData() {

    }

    /**
     * Only logs; it neither binds rows nor hides the loading overlay, so rows appear only through
     * the local-data callbacks.
     */
    @Override
    public void onReceiveLibraryProductData(REQ_TYPE pReqType, LibraryProductData pProductData) {
        Logger.d(tag, "onReceiveLibraryProductData() :: 대여/구매 리스트 API 로드 완료");

    }

    /**
     * A null list skips binding but still hides the overlay; for the ALL category the list is
     * sorted in place, otherwise a category-filtered list is sorted and bound, and a null
     * comparator leaves the order as loaded.
     */
    @Override
    public void onReceiveLocalLibraryDownloadData(List<LibraryItem> libraryItems) {
        Logger.d(tag, "onReceiveLocalLibraryDownloadData() :: 다운로드 데이터 >> DB 로드 완료");

        if (editListLayout != null && libraryItems != null) {

            if(LibCategoryFilterType.getLibCategoryFilterTypeBySection(section) == LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL) {
                Comparator<LibraryItem> comparator = LibProductSortComparators.getDownloadListComparator(LibDownloadSortFilterType.valueTypeOf(sortValue));
                if(comparator != null)	{
                    IxvoTorUtil.sortCollections(libraryItems, comparator);
                }

                editListLayout.bindLocalDownloadedList(libraryItems);
            }
            else {
                List<LibraryItem> filteredItems = StorageUtil.getCategoryFilteredList(libraryItems, LibCategoryFilterType.getLibCategoryFilterTypeBySection(section));
                Comparator<LibraryItem> comparator = LibProductSortComparators.getDownloadListComparator(LibDownloadSortFilterType.valueTypeOf(sortValue));
                if(comparator != null)	{
                    IxvoTorUtil.sortCollections(filteredItems, comparator);
                }

                editListLayout.bindLocalDownloadedList(filteredItems);
            }

            editListLayout.refreshCheckItemCount();
        }

        hideLoadingProgress();
    }

    /**
     * Same flow as the download callback but with book sort types, and the only-owned filter is
     * applied after sorting, just before binding.
     */
    @Override
    public void onReceiveLocalLibraryProductData(List<LibraryItem> pProductItems) {
        Logger.d(tag, "onReceiveLocalLibraryProductData() :: 대여/구매 리스트 DB 로드 완료");

        if (editListLayout != null && pProductItems != null)	{

            if(LibCategoryFilterType.getLibCategoryFilterTypeBySection(section) == LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL) {
                Comparator<LibraryItem> comparator = LibProductSortComparators.getLibProductDataComparator(LibBookSortFilterType.getSortTypeByValue(sortValue));
                if(comparator != null)	{
                    IxvoTorUtil.sortCollections(pProductItems, comparator);
                }

                editListLayout.bindLocalRentalPurchaseList(
                        isOnlyOwned ?
                                StorageUtil.getOnlyOwnedFilteredList(pProductItems):
                                pProductItems);
            }
            else {
                List<LibraryItem> filteredItems = StorageUtil.getCategoryFilteredList(pProductItems, LibCategoryFilterType.getLibCategoryFilterTypeBySection(section));
                Comparator<LibraryItem> comparator = LibProductSortComparators.getLibProductDataComparator(LibBookSortFilterType.getSortTypeByValue(sortValue));
                if(comparator != null)	{
                    IxvoTorUtil.sortCollections(filteredItems, comparator);
                }

                editListLayout.bindLocalRentalPurchaseList(
                        isOnlyOwned ?
                                StorageUtil.getOnlyOwnedFilteredList(filteredItems):
                                filteredItems);
            }

            // As for the downloads, the checked count follows the re-bound rows.
            editListLayout.refreshCheckItemCount();
        }

        hideLoadingProgress();
    }

    /**
     * On success with a non-empty pid string, the deleted rows are removed and a toast shows how
     * many pids came back (for "5,9" that is 2); in every case the overlay is hidden and the
     * screen is closed.
     */
    @Override
    public void onReceiveRemoveResult(ILibraryDeleteBookListPresenter.RES_LIBRARY_REMOVE_TYPE pReqType, boolean pIsSuccess, LibraryRemoveResult pRemoveRslt) {
        Logger.d(tag, "onReceiveRemoveResult() :: 삭제 결과 통보");

        if(pIsSuccess && pRemoveRslt != null) {
            String pids = pRemoveRslt.getPids();
            if (!TextUtils.isEmpty(pids)) {
                String[] deletedPids = IxvoTorUtil.overrideSplit(pids, ",");
                if (editListLayout != null) {
                    editListLayout.removeCheckedItemsByPids(deletedPids);
                    editListLayout.refreshCheckItemCount();
                }

                // Falls back to the application-wide context when this activity returns no
                // application context.
                Context context = this.getApplicationContext();
                if (context == null)
                    context = MBApplication.context.getApplicationContext();

                int deletedCount = deletedPids != null ? deletedPids.length : 0;

                IxvoTorUtil.showSafetyToast(context, String.format(context.getString(R.string.snackbar_prod_delete_text), String.valueOf(deletedCount)), Toast.LENGTH_SHORT);


            }
        }

        hideLoadingProgress();

        finishActivity();

    }

    /**
     * Reloads through the same paths as onCreate, using the current field values.
     */
    @Override
    public void onRefresh() {
        Logger.d(tag, "onRefresh()");
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recorded as the current activity in MBApplication each time this screen resumes.
        MBApplication.currentActivity = this;
    }

    /**
     * Lets a presenter show or hide the shared loading overlay.
     */
    @Override
    public void onShowHideLoadingProgress(boolean pIsShow) {
        if(pIsShow) {
            showLoadingProgress();
        }
        else {
            hideLoadingProgress();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Same finish and reverse slide animation as the close and back paths.
     */
    private void finishActivity() {
        finish();
        this.overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    /**
     * File-mode delete result: shows the deleted count in a toast, then closes the screen without
     * hiding the overlay first.
     */
    @Override
    public void onReceiveDeleteFileData(int pCount) {
        Logger.d(tag, "onReceiveDeleteFileData() :: pDeleteCount - " + pCount);

        Context context = this.getApplicationContext();
        if (context == null)
            context = MBApplication.context.getApplicationContext();

        IxvoTorUtil.showSafetyToast(context, String.format(context.getString(R.string.snackbar_file_delete_text), String.valueOf(pCount)), Toast.LENGTH_SHORT);

        finishActivity();
    }

    /**
     * The null check covers calls made before setupActionBar has assigned the overlay.
     */
    private void hideLoadingProgress()	{
        if(loadingProgress == null)	return;
        loadingProgress.setVisibility(View.GONE);
    }

    private void showLoadingProgress()	{
        if(loadingProgress == null)	return;
        loadingProgress.setVisibility(View.VISIBLE);
    }
}
