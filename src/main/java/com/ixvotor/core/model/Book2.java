package com.ixvotor.core.model;

import com.ixvotor.core.download.library.DOWNLOAD_STATUS;
import com.ixvotor.core.type.DownloadProgressStyle;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.data.Scrap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One volume of a book (comic, webtoon or novel) as the app holds it: which book (pid) and volume,
 * its order id (oid) once the user has it, and what the purchase panel chose for it; for the
 * viewers also its pages (meta data, page count, direction, first page number), the reading
 * position and the state of its download.
 */
public class Book2 extends JsonSerializable {

    private String pid;
    private int volumeNumber;
    private String oid;
    private String prodTitle;
    private String prodMenu;
    private boolean expired;
    private String specialPricePid;

    private String volSelected;
    private String goods;
    private String discount;
    private int amount;
    private String term;
    private String key;

    private String volume;
    private String unit;
    private int totalPageCount;
    private int readedPage;
    private boolean readComplete;
    private boolean firstReaded;
    private boolean downloadComplete;
    private int downloadProgress;
    private boolean downloading;
    private boolean encrypt = true;
    private String firstPage = "1";
    private String pageDirection = "PR";
    private boolean isFirstPageEmpty;
    private boolean prevVol;
    private boolean nextVol;
    private MetaInfo metaInfo;

    private boolean free;
    private String eDate;
    private int fileVersion;
    private int downloadFileVersion;
    private String downloadDate;
    private DownloadProgressStyle downloadProgressStyle = DownloadProgressStyle.DOWNLOAD_READY;
    private DOWNLOAD_STATUS downloadStatus = DOWNLOAD_STATUS.READY;
    private String author;
    private String prodGenre;
    private String dir;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getVolumeNumber() {
        return volumeNumber;
    }

    public void setVolumeNumber(int volumeNumber) {
        this.volumeNumber = volumeNumber;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getProdTitle() {
        return prodTitle;
    }

    public void setProdTitle(String prodTitle) {
        this.prodTitle = prodTitle;
    }

    /** BookType's value: T webtoon, C comic, E novel. */
    public String getProdMenu() {
        return prodMenu;
    }

    public void setProdMenu(String prodMenu) {
        this.prodMenu = prodMenu;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getSpecialPricePid() {
        return specialPricePid;
    }

    public void setSpecialPricePid(String specialPricePid) {
        this.specialPricePid = specialPricePid;
    }

    public String getVolSelected() {
        return volSelected;
    }

    public void setVolSelected(String volSelected) {
        this.volSelected = volSelected;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * A volume as the purchase panel's prod_info describes it: book (pid, title, menu, author,
     * genre, publisher) and volume (vol, its name).
     */
    public static Book2 newInstance(JSONObject prodInfo) {
        Book2 book = new Book2();
        if (prodInfo != null) {
            book.pid = prodInfo.optString("pid", null);
            book.volumeNumber = prodInfo.optInt("vol");
            book.prodTitle = prodInfo.optString("title", null);
            book.prodMenu = prodInfo.optString("menu", null);
            book.volume = prodInfo.optString("volume", null);
            book.author = prodInfo.optString("author", "");
            book.prodGenre = prodInfo.optString("genre", "");
            book.dir = prodInfo.optString("publisher", "");
        }
        return book;
    }

    public String getAuthor() {
        return author;
    }

    public String getProdGenre() {
        return prodGenre;
    }

    /** The publisher. */
    public String getDir() {
        return dir;
    }

    public boolean isNovel() {
        return BookType.NOVEL.getValue().equals(prodMenu);
    }

    /** The volume's name, e.g. "3화"; without one from the server, the number and the unit. */
    public String getVolume() {
        return volume != null && !volume.isEmpty() ? volume : volumeNumber + getUnit();
    }

    public void setVolumes(String volume) {
        this.volume = volume;
    }

    /** What a volume is called: 화 for webtoons, 권 otherwise, unless the server names it. */
    public String getUnit() {
        if (unit != null && !unit.isEmpty()) {
            return unit;
        }
        return BookType.WEBTOON.getValue().equals(prodMenu) ? "화" : "권";
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    /** The last page read (1-based; 0: none yet). */
    public int getReadedPage() {
        return readedPage;
    }

    public void setReadedPage(int readedPage) {
        this.readedPage = readedPage;
    }

    public void setReadComplete(boolean readComplete) {
        this.readComplete = readComplete;
    }

    public void setFirstReaded(boolean firstReaded) {
        this.firstReaded = firstReaded;
    }

    public boolean isDownloadComplete() {
        return downloadComplete;
    }

    public void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    /** Per cent of the volume's files downloaded. */
    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /** Whether the downloaded page files are stored encrypted. */
    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /** The page number ("0" or "1") of the volume's first page file. */
    public String getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(String firstPage) {
        this.firstPage = firstPage;
    }

    /** The page number of the first page file, as a number. */
    public int getStartIndex() {
        try {
            return Integer.parseInt(firstPage);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** "PR" left to right, "PL" right to left. */
    public String getPageDirection() {
        return pageDirection;
    }

    public void setPageDirection(String pageDirection) {
        this.pageDirection = pageDirection;
    }

    public boolean isFirstPageEmpty() {
        return isFirstPageEmpty;
    }

    public void setIsFirstPageEmpty(boolean isFirstPageEmpty) {
        this.isFirstPageEmpty = isFirstPageEmpty;
    }

    public boolean hasPrevVol() {
        return prevVol;
    }

    public boolean hasNextVol() {
        return nextVol;
    }

    /**
     * In a right-to-left book the "previous" control (on the left) opens the next volume, so it
     * asks for that one.
     */
    public boolean hasPrevVol(boolean rightToLeft) {
        return rightToLeft ? nextVol : prevVol;
    }

    public boolean hasNextVol(boolean rightToLeft) {
        return rightToLeft ? prevVol : nextVol;
    }

    public void setPrevVol(boolean prevVol) {
        this.prevVol = prevVol;
    }

    public void setNextVol(boolean nextVol) {
        this.nextVol = nextVol;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    // ---- the library's state of the volume (LibraryVolumeData) and of its download (DownloadManager2)

    /** True for a free volume (re-authorised on the server when its rental ran out). */
    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    /** When the rental runs out, yyyy-MM-dd HH:mm:ss (none for an owned volume). */
    public String geteDate() {
        return eDate;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    /** The version of the volume's files on the server. */
    public int getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    /** The version of the files downloaded here. */
    public int getDownloadFileVersion() {
        return downloadFileVersion;
    }

    public void setDownloadFileVersion(int downloadFileVersion) {
        this.downloadFileVersion = downloadFileVersion;
    }

    /** When the download finished, yyyy-MM-dd HH:mm:ss. */
    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public DownloadProgressStyle getDownloadProgressStyle() {
        return downloadProgressStyle;
    }

    public void setDownloadProgressStyle(DownloadProgressStyle downloadProgressStyle) {
        this.downloadProgressStyle = downloadProgressStyle;
    }

    public DOWNLOAD_STATUS getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DOWNLOAD_STATUS downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void fromJSON(JSONObject json) {
        pid = json.optString("pid", null);
        volumeNumber = json.optInt("vol");
        oid = json.optString("oid", null);
        prodTitle = json.optString("title", null);
        prodMenu = json.optString("menu", null);
        expired = json.optBoolean("expired");
        specialPricePid = json.optString("special_price_pid", null);
        volume = json.optString("volume", null);
        unit = json.optString("unit", null);
        totalPageCount = json.optInt("total_page");
        readedPage = json.optInt("readed_page");
        readComplete = json.optBoolean("read_complete");
        firstReaded = json.optBoolean("first_readed");
        downloadComplete = json.optBoolean("download_complete");
        downloadProgress = json.optInt("download_progress");
        encrypt = json.optBoolean("encrypt", true);
        firstPage = json.optString("first_page", "1");
        pageDirection = json.optString("direction", "PR");
        prevVol = json.optBoolean("has_prev");
        nextVol = json.optBoolean("has_next");
        author = json.optString("author", null);
        prodGenre = json.optString("genre", null);
        dir = json.optString("publisher", null);
        free = json.optBoolean("is_free");
        eDate = json.optString("e_date", null);
        fileVersion = json.optInt("file_version");
        downloadFileVersion = json.optInt("download_file_version");
        downloadDate = json.optString("download_date", null);
        downloadProgressStyle = DownloadProgressStyle.valueOf(json.optInt("download_progress_style", DownloadProgressStyle.DOWNLOAD_READY.getValue()));
        downloadStatus = DOWNLOAD_STATUS.valueOf(json.optString("download_status", DOWNLOAD_STATUS.READY.name()));
        JSONObject meta = json.optJSONObject("meta");
        if (meta != null) {
            metaInfo = new MetaInfo();
            metaInfo.fromJSON(meta);
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("pid", pid).put("vol", volumeNumber).put("oid", oid).put("title", prodTitle).put("menu", prodMenu)
                    .put("expired", expired).put("special_price_pid", specialPricePid).put("volume", volume).put("unit", unit)
                    .put("total_page", totalPageCount).put("readed_page", readedPage).put("read_complete", readComplete)
                    .put("first_readed", firstReaded).put("download_complete", downloadComplete)
                    .put("download_progress", downloadProgress).put("encrypt", encrypt).put("first_page", firstPage)
                    .put("direction", pageDirection).put("has_prev", prevVol).put("has_next", nextVol)
                    .put("author", author).put("genre", prodGenre).put("publisher", dir)
                    .put("is_free", free).put("e_date", eDate).put("file_version", fileVersion)
                    .put("download_file_version", downloadFileVersion).put("download_date", downloadDate)
                    .put("download_progress_style", downloadProgressStyle.getValue()).put("download_status", downloadStatus.name());
            if (metaInfo != null) {
                json.put("meta", metaInfo.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static final String META_FILE = "meta.json";

    private List<Scrap> bookmarkList = new ArrayList<>();

    /** The folder of the volume's downloaded files, in the app's storage: files/books/{pid}/{vol}/ */
    public String comicPath() {
        return new File(MBApplication.context.getFilesDir(), "books" + File.separator + pid + File.separator + volumeNumber).getPath() + File.separator;
    }

    /** The downloaded file of page number pn. */
    public String comicFilePath(int pn) {
        return comicPath() + pn + ".jpg";
    }

    /** The downloaded e-book file of a novel volume. */
    public String epubFilePath() {
        return comicPath() + "book.epub";
    }

    /**
     * The volume's meta data: the given one (saved beside the pages when save is set), else the one
     * held, else the one saved beside the pages, else an empty one.
     */
    public MetaInfo loadOrCreateMetaInfo(MetaInfo given, boolean save) {
        if (given != null) {
            metaInfo = given;
            if (save) {
                File file = new File(comicPath(), META_FILE);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(given.toJSON().toString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return metaInfo;
        }
        if (metaInfo == null) {
            metaInfo = new MetaInfo();
            File file = new File(comicPath(), META_FILE);
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        data.write(buffer, 0, n);
                    }
                    metaInfo.fromJSON(new JSONObject(new String(data.toByteArray(), StandardCharsets.UTF_8)));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return metaInfo;
    }

    public List<Scrap> getBookmarkList() {
        return bookmarkList;
    }

    public void setBookmarkList(List<Scrap> bookmarkList) {
        this.bookmarkList = bookmarkList != null ? bookmarkList : new ArrayList<Scrap>();
    }

    /** Whether page (1-based) has a bookmark. */
    public boolean isBookmark(int page) {
        for (Scrap scrap : bookmarkList) {
            if (scrap.chapterIndex == page) {
                return true;
            }
        }
        return false;
    }

    public boolean hasBookmark(int page) {
        return isBookmark(page);
    }

    /** Adds the bookmark to this volume (its order id) and stores it. */
    public void addBookmark(Scrap scrap) {
        scrap.oid = oid;
        bookmarkList.add(scrap);
        scrap.save();
    }

    /** Removes and deletes the bookmarks of page (1-based). */
    public void removeBookmark(int page) {
        for (Iterator<Scrap> it = bookmarkList.iterator(); it.hasNext(); ) {
            Scrap scrap = it.next();
            if (scrap.chapterIndex == page) {
                it.remove();
                scrap.delete();
            }
        }
    }
}
