package action;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * Turns the reader's orientation option into the screen's requested orientation.
 */
public final class OrientationSetter {
    private OrientationSetter() {
    }

    public static void setOrientation(Activity activity, String optionValue) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (ZLAndroidLibrary.SCREEN_ORIENTATION_SENSOR.equals(optionValue)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        } else if (ZLAndroidLibrary.SCREEN_ORIENTATION_PORTRAIT.equals(optionValue)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (ZLAndroidLibrary.SCREEN_ORIENTATION_LANDSCAPE.equals(optionValue)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        activity.setRequestedOrientation(orientation);
    }
}
