package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixvotor.core.model.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a library filter spinner. It keeps its own copy of the rows, so the caller may reuse
 * its list.
 */
public class FilterSpinnerAdapter extends ArrayAdapter<SpinnerItem> {

    public FilterSpinnerAdapter(Context context, int layoutResId, List<SpinnerItem> items) {
        super(context, layoutResId, new ArrayList<>(items));
    }

    public void setDataList(List<SpinnerItem> items) {
        setNotifyOnChange(false);
        clear();
        addAll(items);
        notifyDataSetChanged();
    }
}
