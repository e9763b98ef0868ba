package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.model.GnbDetailInfo;
import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub menu tabs of a section page (genres, or the days of the week of the webtoons): one
 * selected at a time. Webtoon days, and any tabs in landscape, share the width evenly.
 */
public class GnbSubMenuAdapter extends RecyclerView.Adapter<GnbSubMenuAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private List<GnbDetailInfo> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int selectedPosition = -1;
    private boolean webtoonMode;
    private boolean landScapeMode;
    private RecyclerView recyclerView;

    public GnbSubMenuAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setGnbMenuDetailInfoList(List<GnbDetailInfo> list) {
        items = list == null ? new ArrayList<GnbDetailInfo>() : list;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public GnbDetailInfo getGnbMenuDetailInfo(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setSelected(int position, boolean selected) {
        selectedPosition = selected ? position : -1;
        notifyDataSetChanged();
    }

    public void setIsWebtoonMode(boolean webtoonMode) {
        this.webtoonMode = webtoonMode;
    }

    public void setLandScapeMode(boolean landScapeMode) {
        this.landScapeMode = landScapeMode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(activity).inflate(R.layout.item_gnb_sub_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.text.setText(items.get(position).getName());
        holder.text.setSelected(position == selectedPosition);
        ViewGroup.LayoutParams params = holder.text.getLayoutParams();
        View parent = recyclerView;
        params.width = (webtoonMode || landScapeMode) && parent != null && parent.getWidth() > 0
                ? parent.getWidth() / items.size() : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.text.setLayoutParams(params);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
