/*
 * Feeds a RecyclerView with one header row followed by one row per offer, so adapter position p
 * shows items[p - 1] and list index i sits at adapter position i + 1. getItemViewType returns 0
 * for the header and 1 for every other row. onCreateViewHolder picks one of three header holders,
 * based on a brand check and on which constructor built the adapter. For offer rows it uses a view
 * from the OfferItemListener when one is returned, else the built-in layout. ItemViewHolder fills
 * text, badge, icon, banner and reward from the shared ContactArgs and sends row clicks back to
 * the listener. Callers that change the list should use the *At notify methods, which add the
 * header offset.
 */
package com.eltetec.offerwall.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetec.offerwall.OfferwallResources;
import com.eltetec.offerwall.util.network.tools.ImageLoader;
import com.eltetec.offerwall.util.network.tools.NetworkImageView;

import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Offer-wall settings, read whenever reward text, colors and header content are chosen.
     */
    private final ContactArgs data;
    /**
     * With the HistoryData constructor this is the list object sortState.getItems() returned at
     * construction. setItems clears and refills this same object rather than replacing the
     * reference.
     */
    private final List<OfferItem> items;
    /**
     * Supplies optional custom header and row views and receives row and sort clicks. May be null;
     * then built-in layouts are used and no click handlers are attached.
     */
    private final OfferItemListener viewFactory;
    /**
     * Set later through setListener. When non-null, each event-banner bind passes it the banner
     * holder's timer callback.
     */
    private OfferwallDialogView listener;
    private final ImageLoader imageLoader;
    private final int columns;
    /**
     * When true, bindDivider shows the divider only on even list indices.
     */
    private final boolean striped;
    /**
     * Gates all reward binding in bindRewardStyle; when false, reward views keep what the layout
     * or an earlier bind left.
     */
    private final boolean coinEnabled;
    /**
     * Together with the brand check, decides whether the event-reward view is looked up and
     * whether the event-reward text path is used.
     */
    private final boolean eventRewardEnabled;
    /**
     * True only for the HistoryData constructor. It selects the simple event-banner header, turns
     * off sort-text tinting and skips sort click handling.
     */
    private final boolean simpleHeader;
    /**
     * Display width in pixels, read once at construction and later used to size banner heights.
     */
    private final int screenWidth;
    /**
     * Read when the simple header is created, so it must be non-null whenever simpleHeader is
     * true.
     */
    private HistoryData sortState;

    /**
     * Builds the adapter in simple-header mode, taking its rows from sortState.getItems();
     * sortState must be non-null.
     */
    public OfferListAdapter(Context context, ContactArgs data, boolean striped, HistoryData sortState, OfferItemListener viewFactory, int columns) {
        this.context = context;
        this.data = data;
        this.striped = striped;
        this.sortState = sortState;
        this.items = sortState.getItems();
        this.viewFactory = viewFactory;
        this.columns = columns;
        this.simpleHeader = true;
        imageLoader = ImageLoaderFactory.getImageLoader(context);
        coinEnabled = OfferwallUtils.hasOfferInfo(data);
        eventRewardEnabled = OfferwallUtils.isCpsOffer(data);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
    }

    /**
     * Builds the adapter in sortable-header mode over the given list. A null or empty list gives
     * zero rows, but setItems later needs a non-null list.
     */
    public OfferListAdapter(Context context, ContactArgs data, boolean striped, List<OfferItem> items, OfferItemListener viewFactory, int columns) {
        this.context = context;
        this.data = data;
        this.striped = striped;
        this.sortState = null;
        this.items = items;
        this.viewFactory = viewFactory;
        this.columns = columns;
        this.simpleHeader = false;
        imageLoader = ImageLoaderFactory.getImageLoader(context);
        coinEnabled = OfferwallUtils.hasOfferInfo(data);
        eventRewardEnabled = OfferwallUtils.isCpsOffer(data);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, not even the header. Otherwise one extra row
        // is added for the header; for example, 5 offers give 6 rows.
        if (items == null || items.isEmpty()) {
            return 0;
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's runtime class, which onCreateViewHolder chose for position 0.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
        } else if (holder instanceof EventBannerHolder) {
            EventBannerHolder bannerHolder = (EventBannerHolder) holder;
            bannerHolder.refreshView();
            // The timer callback is handed to the listener again on every banner bind, not only
            // when the holder is created.
            if (listener != null) {
                DialogCallback callback = bannerHolder.getTimerCallback();
                listener.setCallback(callback);
            }
        } else if (holder instanceof CustomHeaderViewHolder) {
            ((CustomHeaderViewHolder) holder).bind();
        } else {
            // Position p maps to list index p - 1. The size check skips binding when the list is
            // shorter; for example, position 4 with 3 items stays unbound.
            if (items.size() > (position - 1)) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.bindItem(items.get(position - 1), position - 1);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For the header, the custom-header brand check takes precedence over simpleHeader; simple
        // mode then reads banners and titles from sortState, and otherwise the sortable header is
        // used.
        if (viewType == 0) {
            if(BrandChecker.usesCustomHeader(context)) {
                View view = LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_header_view_naverpay, parent, false);
                return new CustomHeaderViewHolder(view, data.getHeaderData());
            }else if (simpleHeader) {
                View view = LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_header_view_simple, parent, false);
                return new EventBannerHolder(view, sortState.getBanners(), sortState.getHeaderTitle(), sortState.getHeaderSubtitle(), viewFactory);
            } else {
                // The listener's createItemView is offered the header slot. When there is no
                // listener or it returns null, the built-in sort header layout is inflated.
                View view = viewFactory != null && viewFactory.createItemView(parent) != null ? viewFactory.createItemView(parent) : LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_header_sort, parent, false);
                return new HeaderViewHolder(view);
            }
        } else {
            // Offer rows likewise use createEmptyView's view when one is returned, else the
            // default item layout.
            View view = viewFactory != null && viewFactory.createEmptyView(parent) != null ? viewFactory.createEmptyView(parent) : LayoutInflater.from(parent.getContext()).inflate(OfferwallResources.layout.eltetec_list_item_default, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so every other position is an offer row.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Holds one offer row's views. titleText and rewardText are used without null checks, so every
     * row layout must contain them; the other views are checked before use.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        CardView cardContainer;
        RelativeLayout typeContainer;
        CardView iconCard;
        AppCompatTextView typeText;
        AppCompatTextView titleText;
        AppCompatTextView contentText;
        NetworkImageView bannerImage;
        NetworkImageView iconImage;
        CardView voteCard;
        AppCompatTextView rewardText;
        AppCompatTextView eventRewardText;
        View divider;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
        }

        public void findViews(@NonNull View itemView) {
            container = itemView.findViewById(OfferwallResources.id.eltetec_layout_container);
            cardContainer = itemView.findViewById(OfferwallResources.id.eltetec_card_layout_container);
            iconCard = itemView.findViewById(OfferwallResources.id.eltetec_card_image_icon);
            typeContainer = itemView.findViewById(OfferwallResources.id.eltetec_type_container);
            typeText = itemView.findViewById(OfferwallResources.id.eltetec_type);
            titleText = itemView.findViewById(OfferwallResources.id.eltetec_title);
            contentText = itemView.findViewById(OfferwallResources.id.eltetec_content);
            bannerImage = itemView.findViewById(OfferwallResources.id.eltetec_banner);
            iconImage = itemView.findViewById(OfferwallResources.id.eltetec_image_icon);
            rewardText = itemView.findViewById(OfferwallResources.id.eltetec_reward);
            voteCard = itemView.findViewById(OfferwallResources.id.eltetec_vote);
            // The event-reward view is looked up only when the brand supports it and isCpsOffer
            // held at construction. Otherwise it stays null and bindRewardText skips it.
            if (BrandChecker.supportsEventReward(context) && eventRewardEnabled) {
                eventRewardText = itemView.findViewById(OfferwallResources.id.eltetec_event_reward);
            }
        }

        public void bindTitleAndContent(OfferItem item) {
            titleText.setText(item.getTitle());
            if (contentText != null) {
                // For CPI or CPE offer walls the regular content is always shown; otherwise banner
                // offers show their banner content instead.
                if (OfferwallUtils.isCpiOffer(data) || OfferwallUtils.isCpeOffer(data)) {
                    contentText.setText(item.getContent());
                } else {
                    if (item.isBanner()) {
                        contentText.setText(item.getBannerContent());
                    } else {
                        contentText.setText(item.getContent());
                    }
                }
            }

        }

        /**
         * Order is text, type badge, icon and banner, divider, then reward.
         */
        public void bind(OfferItem offer, int position) {
            bindTitleAndContent(offer);
            bindType(offer);
            bindIcon(offer);
            bindDivider(position);
            bindRewardStyle(offer);
        }

        public void bindReward(OfferItem item) {
            String addPlus = OfferwallUtils.getPlusText(context, item.getReward(), data);
            rewardText.setText(addPlus);
        }

        /**
         * There are three branches: CPI with install checking, CPI without it, and non-CPI. Each
         * branch ends in the same brand-based reward formatting, except that an item with install
         * state 1 under install checking gets a label instead.
         */
        public void bindRewardStyle(OfferItem item) {
            if (coinEnabled) {
                int color = OfferwallUtils.getStyleType(data.getSettings());
                if (voteCard != null) {
                    voteCard.setCardBackgroundColor(color);
                }
                if (OfferwallUtils.isCpiOffer(data)) {
                    if (!data.getSettings().skipsInstallCheck()) {
                        // Install state 1 shows the localized install-check label in the style
                        // color instead of a point amount.
                        if (item.getInstallState() == 1) {
                            setRewardText(color, context.getString(OfferwallResources.string.eltetec_offerwall_install_check));
                        } else {
                            // Plain or card-style brands use getPlusText in the layout's own
                            // color. Custom-header brands use black with a unit. Any other brand
                            // uses the style color, or the fixed point color when the sort option
                            // is hidden.
                            if (!BrandChecker.supportsEventReward(context) || !eventRewardEnabled) {
                                if (BrandChecker.usesPlainReward(context) || BrandChecker.usesCardStyle(context)) {
                                    bindReward(item);
                                } else if (BrandChecker.usesCustomHeader(context)) {
                                    setRewardText(ContextCompat.getColor(context, OfferwallResources.color.eltetec_black), OfferwallUtils.formatPointWithUnit(item.getReward(), data));
                                } else {
                                    if (BrandChecker.hidesSortOption(context)) {
                                        color = ContextCompat.getColor(context, OfferwallResources.color.eltetec_offerwall_kb_point_color);
                                    }
                                    // This branch is only reached for CPI offer walls, so
                                    // formatPointWithSpace supplies the text.
                                    String reward = OfferwallUtils.isCpiOffer(data) ? OfferwallUtils.formatPointWithSpace(item.getReward(), data) : OfferwallUtils.getPlusText(context, item.getReward(), data);
                                    setRewardText(color, reward);
                                }
                            } else {
                                // Event-reward path, taken when both the brand and the CPS check
                                // allow it.
                                bindRewardText(item, color);
                            }
                        }
                    } else {
                        // Install check skipped: the same brand-based choice applies, with no
                        // install-state label.
                        if (!BrandChecker.supportsEventReward(context) || !eventRewardEnabled) {
                            if (BrandChecker.usesPlainReward(context) || BrandChecker.usesCardStyle(context)) {
                                bindReward(item);
                            } else if (BrandChecker.usesCustomHeader(context)) {
                                setRewardText(ContextCompat.getColor(context, OfferwallResources.color.eltetec_black), OfferwallUtils.formatPointWithUnit(item.getReward(), data));
                            } else {
                                if (BrandChecker.hidesSortOption(context)) {
                                    color = ContextCompat.getColor(context, OfferwallResources.color.eltetec_offerwall_kb_point_color);
                                }
                                String reward = OfferwallUtils.isCpiOffer(data) ? OfferwallUtils.formatPointWithSpace(item.getReward(), data) : OfferwallUtils.getPlusText(context, item.getReward(), data);
                                setRewardText(color, reward);
                            }
                        } else {
                            bindRewardText(item, color);
                        }
                    }
                } else {
                    // Non-CPI offer walls use the same brand-based choice.
                    if (!BrandChecker.supportsEventReward(context) || !eventRewardEnabled) {
                        if (BrandChecker.usesPlainReward(context) || BrandChecker.usesCardStyle(context)) {
                            bindReward(item);
                        } else if (BrandChecker.usesCustomHeader(context)) {
                            setRewardText(ContextCompat.getColor(context, OfferwallResources.color.eltetec_black), OfferwallUtils.formatPointWithUnit(item.getReward(), data));
                        } else {
                            if (BrandChecker.hidesSortOption(context)) {
                                color = ContextCompat.getColor(context, OfferwallResources.color.eltetec_offerwall_kb_point_color);
                            }
                            // In this non-CPI branch the condition is false, so getPlusText
                            // supplies the text.
                            String reward = OfferwallUtils.isCpiOffer(data) ? OfferwallUtils.formatPointWithSpace(item.getReward(), data) : OfferwallUtils.getPlusText(context, item.getReward(), data);
                            setRewardText(color, reward);
                        }
                    } else {
                        bindRewardText(item, color);
                    }
                }
            }
        }

        /**
         * Color is set before text. This is used by paths that override the layout's color.
         */
        public void setRewardText(int color, String text) {
            rewardText.setTextColor(color);
            rewardText.setText(text);
        }

        /**
         * When event rewards are active, the main view shows the event amount with a plus sign,
         * and the secondary view shows the regular amount struck through inside a localized
         * string. Otherwise only the regular amount is shown, space-formatted. The color is
         * applied in both cases.
         */
        public void bindRewardText(OfferItem item, int color) {
            if (data.getSettings().isEventRewardActive()) {
                rewardText.setText(OfferwallUtils.getPlusText(context, item.getEventReward(), data));
                if (eventRewardText != null) {
                    // The strike-through flag is added to rewardText's paint flags, and the result
                    // is set on eventRewardText.
                    eventRewardText.setPaintFlags(rewardText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    eventRewardText.setText(context.getString(OfferwallResources.string.eltetec_offerwall_fanplus_event_reward, OfferwallUtils.formatPointWithSpace(item.getReward(), data)));
                }
            } else {
                rewardText.setText(OfferwallUtils.formatPointWithSpace(item.getReward(), data));
            }
            rewardText.setTextColor(color);
        }

        public void bindType(OfferItem offer) {
            int color = OfferwallUtils.getOfferTypeColor(context, offer.getAdCategoryInt());
            if (typeContainer != null) {
                // The badge background must be a GradientDrawable for this cast. Only its 1dp
                // stroke is recolored to the category color.
                GradientDrawable drawable = (GradientDrawable) typeContainer.getBackground();
                drawable.setStroke(OfferwallUtils.dpToPxInt(context, 1.0f), color);
            }
            if (typeText != null) {
                typeText.setTextColor(color);
                typeText.setText(offer.getTypeName());
            }
        }

        public void bindIcon(OfferItem offer) {
            // Card-style brands hide the icon card for banner offers and load the icon otherwise.
            // Other brands load the icon whenever the icon view exists.
            if (iconCard != null && BrandChecker.usesCardStyle(context)) {
                if (!offer.isBanner()) {
                    iconCard.setVisibility(View.VISIBLE);
                    iconImage.setImageUrl(offer.getIconUrl(), imageLoader);
                } else {
                    iconCard.setVisibility(View.GONE);
                }
            } else if (iconImage != null) {
                iconImage.setImageUrl(offer.getIconUrl(), imageLoader);
            }
            if (bannerImage != null) {
                // Banner height is half of the screen width minus 32dp (card style) or 20dp of
                // padding. For example, at 1080px wide and density 3, 20dp is 60px, so the height
                // is (1080 - 60) / 2 = 510px.
                if (offer.isBanner() && !TextUtils.isEmpty(offer.getBannerUrl())) {
                    ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
                    int padding = BrandChecker.usesCardStyle(context) ? 32 : 20;
                    layoutParams.height = (screenWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics())) / 2;
                    bannerImage.setLayoutParams(layoutParams);
                    bannerImage.setVisibility(View.VISIBLE);
                    bannerImage.setImageUrl(offer.getBannerUrl(), imageLoader);
                } else {
                    bannerImage.setVisibility(View.GONE);
                }
            }
        }

        /**
         * position is the list index, so indices 0, 2 and 4 show the divider. This applies only
         * when striped and a divider view is present.
         */
        public void bindDivider(int position) {
            if (striped && divider != null) {
                if (position % 2 == 0) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The click goes on the outer container when it exists, else on the card container.
         * Nothing is attached when there is no listener.
         */
        public void bindClickListener(OfferItem item) {
            if (viewFactory != null && container != null) {
                container.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        viewFactory.onItemUpdated(item);
                    }
                });
            } else if (viewFactory != null && cardContainer != null) {
                cardContainer.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        viewFactory.onItemUpdated(item);
                    }
                });
            }
        }

        /**
         * Called from onBindViewHolder with the list index; content is bound before click
         * handling.
         */
        public void bindItem(OfferItem item, int position) {
            bind(item, position);
            bindClickListener(item);
        }
    }

    /**
     * Sortable header used by the list constructor when the custom-header brand check is false.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView sortText;
        AppCompatTextView coinText;
        CardView sortContainer;
        NetworkImageView image;


        public HeaderViewHolder(View view) {
            super(view);
            findViews(view);
        }


        public void findViews(View view) {
            sortContainer = view.findViewById(OfferwallResources.id.eltetec_sort_container);
            sortText = view.findViewById(OfferwallResources.id.eltetec_sort_text);
            coinText = view.findViewById(OfferwallResources.id.eltetec_coin);
        }

        /**
         * sortContainer and sortText are used without null checks, so the header layout must
         * contain both. Tinting needs a non-zero offer level, a brand that neither uses card style
         * nor keeps the sort color, and list mode.
         */
        public void bindContent() {
            if (BrandChecker.hidesSortOption(context)) {
                sortContainer.setVisibility(View.GONE);
            }
            if (OfferwallUtils.getOfferLevel(data) != 0 && !BrandChecker.usesCardStyle(context) && !BrandChecker.keepsSortTextColor(context) && !simpleHeader) {
                sortText.setTextColor(OfferwallUtils.getStyleType(data.getSettings()));
            }
            if (coinText != null) {
                String pointManager = OfferwallUtils.getRewardText(context, data);
                coinText.setText(pointManager);
            }
            // Only when hasOfferInfo holds: the image is shown if a banner URL exists and hidden
            // otherwise. In both cases a click opens the link URL.
            if (image != null) {
                if (OfferwallUtils.hasOfferInfo(data)) {
                    String bannerUrl = data.getSettings().getBannerImageUrl();
                    String sortUrl = data.getSettings().getBannerLinkUrl();
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        image.setVisibility(View.VISIBLE);
                        image.setImageUrl(bannerUrl, imageLoader);
                        image.setOnClickListener(view -> onSortClicked(sortUrl, view));
                    } else {
                        image.setVisibility(View.GONE);
                        image.setOnClickListener(view -> onSortClicked(sortUrl, view));
                    }
                } else {
                    image.setVisibility(View.GONE);
                }
            }
        }

        public void bindClick() {
            // Sort clicks are wired only in list mode with a listener; the listener receives the
            // sortText view.
            if (viewFactory != null && !simpleHeader) {
                sortContainer.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        viewFactory.onSortClicked(sortText);
                    }
                });
            }
        }

        /**
         * Opens sortUrl through OfferwallUtils.openExternalUrl.
         */
        private void onSortClicked(String sortUrl, View view) {
            OfferwallUtils.openExternalUrl(context, sortUrl);
        }

        public void bind() {
            bindContent();
            bindClick();
        }
    }

    /**
     * Refills the backing list in place and redraws every row, header included. The argument must
     * be non-null, and the backing list must support clear and addAll.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<OfferItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Indexes the raw list with no header offset, so callers pass a list index. An index at or
     * past the size returns null.
     */
    public OfferItem getItem(int position) {
        if (items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Adds 1 for the header, then refreshes from that position onward so later rows rebind with
     * their shifted indices. For example, removing list index 2 notifies removal at position 3 and
     * a range change starting at 3.
     */
    public void notifyItemRemovedAt(int position) {
        notifyItemRemoved(position + 1);
        notifyItemRangeChanged(position + 1, getItemCount());
    }

    /**
     * Adds 1 to convert the list index to an adapter position.
     */
    public void notifyItemChangedAt(int position) {
        notifyItemChanged(position + 1);
    }

    /**
     * Only swaps the reference. The new state is read the next time a simple header holder is
     * created, and the items list is not replaced.
     */
    public void setSortState(HistoryData sortState) {
        this.sortState = sortState;
    }

    /**
     * Used by onBindViewHolder on banner binds, so it must be set before the header is bound to
     * take effect.
     */
    public void setListener(OfferwallDialogView listener) {
        this.listener = listener;
    }
}
