/*
 * RecyclerView row showing an optional check-in event button above two paged carousels, one of
 * image banners and one of text banners. Clicks on the button or on either carousel are passed to
 * one OfferItemListener. The constructor keeps the lists, builds a main-thread TimerHandler whose
 * auto-scroll callback moves both pagers forward one page, and then looks up the views. bindData,
 * called directly or through refreshView, fills those views and builds each pager's adapter only
 * on the first bind. Auto-scroll runs as a chain: startTimer posts one message delayed by three
 * seconds, and each page selection on the driving pager calls startTimer again.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.util.network.tools.ImageLoader;
import com.eltetec.offerwall.util.network.tools.NetworkImageView;

import java.util.ArrayList;

public class EventBannerHolder extends RecyclerView.ViewHolder {
    private final CheckInEvent event;
    private final OfferItemListener listener;
    private final Context context;
    /**
     * Either list may be null; the size checks in the constructor and the emptiness checks in
     * bindData treat null the same as empty.
     */
    private final ArrayList<OfferEventListener> imageBanners;
    private final ArrayList<OfferStatusListener> textBanners;
    private final ImageLoader imageLoader;
    private CardView eventButton;
    private RelativeLayout eventContainer;
    private AppCompatTextView eventTitle;
    private AppCompatTextView eventButtonText;
    private NetworkImageView eventIcon;
    private FrameLayout imageBannerContainer;
    private ViewPager2 imagePager;
    private ImageBannerAdapter imageAdapter;
    private AppCompatTextView indicator;
    private LinearLayoutCompat textBannerContainer;
    private ViewPager2 textPager;
    private TextBannerAdapter textAdapter;
    private final TimerHandler timerHandler;
    /**
     * True means the image pager's page changes restart the timer; false means the text pager's
     * do. It is set once in the constructor from the two list sizes.
     */
    private boolean autoScrollEnabled = false;
    private static final String TAG = "EventBannerHolder";
    /**
     * Both adapters share this listener: image-banner clicks go to onOfferEvent and text-banner
     * clicks to onOfferStatus. Nothing is sent when no listener was given.
     */
    private final BannerItemListener imageListener = new BannerItemListener() {
        @Override
        public void onImageItemClick(OfferEventListener offerStatus) {
            if (listener != null) {
                listener.onOfferEvent(offerStatus);
            }
        }

        @Override
        public void onTextItemClick(OfferStatusListener offerStatus) {
            if (listener != null) {
                listener.onOfferStatus(offerStatus);
            }
        }
    };
    /**
     * Handed out by getTimerCallback. Its tick only removes the pending auto-scroll message, so
     * the carousel pauses until a later page selection calls startTimer again.
     */
    private final DialogCallback timerCallback = new DialogCallback() {
        @Override
        public void onTimerTick() {
            stopTimer();
        }
    };

    public DialogCallback getTimerCallback() {
        return timerCallback;
    }

    public EventBannerHolder(@NonNull View itemView,
                             ArrayList<OfferEventListener> imageBanners,
                             ArrayList<OfferStatusListener> textBanners,
                             CheckInEvent event,
                             OfferItemListener listener) {
        super(itemView);
        this.context = itemView.getContext();
        this.listener = listener;
        this.imageBanners = imageBanners;
        this.textBanners = textBanners;
        this.event = event;
        this.imageLoader = ImageLoaderFactory.getImageLoader(context);

        int imageBannerSize = imageBanners != null ? imageBanners.size() : 0;
        int textBannerSize = textBanners != null ? textBanners.size() : 0;

        // Ties go to the image pager, including two empty or null lists (0 >= 0). For example, 3
        // images and 3 texts give true, while 2 images and 5 texts give false.
        autoScrollEnabled = (imageBannerSize >= textBannerSize);
        // The callback reads imagePager and textPager, which bindViews assigns just below. It
        // advances both pagers, not only the one that drives the timer.
        timerHandler = new TimerHandler(Looper.getMainLooper(), new AutoScrollCallback() {
            @Override
            public void onTimerTick() {
                // Stops stepping once the next index would reach Integer.MAX_VALUE.
                if (imagePager.getCurrentItem() + 1 < Integer.MAX_VALUE) {
                    imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);
                }
                if (textPager.getCurrentItem() + 1 < Integer.MAX_VALUE) {
                    textPager.setCurrentItem(textPager.getCurrentItem() + 1);
                }
            }
        });
        bindViews(itemView);
    }

    private void startTimer() {
        // Removing any pending message first keeps at most one step queued, so quick page changes
        // don't stack extra scrolls.
        stopTimer();
        if (timerHandler != null) {
            OfferwallLogger.debug(TAG, "timer start");
            // Message code 2024 must match the code removed in stopTimer; the delay is 3000 ms.
            timerHandler.sendEmptyMessageDelayed(2024, 3000L);
        }
    }

    private void stopTimer() {
        if (timerHandler != null) {
            OfferwallLogger.debug(TAG, "timer stop");
            timerHandler.removeMessages(2024);
        }
    }

    /**
     * Must run before bindData or bindClickListener. Those methods use these fields without null
     * checks, except eventContainer and eventIcon.
     */
    public void bindViews(View view) {
        eventButton = view.findViewById(R.id.eltetec_event_button);
        eventContainer = view.findViewById(R.id.eltetec_event_container);
        eventTitle = view.findViewById(R.id.eltetec_event_title);
        eventButtonText = view.findViewById(R.id.eltetec_event_button_text);
        eventIcon = view.findViewById(R.id.eltetec_event_icon);
        imageBannerContainer = view.findViewById(R.id.eltetec_image_banner_container);
        imagePager = view.findViewById(R.id.eltetec_viewpager);
        indicator = view.findViewById(R.id.eltetec_image_indicator);
        textBannerContainer = view.findViewById(R.id.eltetec_banner_container);
        textPager = view.findViewById(R.id.eltetec_viewpager_text);
    }

    /**
     * With no listener the button gets no click handler from this holder. Otherwise a click
     * reports the event given to the constructor.
     */
    public void bindClickListener() {
        if (listener == null) {
            return;
        }
        eventButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onCheckInEvent(event);
            }
        });
    }

    public void bindData() {
        // A missing event or status 0 hides the whole button; any other status shows it.
        if (event == null ||
                event.getEventStatus() == 0) {
            eventButton.setVisibility(View.GONE);
        } else {
            eventButton.setVisibility(View.VISIBLE);

            Drawable eventBorder =
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_eltetec_check_in_border
                    );
            // The border drawable is applied only when the event's border flag is set and both the
            // drawable and the container exist.
            if (eventBorder != null && eventContainer != null) {
                if (event.isEventBackgroundBorder()) {
                    eventContainer.setBackground(eventBorder);
                }
            }

            if (eventIcon != null && imageLoader != null) {
                if (OfferwallUtils.isHttpUrl(event.getIcon())) {
                    eventIcon.setImageUrl(event.getIcon(), imageLoader);
                }
            }
            eventTitle.setText(event.getTitle());
            eventButtonText.setText(event.getButton());
        }

        if (imageBanners == null ||
                imageBanners.isEmpty()) {
            imageBannerContainer.setVisibility(View.GONE);
        } else {
            imageBannerContainer.setVisibility(View.VISIBLE);

            // A single banner needs no position counter. With more banners the counter starts at 1
            // of N, e.g. "1" and "4" go into the indicator string.
            if (imageBanners.size() == 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                String value = "1";
                indicator.setText(
                        context.getString(
                                R.string.eltetec_offerwall_banner_indicator,
                                value,
                                String.valueOf(imageBanners.size()))
                );
            }

            // The adapter and page callback are built only on the first bind, so later refreshView
            // calls neither register a second callback nor restart the timer.
            if (imageAdapter == null) {
                // The pager height comes from getCenteredMargin: half of the screen width minus 32
                // dp, e.g. (1080 − 96) / 2 = 492 px at density 3.
                imagePager.getLayoutParams().height = OfferwallUtils.getCenteredMargin(context, 32);
                imageAdapter = new ImageBannerAdapter(context, imageBanners, imageListener);
                imagePager.setAdapter(imageAdapter);
                imagePager.setCurrentItem(0);
                imagePager.setOffscreenPageLimit(1);
                imagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // Auto-scroll keeps raising the position past the list length, and the
                        // modulo maps it back. With 3 banners, position 4 shows "2" of 3.
                        indicator.setText(context.getString(
                                R.string.eltetec_offerwall_banner_indicator,
                                String.valueOf(position % imageBanners.size() + 1),
                                String.valueOf(imageBanners.size())));
                        // Only the driving pager restarts the timer, so each selection queues one
                        // next step.
                        if (autoScrollEnabled && position < Integer.MAX_VALUE) {
                            startTimer();
                        }
                    }
                });

                // Schedules the first step here; later steps are scheduled from the driving
                // pager's onPageSelected.
                startTimer();
            }
        }
        if (textBanners == null ||
                textBanners.isEmpty()) {
            textBannerContainer.setVisibility(View.GONE);
        } else {
            textBannerContainer.setVisibility(View.VISIBLE);

            if (textAdapter == null) {
                textAdapter = new TextBannerAdapter(context, textBanners, imageListener);
                textPager.setAdapter(textAdapter);
                textPager.setCurrentItem(0);
                textPager.setOffscreenPageLimit(1);
                textPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // Mirror of the image callback: the text pager drives the timer only when
                        // it holds more banners than the image pager.
                        if (!autoScrollEnabled && position < Integer.MAX_VALUE) {
                            startTimer();
                        }
                    }
                });
            }
        }
    }

    /**
     * Data is bound before the click listener; both rely on bindViews having run in the
     * constructor.
     */
    public void refreshView() {
        bindData();
        bindClickListener();
    }
}
