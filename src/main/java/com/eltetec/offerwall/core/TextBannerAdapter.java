package com.eltetec.offerwall.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetec.offerwall.R;

import java.util.ArrayList;

/**
 * Pages of the text banner pager. With more than one banner the pages repeat without end.
 */
public class TextBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<OfferStatusListener> banners;
    private final BannerItemListener listener;

    public TextBannerAdapter(Context context, ArrayList<OfferStatusListener> banners, BannerItemListener listener) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.eltetec_list_header_view_item_text_banner, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OfferStatusListener banner = banners.get(position % banners.size());
        AppCompatTextView text = holder.itemView.findViewById(R.id.eltetec_title);
        text.setText(banner.getTextPhrases());
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onTextItemClick(banner);
            }
        });
    }
}
