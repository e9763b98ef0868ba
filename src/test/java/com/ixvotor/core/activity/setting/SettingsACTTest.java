package com.ixvotor.core.activity.setting;

import static api.StandInServer.send;
import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fcm.PushUtil;
import com.ixvotor.ixvotor.R;
import com.ixvotor.ixvotor.activity.ProtocolReceiverACT;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import api.PushConfigRequest;
import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsACTTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void theTogglesPersistAndPushGoesThroughTheServer() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
        PushUtil.setSharedPreferencesPushOnOff(context, true);
        MBApplication.currentSettings.setAlertNetwork(false);

        SettingsACT activity = Robolectric.buildActivity(SettingsACT.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CompoundButton push = activity.findViewById(R.id.sw_push);
        CompoundButton alertNetwork = activity.findViewById(R.id.sw_alert_network);
        assertTrue(push.isChecked());
        assertFalse(alertNetwork.isChecked());

        push.setChecked(false);
        waitFor(() -> !PushUtil.getSharedPreferencesPushOnOff(context));
        assertFalse(PushUtil.getSharedPreferencesPushOnOff(context));
        JSONObject config = send(new PushConfigRequest(context));
        assertEquals("N", config.getString("push_yn"));
        assertFalse(push.isChecked());

        alertNetwork.setChecked(true);
        assertTrue(MBApplication.currentSettings.isAlertNetwork());
        // kept for the app's next start
        String stored = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE).getString("pf_settings", "{}");
        assertTrue(new JSONObject(stored).getBoolean("alert_network"));
    }

    @Test
    public void theSettingsScreenStartsInTheDefaultShellWithItsViewsInjectedByName() {
        SettingsACT settings = Robolectric.buildActivity(SettingsACT.class).setup().get();

        assertSame(settings.findViewById(R.id.drawer_layout), settings.drawerLayout);
        assertSame(settings.findViewById(R.id.tb_action), settings.tbAction);
        assertSame(settings.findViewById(R.id.rl_content), settings.rlContent);
        TextView title = settings.getSupportActionBar().getCustomView().findViewById(R.id.tv_title);
        assertEquals("설정", title.getText().toString());
    }

    @Test
    public void goHomeFromAPageClosesTheSettingsScreen() {
        SettingsACT settings = Robolectric.buildActivity(SettingsACT.class).setup().get();

        // ProtocolReceiverACT posts CloseEvent for goHome; SettingsACT finishes on it.
        Robolectric.buildActivity(ProtocolReceiverACT.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ixvotor://act=goHome"))).setup();

        assertTrue(settings.isFinishing());
    }
}
