package callback;

import com.ixvotor.core.model.LibraryItem;

/**
 * What the list of one genre's works (LibraryGenreListLayout) asks of its screen.
 */
public interface GenreProdListCallback {

    void goToVolumeList(LibraryItem item, boolean isWebNovel);

    void onBookChecked(boolean isChecked);

    void onWebNovelChecked(boolean isChecked);

    void onRefresh();

    void onRefreshItemCount(int count);
}
