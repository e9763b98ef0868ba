package com.ixvotor.ixvotor.activity;

import android.content.Intent;
import android.net.Uri;

import java.util.TimerTask;

/**
 * 인텐트 데이터를 담아 대상 화면을 띄우고 스플래시를 종료한다.
 */
class DelayedLaunchTask extends TimerTask {
    final ActivityLauncher launcher;
    final Uri data;
    final Intent intent;

    DelayedLaunchTask(ActivityLauncher l, Uri uri, Intent originalIntent) {
        launcher = l;
        data = uri;
        intent = originalIntent;
    }
    /**
     * Runs on the main thread. It starts the target with the URI, without transition animation,
     * and finishes the splash.
     */
    public void run() {
        Intent intentNew = new Intent(launcher.activity, launcher.targetActivity);
        intentNew.setData(data);
        // Extras are copied only when the intent was not relaunched from recents.
        if (intent != null && intent.getExtras() != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            intentNew.putExtras(intent.getExtras());
        }

        launcher.activity.startActivity(intentNew);
        launcher.activity.overridePendingTransition(0, 0);
        launcher.activity.finish();
    }
}
