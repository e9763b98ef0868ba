package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvotor.core.model.GnbMenuInfo;

import java.util.List;

/**
 * The category menus of the sub-main action bar spinner: the closed spinner shows the current
 * category title, the opened list one row per menu name.
 */
public class CategoryAdapter extends ArrayAdapter<GnbMenuInfo> {
    private String currentTitle;

    public CategoryAdapter(Context context, int layout, List<GnbMenuInfo> menus) {
        super(context, layout, android.R.id.text1, menus);
    }

    public void setDataList(List<GnbMenuInfo> menus) {
        clear();
        addAll(menus);
    }

    public void setCurrentTitle(String title) {
        currentTitle = title;
        notifyDataSetChanged();
    }

    /**
     * Binds the rows again after a theme change.
     */
    public void setTheme() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(currentTitle != null ? currentTitle : nameAt(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(nameAt(position));
        return view;
    }

    private String nameAt(int position) {
        GnbMenuInfo menu = getItem(position);
        return menu == null ? "" : menu.getName();
    }
}
