package com.ixvotor.core.fragment.viewer.webtoon;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.viewer.SettingsRows;
import com.ixvotor.core.fragment.viewer.ViewerSettingsView;
import com.ixvotor.core.model.WebtoonViewerSettings;
import com.ixvotor.core.util.BrightnessController;
import com.ixvotor.ixvotor.R;

/**
 * The webtoon viewer's settings (MBApplication.webtoonViewerSettings, saved at each change):
 * screen orientation, auto scroll speed and the brightness (kept per viewer type by
 * MBApplication).
 */
public class WebtoonSettingsView extends ViewerSettingsView {

    public WebtoonSettingsView(Context context) {
        super(context);
        build();
    }

    @Override
    protected void addRows(LinearLayout llBase) {
        final WebtoonViewerSettings settings = MBApplication.webtoonViewerSettings;
        SettingsRows.choice(llBase, R.string.viewer_settings_orientation, R.array.viewer_settings_orientations,
                SettingsRows.indexOf(settings.getOrientation()), i -> {
                    settings.setOrientation(SettingsRows.ORIENTATIONS[i]);
                    MBApplication.setWebtoonViewerSettings();
                });
        SettingsRows.slider(llBase, R.string.viewer_settings_autoplay_scroll, 10, settings.getAutoPlay(), v -> {
            settings.setAutoPlay(v);
            MBApplication.setWebtoonViewerSettings();
        });
        SettingsRows.slider(llBase, R.string.viewer_settings_brightness, BrightnessController.MAX, MBApplication.getBrightNess(), this::setBrightness);
    }

    /** Puts every setting back to its default, in the shared settings object the viewer holds. */
    @Override
    public void initializeSettings() {
        MBApplication.webtoonViewerSettings.fromJSON(new WebtoonViewerSettings().toJSON());
        MBApplication.setWebtoonViewerSettings();
        setBrightness(-1);
        build();
    }
}
