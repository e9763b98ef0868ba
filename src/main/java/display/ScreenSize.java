package display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels in the current orientation.
 */
public class ScreenSize {
    private final int width;
    private final int height;

    public ScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
