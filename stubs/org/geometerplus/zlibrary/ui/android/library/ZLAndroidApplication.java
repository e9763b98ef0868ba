/*
 * Stand-in for FBReader's ZLAndroidApplication (the reading engine's Application base class), which no
 * registry serves. The engine itself is not part of this build, so it starts nothing: it is a plain
 * Application that the app's MBApplication extends.
 */
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

public class ZLAndroidApplication extends Application {
}
