package presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvotor.core.activity.mylibrary.LibraryDetailACT;
import com.ixvotor.core.activity.mylibrary.LibraryDownloadACT;
import com.ixvotor.core.activity.mylibrary.LibraryGenreListACT;
import com.ixvotor.core.activity.mylibrary.LibraryMainEditACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.download.library.DOWNLOAD_STATUS;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.GenreGridData;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryProductData;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibCategoryFilterType;
import com.ixvotor.core.type.LibDownloadSortFilterType;
import com.ixvotor.core.type.REQ_TYPE;
import com.ixvotor.core.util.StorageUtil;
import com.ixvotor.ixvotor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import api.ApiRequest;
import api.LibraryListRequest;
import api.ResponseListener;
import callback.Action;
import callback.ResultCallback;
import sorting.LibProductSortComparators;

/**
 * The shelf's presenter: it asks the server for the user's works and keeps them in the local DB,
 * reads them (or the downloaded ones) back from there for the screen, deletes downloaded files, and
 * opens the library's other screens.
 */
public class LibraryPresenter implements LibraryContract {

    /** Request code of the genre list, which gives back the sort it ended with. */
    public static final int REQUEST_GENRE_LIST = 3001;

    private final Context context;
    private LibraryCallback view;

    public LibraryPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(LibraryCallback view) {
        this.view = view;
    }

    public void dispose() {
        view = null;
    }

    private boolean hasView() {
        return view != null && view.isValidLifeCycle();
    }

    /**
     * Asks the server for the works of section in the order sort; keeps them in the DB (in place
     * of the section's earlier ones) and hands on the server's list, then the DB's.
     */
    @Override
    public void requestRefreshRentalPurchaseBookList(final String section, String sort) {
        final LibraryListRequest request = new LibraryListRequest(context, section, sort);
        request.setDisableCheckError(true);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest r, JSONObject response) {
                final LibraryProductData data = request.getProductData();
                if (data == null) {
                    JSONObject header = response == null ? null : response.optJSONObject("header");
                    if (hasView()) {
                        view.onErrorLibraryProductData(header == null ? 0 : header.optInt("code"), header == null ? null : header.optString("message"));
                    }
                    return;
                }
                if (!TextUtils.isEmpty(request.getThumbnailHost())) {
                    MBApplication.setThumbnailHost(request.getThumbnailHost());
                }
                DownloadExecutor.executeAsyncTaskLogic(new Callable<List<LibraryItem>>() {
                    @Override
                    public List<LibraryItem> call() {
                        MBApplication.dbHelper.syncLibraryItems(section, data.getLibraryProductDataList());
                        return StorageUtil.getCategoryFilteredList(MBApplication.dbHelper.getLibraryItems(null),
                                LibCategoryFilterType.getLibCategoryFilterTypeBySection(section));
                    }
                }, new ResultCallback.ResultListener<List<LibraryItem>>() {
                    @Override
                    public void onResult(List<LibraryItem> items) {
                        if (hasView()) {
                            view.onReceiveLibraryProductData(REQ_TYPE.REQ_REFRESH, data);
                        }
                        if (hasView()) {
                            view.onReceiveLocalLibraryProductData(items);
                        }
                    }
                }, true);
            }

            @Override
            public void onFailure(ApiRequest r, int statusCode) {
                if (hasView()) {
                    view.onErrorLibraryProductData(statusCode, context.getString(R.string.lib_download_network_error_msg));
                }
            }
        });
        request.request();
    }

    /** Reads the works with these pids from the DB. */
    @Override
    public void loadLocalDbProdInfoList(final String[] pids) {
        DownloadExecutor.executeAsyncTaskLogic(new Callable<List<LibraryItem>>() {
            @Override
            public List<LibraryItem> call() {
                return MBApplication.dbHelper.getLibraryItems(pids == null ? new String[0] : pids);
            }
        }, new ResultCallback.ResultListener<List<LibraryItem>>() {
            @Override
            public void onResult(List<LibraryItem> items) {
                if (hasView()) {
                    view.onReceiveLocalLibraryProductData(items);
                }
            }
        }, true);
    }

    /**
     * Reads the works with downloaded volumes from the DB, with the size and date of their files,
     * in the order sort.
     */
    public void loadDownloadedProdData(final LibDownloadSortFilterType sort) {
        DownloadExecutor.executeAsyncTaskLogic(new Callable<List<LibraryItem>>() {
            @Override
            public List<LibraryItem> call() throws JSONException {
                List<LibraryItem> items = downloadedItems();
                Collections.sort(items, LibProductSortComparators.getDownloadListComparator(sort));
                return items;
            }
        }, new ResultCallback.ResultListener<List<LibraryItem>>() {
            @Override
            public void onResult(List<LibraryItem> items) {
                if (hasView()) {
                    view.onReceiveLocalLibraryDownloadData(items);
                }
            }
        }, true);
    }

    private List<LibraryItem> downloadedItems() throws JSONException {
        Map<String, List<Book2>> byWork = new LinkedHashMap<>();
        for (Book2 book : MBApplication.dbHelper.getBooks().values()) {
            if (book.isDownloadComplete() && book.getPid() != null) {
                List<Book2> books = byWork.get(book.getPid());
                if (books == null) {
                    books = new ArrayList<>();
                    byWork.put(book.getPid(), books);
                }
                books.add(book);
            }
        }
        Map<String, LibraryItem> shelf = new LinkedHashMap<>();
        for (LibraryItem item : MBApplication.dbHelper.getLibraryItems(byWork.keySet().toArray(new String[0]))) {
            shelf.put(item.getPid(), item);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        List<LibraryItem> items = new ArrayList<>();
        for (Map.Entry<String, List<Book2>> work : byWork.entrySet()) {
            Book2 first = work.getValue().get(0);
            LibraryItem item = shelf.get(work.getKey());
            if (item == null) {
                item = new LibraryItem(new JSONObject().put("pid", first.getPid()).put("title", first.getProdTitle())
                        .put("prod_menu", first.getProdMenu()).put("section", sectionOfMenu(first.getProdMenu())).put("unit", first.getUnit()));
            }
            long size = 0;
            long date = 0;
            for (Book2 book : work.getValue()) {
                size += size(new File(book.comicPath()));
                try {
                    date = Math.max(date, book.getDownloadDate() == null ? 0 : format.parse(book.getDownloadDate()).getTime());
                } catch (ParseException e) {
                    date = Math.max(date, new File(book.comicPath()).lastModified());
                }
            }
            item.setFileSize(size);
            item.setDownloadDate(date);
            item.setDownloadCount(work.getValue().size());
            items.add(item);
        }
        return items;
    }

    /**
     * Deletes the downloaded files of the works (pids) and marks their volumes as not downloaded;
     * then the screen hears of it and done runs.
     */
    public void deleteAllDownloadedFiles(final String[] pids, final Action done) {
        DownloadExecutor.executeAsyncTaskLogic(new Callable<Integer>() {
            @Override
            public Integer call() {
                return deleteDownloadedFiles(pids);
            }
        }, new ResultCallback.ResultListener<Integer>() {
            @Override
            public void onResult(Integer count) {
                if (hasView()) {
                    view.deleteDownloadList(pids);
                }
                if (done != null) {
                    done.execute();
                }
                if (hasView()) {
                    view.onReceiveDeleteFileData();
                }
            }
        }, true);
    }

    /** Deletes the downloaded volumes of the works; the number of works that had some. */
    public static int deleteDownloadedFiles(String[] pids) {
        List<String> works = pids == null ? Collections.<String>emptyList() : Arrays.asList(pids);
        List<String> deleted = new ArrayList<>();
        for (Book2 book : MBApplication.dbHelper.getBooks().values()) {
            if (book.isDownloadComplete() && works.contains(book.getPid())) {
                StorageUtil.deleteBookDirectory(book);
                book.setDownloadComplete(false);
                book.setDownloadProgress(0);
                book.setDownloadDate(null);
                book.setMetaInfo(null);
                book.setDownloadProgressStyle(DownloadProgressStyle.DOWNLOAD_READY);
                book.setDownloadStatus(DOWNLOAD_STATUS.READY);
                MBApplication.dbHelper.updateOrInsertDownloader(book);
                if (!deleted.contains(book.getPid())) {
                    deleted.add(book.getPid());
                }
            }
        }
        return deleted.size();
    }

    /** Opens the work's volume list (only its downloaded volumes when isCheckedDownloaded). */
    @Override
    public void goToVolumeList(Activity activity, LibraryItem item, boolean isCheckedDownloaded, boolean isFiltered) {
        Intent intent = new Intent(activity, LibraryDetailACT.class);
        intent.putExtra("prod_data", item);
        intent.putExtra("is_checked_downloaded", isCheckedDownloaded);
        intent.putExtra("is_filtered", isFiltered);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /** Opens the download queue (showFailed: counting its failed volumes). */
    public void gotoDownloadListAct(Activity activity, boolean showFailed) {
        Intent intent = new Intent(activity, LibraryDownloadACT.class);
        intent.putExtra("showing_failed_list", showFailed);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /** Opens the edit list of the shelf's works. */
    public void goToEditRentalPurchaseList(Activity activity, String section, String sort, boolean isFiltered, boolean isOnlyOwned) {
        startEdit(activity, true, null, section, sort, isFiltered, isOnlyOwned);
    }

    /** Opens the edit list of the downloaded works. */
    public void gotoEditDownloadList(Activity activity, String section, String sort, boolean isFiltered) {
        startEdit(activity, false, null, section, sort, isFiltered, false);
    }

    /** Opens the edit list of a genre's works (pids, comma-separated). */
    @Override
    public void goToEditGenreRentalPurchaseList(Activity activity, String pids, String section, String sort, boolean isFiltered) {
        startEdit(activity, true, pids, section, sort, isFiltered, false);
    }

    private void startEdit(Activity activity, boolean isProdEdit, String pids, String section, String sort, boolean isFiltered, boolean isOnlyOwned) {
        Intent intent = new Intent(activity, LibraryMainEditACT.class);
        intent.putExtra("is_prod_edit", isProdEdit);
        intent.putExtra("genre_pids", pids);
        intent.putExtra("section", section);
        intent.putExtra("sort", sort);
        intent.putExtra("is_filtered", isFiltered);
        intent.putExtra("is_only_owned", isOnlyOwned);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Opens the works of a genre cell (pids, comma-separated) for a result: the sort the list ends
     * with.
     */
    public void goToProdListByGenre(Activity activity, String pids, GenreGridData data, boolean isComics, LibBookSortFilterType sort) {
        Intent intent = new Intent(activity, LibraryGenreListACT.class);
        intent.putExtra("pids", pids);
        intent.putExtra("section", sectionOfLabel(data.getContentTypeName()));
        intent.putExtra("contentTypeName", data.getContentTypeName());
        intent.putExtra("genreName", data.getGenreName());
        intent.putExtra("unit", data.getUnit());
        intent.putExtra("is_filtered", false);
        intent.putExtra("genre_sort", sort == null ? LibBookSortFilterType.LIB_SORT_BUY.getValue() : sort.getValue());
        activity.startActivityForResult(intent, REQUEST_GENRE_LIST);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /** The shelf's section (LibCategoryFilterType value) of a BookType value. */
    private static String sectionOfMenu(String prodMenu) {
        LibCategoryFilterType type = prodMenu == null ? null : LibCategoryFilterType.getLibCategoryByProd(prodMenu);
        return type == null ? "" : type.getValue();
    }

    /** The shelf's section of a content type's label (웹툰, 만화, 소설). */
    private static String sectionOfLabel(String label) {
        for (LibCategoryFilterType type : LibCategoryFilterType.values()) {
            if (type.getLabel().equals(label)) {
                return type.getValue();
            }
        }
        return "";
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }
}
