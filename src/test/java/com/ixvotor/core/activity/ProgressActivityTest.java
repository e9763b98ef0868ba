package com.ixvotor.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {

    @After
    public void hideStaticProgress() {
        ProgressActivity.progressHide(null);
    }

    @Test
    public void theAppProgressAndTheScreenProgressShowAndHideApart() {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();

        ProgressActivity.progressShow(activity);
        Dialog appProgress = ShadowDialog.getLatestDialog();
        ProgressActivity.progressShow(activity);
        assertEquals("a second show keeps the one dialog", appProgress, ShadowDialog.getLatestDialog());

        activity.progressShow_inner();
        Dialog screenProgress = ShadowDialog.getLatestDialog();
        assertTrue(appProgress.isShowing() && screenProgress.isShowing() && appProgress != screenProgress);

        activity.progressHide_inner();
        assertFalse(screenProgress.isShowing());
        assertTrue(appProgress.isShowing());

        ProgressActivity.progressHide(activity);
        assertFalse(appProgress.isShowing());
    }

    @Test
    public void noProgressOverAClosingScreen() {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        activity.finish();

        ProgressActivity.progressShow(activity);

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void errorShowsTheMessageAndItsButtonRunsTheListener() {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        AtomicInteger clicks = new AtomicInteger();

        ProgressActivity.error(activity, "네트워크에 연결할 수 없습니다.", false, (dialog, which) -> clicks.incrementAndGet());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("네트워크에 연결할 수 없습니다.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingTheErrorWithBackRunsTheCancelListener() {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        AtomicInteger cancels = new AtomicInteger();

        ProgressActivity.error(activity, "요청하신 작업이 취소되었습니다.", null, dialog -> cancels.incrementAndGet());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, cancels.get());
    }

    @Test
    public void errorWithoutAScreenIsAToast() {
        ProgressActivity.error(RuntimeEnvironment.getApplication(), "잘못된 접근입니다.");

        assertEquals("잘못된 접근입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
