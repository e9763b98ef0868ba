package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.core.ui.widget.LibCheckableLinearLayout;
import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listener.CheckChangeListener;
import sorting.LibProductSortComparators;

/**
 * The works of one genre cell of the shelf, in the chosen order. For novels the header toggles
 * books (counted in 권) and web novels (counted in 화).
 */
public class GenreListAdapter extends LibraryBaseAdapter<LibraryItem, LibraryItem, CheckChangeListener> {

    private static final String WEB_NOVEL_UNIT = "화";

    private LibBookSortFilterType sort = LibBookSortFilterType.LIB_SORT_BUY;
    private boolean showingCheckBox;
    private boolean showBooks = true;
    private boolean showWebNovels = true;

    public GenreListAdapter(Context context) {
        super(context);
    }

    public void setShowingCheckBox(boolean showingCheckBox) {
        this.showingCheckBox = showingCheckBox;
    }

    @Override
    protected View createHeader(ViewGroup parent) {
        View header = inflate(R.layout.lib_item_header_genre_list, parent);
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, 0, RecyclerViewAdapterItemType.TYPE_HEADER);
                }
            }
        };
        header.findViewById(R.id.lib_filter_book).setOnClickListener(toggle);
        header.findViewById(R.id.lib_filter_webnovel).setOnClickListener(toggle);
        return header;
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder) {
        ((LibCheckableLinearLayout) holder.itemView.findViewById(R.id.lib_filter_book)).setChecked(showBooks);
        ((LibCheckableLinearLayout) holder.itemView.findViewById(R.id.lib_filter_webnovel)).setChecked(showWebNovels);
    }

    @Override
    protected View createItem(ViewGroup parent, int viewType) {
        return inflate(R.layout.lib_item_product, parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int realPosition) {
        LibraryItem item = data.get(realPosition);
        bindWork(holder.itemView, item, rentalState(item), showingCheckBox);
    }

    public void setData(List<LibraryItem> items, boolean notify) {
        data.clear();
        data.addAll(items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setBackupData(List<LibraryItem> items) {
        backup.clear();
        backup.addAll(items);
    }

    public void copyBackupDataList() {
        setBackupData(data);
    }

    public void clearBackupData() {
        backup.clear();
    }

    public int getLibProdDataSize() {
        return data.size();
    }

    /** The pids of all the cell's works, comma-separated. */
    public String getGenreListPids() {
        List<String> pids = new ArrayList<>();
        for (LibraryItem item : backup) {
            pids.add(item.getPid());
        }
        return TextUtils.join(",", pids);
    }

    /** Shows books, web novels, both or neither (other works always). */
    public void filterBookList(boolean books, boolean webNovels) {
        showBooks = books;
        showWebNovels = webNovels;
        data.clear();
        for (LibraryItem item : backup) {
            boolean webNovel = WEB_NOVEL_UNIT.equals(item.getUnit());
            if (!item.isNovel() || (webNovel ? webNovels : books)) {
                data.add(item);
            }
        }
        sortBookList(sort, true);
    }

    public void sortBookList(LibBookSortFilterType sort, boolean notify) {
        if (sort == null) {
            return;
        }
        this.sort = sort;
        Collections.sort(data, LibProductSortComparators.getLibProductDataComparator(sort));
        if (notify) {
            notifyDataSetChanged();
        }
    }

}
