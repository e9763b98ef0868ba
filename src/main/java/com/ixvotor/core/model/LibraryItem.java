package com.ixvotor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One work on the user's shelf (보관함) as the library list gives it: what it is (pid, title, menu,
 * section, genre, author), when it was bought (s_date), until when a rental runs (e_date), whether
 * the user owns a volume of it or only rents, its most recent volume; for the download tab also the
 * size and date of its downloaded files. Kept as JSON in the local DB and handed between screens as
 * a Parcelable.
 */
public class LibraryItem extends JsonSerializable implements Parcelable {

    private String pid;
    private String mid;
    private String title;
    private String prodMenu;
    private String section;
    private String genre;
    private String author;
    private String unit;
    private String s_date;
    private String e_date;
    private String u_date;
    private boolean owned;
    private boolean expire;
    private int volumeCount;
    private String detailUrl;
    private int recentVolume;
    private String recentVolumeTitle;
    private String recentProdUnit;
    private boolean recentVolumeIsFree;
    private boolean recentVolumeExpire;
    private long downloadDate;
    private long fileSize;
    private int downloadCount;
    /** Selected in the edit list; not kept. */
    private boolean checked;

    public LibraryItem() {
    }

    public LibraryItem(JSONObject json) {
        fromJSON(json);
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /** The genre's code. */
    public String getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** BookType value: T webtoon, C comic, E novel. */
    public String getProdMenu() {
        return prodMenu;
    }

    public void setProdMenu(String prodMenu) {
        this.prodMenu = prodMenu;
    }

    /** LibCategoryFilterType value: w, c or n. */
    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /** The genre's name. */
    public String getGenre() {
        return genre;
    }

    public String getAuthor() {
        return author;
    }

    public String getUnit() {
        return unit;
    }

    /** When the work was last bought or rented, yyyy-MM-dd HH:mm:ss. */
    public String getS_date() {
        return s_date;
    }

    /** When its last rental runs out ("" when the user owns it). */
    public String getE_date() {
        return e_date;
    }

    /** When its last volume came out. */
    public String getU_date() {
        return u_date;
    }

    /** True when the user owns (소장) a volume of it, not only rents. */
    public boolean isOwned() {
        return owned;
    }

    /** True when all its rentals have run out and the user owns none of it. */
    public boolean isExpire() {
        return expire;
    }

    public boolean isNovel() {
        return BookType.NOVEL.getValue().equals(prodMenu);
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getRecentVolume() {
        return recentVolume;
    }

    public void setRecentVolume(int recentVolume) {
        this.recentVolume = recentVolume;
    }

    public String getRecentVolumeTitle() {
        return recentVolumeTitle;
    }

    public void setRecentVolumeTitle(String recentVolumeTitle) {
        this.recentVolumeTitle = recentVolumeTitle;
    }

    public void setRecentProdUnit(String recentProdUnit) {
        this.recentProdUnit = recentProdUnit;
    }

    public void setRecentVolumeIsFree(boolean recentVolumeIsFree) {
        this.recentVolumeIsFree = recentVolumeIsFree;
    }

    public void setRecentVolumeExpire(boolean recentVolumeExpire) {
        this.recentVolumeExpire = recentVolumeExpire;
    }

    /** When its last volume finished downloading (ms). */
    public long getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    /** Bytes of its downloaded files. */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /** How many of its volumes are downloaded. */
    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void fromJSON(JSONObject json) {
        pid = json.optString("pid");
        mid = json.optString("mid");
        title = json.optString("title");
        prodMenu = json.optString("prod_menu");
        section = json.optString("section");
        genre = json.optString("genre");
        author = json.optString("author");
        unit = json.optString("unit");
        s_date = json.optString("s_date");
        e_date = json.optString("e_date");
        u_date = json.optString("u_date");
        owned = json.optBoolean("is_owned");
        expire = json.optBoolean("is_expire");
        volumeCount = json.optInt("vol_count");
        detailUrl = json.optString("detail_url");
        recentVolume = json.optInt("recent_vol");
        recentVolumeTitle = json.optString("recent_vol_title");
        recentProdUnit = json.optString("recent_prod_unit");
        recentVolumeIsFree = json.optBoolean("recent_vol_is_free");
        recentVolumeExpire = json.optBoolean("recent_vol_expire");
        downloadDate = json.optLong("download_date");
        fileSize = json.optLong("file_size");
        downloadCount = json.optInt("download_count");
    }

    @Override
    public JSONObject toJSON() {
        try {
            return new JSONObject().put("pid", pid).put("mid", mid).put("title", title).put("prod_menu", prodMenu)
                    .put("section", section).put("genre", genre).put("author", author).put("unit", unit)
                    .put("s_date", s_date).put("e_date", e_date).put("u_date", u_date).put("is_owned", owned)
                    .put("is_expire", expire).put("vol_count", volumeCount).put("detail_url", detailUrl)
                    .put("recent_vol", recentVolume).put("recent_vol_title", recentVolumeTitle)
                    .put("recent_prod_unit", recentProdUnit).put("recent_vol_is_free", recentVolumeIsFree)
                    .put("recent_vol_expire", recentVolumeExpire).put("download_date", downloadDate)
                    .put("file_size", fileSize).put("download_count", downloadCount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJSON().toString());
        dest.writeInt(checked ? 1 : 0);
    }

    public static final Creator<LibraryItem> CREATOR = new Creator<LibraryItem>() {
        @Override
        public LibraryItem createFromParcel(Parcel source) {
            try {
                LibraryItem item = new LibraryItem(new JSONObject(source.readString()));
                item.checked = source.readInt() == 1;
                return item;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public LibraryItem[] newArray(int size) {
            return new LibraryItem[size];
        }
    };
}
