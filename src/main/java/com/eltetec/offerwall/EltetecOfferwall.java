package com.eltetec.offerwall;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import com.eltetec.offerwall.core.AdTracker;
import com.eltetec.offerwall.core.BaseOfferFragment;
import com.eltetec.offerwall.core.ContactArgs;
import com.eltetec.offerwall.core.OfferwallUtils;
import com.eltetec.offerwall.core.WidgetStyle;
import com.eltetec.offerwall.ui.base.BaseOfferwallPage;
import com.eltetec.offerwall.ui.common.impl.EltetecCloseImpl;

/**
 * The offerwall SDK's entry point for a host app: init with the publisher's and the user's keys,
 * set the display options, then embed the view that getEltetecOfferwallView returns.
 */
public class EltetecOfferwall {
    private static EltetecOfferwall instance;

    private Context context;
    private ContactArgs contactArgs;
    private BaseOfferwallPage page;

    public static synchronized EltetecOfferwall getInstance() {
        if (instance == null) {
            instance = new EltetecOfferwall();
        }
        return instance;
    }

    /**
     * Starts a new setup for the keys. The host's night mode setting now is the one the offerwall
     * restores when its view is destroyed.
     */
    public void init(Context context, String pubKey, String userKey) {
        this.context = context;
        contactArgs = new ContactArgs(pubKey, userKey);
        contactArgs.getWidgetStyle().setMaxCount(AppCompatDelegate.getDefaultNightMode());
        AdTracker.getInstance().setPlacementId(context, pubKey);
    }

    /** 1 or less CPI, 2 CPE, 3 CPS: which offers lead and how rewards read. */
    public void setOfferwallType(int type) {
        style().setWidth(type);
    }

    public void setEnableTab(boolean enable) {
        style().setEnabled(enable);
    }

    public void setEnableScrollTopButton(boolean enable) {
        style().setShadow(enable);
    }

    /** 1 light, 2 dark, 0 the system's. */
    public void setDarkMode(int mode) {
        style().setPageIndex(mode);
        if (page != null) {
            OfferwallUtils.applyThemeMode(context, contactArgs);
        }
    }

    /**
     * The offerwall page for the activity, which must be a FragmentActivity. The listener hears
     * when it closes, when the user refuses the agreement, and the user's actions.
     */
    public View getEltetecOfferwallView(Activity activity, EltetecCloseImpl closeListener) {
        context = activity;
        page = new BaseOfferFragment((FragmentActivity) activity, contactArgs);
        return page.createContentView(closeListener);
    }

    /** Reloads the current list (or reports a refusal) when the host comes back to it. */
    public void refreshOfferwall() {
        if (page != null) {
            page.handleBackAction();
        }
    }

    public void destroyView() {
        if (page != null) {
            page.onDestroyCleanup();
            page = null;
        }
        context = null;
    }

    private WidgetStyle style() {
        return contactArgs.getWidgetStyle();
    }
}
