package com.ixvotor.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.ixvotor.ixvotor.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.StandInServer;

/**
 * The main screen's permission notice: shown once, its confirm button hands on to the system
 * request.
 */
@RunWith(RobolectricTestRunner.class)
public class IxvoTorUtilPermissionsDialogTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void confirmingTheNoticeKeepsItShownAndAsksForThePermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean asked = new AtomicBoolean();
        IxvoTorUtil.showPermissionsDialog(activity, () -> asked.set(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_request_permission_ok).performClick();

        assertTrue(asked.get());
        assertFalse(dialog.isShowing());
        assertFalse(activity.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE)
                .getBoolean("pf_is_show_permissions_dialog", true));
    }
}
