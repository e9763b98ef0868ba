package com.ixvotor.core.activity.mylibrary;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.mylibrary.LibraryDetailListLayout;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryVolumeData;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.LibDetailItemListAdapter;
import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryDetailACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void login() throws InterruptedException {
        LibraryTestSupport.logIn();
    }

    private LibraryDetailACT start() throws Exception {
        LibraryItem work = new LibraryItem(new JSONObject().put("pid", "C0001").put("title", "바다의 기사")
                .put("prod_menu", "C").put("section", "c").put("unit", "권"));
        Intent intent = new Intent(standIn.context, LibraryDetailACT.class).putExtra("prod_data", work);
        return Robolectric.buildActivity(LibraryDetailACT.class, intent).setup().get();
    }

    private static LibDetailItemListAdapter volumes(LibraryDetailACT activity) {
        return (LibDetailItemListAdapter) ((RecyclerView) activity.findViewById(R.id.lib_detail_book_volume_list)).getAdapter();
    }

    @Test
    public void listsTheReadersVolumesOfTheWorkNewestFirst() throws Exception {
        LibraryTestSupport.own(standIn.server, "C0001", 1, false, 30);
        LibraryTestSupport.own(standIn.server, "C0001", 3, true, 20);
        LibraryTestSupport.own(standIn.server, "C0001", 2, false, 10);

        LibraryDetailACT activity = start();
        LibDetailItemListAdapter volumes = volumes(activity);
        waitFor(() -> volumes.getRealItemCount() == 3);

        assertEquals(3, volumes.getItem(1).getVolNo());
        assertEquals(2, volumes.getItem(2).getVolNo());
        assertEquals(1, volumes.getItem(3).getVolNo());
        // the volumes are kept in the library DB under their order ids
        assertEquals(3, MBApplication.dbHelper.getBooks().size());
    }

    @Test
    public void aVolumeDownloadsIntoTheAppsStorage() throws Exception {
        String oid = LibraryTestSupport.own(standIn.server, "C0001", 2, false, 10).oid;
        LibraryDetailACT activity = start();
        LibDetailItemListAdapter volumes = volumes(activity);
        waitFor(() -> volumes.getRealItemCount() == 1);

        LibraryDetailListLayout list = activity.findViewById(R.id.lib_detail_list_group);
        LibraryVolumeData volume = volumes.getItem(1);
        list.onClickedPositionProgressWheel(new View(activity), 1, volume, DownloadProgressStyle.DOWNLOAD_READY);
        waitFor(() -> volumes.getProgressType(volume) == DownloadProgressStyle.DOWNLOAD_COMPLETE);

        assertEquals(DownloadProgressStyle.DOWNLOAD_COMPLETE, volumes.getProgressType(volume));
        Book2 book = MBApplication.dbHelper.getBook(oid);
        assertTrue(book.isDownloadComplete());
        assertTrue(new File(book.comicFilePath(1)).isFile());
    }

    @Test
    public void aSecondDeleteQuestionRunsOnlyItsOwnCommand() throws Exception {
        LibraryDetailACT activity = start();
        List<String> ran = new ArrayList<>();
        activity.showDeleteVolumeFileAlertDialog(() -> ran.add("vol 1"), null);
        activity.showDeleteVolumeFileAlertDialog(() -> ran.add("vol 2"), null);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("vol 2"), ran);
    }
}
