package com.ixvotor.core.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PermissionACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Answers the permission request the screen made last, as the system's permission screen does. */
    private static void answer(PermissionACT activity, int result) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    @Test
    public void asksPhoneStateThenAccountsAndReportsDone() {
        PermissionACT activity = Robolectric.setupActivity(PermissionACT.class);
        ShadowActivity shadow = shadowOf(activity);

        ShadowActivity.PermissionsRequest phone = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, phone.requestedPermissions);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // a refusal still moves on to the next permission
        answer(activity, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest accounts = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.GET_ACCOUNTS}, accounts.requestedPermissions);
        assertFalse(activity.isFinishing());

        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
