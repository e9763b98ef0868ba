package presenter;

import android.app.Activity;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryProductData;
import com.ixvotor.core.type.REQ_TYPE;

import java.util.List;

/**
 * The shelf's presenter (LibraryPresenter) as the screens that list works use it, and the screen
 * it reports to (LibraryCallback): the server's list, then the local DB's copy of it, the
 * downloaded works, deleted files.
 */
public interface LibraryContract {

    void setView(LibraryCallback view);

    void requestRefreshRentalPurchaseBookList(String section, String sort);

    void loadLocalDbProdInfoList(String[] pids);

    void goToVolumeList(Activity activity, LibraryItem item, boolean isCheckedDownloaded, boolean isFiltered);

    void goToEditGenreRentalPurchaseList(Activity activity, String pids, String section, String sort, boolean isFiltered);

    interface LibraryCallback {

        boolean isValidLifeCycle();

        BaseActivity getBaseActivity();

        void onShowHideLoadingProgress(boolean isShow);

        /** The list as the server sent it (before it is kept in the DB). */
        void onReceiveLibraryProductData(REQ_TYPE reqType, LibraryProductData data);

        /** The works as the local DB holds them. */
        void onReceiveLocalLibraryProductData(List<LibraryItem> items);

        void onErrorLibraryProductData(int code, Object error);

        void onReceiveLocalLibraryDownloadData(List<LibraryItem> items);

        void onErrorLibraryDownloadData(int code, Object error);

        void onReceiveDeleteFileData();

        /** The downloaded files of these works are gone. */
        default void deleteDownloadList(String[] pids) {
        }

        default void onLoadMore(int page) {
        }
    }
}
