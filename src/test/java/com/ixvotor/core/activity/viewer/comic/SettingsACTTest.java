package com.ixvotor.core.activity.viewer.comic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.ComicViewerSettings;
import com.ixvotor.core.model.OrientationType;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private static RadioGroup firstChoice(View view) {
        if (view instanceof RadioGroup) {
            return (RadioGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioGroup found = firstChoice(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void orientationChosenIsSavedAndTheViewerTurnsToIt() throws Exception {
        Book2 comic = new Book2();
        comic.setProdMenu("C");
        comic.setOid("0");
        MBApplication.currentBook = comic;

        SettingsACT settings = Robolectric.buildActivity(SettingsACT.class).setup().get();
        firstChoice(settings.findViewById(R.id.rl_content)).check(2);

        assertEquals(OrientationType.PORTRAIT, MBApplication.comicViewerSettings.getOrientation());
        ComicViewerSettings saved = new ComicViewerSettings();
        saved.fromJSON(new JSONObject(standIn.context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE)
                .getString("pf_comic_settings", "{}")));
        assertEquals(OrientationType.PORTRAIT, saved.getOrientation());

        ComicViewerACT viewer = Robolectric.buildActivity(ComicViewerACT.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, viewer.getRequestedOrientation());
    }
}
