package com.ixvotor.core.activity.viewer.comic;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvotor.core.activity.mylibrary.LibraryTestSupport;
import com.ixvotor.core.activity.viewer.ViewerTestSupport;
import com.ixvotor.core.activity.viewer.comic.adapter.ComicViewPager;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.data.Scrap;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import crypto.CipherHelper;
import dialog.DialogHelper;

import api.StandInServer;
import appserver.AppState;

@RunWith(RobolectricTestRunner.class)
public class ComicViewerACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private ComicViewerACT start() {
        return Robolectric.buildActivity(ComicViewerACT.class, new Intent(standIn.context, ComicViewerACT.class)).setup().get();
    }

    private static ComicViewPager pager(ComicViewerACT activity) {
        return activity.findViewById(R.id.vp_comic);
    }

    private static boolean showsPage(ComicViewerACT activity, int position) {
        ImageView view = (ImageView) IxvoTorUtil.findViewWithTag(pager(activity), R.id.comic_viewer_item_id, "vpComic" + position);
        return view != null && view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    private static boolean isJpeg(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 0xFF && in.read() == 0xD8;
        }
    }

    private ComicViewerACT openStreamed() throws Exception {
        ViewerTestSupport.open("C0001", 1);
        final ComicViewerACT activity = start();
        waitFor(() -> pager(activity).getAdapter() != null && showsPage(activity, 0));
        return activity;
    }

    @Test
    public void streamedVolumeShowsItsPagesAndKeepsThemEncrypted() throws Exception {
        ComicViewerACT activity = openStreamed();

        assertEquals(8, pager(activity).getAdapter().getCount());
        assertTrue(showsPage(activity, 0));
        final File saved = new File(MBApplication.currentBook.comicFilePath(1));
        waitFor(saved::exists);
        assertTrue(saved.length() > 0);
        assertFalse(isJpeg(saved));
    }

    @Test
    public void downloadedVolumeShowsItsPagesFromLocalFiles() throws Exception {
        Book2 book = ViewerTestSupport.open("C0001", 1);
        CipherHelper cipher = new CipherHelper(standIn.context);
        for (int pn = 1; pn <= 8; pn++) {
            byte[] jpeg;
            try (InputStream in = new URL(standIn.server.url() + "/content/C0001/1/" + pn + ".jpg").openStream()) {
                jpeg = in.readAllBytes();
            }
            File file = new File(book.comicFilePath(pn));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(cipher.initEncrypt().update(jpeg));
            }
        }
        book.setTotalPageCount(8);
        book.setDownloadComplete(true);
        book.setDownloadProgress(100);
        MBApplication.dbHelper.updateOrInsert(book);
        standIn.server.stop();

        final ComicViewerACT activity = start();
        waitFor(() -> pager(activity).getAdapter() != null && showsPage(activity, 0));

        assertTrue(showsPage(activity, 0));
        assertEquals(8, pager(activity).getAdapter().getCount());
    }

    @Test
    public void pagesTurnAndTheSeekBarFollowsAndMoves() throws Exception {
        ComicViewerACT activity = openStreamed();
        SeekBar bar = activity.findViewById(R.id.sb_progress);

        activity.nextPage();
        waitFor(() -> pager(activity).getCurrentItem() == 1);
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals(1, bar.getProgress());

        bar.setProgress(5);
        activity.onStopTrackingTouch(bar);
        waitFor(() -> pager(activity).getCurrentItem() == 5);
        assertEquals(5, pager(activity).getCurrentItem());
        assertTrue(((TextView) activity.findViewById(R.id.tv_paginate)).getText().toString().startsWith("6 / 8"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void onALandscapeTabletTheSeekBarMovesToTheSpreadOfItsPage() throws Exception {
        ComicViewerACT activity = openStreamed();
        SeekBar bar = activity.findViewById(R.id.sb_progress);

        // progress 5 is page 6, on the third spread (pages 5 and 6)
        bar.setProgress(5);
        activity.onStopTrackingTouch(bar);
        waitFor(() -> pager(activity).getCurrentItem() != 0);
        assertEquals(2, pager(activity).getCurrentItem());
    }

    @Test
    public void bookmarkIsAddedListedOpenedAndDeleted() throws Exception {
        ComicViewerACT activity = openStreamed();
        activity.nextPage();
        waitFor(() -> pager(activity).getCurrentItem() == 1);

        activity.findViewById(R.id.ib_ab_bookmark).performClick();
        assertTrue(MBApplication.currentBook.isBookmark(2));
        assertEquals(1, Scrap.find(MBApplication.currentBook.getOid()).size());

        activity.bookmarkButtonClicked(null);
        Intent listIntent = shadowOf(activity).getNextStartedActivity();
        BookmarkACT list = Robolectric.buildActivity(BookmarkACT.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.lv_bookmark);
        assertEquals(1, rows.getAdapter().getCount());

        activity.prevPage();
        waitFor(() -> pager(activity).getCurrentItem() == 0);
        shadowOf(rows).performItemClick(0);
        waitFor(() -> pager(activity).getCurrentItem() == 1);
        assertEquals(1, pager(activity).getCurrentItem());

        BookmarkACT edit = Robolectric.buildActivity(BookmarkACT.class, listIntent).setup().get();
        edit.getSupportActionBar().getCustomView().findViewById(R.id.b_edit).performClick();
        edit.findViewById(R.id.b_select_all).performClick();
        edit.findViewById(R.id.b_delete).performClick();
        assertFalse(MBApplication.currentBook.isBookmark(2));
        assertTrue(Scrap.find(MBApplication.currentBook.getOid()).isEmpty());
    }

    @Test
    public void nextVolumeIsBoughtFromThePurchasePanelAndTooLittleMoneyShowsTheDialog() throws Exception {
        ComicViewerACT activity = openStreamed();
        activity.requestNextVol();
        waitFor(() -> DialogHelper.imagedialog != null && DialogHelper.imagedialog.isShowing());
        View rental = DialogHelper.imagedialog.findViewById(R.id.b_button_payment);

        rental.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != DialogHelper.imagedialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("코인이 부족합니다.\n충전 후 이용해 주세요.", message.getText().toString());

        AppState.User reader = standIn.server.state.users.get(LibraryTestSupport.READER);
        reader.balance = 1000;
        rental.performClick();
        waitFor(() -> MBApplication.currentBook.getVolumeNumber() == 2);
        assertEquals(900, reader.balance);
        assertNotNull(reader.owned("C0001", 2));
        assertEquals(ComicViewerACT.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownedNextVolumeOpensInTheViewer() throws Exception {
        LibraryTestSupport.own(standIn.server, "C0001", 2, false, 0);
        ComicViewerACT activity = openStreamed();

        activity.requestNextVol();
        waitFor(() -> MBApplication.currentBook.getVolumeNumber() == 2);
        assertEquals(2, MBApplication.currentBook.getVolumeNumber());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicViewerACT.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void missingFirstPageWithoutItsAddressShowsTheNetworkError() throws Exception {
        Book2 book = ViewerTestSupport.open("C0001", 1);
        book.setTotalPageCount(8);
        book.setDownloadComplete(true);
        book.setDownloadProgress(100);
        MBApplication.dbHelper.updateOrInsert(book);

        start();
        waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty());

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog error = shown.get(shown.size() - 1);
        TextView message = error.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("네트워크에 연결할 수 없습니다."));
    }
}
