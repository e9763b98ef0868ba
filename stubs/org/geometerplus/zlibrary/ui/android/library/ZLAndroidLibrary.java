/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.ui.android.library;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

/** The reader's screen settings: whether the status bar shows, and the screen orientation. */
public class ZLAndroidLibrary {
    /** Orientation values. */
    public static final String SCREEN_ORIENTATION_SYSTEM = "system";
    public static final String SCREEN_ORIENTATION_SENSOR = "sensor";
    public static final String SCREEN_ORIENTATION_PORTRAIT = "portrait";
    public static final String SCREEN_ORIENTATION_LANDSCAPE = "landscape";

    private static final ZLAndroidLibrary INSTANCE = new ZLAndroidLibrary();

    public final ZLBooleanOption ShowStatusBarOption = new ZLBooleanOption(false);
    private final ZLStringOption orientationOption = new ZLStringOption(SCREEN_ORIENTATION_SYSTEM);

    public static ZLAndroidLibrary Instance() {
        return INSTANCE;
    }

    public ZLStringOption getOrientationOption() {
        return orientationOption;
    }
}
