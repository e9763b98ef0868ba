package com.ixvotor.core.activity.mylibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import adapter.LibDetailItemListAdapter;
import api.StandInServer;
import appserver.AppServer;
import appserver.AppState;

/**
 * What the bookshelf's tests share: the stand-in's reader signed in on Wi-Fi (the library's
 * screens ask no mobile-data question), whose shelf the tests fill on the server, a volume opened
 * from the shelf, and downloaded volumes in the library DB.
 */
public final class LibraryTestSupport {
    public static final String READER = "reader@example.com";

    private LibraryTestSupport() {
    }

    /** Signs the reader in, on Wi-Fi. */
    public static void logIn() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) MBApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StandInServer.logIn(READER, "reader1234");
    }

    /** Puts volume vol of book pid on the reader's shelf (bought minutesAgo minutes ago). */
    public static AppState.Owned own(AppServer server, String pid, int vol, boolean rental, int minutesAgo) {
        AppState.Owned owned = server.state.own(server.state.users.get(READER), server.state.books.get(pid), vol, rental);
        owned.time = System.currentTimeMillis() - minutesAgo * 60_000L;
        return owned;
    }

    /**
     * Taps the reader's first volume of the work in its volume list (LibraryDetailACT, opened as
     * the shelf opens it) and answers the screen that the tap started, if any.
     */
    public static Intent tapFirstVolume(String pid, String title, String menu) throws Exception {
        LibraryItem work = new LibraryItem(new JSONObject().put("pid", pid).put("title", title).put("prod_menu", menu));
        Intent intent = new Intent(MBApplication.context, LibraryDetailACT.class).putExtra("prod_data", work);
        LibraryDetailACT activity = Robolectric.buildActivity(LibraryDetailACT.class, intent).setup().get();
        RecyclerView volumes = activity.findViewById(R.id.lib_detail_book_volume_list);
        StandInServer.waitFor(() -> ((LibDetailItemListAdapter) volumes.getAdapter()).getItem(1) != null
                && volumes.findViewHolderForAdapterPosition(1) != null);
        volumes.findViewHolderForAdapterPosition(1).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A downloaded volume in the library DB, with one page file of size bytes. */
    public static Book2 downloaded(String pid, String title, String menu, int vol, String oid, int size) throws IOException {
        Book2 book = new Book2();
        book.setPid(pid);
        book.setProdTitle(title);
        book.setProdMenu(menu);
        book.setVolumeNumber(vol);
        book.setOid(oid);
        book.setDownloadComplete(true);
        book.setDownloadProgress(100);
        book.setDownloadDate("2024-06-01 10:00:00");
        File page = new File(book.comicFilePath(1));
        page.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write(new byte[size]);
        }
        MBApplication.dbHelper.updateOrInsert(book);
        return book;
    }
}
