/*
 * Static pass-throughs, each to a single Android platform call with no version or null checks, so
 * callers must guard API availability themselves.
 */
package app.bridge2;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.speech.tts.TextToSpeech;
import android.view.View;

import java.util.List;

abstract public class PlatformApi {
    public static int getSdkExtensionVersion() {
        // Reads the SDK extension version for the R platform level.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static List<ApplicationExitInfo> getProcessExitReasons(ActivityManager manager, String packageName) {
        // A pid of 0 matches every process of the package, and at most 10 exit records come back.
        return manager.getHistoricalProcessExitReasons(packageName, 0, 10);
    }

    public static void synthesizeToFile(TextToSpeech tts, String text, Bundle params, ParcelFileDescriptor fd, String utterance) {
        tts.synthesizeToFile(text, params, fd, utterance);
    }

    public static void clearWindowInsetsAnimationCallback(View view) {
        view.setWindowInsetsAnimationCallback(null);
    }
}
