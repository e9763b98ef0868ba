package listener;

import adapter.LibraryBaseAdapter;

/**
 * What the volume list's adapter tells its view: the header's filters, a tapped volume, whether the
 * list is empty.
 */
public interface LibDetailEventListener extends DetailFilterCallback, LibraryBaseAdapter.RowClickListener {

    void onShowingEmptyView(boolean isEmpty, boolean isCheckedDownloaded);
}
