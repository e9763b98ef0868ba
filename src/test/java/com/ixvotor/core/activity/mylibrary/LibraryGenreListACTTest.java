package com.ixvotor.core.activity.mylibrary;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import adapter.GenreListAdapter;
import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryGenreListACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private static LibraryItem work(String pid, String title, String date) throws Exception {
        return new LibraryItem(new JSONObject().put("pid", pid).put("title", title).put("prod_menu", "C").put("section", "c")
                .put("genre", "액션").put("s_date", date));
    }

    @Test
    public void listsTheGenresWorksAndGivesBackItsSort() throws Exception {
        MBApplication.dbHelper.syncLibraryItems("a", Arrays.asList(work("C1", "나중 작품", "2024-06-02 10:00:00"),
                work("C2", "가장 먼저", "2024-06-01 10:00:00"), work("C3", "다른 장르", "2024-06-03 10:00:00")));
        Intent intent = new Intent(standIn.context, LibraryGenreListACT.class).putExtra("pids", "C1,C2")
                .putExtra("section", "c").putExtra("contentTypeName", "만화").putExtra("genreName", "액션")
                .putExtra("genre_sort", "buy");
        LibraryGenreListACT activity = Robolectric.buildActivity(LibraryGenreListACT.class, intent).setup().get();
        GenreListAdapter list = (GenreListAdapter) ((RecyclerView) activity.findViewById(R.id.lib_genre_list_book_volume_list)).getAdapter();
        waitFor(() -> list.getRealItemCount() == 2);

        assertEquals("C1", list.getItem(0).getPid());
        assertEquals("C2", list.getItem(1).getPid());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(LibBookSortFilterType.LIB_SORT_BUY.getState(), shadowOf(activity).getResultIntent().getIntExtra("sortType", -1));
    }

    @Test
    public void aRefreshThatFailedDoesNotStopTheNextOne() throws Exception {
        MBApplication.dbHelper.syncLibraryItems("a", Arrays.asList(work("C1", "나중 작품", "2024-06-02 10:00:00")));
        Intent intent = new Intent(standIn.context, LibraryGenreListACT.class).putExtra("pids", "C1")
                .putExtra("section", "c").putExtra("contentTypeName", "만화").putExtra("genreName", "액션");
        LibraryGenreListACT activity = Robolectric.buildActivity(LibraryGenreListACT.class, intent).setup().get();
        GenreListAdapter list = (GenreListAdapter) ((RecyclerView) activity.findViewById(R.id.lib_genre_list_book_volume_list)).getAdapter();
        waitFor(() -> list.getRealItemCount() == 1);
        View empty = activity.findViewById(R.id.lib_genre_list_empty_view);

        // signed out, the server refuses the list
        activity.onRefresh();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // signed in, the next refresh brings the reader's shelf into the library DB
        LibraryTestSupport.logIn();
        LibraryTestSupport.own(standIn.server, "C0001", 1, false, 10);
        activity.onRefresh();
        waitFor(() -> MBApplication.dbHelper.getLibraryItems(null).stream().anyMatch(item -> "C0001".equals(item.getPid())));
        assertTrue(MBApplication.dbHelper.getLibraryItems(null).stream().anyMatch(item -> "C0001".equals(item.getPid())));
    }
}
