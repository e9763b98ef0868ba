package com.ixvotor.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.download.library.DOWNLOAD_STATUS;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.GenreGridData;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryVolumeData;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.core.type.LibCategoryFilterType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's storage: whether the device has room for downloads, a volume's downloaded files,
 * the library's models turned into the volumes the DB and the downloader keep (Book2) and back,
 * the shelf's filters, the covers' addresses.
 */
public final class StorageUtil {

    /** The folder of the covers an earlier version of the app kept. */
    private static final String PREV_VERSION_THUMBNAIL_DIR = ".thumbnail";

    private StorageUtil() {
    }

    /** True when less than AppConfig.LIMIT_STORAGE_BYTE is free for the app's files. */
    public static boolean isLimitStorageSize(Context context) {
        return context.getFilesDir().getUsableSpace() < AppConfig.LIMIT_STORAGE_BYTE;
    }

    /** True when the volume is downloaded (with checkFile, also when its folder is still there). */
    public static boolean isDownloadedBook(Book2 book, boolean checkFile) {
        return book != null && book.isDownloadComplete() && (!checkFile || new File(book.comicPath()).isDirectory());
    }

    /** Deletes the volume's downloaded files. */
    public static void deleteBookDirectory(Book2 book) {
        if (book != null) {
            DirectoryUtil.deleteFile(new File(book.comicPath()));
        }
    }

    public static String getPrevVersionThumbnailDirPath() {
        return new File(MBApplication.context.getFilesDir(), PREV_VERSION_THUMBNAIL_DIR).getPath();
    }

    public static void deletePrevVersionThumbnail() {
        DirectoryUtil.deleteFile(new File(getPrevVersionThumbnailDirPath()));
    }

    /** The volume as the library's lists show it. */
    public static LibraryVolumeData getLibraryVolumeDataFromBook(Book2 book) {
        LibraryVolumeData data = new LibraryVolumeData();
        data.setPid(book.getPid());
        data.setOid(book.getOid());
        data.setVolNo(book.getVolumeNumber());
        data.setTitle(book.getVolume());
        data.setFree(book.isFree());
        data.setExpire(book.isExpired());
        data.seteDate(book.geteDate());
        data.setFileVersion(book.getFileVersion());
        data.setPrevVol(book.hasPrevVol());
        data.setNextVol(book.hasNextVol());
        data.setDownloadCompleted(book.isDownloadComplete());
        data.setDownloadProgress(book.getDownloadProgress());
        data.setDownloadFileVersion(book.getDownloadFileVersion());
        data.setDownloadDate(book.getDownloadDate());
        data.setDownloadProgressStyle(book.getDownloadProgressStyle());
        data.setDownloadStatus(book.getDownloadStatus());
        return data;
    }

    /**
     * The volume of the work as the library keeps it: the DB's copy (with its download state)
     * brought up to date with the list's data, or a new one.
     */
    public static Book2 copyBookData(LibraryItem item, LibraryVolumeData volume) {
        if (item == null || volume == null) {
            return null;
        }
        Book2 book = MBApplication.dbHelper.getBook(volume.getOid());
        if (book == null) {
            book = copyBookProdData(item);
            book.setDownloadProgressStyle(volume.getDownloadProgressStyle());
            book.setDownloadStatus(volume.getDownloadStatus());
        }
        book.setPid(item.getPid());
        book.setOid(volume.getOid());
        book.setVolumeNumber(volume.getVolNo());
        book.setVolumes(volume.getTitle());
        book.setFree(volume.isFree());
        book.setExpired(volume.isExpire());
        book.seteDate(volume.geteDate());
        book.setFileVersion(volume.getFileVersion());
        book.setPrevVol(volume.hasPrevVol());
        book.setNextVol(volume.hasNextVol());
        return book;
    }

    public static List<Book2> copyBookData(LibraryItem item, List<LibraryVolumeData> volumes) {
        List<Book2> books = new ArrayList<>();
        for (LibraryVolumeData volume : volumes) {
            Book2 book = copyBookData(item, volume);
            if (book != null) {
                books.add(book);
            }
        }
        return books;
    }

    /** A volume of the work with only the work's data. */
    public static Book2 copyBookProdData(LibraryItem item) {
        Book2 book = new Book2();
        book.setPid(item.getPid());
        book.setProdTitle(item.getTitle());
        book.setProdMenu(item.getProdMenu());
        book.setUnit(item.getUnit());
        book.setDownloadProgressStyle(DownloadProgressStyle.DOWNLOAD_READY);
        book.setDownloadStatus(DOWNLOAD_STATUS.READY);
        return book;
    }

    /** The works of the category (all of them for ALL or none). */
    public static List<LibraryItem> getCategoryFilteredList(List<LibraryItem> list, LibCategoryFilterType type) {
        List<LibraryItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (LibraryItem item : list) {
            if (type == null || type == LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL || type.getProdMenu().equals(item.getProdMenu())) {
                result.add(item);
            }
        }
        return result;
    }

    /** The works the user owns a volume of. */
    public static List<LibraryItem> getOnlyOwnedFilteredList(List<LibraryItem> list) {
        List<LibraryItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (LibraryItem item : list) {
            if (item.isOwned()) {
                result.add(item);
            }
        }
        return result;
    }

    /** landscapeColumns in landscape, portraitColumns otherwise. */
    public static int getColumnNumAccordingToOrientation(Context context, int landscapeColumns, int portraitColumns) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? landscapeColumns : portraitColumns;
    }

    /** The cover of a work on the given host. */
    public static String getThumbnailUrl(String host, String menu, String pid) {
        return host + "/thumb/" + pid + ".png";
    }

    /** The cover of a work on the app's host. */
    public static String getThumbnailUrl(String menu, String pid) {
        return getThumbnailUrl(ApiEndpoints.URL_HOST, menu, pid);
    }

    /** The cover of a volume on the given host. */
    public static String getVolumeThumbnailUrl(String host, String section, String pid, int volNo) {
        return host + "/thumb/" + pid + "/" + volNo + ".png";
    }

    public static String getVolumeThumbnailUrl(String section, String pid, int volNo) {
        return getVolumeThumbnailUrl(ApiEndpoints.URL_HOST, section, pid, volNo);
    }

    /** The pids of the genre cell's works, comma-separated. */
    public static String getGenrePids(GenreGridData data) {
        List<String> pids = new ArrayList<>();
        for (LibraryItem item : data.getDataList()) {
            pids.add(item.getPid());
        }
        return TextUtils.join(",", pids);
    }
}
