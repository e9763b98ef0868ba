package com.ixvotor.core.activity.viewer;

import static org.junit.Assert.assertEquals;

import com.ixvotor.core.activity.mylibrary.LibraryTestSupport;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Book2;

import api.StandInServer;
import api.VolumeMoveRequest;

/** What the viewers' tests share: volumes opened as the screens open them, by the bookshelf's reader. */
public final class ViewerTestSupport {

    private ViewerTestSupport() {
    }

    /**
     * Signs the reader in on Wi-Fi (so that moving to a volume asks no mobile-data question), opens
     * volume vol of book pid on the server (VolumeMoveRequest) and makes it the app's current book
     * and library copy.
     */
    public static Book2 open(String pid, int vol) throws Exception {
        LibraryTestSupport.logIn();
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
