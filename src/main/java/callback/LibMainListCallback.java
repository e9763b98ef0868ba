package callback;

import com.ixvotor.core.model.GenreGridData;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibListType;

/**
 * What the shelf's list view (LibraryMainListLayout) asks of its screen: the tab shown, the
 * filter bar's state, the app bar, opening a work or a genre, reloading, deleting downloads.
 */
public interface LibMainListCallback {

    /** 0: the rental/purchase tab, 1: the download tab. */
    int getCurrentTabPosition();

    void onGenreFilterEnabled(boolean enabled);

    void onEditFilterEnabled(boolean enabled);

    void setExpandedAppBarLayout(boolean expanded);

    void goToVolumeList(LibraryItem item, boolean isOwned);

    void goToProdListByGenre(String genrePids, GenreGridData genreGridData, boolean isComics, LibBookSortFilterType sortFilter);

    void onRefresh(LibListType listType);

    void onRefreshItemCount(int itemCount);

    /** Deletes the downloaded files of the works; done runs afterwards. */
    void deleteAllDownloadedFiles(String[] pids, Action done);
}
