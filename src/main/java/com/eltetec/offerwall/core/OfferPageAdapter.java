/*
 * Concrete BaseOfferFragment that builds its content through createContentView and reports
 * isEmbedded as false; the constructor passes the activity and offer-wall data unchanged to the
 * base.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class OfferPageAdapter extends BaseOfferFragment {
    public OfferPageAdapter(FragmentActivity supportFragmentManager, ContactArgs data) {
        super(supportFragmentManager, data);
    }

    @Override
    public View createView(Context context) {
        return createContentView(context);
    }

    @Override
    public boolean isEmbedded() {
        return false;
    }
}
