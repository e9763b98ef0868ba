package com.eltetec.offerwall.core;

/**
 * Taps on the image and text banners of the simple list's header.
 */
public interface BannerItemListener {
    void onImageItemClick(OfferEventListener banner);

    void onTextItemClick(OfferStatusListener banner);
}
