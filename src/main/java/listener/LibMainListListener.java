package listener;

import android.view.View;

import com.ixvotor.core.type.LibEmptyViewType;
import com.ixvotor.core.type.LibListType;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;

/**
 * What the shelf's adapters tell the shelf's list view: a tapped row or header button, the genre
 * grid or "owned only" toggled, search mode, the empty view to show.
 */
public interface LibMainListListener {

    void onItemClick(View view, int position, RecyclerViewAdapterItemType type);

    void onChangeListView(boolean isGenreGrid);

    void onFilterOwnedItems(boolean showOnlyOwned);

    void onSearchMode(boolean searchMode);

    void onShowHideSearchLoadingBar(boolean isShow);

    void onShowingEmptyView(LibListType listType, LibEmptyViewType emptyViewType);
}
