package com.ixvotor.core.activity.viewer.webtoon;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixvotor.core.activity.mylibrary.LibraryTestSupport;
import com.ixvotor.core.activity.viewer.ViewerTestSupport;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebtoonViewerACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private static boolean showsPage(WebtoonViewerACT activity, int page) {
        ImageView view = (ImageView) IxvoTorUtil.findViewWithTag(activity.findViewById(R.id.sv_comic), R.id.webtoon_viewer_item_id, page);
        return view != null && view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    private WebtoonViewerACT openEpisode(int vol) throws Exception {
        ViewerTestSupport.open("W0001", vol);
        final WebtoonViewerACT activity = Robolectric.buildActivity(WebtoonViewerACT.class,
                new Intent(standIn.context, WebtoonViewerACT.class)).setup().get();
        waitFor(() -> showsPage(activity, 0));
        return activity;
    }

    @Test
    public void streamedEpisodeLaysOutItsPagesAndShowsTheFirst() throws Exception {
        WebtoonViewerACT activity = openEpisode(1);

        assertTrue(showsPage(activity, 0));
        for (int page = 0; page < 5; page++) {
            assertTrue(IxvoTorUtil.findViewWithTag(activity.findViewById(R.id.sv_comic), R.id.webtoon_viewer_item_id, page) != null);
        }
        assertTrue(activity.findViewById(R.id.ib_next_vol).isEnabled());
    }

    @Test
    public void freeNextEpisodeOpensInTheViewerFirstOpenedFromTheShelf() throws Exception {
        LibraryTestSupport.logIn();
        LibraryTestSupport.own(standIn.server, "W0001", 1, false, 0);
        Intent fromShelf = LibraryTestSupport.tapFirstVolume("W0001", "봄날의 정원", "T");
        WebtoonViewerACT activity = Robolectric.buildActivity(WebtoonViewerACT.class, fromShelf).setup().get();

        activity.findViewById(R.id.ib_next_vol).performClick();
        waitFor(() -> MBApplication.currentBook.getVolumeNumber() == 2);

        assertEquals(2, MBApplication.currentBook.getVolumeNumber());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebtoonViewerACT.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void autoScrollSpeedChosenIsSaved() throws Exception {
        openEpisode(1);
        SettingsACT settings = Robolectric.buildActivity(SettingsACT.class).setup().get();
        com.ixvotor.core.fragment.viewer.webtoon.WebtoonSettingsView view =
                (com.ixvotor.core.fragment.viewer.webtoon.WebtoonSettingsView) ((android.view.ViewGroup) settings.findViewById(R.id.rl_content)).getChildAt(0);
        android.widget.SeekBar speed = (android.widget.SeekBar) view.llBase.getChildAt(3);
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, 3, true);

        assertEquals(3, MBApplication.webtoonViewerSettings.getAutoPlay());
        assertTrue(standIn.context.getSharedPreferences("com.ixvotor.pref", android.content.Context.MODE_PRIVATE)
                .getString("pf_webtoon_settings", "").contains("\"auto_play\":3"));
    }
}
