package com.ixvotor.ixvotor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/** 스플래시에서 대상 화면으로 이동 */
class ActivityLauncher implements Runnable {
    final SplashACT activity;
    final Class targetActivity;

    ActivityLauncher(SplashACT act, Class c) {
        activity = act;
        targetActivity = c;
    }

    @Override
    public void run() {
        // The installed-apps list is always sent before navigating.
        activity.requestInstalledApps();

        Intent intent = activity.getIntent();
        Uri uri = intent.getData();
        // With a URI, the launch runs 500 ms later on the main thread. Without one, pushActivity is
        // used, passing extras only when the intent was not relaunched from recents.
        if (uri != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedLaunchTask(this, uri, intent), 500);
        }
        else {
            if (intent.getExtras() != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                activity.pushActivity(targetActivity, intent.getExtras(), true);
            } else {
                activity.pushActivity(targetActivity, null, true);
            }
        }
    }
}
