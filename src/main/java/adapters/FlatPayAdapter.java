package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvotor.ixvotor.R;

import java.util.ArrayList;

import models.FlatPayItem;

/**
 * The rows of the flat-pass history: name, period, the app money paid and whether it is in use.
 */
public class FlatPayAdapter extends ArrayAdapter<FlatPayItem> {

    public FlatPayAdapter(Context context, ArrayList<FlatPayItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_myinfo_flatpay, parent, false);
        FlatPayItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_period)).setText(item.getStartDate() + " ~ " + item.getEndDate());
        ((TextView) view.findViewById(R.id.tv_amount)).setText(String.format("%,d 앱머니", item.getAmount()));
        ((TextView) view.findViewById(R.id.tv_status)).setText(item.getStatus());
        return view;
    }
}
