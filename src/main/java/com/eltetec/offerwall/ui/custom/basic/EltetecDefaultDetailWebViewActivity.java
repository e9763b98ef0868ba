package com.eltetec.offerwall.ui.custom.basic;

import android.view.LayoutInflater;
import android.view.View;

import com.eltetec.offerwall.ui.base.EltetecBaseDetailWevViewActivity;

/**
 * A banner's landing page in a web view, under the default header.
 */
public class EltetecDefaultDetailWebViewActivity extends EltetecBaseDetailWevViewActivity {

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        return createDefaultHeaderView(inflater);
    }

    @Override
    public int getLayoutId() {
        return getDefaultLayoutId();
    }
}
