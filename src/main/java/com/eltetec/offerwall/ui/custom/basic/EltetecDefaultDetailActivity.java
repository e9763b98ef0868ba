package com.eltetec.offerwall.ui.custom.basic;

import androidx.appcompat.widget.AppCompatTextView;

import com.eltetec.offerwall.ui.base.EltetecBaseDetailActivity;

/**
 * The offer detail screen in the default layout.
 */
public class EltetecDefaultDetailActivity extends EltetecBaseDetailActivity {

    @Override
    public int getBannerHeight(int width) {
        return calcBannerHeight(width);
    }

    @Override
    public void applyConfirmText(AppCompatTextView textView) {
        onActionClick(textView);
    }

    @Override
    public void bindViewModels() {
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public String getTitleText() {
        return getDefaultTitle();
    }

    @Override
    public String getRewardText() {
        return getDetailUrl();
    }

    @Override
    public int getContentLayoutResId() {
        return getLayoutResId();
    }
}
