package listener;

import adapter.LibraryBaseAdapter;

import com.ixvotor.core.type.LibEmptyViewType;
import com.ixvotor.core.type.LibListType;

/**
 * What the shelf's adapters tell the shelf's list view: a tapped row or header button, the genre
 * grid or "owned only" toggled, search mode, the empty view to show.
 */
public interface LibMainListListener extends LibraryBaseAdapter.RowClickListener {

    void onChangeListView(boolean isGenreGrid);

    void onFilterOwnedItems(boolean showOnlyOwned);

    void onSearchMode(boolean searchMode);

    void onShowHideSearchLoadingBar(boolean isShow);

    void onShowingEmptyView(LibListType listType, LibEmptyViewType emptyViewType);
}
