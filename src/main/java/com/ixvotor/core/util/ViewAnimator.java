package com.ixvotor.core.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Small view animations of the list screens.
 */
public class ViewAnimator {

    /** Shows the view, fading it in over duration milliseconds. */
    public void view_fadeIn(View view, int duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
