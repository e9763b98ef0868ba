package listener;

import adapter.LibraryBaseAdapter;

/**
 * A row or a header toggle of a list with check marks was tapped; the number of checked rows
 * changed.
 */
public interface CheckChangeListener extends LibraryBaseAdapter.RowClickListener {

    default void onChangedChecked(int checkedCount) {
    }
}
