package com.eltetec.offerwall.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.util.network.tools.NetworkImageView;

import java.util.List;

/**
 * Pages of the image banner pager (TextBannerAdapter: of the text banner pager). With more than one
 * banner the pages repeat without end.
 */
public class ImageBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<? extends OfferEventListener> banners;
    protected final BannerItemListener listener;
    private final int layout;

    public ImageBannerAdapter(Context context, List<OfferEventListener> banners, BannerItemListener listener) {
        this(context, banners, listener, R.layout.eltetec_list_header_view_item_image_banner);
    }

    protected ImageBannerAdapter(Context context, List<? extends OfferEventListener> banners,
                                 BannerItemListener listener, int layout) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public int getItemCount() {
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final OfferEventListener banner = banners.get(position % banners.size());
        bind(holder.itemView, banner);
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                onBannerClick(banner);
            }
        });
    }

    /** Shows the banner on its page. */
    protected void bind(View page, OfferEventListener banner) {
        NetworkImageView image = page.findViewById(R.id.eltetec_image);
        image.setImageUrl(banner.getBannerImg(), ImageLoaderFactory.getImageLoader(context));
    }

    protected void onBannerClick(OfferEventListener banner) {
        listener.onImageItemClick(banner);
    }
}
