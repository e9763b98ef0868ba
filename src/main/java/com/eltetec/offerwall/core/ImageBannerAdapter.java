package com.eltetec.offerwall.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.util.network.tools.NetworkImageView;

import java.util.ArrayList;

/**
 * Pages of the image banner pager. With more than one banner the pages repeat without end.
 */
public class ImageBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<OfferEventListener> banners;
    private final BannerItemListener listener;

    public ImageBannerAdapter(Context context, ArrayList<OfferEventListener> banners, BannerItemListener listener) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.eltetec_list_header_view_item_image_banner, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OfferEventListener banner = banners.get(position % banners.size());
        NetworkImageView image = holder.itemView.findViewById(R.id.eltetec_image);
        image.setImageUrl(banner.getBannerImg(), ImageLoaderFactory.getImageLoader(context));
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onImageItemClick(banner);
            }
        });
    }
}
