package com.ixvotor.core.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The screen brightness of a viewer: a value from 0 to 100 sets the window's brightness, a
 * negative value (nothing chosen) leaves it to the system.
 */
public class BrightnessController {
    public static final int MAX = 100;

    private final Activity activity;

    public BrightnessController(Activity activity) {
        this.activity = activity;
    }

    public void SetBrightness(int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (brightness < 0) {
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // 0 would turn the screen off on some devices: the darkest setting stays readable.
            params.screenBrightness = Math.max(1, Math.min(MAX, brightness)) / (float) MAX;
        }
        activity.getWindow().setAttributes(params);
    }
}
