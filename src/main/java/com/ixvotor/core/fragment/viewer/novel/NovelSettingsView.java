package com.ixvotor.core.fragment.viewer.novel;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.viewer.SettingsRows;
import com.ixvotor.core.fragment.viewer.ViewerSettingsView;
import com.ixvotor.core.model.NovelSettings;
import com.ixvotor.core.model.OrientationType;
import com.ixvotor.core.model.PageAnimationType;
import com.ixvotor.core.util.BrightnessController;
import com.ixvotor.ixvotor.R;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * The novel viewer's settings (MBApplication.novelViewerSettings, saved at each change): screen
 * orientation (handed to the reader, which the viewer turns the screen by), page-turn effect and
 * brightness.
 */
public class NovelSettingsView extends ViewerSettingsView {

    public NovelSettingsView(Context context) {
        super(context);
        build();
    }

    @Override
    protected void addRows(LinearLayout llBase) {
        final NovelSettings settings = MBApplication.novelViewerSettings;
        SettingsRows.choice(llBase, R.string.viewer_settings_orientation, R.array.viewer_settings_orientations,
                SettingsRows.indexOf(settings.getOrientation()), i -> {
                    settings.setOrientation(SettingsRows.ORIENTATIONS[i]);
                    applyOrientation(settings.getOrientation());
                    MBApplication.setNovelViewerSettings();
                });
        SettingsRows.choice(llBase, R.string.viewer_settings_animation, R.array.viewer_settings_animations,
                settings.getAnimation() == PageAnimationType.NONE ? 0 : 1, i -> {
                    settings.setAnimation(i == 0 ? PageAnimationType.NONE : PageAnimationType.SLIDE);
                    MBApplication.setNovelViewerSettings();
                });
        SettingsRows.slider(llBase, R.string.viewer_settings_brightness, BrightnessController.MAX, settings.getBrightNess(), v -> {
            settings.setBrightNess(v);
            MBApplication.setNovelViewerSettings();
            applyBrightness(v);
        });
    }

    /** The reader's orientation option, which the viewer applies when it comes back. */
    private static void applyOrientation(OrientationType orientation) {
        String value = orientation == OrientationType.PORTRAIT ? ZLAndroidLibrary.SCREEN_ORIENTATION_PORTRAIT
                : orientation == OrientationType.LANDSCAPE ? ZLAndroidLibrary.SCREEN_ORIENTATION_LANDSCAPE
                : ZLAndroidLibrary.SCREEN_ORIENTATION_SENSOR;
        ZLAndroidLibrary.Instance().getOrientationOption().setValue(value);
    }

    /** Puts every setting back to its default, in the shared settings object the viewer holds. */
    @Override
    public void initializeSettings() {
        MBApplication.novelViewerSettings.fromJSON(new NovelSettings().toJSON());
        MBApplication.setNovelViewerSettings();
        applyOrientation(MBApplication.novelViewerSettings.getOrientation());
        applyBrightness(-1);
        build();
    }
}
