package listener;

import android.view.View;

import com.ixvotor.core.type.RecyclerViewAdapterItemType;

/**
 * What the volume list's adapter tells its view: the header's filters, a tapped volume, whether the
 * list is empty.
 */
public interface LibDetailEventListener extends DetailFilterCallback {

    void onItemClick(View view, int position, RecyclerViewAdapterItemType type);

    void onShowingEmptyView(boolean isEmpty, boolean isCheckedDownloaded);
}
