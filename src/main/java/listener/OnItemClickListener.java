package listener;

import android.view.View;

import com.ixvotor.core.type.RecyclerViewAdapterItemType;

/**
 * A row (or the header) of a list was tapped; the list became empty or not.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position, RecyclerViewAdapterItemType type);

    void onShowingEmptyView(boolean isEmpty, boolean isDownloading);
}
