package listener;

import android.view.View;

import com.ixvotor.core.type.RecyclerViewAdapterItemType;

/**
 * A row or a header toggle of a list with check marks was tapped; the number of checked rows
 * changed.
 */
public interface CheckChangeListener {

    void onItemClick(View view, int position, RecyclerViewAdapterItemType type);

    default void onChangedChecked(int checkedCount) {
    }
}
