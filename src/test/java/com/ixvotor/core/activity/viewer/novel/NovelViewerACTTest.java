package com.ixvotor.core.activity.viewer.novel;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ixvotor.core.activity.mylibrary.LibraryTestSupport;
import com.ixvotor.core.activity.viewer.ViewerTestSupport;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.renewal.activity.MainNewACT;
import com.ixvotor.ixvotor.R;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.crypto.CSContentSafer;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NovelViewerACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Volume 1 of the novel, downloaded from the stand-in and stored shuffled as the app keeps e-books. */
    private Book2 downloaded() throws Exception {
        Book2 book = ViewerTestSupport.open("E0001", 1);
        File plain = new File(standIn.context.getCacheDir(), "book.epub");
        try (InputStream in = new URL(standIn.server.url() + "/content/E0001/1/book.epub").openStream();
             OutputStream out = new FileOutputStream(plain)) {
            out.write(in.readAllBytes());
        }
        new File(book.epubFilePath()).getParentFile().mkdirs();
        CSContentSafer.encryptBytesWithPath(plain.getPath(), book.epubFilePath());
        book.setDownloadComplete(true);
        book.setDownloadProgress(100);
        MBApplication.dbHelper.updateOrInsert(book);
        return book;
    }

    private NovelViewerACT start(Intent intent) {
        return Robolectric.buildActivity(NovelViewerACT.class, intent).setup().get();
    }

    private Intent viewIntent(Book2 book) {
        return new Intent(standIn.context, NovelViewerACT.class).setAction("android.fbreader.action.VIEW")
                .putExtra("file_path", book.epubFilePath());
    }

    private static FBReaderApp reader() {
        return (FBReaderApp) ZLApplication.Instance();
    }

    @Test
    public void downloadedBookOpensAndItsPagesTurn() throws Exception {
        Book2 book = downloaded();
        NovelViewerACT activity = start(viewIntent(book));

        ZLAndroidWidget page = activity.findViewById(R.id.main_view);
        assertTrue(page.getText().toString().startsWith("제1장"));
        SeekBar progress = activity.findViewById(R.id.sb_progress);
        assertTrue(progress.getMax() > 1);

        page.onTap(10000);
        assertEquals(2, reader().getTextView().pagePosition().Current);
        assertEquals(1, progress.getProgress());
    }

    @Test
    public void volumeNotDownloadedIsDownloadedFromTheShelfAndThenOpens() throws Exception {
        LibraryTestSupport.logIn();
        String oid = LibraryTestSupport.own(standIn.server, "E0001", 1, false, 0).oid;
        MainNewACT main = Robolectric.buildActivity(MainNewACT.class).setup().get();
        LibraryTestSupport.tapFirstVolume("E0001", "별빛 서점", "E");
        waitFor(() -> MBApplication.dbHelper.getBook(oid).isDownloadComplete());
        Intent opened = shadowOf(main).getNextStartedActivity();

        ZLAndroidWidget page = start(opened).findViewById(R.id.main_view);
        assertTrue(page.getText().toString().startsWith("제1장"));
    }

    @Test
    public void bookmarkIsAddedListedOpenedAndDeleted() throws Exception {
        Book2 book = downloaded();
        NovelViewerACT activity = start(viewIntent(book));
        ZLAndroidWidget page = activity.findViewById(R.id.main_view);
        page.onTap(10000);
        page.onTap(10000);
        int bookmarkedPage = reader().getTextView().pagePosition().Current;

        activity.findViewById(R.id.ib_bookmark).performClick();
        activity.scrapButtonClicked(null);
        Intent listIntent = shadowOf(activity).getNextStartedActivity();
        final NovelBookmarkACT list = Robolectric.buildActivity(NovelBookmarkACT.class, listIntent).setup().get();
        final ListView rows = list.findViewById(R.id.lv_scrap);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals(1, rows.getAdapter().getCount());

        reader().getTextView().gotoHome();
        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        start(open);
        assertEquals(bookmarkedPage, reader().getTextView().pagePosition().Current);

        final NovelBookmarkACT edit = Robolectric.buildActivity(NovelBookmarkACT.class, listIntent).setup().get();
        final ListView editRows = edit.findViewById(R.id.lv_scrap);
        waitFor(() -> editRows.getAdapter() != null && editRows.getAdapter().getCount() == 1);
        edit.findViewById(R.id.b_edit).performClick();
        edit.findViewById(R.id.b_select_all).performClick();
        edit.findViewById(R.id.b_delete).performClick();
        assertEquals(0, editRows.getAdapter().getCount());
        NovelBookmarkACT after = Robolectric.buildActivity(NovelBookmarkACT.class, listIntent).setup().get();
        ListView afterRows = after.findViewById(R.id.lv_scrap);
        waitFor(() -> afterRows.getAdapter() != null);
        assertEquals(0, afterRows.getAdapter().getCount());
    }

    @Test
    public void corruptBookFileClosesTheViewerWithItsMessage() throws Exception {
        Book2 book = downloaded();
        try (OutputStream out = new FileOutputStream(book.epubFilePath())) {
            out.write("not a book".getBytes("UTF-8"));
        }

        NovelViewerACT activity = start(viewIntent(book));

        assertTrue(activity.isFinishing());
        assertEquals("책을 열 수 없습니다.", ShadowToast.getTextOfLatestToast());
    }
}
