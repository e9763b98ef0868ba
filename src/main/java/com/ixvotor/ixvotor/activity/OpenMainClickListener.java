package com.ixvotor.ixvotor.activity;

import android.content.DialogInterface;

/**
 * Dialog listener that continues to the main screen through SplashACT.openMainActivity, whichever
 * button is pressed.
 */
class OpenMainClickListener implements DialogInterface.OnClickListener {
    final SplashACT activity;

    OpenMainClickListener(SplashACT act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openMainActivity();
    }
}
