package com.ixvotor.core.activity.mylibrary;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.mylibrary.LibraryFilterLayout;
import com.ixvotor.core.fragment.mylibrary.LibraryMainListLayout;
import com.ixvotor.core.model.GenreGridData;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibCategoryFilterType;
import com.ixvotor.core.type.LibListType;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.ixvotor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.DownloadListAdapter;
import adapter.ProductListAdapter;
import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void login() throws InterruptedException {
        LibraryTestSupport.logIn();
    }

    private LibraryACT start() {
        return Robolectric.buildActivity(LibraryACT.class).setup().get();
    }

    private static ProductListAdapter shelf(LibraryACT activity) {
        return (ProductListAdapter) ((RecyclerView) activity.findViewById(R.id.lib_product_book_list)).getAdapter();
    }

    private static DownloadListAdapter downloads(LibraryACT activity) {
        return (DownloadListAdapter) ((RecyclerView) activity.findViewById(R.id.lib_download_list)).getAdapter();
    }

    private static String title(ProductListAdapter adapter, int row) {
        return ((LibraryItem) adapter.getItem(row + 1)).getTitle();
    }

    @Test
    public void shelfListsTheReadersWorksFromTheServer() throws Exception {
        LibraryTestSupport.own(standIn.server, "C0001", 2, false, 30);
        LibraryTestSupport.own(standIn.server, "W0001", 3, true, 10);
        LibraryTestSupport.own(standIn.server, "E0001", 4, true, 20);

        LibraryACT activity = start();
        ProductListAdapter shelf = shelf(activity);
        waitFor(() -> shelf.getRealItemCount() == 3);

        // newest purchase first, as the shelf's default order (구매순)
        assertEquals("봄날의 정원", title(shelf, 0));
        assertEquals("별빛 서점", title(shelf, 1));
        assertEquals("바다의 기사", title(shelf, 2));
        assertEquals("3", ((TextView) activity.findViewById(R.id.txt_book_count)).getText().toString());
        // kept in the local DB as the server sent it
        assertEquals(3, MBApplication.dbHelper.getLibraryItems(null).size());
    }

    @Test
    public void categorySortAndGenreChangeTheShelf() throws Exception {
        LibraryTestSupport.own(standIn.server, "C0001", 2, false, 30);
        LibraryTestSupport.own(standIn.server, "W0001", 3, true, 10);
        LibraryTestSupport.own(standIn.server, "E0001", 4, false, 20);
        LibraryACT activity = start();
        ProductListAdapter shelf = shelf(activity);
        waitFor(() -> shelf.getRealItemCount() == 3);
        LibraryFilterLayout filter = activity.findViewById(R.id.lib_filter_group);

        filter.forceSelectedCallback(LibCategoryFilterType.LIB_FILTER_CATEGORY_COMIC.getState(), LibBookSortFilterType.LIB_SORT_BUY.getState());
        assertEquals(1, shelf.getRealItemCount());
        assertEquals("바다의 기사", title(shelf, 0));

        filter.forceSelectedCallback(LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL.getState(), LibBookSortFilterType.LIB_SORT_TITLE.getState());
        assertEquals(3, shelf.getRealItemCount());
        assertEquals("바다의 기사", title(shelf, 0));
        assertEquals("별빛 서점", title(shelf, 1));
        assertEquals("봄날의 정원", title(shelf, 2));

        // "owned only" leaves out the webtoon, which is only rented
        LibraryMainListLayout list = activity.findViewById(R.id.lib_main_list_group);
        list.onFilterOwnedItems(true);
        assertEquals(2, shelf.getRealItemCount());

        // the genre grid: one cell per genre
        list.onFilterOwnedItems(false);
        list.onChangeListView(true);
        waitFor(() -> shelf.isGenreGrid());
        assertEquals(LibListType.LIB_GENRE_GRID_TYPE, list.getCurrentListType());
        assertEquals(3, shelf.getRealItemCount());
        assertTrue(shelf.getItem(1) instanceof GenreGridData);
    }

    @Test
    public void aWorkOpensItsVolumeList() throws Exception {
        LibraryTestSupport.own(standIn.server, "C0001", 2, false, 30);
        LibraryACT activity = start();
        ProductListAdapter shelf = shelf(activity);
        waitFor(() -> shelf.getRealItemCount() == 1);

        LibraryMainListLayout list = activity.findViewById(R.id.lib_main_list_group);
        list.onItemClick(new View(activity), 1, RecyclerViewAdapterItemType.TYPE_ITEM);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibraryDetailACT.class.getName(), next.getComponent().getClassName());
        assertEquals("C0001", ((LibraryItem) next.getParcelableExtra("prod_data")).getPid());
        assertEquals(false, next.getBooleanExtra("is_checked_downloaded", true));
    }

    @Test
    public void downloadTabListsTheDownloadedWorks() throws Exception {
        LibraryTestSupport.downloaded("C0001", "바다의 기사", "C", 1, "11", 300);
        LibraryTestSupport.downloaded("C0001", "바다의 기사", "C", 2, "12", 200);
        LibraryTestSupport.downloaded("E0001", "별빛 서점", "E", 1, "13", 100);
        LibraryACT activity = start();

        ((TabLayout) activity.findViewById(R.id.lib_main_tab_layout)).getTabAt(1).select();
        DownloadListAdapter downloads = downloads(activity);
        waitFor(() -> downloads.getRealItemCount() == 2);

        LibraryItem comic = "C0001".equals(downloads.getItem(1).getPid()) ? downloads.getItem(1) : downloads.getItem(2);
        assertEquals("C0001", comic.getPid());
        assertEquals(2, comic.getDownloadCount());
        assertEquals(500, comic.getFileSize());

        // the tab's own category filter: only the comic, which opens with its downloaded volumes
        LibraryFilterLayout filter = activity.findViewById(R.id.lib_filter_group);
        filter.forceSelectedCallback(LibCategoryFilterType.LIB_FILTER_CATEGORY_COMIC.getState(), 0);
        assertEquals(1, downloads.getRealItemCount());
        LibraryMainListLayout list = activity.findViewById(R.id.lib_main_list_group);
        list.onItemClick(new View(activity), 0, RecyclerViewAdapterItemType.TYPE_ITEM);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("C0001", ((LibraryItem) next.getParcelableExtra("prod_data")).getPid());
        assertTrue(next.getBooleanExtra("is_checked_downloaded", false));
        assertTrue(next.getBooleanExtra("is_filtered", false));
    }

    @Test
    public void anEmptyShelfShowsTheEmptyViewOfItsTab() throws Exception {
        LibraryACT activity = start();
        TextView empty = activity.findViewById(R.id.lib_main_empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.lib_empty_item_text), empty.getText().toString());

        ((TabLayout) activity.findViewById(R.id.lib_main_tab_layout)).getTabAt(1).select();
        waitFor(() -> activity.getString(R.string.snackbar_file_empty_download_prod_text).equals(empty.getText().toString()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
