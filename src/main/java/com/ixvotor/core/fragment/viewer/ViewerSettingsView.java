package com.ixvotor.core.fragment.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.BrightnessController;

/**
 * Base of the viewers' settings views: the rows (llBase) built from the current settings, built
 * again after a reset; the brightness applied to the hosting screen at once.
 */
public abstract class ViewerSettingsView extends FrameLayout {
    public LinearLayout llBase;

    protected ViewerSettingsView(Context context) {
        super(context);
    }

    /** Builds the rows from the current settings. */
    protected final void build() {
        removeAllViews();
        llBase = SettingsRows.base(getContext());
        addView(llBase);
        addRows(llBase);
    }

    protected abstract void addRows(LinearLayout base);

    /** Puts every setting back to its default. */
    public abstract void initializeSettings();

    protected void applyBrightness(int brightness) {
        if (getContext() instanceof Activity) {
            new BrightnessController((Activity) getContext()).SetBrightness(brightness);
        }
    }

    /** Keeps the brightness in MBApplication (per viewer type) and applies it. */
    protected void setBrightness(int brightness) {
        MBApplication.saveBrightNess(brightness);
        applyBrightness(brightness);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
