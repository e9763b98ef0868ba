package com.eltetec.offerwall.core;

import android.content.Context;

import com.eltetec.offerwall.util.network.tools.ImageLoader;

/**
 * The image loader of the offerwall's icons and banners.
 */
public class ImageLoaderFactory {
    private static final ImageLoader imageLoader = new ImageLoader();

    public static ImageLoader getImageLoader(Context context) {
        return imageLoader;
    }
}
