package listener;

import adapter.LibraryBaseAdapter;

/**
 * A row (or the header) of a list was tapped; the list became empty or not.
 */
public interface OnItemClickListener extends LibraryBaseAdapter.RowClickListener {

    void onShowingEmptyView(boolean isEmpty, boolean isDownloading);
}
