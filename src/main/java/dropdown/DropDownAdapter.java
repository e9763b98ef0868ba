package dropdown;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.ui.PopupDropDownMenu;
import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

import listeners.DropDownOptionClickListener;

/**
 * The options of a {@link PopupDropDownMenu}: one row per name, the selected one in bold; a click
 * tells the listener the menu type, the name and its position.
 */
public class DropDownAdapter extends RecyclerView.Adapter<DropDownAdapter.OptionHolder> {
    private final Context context;
    private List<String> dataList = new ArrayList<>();
    private int selectedPosition = -1;
    private PopupDropDownMenu.DropDownType dropDownType;
    private DropDownOptionClickListener listener;

    public DropDownAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList == null ? new ArrayList<String>() : dataList;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setDropDownType(PopupDropDownMenu.DropDownType type) {
        dropDownType = type;
    }

    public void setDropDownOptionClickListener(DropDownOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lit_drop_down_option, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        final String name = dataList.get(position);
        final int index = position;
        holder.tvOption.setText(name);
        holder.tvOption.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOption(dropDownType, name, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView tvOption;

        OptionHolder(View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.tv_option);
        }
    }
}
