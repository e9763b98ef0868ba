package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.core.util.StorageUtil;
import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the library's list adapters share: the rows of data (T), an optional header row before them and
 * an optional footer row after them (RecyclerViewAdapterItemType), positions with and without the
 * header, the whole list the rows are filtered from (the backup, of B) and the listener (L) that
 * taps on the rows go to.
 */
public abstract class LibraryBaseAdapter<T, B, L extends LibraryBaseAdapter.RowClickListener>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A row or a header button was tapped (position: its adapter position). */
    public interface RowClickListener {
        void onItemClick(View view, int position, RecyclerViewAdapterItemType type);
    }

    protected final Context context;
    protected final List<T> data = new ArrayList<>();
    protected final List<B> backup = new ArrayList<>();
    protected L listener;
    private boolean hasHeader;
    private boolean hasFooter;
    /** Whether the list was opened from a filtered shelf (a category chosen). */
    private boolean filtered;

    protected LibraryBaseAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(L listener) {
        this.listener = listener;
    }

    /** The header row's view. */
    protected abstract View createHeader(ViewGroup parent);

    protected abstract View createItem(ViewGroup parent, int viewType);

    protected abstract void bindItem(RecyclerView.ViewHolder holder, int realPosition);

    protected void bindHeader(RecyclerView.ViewHolder holder) {
    }

    /** The view type of the row of data at realPosition. */
    protected int getRealItemViewType(int realPosition) {
        return RecyclerViewAdapterItemType.TYPE_ITEM.getType();
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return RecyclerViewAdapterItemType.TYPE_HEADER.getType();
        }
        if (hasFooter && position == getItemCount() - 1) {
            return RecyclerViewAdapterItemType.TYPE_FOOTER.getType();
        }
        return getRealItemViewType(getRealItemPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == RecyclerViewAdapterItemType.TYPE_HEADER.getType()) {
            view = createHeader(parent);
        } else if (viewType == RecyclerViewAdapterItemType.TYPE_FOOTER.getType()) {
            view = inflate(R.layout.lib_item_footer, parent);
        } else {
            view = createItem(parent, viewType);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == RecyclerViewAdapterItemType.TYPE_HEADER.getType()) {
            bindHeader(holder);
        } else if (type != RecyclerViewAdapterItemType.TYPE_FOOTER.getType()) {
            bindItem(holder, getRealItemPosition(position));
            final RecyclerViewAdapterItemType itemType = type == RecyclerViewAdapterItemType.TYPE_GENRE.getType()
                    ? RecyclerViewAdapterItemType.TYPE_GENRE : RecyclerViewAdapterItemType.TYPE_ITEM;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, holder.getAdapterPosition(), itemType);
                    }
                }
            });
        }
    }

    /**
     * Fills a work's row (lib_item_product): cover, title, author and genre, the given state line,
     * the check mark when shown.
     */
    protected void bindWork(View row, LibraryItem item, String state, boolean showCheckBox) {
        String host = MBApplication.getThumbnailHost();
        LibraryThumbnails.load((ImageView) row.findViewById(R.id.iv_thumbnail), TextUtils.isEmpty(host)
                ? StorageUtil.getThumbnailUrl(item.getProdMenu(), item.getPid())
                : StorageUtil.getThumbnailUrl(host, item.getProdMenu(), item.getPid()));
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.tv_info)).setText(TextUtils.isEmpty(item.getGenre())
                ? item.getAuthor() : item.getAuthor() + " · " + item.getGenre());
        ((TextView) row.findViewById(R.id.tv_state)).setText(state);
        CheckBox checkBox = row.findViewById(R.id.cb_check);
        checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        checkBox.setChecked(item.isChecked());
    }

    /** A work's rental state: owned, rental ran out, or until when it runs. */
    protected String rentalState(LibraryItem item) {
        if (item.isOwned()) {
            return context.getString(R.string.lib_volume_owned_text);
        }
        if (item.isExpire()) {
            return context.getString(R.string.lib_volume_expired_text);
        }
        return context.getString(R.string.lib_volume_rental_text) + " ~" + item.getE_date();
    }

    protected View inflate(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        setHasHeader(hasHeader, true);
    }

    public void setHasHeader(boolean hasHeader, boolean notify) {
        this.hasHeader = hasHeader;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addLoadMoreFooter() {
        hasFooter = true;
        notifyDataSetChanged();
    }

    public void removeLoadMoreFooter() {
        hasFooter = false;
        notifyDataSetChanged();
    }

    /** Rows of data, without header and footer. */
    public int getRealItemCount() {
        return data.size();
    }

    /** The index in the data of the adapter position. */
    public int getRealItemPosition(int position) {
        return position - (hasHeader ? 1 : 0);
    }

    /** The data at the adapter position, or null for the header, the footer or none. */
    public T getItem(int position) {
        int index = getRealItemPosition(position);
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setIsFiltered(boolean filtered, boolean notify) {
        this.filtered = filtered;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** Redraws the row of the item when it is shown (and notify is set). */
    protected void changed(T item, boolean notify) {
        int index = data.indexOf(item);
        if (notify && index >= 0) {
            notifyItemChanged(index + (hasHeader ? 1 : 0));
        }
    }

    public void clearData() {
        data.clear();
    }

    public void dispose() {
        data.clear();
        backup.clear();
        listener = null;
    }
}
