package com.ixvotor.ixvotor_app_trinity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.platform.app.InstrumentationRegistry;

import com.eltetec.offerwall.OfferwallStandIn;
import com.eltetec.offerwall.R;
import com.eltetec.offerwall.core.PreferenceStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static api.StandInServer.waitFor;
import static com.eltetec.offerwall.OfferwallStandIn.findText;
import static com.eltetec.offerwall.OfferwallStandIn.showingDialog;
import static com.eltetec.offerwall.OfferwallStandIn.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EltetecActivityTest {

    @Rule
    public OfferwallStandIn standIn = new OfferwallStandIn();

    private static Dialog agreementDialog() throws InterruptedException {
        waitFor(() -> showingDialog() != null && showingDialog().findViewById(R.id.eltetec_agree_accept) != null);
        Dialog dialog = showingDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void firstUseAgreementThenOffersFromServer() throws Exception {
        EltetecActivity activity = standIn.launchHost(OfferwallStandIn.PUB_KEY, "LIGHT");
        Dialog dialog = agreementDialog();

        dialog.findViewById(R.id.eltetec_agree_accept).performClick();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.eltetec_agree_check)).setChecked(true);
        dialog.findViewById(R.id.eltetec_agree_accept).performClick();

        waitFor(() -> standIn.user().agreed);
        assertTrue(PreferenceStore.getInstance().isAgreed(activity));
        View root = activity.findViewById(com.ixvotor.ixvotor_app_trinity.R.id.offerwall_container);
        assertNotNull(waitForText(root, "퍼즐 왕국"));
        assertNotNull(findText(root, "카드 발급하고 5,000P"));
        assertNotNull(findText(root, "가을 신상 구경하기"));
    }

    @Test
    public void disagreeClosesWithPermissionDenied() throws Exception {
        EltetecActivity activity = standIn.launchHost(OfferwallStandIn.PUB_KEY, "LIGHT");

        agreementDialog().findViewById(R.id.eltetec_agree_reject).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(PreferenceStore.getInstance().isPermissionDenied(activity));
        assertFalse(standIn.user().agreed);
    }

    @Test
    public void darkAndLightModes() throws Exception {
        standIn.agreeBefore();
        EltetecActivity dark = standIn.launchHost(OfferwallStandIn.PUB_KEY, "DARK");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(0xFFEEEEEE, offerTitle(dark).getCurrentTextColor());

        EltetecActivity light = standIn.launchHost(OfferwallStandIn.PUB_KEY, "LIGHT");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(0xFF222222, offerTitle(light).getCurrentTextColor());
    }

    @Test
    public void closeOnServerRefusalAndBack() throws Exception {
        EltetecActivity refused = standIn.launchHost("unknown-publisher", "LIGHT");
        waitFor(() -> showingDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) showingDialog();
        assertEquals("등록되지 않은 매체입니다.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // coming back to the host before the answer is read asks for the page's agreement info again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(refused);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(refused);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(refused::isFinishing);
        assertTrue(refused.isFinishing());

        standIn.agreeBefore();
        EltetecActivity activity = standIn.launchHost(OfferwallStandIn.PUB_KEY, "LIGHT");
        activity.findViewById(com.ixvotor.ixvotor_app_trinity.R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @After
    public void restoreNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static TextView offerTitle(EltetecActivity activity) throws InterruptedException {
        View root = activity.findViewById(com.ixvotor.ixvotor_app_trinity.R.id.offerwall_container);
        return waitForText(root, "퍼즐 왕국");
    }
}
