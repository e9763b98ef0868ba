package adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.model.GenreGridData;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibCategoryFilterType;
import com.ixvotor.core.type.LibEmptyViewType;
import com.ixvotor.core.type.LibListType;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.core.ui.widget.LibCheckableLinearLayout;
import com.ixvotor.core.util.LibrarySortUtil;
import com.ixvotor.core.util.StorageUtil;
import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import listener.LibMainListListener;
import sorting.LibProductSortComparators;

/**
 * The shelf's rental/purchase list: its works (TYPE_ITEM) or, in genre grid mode, one cell per
 * genre (TYPE_GENRE). The rows shown come from the whole list (the backup) through the category,
 * "owned only" and the search text, in the chosen order. The header holds the search box, the genre
 * grid toggle and the "owned only" toggle.
 */
public class ProductListAdapter extends LibraryBaseAdapter<Object, LibraryItem, LibMainListListener> {

    private final List<GenreGridData> genreData = new ArrayList<>();
    private LibCategoryFilterType category = LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL;
    private LibBookSortFilterType sort = LibBookSortFilterType.LIB_SORT_BUY;
    private boolean showingCheckBox;
    private boolean genreGrid;
    private boolean genreChecked;
    private boolean onlyOwned;
    private String searchText = "";
    private EditText searchView;

    public ProductListAdapter(Context context, boolean hasHeader) {
        super(context);
        setHasHeader(hasHeader, false);
    }

    public void setShowingCheckBox(boolean showingCheckBox) {
        this.showingCheckBox = showingCheckBox;
    }

    @Override
    protected View createHeader(ViewGroup parent) {
        View header = inflate(R.layout.lib_item_header_product, parent);
        searchView = header.findViewById(R.id.et_search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        final LibCheckableLinearLayout genreToggle = header.findViewById(R.id.lib_filter_genre);
        genreToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genreChecked = genreToggle.isChecked();
                if (listener != null) {
                    listener.onChangeListView(genreChecked);
                }
            }
        });
        final LibCheckableLinearLayout ownedToggle = header.findViewById(R.id.lib_filter_owned);
        ownedToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFilterOwnedItems(ownedToggle.isChecked());
                }
            }
        });
        return header;
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder) {
        ((LibCheckableLinearLayout) holder.itemView.findViewById(R.id.lib_filter_genre)).setChecked(genreChecked);
        LibCheckableLinearLayout ownedToggle = holder.itemView.findViewById(R.id.lib_filter_owned);
        ownedToggle.setChecked(onlyOwned);
        ownedToggle.setVisibility(genreGrid ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(R.id.et_search).setVisibility(genreGrid ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getRealItemViewType(int realPosition) {
        return data.get(realPosition) instanceof GenreGridData
                ? RecyclerViewAdapterItemType.TYPE_GENRE.getType() : RecyclerViewAdapterItemType.TYPE_ITEM.getType();
    }

    @Override
    protected View createItem(ViewGroup parent, int viewType) {
        return inflate(viewType == RecyclerViewAdapterItemType.TYPE_GENRE.getType() ? R.layout.lib_item_genre : R.layout.lib_item_product, parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int realPosition) {
        Object row = data.get(realPosition);
        if (row instanceof GenreGridData) {
            GenreGridData cell = (GenreGridData) row;
            ((TextView) holder.itemView.findViewById(R.id.tv_genre_name)).setText(cell.getGenreName());
            ((TextView) holder.itemView.findViewById(R.id.tv_content_type)).setText(cell.getContentTypeName());
            ((TextView) holder.itemView.findViewById(R.id.tv_count)).setText(String.valueOf(cell.getCount()));
        } else {
            LibraryItem item = (LibraryItem) row;
            bindWork(holder.itemView, item, rentalState(item), showingCheckBox);
        }
    }

    /** The whole list of the shelf; shown as it is until a filter or mode is applied. */
    public void setLibraryProductDataList(List<LibraryItem> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /** The works shown now (none in genre grid mode). */
    public List<LibraryItem> getLibraryProductDataList() {
        List<LibraryItem> items = new ArrayList<>();
        for (Object row : data) {
            if (row instanceof LibraryItem) {
                items.add((LibraryItem) row);
            }
        }
        return items;
    }

    public int getLibraryProductDataSize() {
        return getLibraryProductDataList().size();
    }

    /** The shown works become the whole list that filters start from. */
    public void copyBackupDataList() {
        backup.clear();
        backup.addAll(getLibraryProductDataList());
    }

    public void clearDataBackupList() {
        backup.clear();
    }

    public void clearGenreDataBackupList() {
        genreData.clear();
    }

    public boolean isGenreGrid() {
        return genreGrid;
    }

    /** Shows one cell per genre of the works of the category. */
    public void showGenreGrid() {
        genreGrid = true;
        genreData.clear();
        genreData.addAll(LibrarySortUtil.getTotalGenreGridDataList(StorageUtil.getCategoryFilteredList(backup, category)));
        data.clear();
        data.addAll(genreData);
        notifyDataSetChanged();
    }

    /** Shows the works again. */
    public void hideGenreGrid() {
        genreGrid = false;
        refresh();
    }

    public boolean isGenreChecked() {
        return genreChecked;
    }

    public void setGenreReset(boolean checked) {
        genreChecked = checked;
        notifyDataSetChanged();
    }

    /** How many works the genre cells hold together. */
    public int getGenreTotalItemCount() {
        int count = 0;
        for (GenreGridData cell : genreData) {
            count += cell.getCount();
        }
        return count;
    }

    /** Shows the works (or genres) of the category in the order. */
    public void filterCategory(LibCategoryFilterType category, LibBookSortFilterType sort) {
        this.category = category == null ? LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL : category;
        if (sort != null) {
            this.sort = sort;
        }
        if (genreGrid) {
            showGenreGrid();
            tellEmptiness(genreData.isEmpty());
        } else {
            refresh();
        }
    }

    public boolean isOnlyOwned() {
        return onlyOwned;
    }

    public void setIsOnlyOwned(boolean onlyOwned) {
        this.onlyOwned = onlyOwned;
    }

    public void filterOnlyOwned() {
        if (!genreGrid) {
            refresh();
        }
    }

    public boolean isSearchMode() {
        return !searchText.isEmpty();
    }

    /** Shows or hides the keyboard of the search box. */
    public void forceShowHideSearchKeyPad(boolean show) {
        if (searchView == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            searchView.requestFocus();
            manager.showSoftInput(searchView, 0);
        } else {
            searchView.clearFocus();
            manager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    private void search(String text) {
        boolean wasSearching = isSearchMode();
        searchText = text.trim();
        if (listener != null && wasSearching != isSearchMode()) {
            listener.onSearchMode(isSearchMode());
        }
        if (!genreGrid) {
            refresh();
        }
    }

    public void sortBookList(LibBookSortFilterType sort, boolean notify) {
        if (sort == null) {
            return;
        }
        this.sort = sort;
        if (genreGrid) {
            return;
        }
        List<LibraryItem> items = getLibraryProductDataList();
        Comparator<LibraryItem> comparator = LibProductSortComparators.getLibProductDataComparator(sort);
        Collections.sort(items, comparator);
        data.clear();
        data.addAll(items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** Shows the works of the whole list that pass the category, "owned only" and the search. */
    private void refresh() {
        List<LibraryItem> items = StorageUtil.getCategoryFilteredList(backup, category);
        if (onlyOwned) {
            items = StorageUtil.getOnlyOwnedFilteredList(items);
        }
        if (isSearchMode()) {
            String text = searchText.toLowerCase(Locale.ROOT);
            List<LibraryItem> found = new ArrayList<>();
            for (LibraryItem item : items) {
                if (item.getTitle() != null && item.getTitle().toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(item);
                }
            }
            items = found;
        }
        Collections.sort(items, LibProductSortComparators.getLibProductDataComparator(sort));
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
        tellEmptiness(items.isEmpty());
    }

    /** Tells whether the filters left nothing of a shelf that has works (an empty shelf is told by its binder). */
    private void tellEmptiness(boolean empty) {
        if (listener != null && !backup.isEmpty()) {
            listener.onShowingEmptyView(LibListType.LIB_RENTAL_PURCHASE_LIST_TYPE,
                    empty ? LibEmptyViewType.LIB_EMPTY_VIEW_SHOWING : LibEmptyViewType.LIB_EMPTY_VIEW_HIDING);
        }
    }

    public void deleteThumbnailMemoryCache(String url) {
        LibraryThumbnails.removeMemoryCache(url);
    }

    public void deleteThumbnailFile(String url) {
        LibraryThumbnails.removeFile(context, url);
    }

    @Override
    public void dispose() {
        super.dispose();
        genreData.clear();
    }
}
