package com.ixvotor.core.ui.listeners;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * An app bar listener for a screen whose toolbar and tabs scroll away with the list: the tabs get
 * the app bar's shadow while the toolbar is scrolled off, so they stay apart from the list.
 */
public abstract class ToolbarAppBarListener extends AppBarStateChangeListener {

    private final Toolbar toolbar;
    private final TabLayout tabLayout;

    public ToolbarAppBarListener(Activity activity, Toolbar toolbar, TabLayout tabLayout) {
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (tabLayout != null && toolbar != null) {
            tabLayout.setElevation(-offset >= toolbar.getHeight() && offset != 0 ? appBarLayout.getElevation() : 0);
        }
        super.onOffsetChanged(appBarLayout, offset);
    }
}
