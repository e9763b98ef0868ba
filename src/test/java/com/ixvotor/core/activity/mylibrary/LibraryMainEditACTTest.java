package com.ixvotor.core.activity.mylibrary;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.mylibrary.LibraryEditListLayout;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.ixvotor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import adapter.LibraryEditAdapter;
import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryMainEditACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void login() throws InterruptedException {
        LibraryTestSupport.logIn();
    }

    private LibraryMainEditACT start(boolean prodEdit) {
        Intent intent = new Intent(standIn.context, LibraryMainEditACT.class)
                .putExtra("is_prod_edit", prodEdit).putExtra("section", "A")
                .putExtra("sort", prodEdit ? "title" : "download");
        return Robolectric.buildActivity(LibraryMainEditACT.class, intent).setup().get();
    }

    private static LibraryEditAdapter list(LibraryMainEditACT activity) {
        return (LibraryEditAdapter) ((RecyclerView) activity.findViewById(R.id.lib_edit_list)).getAdapter();
    }

    /** Checks the row, taps delete and confirms. */
    private static void deleteRow(LibraryMainEditACT activity, int position) {
        LibraryEditListLayout layout = activity.findViewById(R.id.lib_edit_list_layout);
        layout.onItemClick(new View(activity), position, RecyclerViewAdapterItemType.TYPE_ITEM);
        activity.findViewById(R.id.lib_edit_delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void removesTheCheckedWorksFromTheShelfOnTheServer() throws Exception {
        LibraryTestSupport.own(standIn.server, "C0001", 2, false, 30);
        LibraryTestSupport.own(standIn.server, "E0001", 4, false, 20);
        LibraryMainEditACT activity = start(true);
        LibraryEditAdapter list = list(activity);
        waitFor(() -> list.getRealItemCount() == 2);
        // title order: 바다의 기사 (C0001), 별빛 서점 (E0001)
        assertEquals("C0001", list.getItem(1).getPid());

        deleteRow(activity, 1);
        waitFor(activity::isFinishing);

        assertNull(standIn.server.state.users.get(LibraryTestSupport.READER).owned("C0001", 2));
        assertTrue(standIn.server.state.users.get(LibraryTestSupport.READER).owned("E0001", 4) != null);
        assertEquals(1, MBApplication.dbHelper.getLibraryItems(null).size());
    }

    @Test
    public void deletesTheDownloadedFilesOfTheCheckedWorks() throws Exception {
        Book2 comic = LibraryTestSupport.downloaded("C0001", "바다의 기사", "C", 1, "11", 100);
        Book2 novel = LibraryTestSupport.downloaded("E0001", "별빛 서점", "E", 1, "12", 100);
        LibraryMainEditACT activity = start(false);
        LibraryEditAdapter list = list(activity);
        waitFor(() -> list.getRealItemCount() == 2);
        int row = "C0001".equals(list.getItem(1).getPid()) ? 1 : 2;

        deleteRow(activity, row);
        waitFor(activity::isFinishing);

        assertFalse(new File(comic.comicPath()).exists());
        assertFalse(MBApplication.dbHelper.getBook("11").isDownloadComplete());
        assertTrue(new File(novel.comicFilePath(1)).isFile());
        assertTrue(MBApplication.dbHelper.getBook("12").isDownloadComplete());
    }

    @Test
    public void aLongListScrolledToItsTopCanBePulledToRefresh() throws Exception {
        for (int i = 0; i < 20; i++) {
            LibraryTestSupport.downloaded("C1" + i, "작품 " + i, "C", 1, "2" + i, 100);
        }
        LibraryMainEditACT activity = start(false);
        waitFor(() -> list(activity).getRealItemCount() == 20);
        shadowOf(Looper.getMainLooper()).idle();

        ((RecyclerView) activity.findViewById(R.id.lib_edit_list)).smoothScrollBy(0, -10);
        assertTrue(activity.findViewById(R.id.lib_edit_swipe_refresh_layout).isEnabled());
    }

    @Test
    public void aRefreshUnchecksTheDeleteButtonAndOneThatFailsStopsTheSpinner() throws Exception {
        LibraryTestSupport.own(standIn.server, "C0001", 2, false, 30);
        LibraryMainEditACT activity = start(true);
        waitFor(() -> list(activity).getRealItemCount() == 1);
        LibraryEditListLayout layout = activity.findViewById(R.id.lib_edit_list_layout);
        SwipeRefreshLayout spinner = activity.findViewById(R.id.lib_edit_swipe_refresh_layout);
        layout.onItemClick(new View(activity), 1, RecyclerViewAdapterItemType.TYPE_ITEM);
        assertTrue(activity.findViewById(R.id.lib_edit_delete_button).isSelected());

        spinner.setRefreshing(true);
        layout.onRefresh();
        waitFor(() -> !spinner.isRefreshing());
        assertFalse(activity.findViewById(R.id.lib_edit_delete_button).isSelected());

        standIn.server.stop();
        spinner.setRefreshing(true);
        layout.onRefresh();
        waitFor(() -> !spinner.isRefreshing());
        assertFalse(spinner.isRefreshing());
    }

    @Test
    public void anEmptyShelfShowsTheShelfsEmptyText() throws Exception {
        LibraryMainEditACT activity = start(true);
        TextView empty = activity.findViewById(R.id.lib_edit_empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.lib_empty_item_text), empty.getText().toString());
    }
}
