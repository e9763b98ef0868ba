package callback;

import android.content.DialogInterface;

import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryVolumeData;
import com.ixvotor.core.model.LibraryVolumeProdInfo;

/**
 * What a work's volume list (LibraryDetailListLayout) asks of its screen: the work, downloading and
 * cancelling volumes, opening them, re-authorising an expired free one, the detail page, the alerts.
 */
public interface LibDetailCallback extends DownloadAlertCallback {

    LibraryItem getProdData();

    void setRecentProdData(LibraryVolumeProdInfo data);

    void downloadVolume(LibraryVolumeData volume);

    void cancelDownloadVolume(LibraryVolumeData volume);

    void refreshFreeExpiredVolume(LibraryItem libraryData, LibraryVolumeData targetVolumeData);

    void openBook(LibraryVolumeData volume, boolean isSupportContinuousPlay);

    void openBookContinued(int volumeNumber);

    void openBookContinued(int position, LibraryVolumeData volume);

    void showExpiredVolumeAlertDialog();

    void showChangeVolumeAlertDialog(DialogInterface.OnClickListener positiveBtnListener, DialogInterface.OnClickListener negativeBtnListener);

    int getRecentBookVolumeNumber();

    String getRecentBookVolumeTitle();

    void moveToBookDetail(String detailUrl);

    void onRefresh();

    void onProgressUpdate(int position, float progress);
}
