package adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.type.LibCategoryFilterType;
import com.ixvotor.core.type.LibDownloadSortFilterType;
import com.ixvotor.core.type.LibEmptyViewType;
import com.ixvotor.core.type.LibListType;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.core.util.StorageUtil;
import com.ixvotor.ixvotor.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import listener.LibMainListListener;
import sorting.LibProductSortComparators;

/**
 * The shelf's download tab: the works with downloaded volumes (how many, their size, when), from
 * the whole list (the backup) through the category, in the chosen order. The header deletes every
 * downloaded file.
 */
public class DownloadListAdapter extends LibraryBaseAdapter<LibraryItem, LibraryItem, LibMainListListener> {

    public DownloadListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createHeader(ViewGroup parent) {
        View header = inflate(R.layout.lib_item_header_download, parent);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, 0, RecyclerViewAdapterItemType.TYPE_HEADER);
                }
            }
        });
        return header;
    }

    @Override
    protected View createItem(ViewGroup parent, int viewType) {
        return inflate(R.layout.lib_item_product, parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int realPosition) {
        LibraryItem item = data.get(realPosition);
        String state = item.getDownloadCount() + item.getUnit() + " · " + Formatter.formatShortFileSize(context, item.getFileSize())
                + " · " + new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(item.getDownloadDate()));
        bindWork(holder.itemView, item, state, false);
    }

    public void setLibraryDownloadProdDataList(List<LibraryItem> list, boolean notify) {
        data.clear();
        data.addAll(list);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void copyBackupDataList() {
        backup.clear();
        backup.addAll(data);
    }

    public void clearDataBackupList() {
        backup.clear();
    }

    public void clearAllLibraryProductData() {
        data.clear();
        notifyDataSetChanged();
    }

    /** Takes the works out of the shown rows (visibleList) or out of the whole list. */
    public void removeLibraryProductDataList(String[] pids, boolean visibleList) {
        List<String> removed = Arrays.asList(pids);
        for (Iterator<LibraryItem> it = (visibleList ? data : backup).iterator(); it.hasNext(); ) {
            if (removed.contains(it.next().getPid())) {
                it.remove();
            }
        }
        if (visibleList) {
            notifyDataSetChanged();
        }
    }

    public int getLibraryProductDataSize() {
        return data.size();
    }

    /** The pids of the shown works, or null when none is shown. */
    public String[] getAllPids() {
        if (data.isEmpty()) {
            return null;
        }
        String[] pids = new String[data.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = data.get(i).getPid();
        }
        return pids;
    }

    /** Shows the works of the category in the order. */
    public void filterCategoryDownloadList(LibCategoryFilterType category, LibDownloadSortFilterType sort) {
        data.clear();
        data.addAll(StorageUtil.getCategoryFilteredList(backup, category));
        sortBookList(sort, true);
        if (listener != null && !backup.isEmpty()) {
            listener.onShowingEmptyView(LibListType.LIB_DOWNLOAD_LIST_TYPE,
                    data.isEmpty() ? LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING : LibEmptyViewType.LIB_EMPTY_VIEW_HIDING);
        }
    }

    public void sortBookList(LibDownloadSortFilterType sort, boolean notify) {
        Collections.sort(data, LibProductSortComparators.getDownloadListComparator(sort));
        if (notify) {
            notifyDataSetChanged();
        }
    }

}
