package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

import models.IncommingItem;

/**
 * The rows of the charge history. A bank-transfer charge shows a button that hands its item (as
 * the view's tag) to the no-banking click listener.
 */
public class IncommingAdapter extends RecyclerView.Adapter<IncommingAdapter.ViewHolder> {

    private final Context context;
    private final List<IncommingItem> items = new ArrayList<>();
    private View.OnClickListener noBankingClickListener;

    public IncommingAdapter(Context context) {
        this.context = context;
    }

    /** Shows a copy of the given items. */
    public void setItems(List<IncommingItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setNoBankingClickListener(View.OnClickListener listener) {
        this.noBankingClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_myinfo_incomming, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IncommingItem item = items.get(position);
        String amount = String.format("%,d 앱머니", item.getAmount());
        if (item.getBonusAmount() > 0) {
            amount += String.format(" (+%,d 보너스)", item.getBonusAmount());
        }
        holder.amount.setText(amount);
        holder.date.setText(item.getDate());
        holder.price.setText(String.format("%s %,d원", item.getMethod(), item.getPrice()));
        holder.status.setText(item.getStatus());
        holder.noBanking.setVisibility(item.isNoBanking() ? View.VISIBLE : View.GONE);
        holder.noBanking.setTag(item);
        holder.noBanking.setOnClickListener(noBankingClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView amount, date, price, status;
        final View noBanking;

        ViewHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.tv_amount);
            date = view.findViewById(R.id.tv_date);
            price = view.findViewById(R.id.tv_price);
            status = view.findViewById(R.id.tv_status);
            noBanking = view.findViewById(R.id.btn_no_banking);
        }
    }
}
