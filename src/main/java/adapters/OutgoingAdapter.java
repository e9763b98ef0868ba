package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvotor.ixvotor.R;

import java.util.ArrayList;

import models.OutgoingItem;

/**
 * The rows of the app-money use history, each with its checked state. A row's id is its position
 * in the list.
 */
public class OutgoingAdapter extends ArrayAdapter<OutgoingItem> {

    public OutgoingAdapter(Context context, ArrayList<OutgoingItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_myinfo_outgoing, parent, false);
        OutgoingItem item = getItem(position);
        ((CheckBox) view.findViewById(R.id.cb_check)).setChecked(item.isChecked());
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_date)).setText(item.getDate());
        ((TextView) view.findViewById(R.id.tv_amount)).setText(String.format("-%,d", item.getAmount()));
        return view;
    }
}
