package com.eltetec.offerwall.core;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.eltetec.offerwall.R;

import java.util.List;

/**
 * Pages of the text banner pager: the banner's phrase in place of its image.
 */
public class TextBannerAdapter extends ImageBannerAdapter {

    public TextBannerAdapter(Context context, List<OfferStatusListener> banners, BannerItemListener listener) {
        super(context, banners, listener, R.layout.eltetec_list_header_view_item_text_banner);
    }

    @Override
    protected void bind(View page, OfferEventListener banner) {
        AppCompatTextView text = page.findViewById(R.id.eltetec_title);
        text.setText(((OfferStatusListener) banner).getTextPhrases());
    }

    @Override
    protected void onBannerClick(OfferEventListener banner) {
        listener.onTextItemClick((OfferStatusListener) banner);
    }
}
