package presenter;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.model.LibraryVolumeListData;

import callback.Action;

/**
 * The screen a work's volume list presenter (LibraryDetailPresenter) reports to.
 */
public interface LibraryDetailContract {

    interface View {

        boolean isValidLifeCycle();

        boolean isValidActivityLifeCycle();

        BaseActivity getBaseActivity();

        String getPid();

        String getBookTitle();

        /** The volumes' order: LibDetailSortType value. */
        String getSortBy();

        /** The volumes as the server sent them. */
        @Deprecated
        void onReceiveLibraryBookVolumeData(LibraryVolumeListData data);

        /** The volumes with their state in the local DB (downloads). */
        void onReceiveLocalLibraryBookVolumeData(LibraryVolumeListData data);

        void onErrorLibraryBookVolumeData(int code, Object error);

        void showErrorAlert(String message);

        void showToastMsg(String message);

        void showDuplicatedUserErrorPopup(String message);

        void showDeleteVolumeFileAlertDialog(Action positiveCommand, Action negativeCommand);

        void setVisibilityDownloadAll(boolean isShowing);

        /** Opens MBApplication.currentBook in its viewer. */
        void openBook();
    }
}
