package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.fragment.mylibrary.LibraryEditFilterLayout;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import listener.CheckChangeListener;

/**
 * The edit list: works with check marks. Its header (a LibraryEditFilterLayout) checks all of them,
 * or, for the shelf's works, all whose rental ran out.
 */
public class LibraryEditAdapter extends LibraryBaseAdapter<LibraryItem, LibraryItem, LibraryEditAdapter.ItemEventListener> {

    public interface ItemEventListener extends LibraryBaseAdapter.RowClickListener {
    }

    private CheckChangeListener checkListener;
    private LibraryEditFilterLayout header;
    private boolean prodEdit;
    private boolean allChecked;
    private boolean expiredChecked;

    public LibraryEditAdapter(Context context) {
        super(context);
        setHasHeader(true, false);
    }

    public void setICallbackChangeCheckListener(CheckChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    protected View createHeader(ViewGroup parent) {
        header = new LibraryEditFilterLayout(context);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setRadioMode(true);
        header.setICallbackEditFilterLayout(new LibraryEditFilterLayout.FilterCallback() {
            @Override
            public void onChangeCheckBox(boolean all, boolean expired) {
                for (LibraryItem item : data) {
                    item.setChecked(all || (expired && item.isExpire()));
                }
                allChecked = all;
                expiredChecked = expired;
                notifyDataSetChanged();
                if (checkListener != null) {
                    checkListener.onChangedChecked(findCheckedItems());
                }
            }
        });
        return header;
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder) {
        header.showSecondCheckBox(prodEdit);
        header.setForceCheckFirstCheckBox(allChecked);
        header.setForceCheckSecondCheckBox(expiredChecked);
    }

    @Override
    protected View createItem(ViewGroup parent, int viewType) {
        return inflate(R.layout.lib_item_product, parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int realPosition) {
        LibraryItem item = data.get(realPosition);
        bindWork(holder.itemView, item, prodEdit ? rentalState(item) : item.getDownloadCount() + item.getUnit(), true);
    }

    public void setData(List<LibraryItem> items, boolean notify) {
        data.clear();
        data.addAll(items);
        backup.clear();
        backup.addAll(items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void clearAllData(boolean notify) {
        data.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void clearBackupData() {
        backup.clear();
    }

    /** Checks or unchecks the work at the adapter position. */
    public void setCheckedItem(int position, boolean checked) {
        LibraryItem item = getItem(position);
        if (item != null) {
            item.setChecked(checked);
            notifyItemChanged(position);
            if (checkListener != null) {
                checkListener.onChangedChecked(findCheckedItems());
            }
        }
    }

    public int findCheckedItems() {
        return getCheckedProdDataList().size();
    }

    public List<LibraryItem> getCheckedProdDataList() {
        List<LibraryItem> checked = new ArrayList<>();
        for (LibraryItem item : data) {
            if (item.isChecked()) {
                checked.add(item);
            }
        }
        return checked;
    }

    public String getPidsOfCheckedItem() {
        List<String> pids = new ArrayList<>();
        for (LibraryItem item : getCheckedProdDataList()) {
            pids.add(item.getPid());
        }
        return TextUtils.join(",", pids);
    }

    public boolean isAllCheckedItems() {
        return !data.isEmpty() && findCheckedItems() == data.size();
    }

    /** True when exactly the works whose rental ran out (one at least) are checked. */
    public boolean isAllCheckedExpiredItems() {
        boolean anyExpired = false;
        for (LibraryItem item : data) {
            anyExpired |= item.isExpire();
            if (item.isChecked() != item.isExpire()) {
                return false;
            }
        }
        return anyExpired;
    }

    /** Sets the header's check marks. */
    public void resetFilterChecked(boolean all, boolean expired) {
        allChecked = all;
        expiredChecked = expired;
        if (header != null) {
            header.setForceCheckFirstCheckBox(all);
            header.setForceCheckSecondCheckBox(expired);
        }
    }

    public void removeItemsByPids(String[] pids) {
        List<String> removed = Arrays.asList(pids);
        for (Iterator<LibraryItem> it = data.iterator(); it.hasNext(); ) {
            if (removed.contains(it.next().getPid())) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /** Edits the shelf's works (prodEdit) or the downloaded ones. */
    public void setIsProdEdit(boolean prodEdit, boolean notify) {
        this.prodEdit = prodEdit;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        checkListener = null;
    }
}
