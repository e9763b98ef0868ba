/*
 * Shows coupon cards in a RecyclerView: each row gets an image, a point text, an optional brand, a
 * name and a click listener that reports to an optional CouponCallback. When showHeader is set,
 * rows use a 42 dp card margin instead of 28 dp. In that mode position 0 can also be drawn as a
 * special first card, using a background resource and the raw point value instead of a remote
 * image. Card sizes come from screen width, with a fixed pixel fallback. The item list is the
 * caller's own list, which setItems empties and refills in place.
 */
package com.eltetec.offerwall.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.util.network.tools.ImageLoader;
import com.eltetec.offerwall.util.network.tools.NetworkImageView;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final ContactArgs config;
    private final List<CouponItem> items;
    private final ImageLoader imageLoader;
    private final boolean showHeader;
    private final CouponCallback callback;
    private final boolean showFirstCard;

    public CouponListAdapter(Context context, ContactArgs config, List<CouponItem> items, boolean showHeader, boolean showFirstCard, CouponCallback callback) {
        this.context = context;
        this.config = config;
        // The reference is kept, not copied, so the caller must pass a mutable list and will see
        // every change setItems makes.
        this.items = items;
        this.showHeader = showHeader;
        this.callback = callback;
        // One loader is created per adapter and shared by every holder it binds.
        this.imageLoader = ImageLoaderFactory.create(context);
        this.showFirstCard = showFirstCard;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this generic overload; the cast holds because onCreateViewHolder only
        // ever returns CouponViewHolder.
        onBindViewHolder((CouponViewHolder) holder, position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<CouponItem> items) {
        // The argument must be a different list from the held one: clear runs first, so passing
        // the adapter's own list would leave it empty.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        // A position past the end leaves the recycled holder showing whatever it was last bound
        // to.
        if (items.size() > position) {
            holder.bind(items.get(position), position);
        }
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // When the callback supplies a view, createView runs once for this check and again on the
        // next branch, so the view actually used is the second one built.
        if (callback == null || callback.createView(viewGroup) == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.eltetec_list_item_ticket_coupon, viewGroup, false);
        } else {
            view = callback.createView(viewGroup);
        }
        return new CouponViewHolder(view);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private CardView cardContainer;
        private CardView cardView;
        private NetworkImageView couponImage;
        private AppCompatTextView brandText;
        private AppCompatTextView nameText;
        private AppCompatTextView pointText;

        public CouponViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bind(final CouponItem item, final int position) {
            if (showHeader) {
                // Holders are recycled, so a background left by an earlier first-card binding is
                // cleared before anything else is drawn.
                this.couponImage.setBackgroundResource(0);
                if (position == 0 && showFirstCard) {
                    this.couponImage.setImageUrl(null, imageLoader);
                    this.couponImage.setBackgroundResource(item.getBackgroundRes());
                    pointText.setText(item.getPoint());
                    // Changes the item object itself; the row shows getName, not this title.
                    item.setTitle(OfferwallUtils.getOfferTitle(context, config));
                } else {
                    couponImage.setImageUrl(item.getImageUrl(), imageLoader);
                    pointText.setText(OfferwallUtils.formatPointText(item.getPoint(), config));
                }

                if (cardView != null) {
                    // Header mode subtracts a 42 dp margin, which gives a smaller card than the 28
                    // dp used without a header.
                    cardView.getLayoutParams().width = computeCardSize(42);
                    cardView.getLayoutParams().height = computeCardSize(42);
                }
            } else {
                couponImage.setImageUrl(item.getImageUrl(), imageLoader);
                pointText.setText(OfferwallUtils.formatPointText(item.getPoint(), config));

                if (cardView != null) {
                    cardView.getLayoutParams().width = computeCardSize(28);
                    cardView.getLayoutParams().height = computeCardSize(28);
                }
            }
            int getColor = OfferwallUtils.getOfferLevelOrDefault(config);
            pointText.setTextColor(getColor);
            if (brandText != null) {
                brandText.setText(item.getBrand());
            }
            nameText.setText(item.getName());

            // A new listener replaces the old one on each bind and captures this bind's position;
            // in header mode position 0 fires both header and first-card callbacks, even when
            // showFirstCard is false.
            cardContainer.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (callback == null) return;
                    if (showHeader) {
                        if (position == 0) {
                            callback.onHeaderClick();
                            callback.onFirstCardClick(item);
                        } else callback.onCardClick(item);
                    } else callback.onCardClick(item);
                }
            });
        }

        // Half the screen width minus the given margin, or a fixed fallback size
        public int computeCardSize(int m) {
            try {
                // Example: a 1080 px wide screen at 3 px per dp with a 42 dp margin gives 540 -
                // 126 = 414 px; a result of zero or less, or any exception, falls back to the
                // fixed size.
                int width = (OfferwallUtils.getScreenWidth(context) / 2) - OfferwallUtils.dpToPxInt(context, m);
                return width > 0 ? width : defaultCardSize();
            } catch (Exception e) {
                return defaultCardSize();
            }
        }

        public int defaultCardSize() {
            // These values go straight into layout params, which are in pixels, so unlike the
            // computed size they are not scaled by density.
            return showHeader ? 144 : 156;
        }

        public void bindViews(View view) {
            // Only cardView and brandText are null-checked in bind, so a callback-supplied layout
            // must contain the container, image, name and point ids.
            cardContainer = view.findViewById(R.id.eltetec_container);
            cardView = view.findViewById(R.id.eltetec_card);
            couponImage = view.findViewById(R.id.eltetec_image);
            brandText = view.findViewById(R.id.eltetec_brand);
            nameText = view.findViewById(R.id.eltetec_name);
            pointText = view.findViewById(R.id.eltetec_point);
        }
    }
}
