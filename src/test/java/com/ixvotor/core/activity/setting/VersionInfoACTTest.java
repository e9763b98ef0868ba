package com.ixvotor.core.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.VersionInfo;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private ActivityController<VersionInfoACT> controller;

    @Before
    public void installedVersion() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.3";
    }

    @After
    public void tearDown() {
        MBApplication.versionInfo = new VersionInfo();
    }

    private Button open(String latest) throws Exception {
        MBApplication.versionInfo = new VersionInfo(new JSONObject()
                .put("version", latest).put("download_url", "https://m.comicbook.example/app.apk"));
        controller = Robolectric.buildActivity(VersionInfoACT.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findViewById(R.id.btn_update);
    }

    @Test
    public void aNewerAnnouncedVersionOffersTheUpdateAndItAsksForTheDownloadFolder() throws Exception {
        Button update = open("1.3.0");
        assertTrue(update.isEnabled());
        assertEquals("현재 버전 1.2.3", ((TextView) controller.get().findViewById(R.id.tv_current_version)).getText().toString());
        assertEquals("최신 버전 1.3.0", ((TextView) controller.get().findViewById(R.id.tv_latest_version)).getText().toString());

        update.performClick();
        Intent folder = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folder.getAction());
    }

    @Test
    public void theInstalledVersionWhenLatestOffersNone() throws Exception {
        Button update = open("1.2.3");
        assertFalse(update.isEnabled());
        assertEquals("최신 버전입니다", update.getText().toString());
    }
}
