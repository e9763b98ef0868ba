package callback;

import com.ixvotor.core.model.Book2;

/**
 * What the download queue's list (LibraryDownloadListLayout) asks of its screen.
 */
public interface LibraryDownloadCallback {

    void onRefresh();

    void downloadVolume(int position, Book2 item);

    void cancelDownloadVolume(int position, Book2 item);

    void onProgressUpdate(int position, float progress);

    void finishActivity();
}
