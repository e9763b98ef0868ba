package com.eltetec.offerwall.util.network.tools;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the offerwall's remote images (icons, banners) into image views, through Glide.
 */
public class ImageLoader {
    public void load(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
        } else {
            Glide.with(view).load(url).into(view);
        }
    }
}
