package com.ixvotor.core.activity.mylibrary;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.download.DownloadManager2;
import com.ixvotor.core.fragment.mylibrary.LibraryDownloadListLayout;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.ixvotor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapters.LibraryDownloadAdapter;
import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.TabChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class LibraryDownloadACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final int[] tabChanges = {-1};

    @Before
    public void login() throws InterruptedException {
        LibraryTestSupport.logIn();
    }

    /** Catches the tab the queue sends the shelf to. */
    public void onEvent(TabChangeEvent event) {
        tabChanges[0] = event.tabPosition;
    }

    private Book2 volume(String pid, int vol, boolean rental) {
        Book2 book = new Book2();
        book.setPid(pid);
        book.setVolumeNumber(vol);
        book.setOid(LibraryTestSupport.own(standIn.server, pid, vol, rental, 5).oid);
        book.setProdTitle(standIn.server.state.books.get(pid).title);
        book.setProdMenu(standIn.server.state.books.get(pid).menu);
        return book;
    }

    private static LibraryDownloadAdapter queue(LibraryDownloadACT activity) {
        return (LibraryDownloadAdapter) ((RecyclerView) activity.findViewById(R.id.lib_downloadlist_book_volume_list)).getAdapter();
    }

    @Test
    public void cancelsOneVolumeAndThenAll() throws Exception {
        DownloadManager2 manager = DownloadManager2.getInstance(standIn.context);
        Book2 first = volume("C0001", 2, false);
        manager.add(first).add(volume("C0001", 3, false)).add(volume("W0001", 4, true));

        LibraryDownloadACT activity = Robolectric.buildActivity(LibraryDownloadACT.class).setup().get();
        LibraryDownloadAdapter queue = queue(activity);
        waitFor(() -> queue.getRealItemCount() == 3);

        LibraryDownloadListLayout list = activity.findViewById(R.id.lib_downloadlist_group_layout);
        list.onClickedPositionProgressWheel(new View(activity), 0, first, DownloadProgressStyle.LOADING);
        assertEquals(2, queue.getRealItemCount());
        assertEquals(2, manager.getQueue().size());

        activity.findViewById(R.id.lib_downloadlist_delete_button).performClick();
        assertTrue(manager.getQueue().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsTheQueueWithProgressThenGoesToTheDownloadTab() throws Exception {
        EventBus.getDefault().register(this);
        try {
            DownloadManager2 manager = DownloadManager2.getInstance(standIn.context);
            Book2 book = volume("C0001", 2, false);
            manager.add(book);
            LibraryDownloadACT activity = Robolectric.buildActivity(LibraryDownloadACT.class).setup().get();
            LibraryDownloadAdapter queue = queue(activity);
            waitFor(() -> queue.getRealItemCount() == 1);

            manager.download();
            waitFor(() -> book.getDownloadProgress() > 0);
            assertTrue(book.getDownloadProgress() > 0);
            waitFor(activity::isFinishing);

            assertTrue(book.isDownloadComplete());
            assertTrue(manager.getQueue().isEmpty());
            assertEquals(1, tabChanges[0]);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
