package com.eltetec.offerwall.core;

import android.view.View;

/**
 * Click listener of the offerwall's buttons.
 */
public abstract class ClickListener implements View.OnClickListener {
    public abstract void onViewClick(View view);

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }
}
