package com.ixvotor.core.fragment.viewer.comic;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.viewer.SettingsRows;
import com.ixvotor.core.fragment.viewer.ViewerSettingsView;
import com.ixvotor.core.model.ComicViewerSettings;
import com.ixvotor.core.model.PageAnimationType;
import com.ixvotor.core.model.PageGestureMode;
import com.ixvotor.core.model.ReadingType;
import com.ixvotor.core.util.BrightnessController;
import com.ixvotor.ixvotor.R;

/**
 * The comic viewer's settings (MBApplication.comicViewerSettings, saved at each change): screen
 * orientation, page or list reading, page-turn effect and gesture, auto play intervals, volume keys
 * and the brightness (kept per viewer type by MBApplication).
 */
public class ComicSettingsView extends ViewerSettingsView {

    public ComicSettingsView(Context context) {
        super(context);
        build();
    }

    @Override
    protected void addRows(LinearLayout llBase) {
        final ComicViewerSettings settings = MBApplication.comicViewerSettings;
        SettingsRows.choice(llBase, R.string.viewer_settings_orientation, R.array.viewer_settings_orientations,
                SettingsRows.indexOf(settings.getOrientation()), i -> {
                    settings.setOrientation(SettingsRows.ORIENTATIONS[i]);
                    MBApplication.setViewerSettings();
                });
        SettingsRows.choice(llBase, R.string.viewer_settings_reading_type, R.array.viewer_settings_reading_types,
                settings.getReadingType() == ReadingType.SCROLL ? 1 : 0, i -> {
                    settings.setReadingType(i == 1 ? ReadingType.SCROLL : ReadingType.PAGE);
                    MBApplication.setViewerSettings();
                });
        SettingsRows.choice(llBase, R.string.viewer_settings_animation, R.array.viewer_settings_animations,
                settings.getAnimation() == PageAnimationType.NONE ? 0 : 1, i -> {
                    settings.setAnimation(i == 0 ? PageAnimationType.NONE : PageAnimationType.SLIDE);
                    MBApplication.setViewerSettings();
                });
        SettingsRows.choice(llBase, R.string.viewer_settings_gesture, R.array.viewer_settings_gestures,
                settings.getGestureMode() == PageGestureMode.SENSITIVE ? 1 : 0, i -> {
                    settings.setGestureMode(i == 1 ? PageGestureMode.SENSITIVE : PageGestureMode.NOMAL);
                    MBApplication.setViewerSettings();
                });
        SettingsRows.slider(llBase, R.string.viewer_settings_autoplay, 10, settings.getAutoPlay(), v -> {
            settings.setAutoPlay(v);
            MBApplication.setViewerSettings();
        });
        SettingsRows.slider(llBase, R.string.viewer_settings_autoplay_scroll, 10, settings.getAutoPlayScroll(), v -> {
            settings.setAutoPlayScroll(v);
            MBApplication.setViewerSettings();
        });
        SettingsRows.toggle(llBase, R.string.viewer_settings_volume_key, settings.isVolumeControl(), v -> {
            settings.setVolumeControl(v == 1);
            MBApplication.setViewerSettings();
        });
        SettingsRows.slider(llBase, R.string.viewer_settings_brightness, BrightnessController.MAX, MBApplication.getBrightNess(), this::setBrightness);
    }

    /** Puts every setting back to its default, in the shared settings object the viewer holds. */
    @Override
    public void initializeSettings() {
        MBApplication.comicViewerSettings.fromJSON(new ComicViewerSettings().toJSON());
        MBApplication.setViewerSettings();
        setBrightness(-1);
        build();
    }
}
