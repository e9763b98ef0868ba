package com.ixvotor.core.activity.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Book2;

import org.robolectric.shadows.ShadowNetworkInfo;

import api.StandInServer;
import api.VolumeMoveRequest;

/** What the viewers' tests share: the stand-in's reader, and volumes opened as the screens open them. */
public final class ViewerTestSupport {
    public static final String READER = "reader@example.com";

    private ViewerTestSupport() {
    }

    /**
     * Opens volume vol of book pid on the server (VolumeMoveRequest) and makes it the app's current
     * book and library copy, on Wi-Fi, so that moving to a volume asks no mobile-data question.
     */
    public static Book2 open(String pid, int vol) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) MBApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Book2 volume = new Book2();
        volume.setPid(pid);
        volume.setVolumeNumber(vol);
        VolumeMoveRequest request = new VolumeMoveRequest(MBApplication.context, volume);
        request.setDisableCheckError(true);
        assertEquals(200, StandInServer.code(StandInServer.send(request)));
        Book2 book = request.getBook();
        MBApplication.dbHelper.updateOrInsert(book);
        MBApplication.currentBook = book;
        return book;
    }
}
