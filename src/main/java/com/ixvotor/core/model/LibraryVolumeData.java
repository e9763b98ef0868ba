package com.ixvotor.core.model;

import com.ixvotor.core.download.library.DOWNLOAD_STATUS;
import com.ixvotor.core.type.DownloadProgressStyle;

import org.json.JSONObject;

/**
 * One volume of a work in the user's library, as the volume list gives it (order id, number, name,
 * rental or owned, until when a rental runs, the version of its files), with the state of its
 * download on this device.
 */
public class LibraryVolumeData {

    private String pid;
    private String oid;
    private int volNo;
    private String title;
    private boolean free;
    private boolean expire;
    private String sDate;
    private String eDate;
    private int fileVersion;
    private boolean prevVol;
    private boolean nextVol;
    private boolean downloadCompleted;
    private int downloadProgress;
    private int downloadFileVersion;
    private String downloadDate;
    private DownloadProgressStyle downloadProgressStyle = DownloadProgressStyle.DOWNLOAD_READY;
    private DOWNLOAD_STATUS downloadStatus = DOWNLOAD_STATUS.READY;

    public LibraryVolumeData() {
    }

    public LibraryVolumeData(String pid, JSONObject json) {
        this.pid = pid;
        oid = json.optString("oid");
        volNo = json.optInt("vol_no");
        title = json.optString("title");
        free = json.optBoolean("is_free");
        expire = json.optBoolean("is_expire");
        sDate = json.optString("s_date");
        eDate = json.optString("e_date");
        fileVersion = json.optInt("file_version");
        prevVol = json.optBoolean("has_prev");
        nextVol = json.optBoolean("has_next");
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public int getVolNo() {
        return volNo;
    }

    public void setVolNo(int volNo) {
        this.volNo = volNo;
    }

    /** The volume's name, e.g. "3화". */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** True for a rental (대여), false for an owned volume. */
    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    /** True when the rental has run out. */
    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    /** When the rental runs out, yyyy-MM-dd HH:mm:ss ("" for an owned volume). */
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

    /** True when the work has a volume before this one (has_prev), as the viewers' buttons show. */
    public boolean hasPrevVol() {
        return prevVol;
    }

    public void setPrevVol(boolean prevVol) {
        this.prevVol = prevVol;
    }

    /** True when the work has a volume after this one (has_next). */
    public boolean hasNextVol() {
        return nextVol;
    }

    public void setNextVol(boolean nextVol) {
        this.nextVol = nextVol;
    }

    public boolean isDownloadCompleted() {
        return downloadCompleted;
    }

    public void setDownloadCompleted(boolean downloadCompleted) {
        this.downloadCompleted = downloadCompleted;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /** The version of the files downloaded here. */
    public int getDownloadFileVersion() {
        return downloadFileVersion;
    }

    public void setDownloadFileVersion(int downloadFileVersion) {
        this.downloadFileVersion = downloadFileVersion;
    }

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
}
