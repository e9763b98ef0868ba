/*
 * BaseOfferFragment variant that builds the base class's default view and reports no refresh
 * support.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class SimpleOfferFragment extends BaseOfferFragment {

    /**
     * The first parameter is an activity despite its name, and it is passed straight to the base
     * class.
     */
    public SimpleOfferFragment(FragmentActivity fragmentManager, ContactArgs args) {
        super(fragmentManager, args);
    }

    @Override
    public View createView(Context context) {
        return createDefaultView(context);
    }

    @Override
    public boolean supportsRefresh() {
        return false;
    }
}
