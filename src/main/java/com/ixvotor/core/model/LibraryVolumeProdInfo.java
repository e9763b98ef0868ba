package com.ixvotor.core.model;

import org.json.JSONObject;

/**
 * The work a volume list belongs to: its unit, its detail page and the volume the user read last
 * (number, name, whether it is a rental and has run out).
 */
public class LibraryVolumeProdInfo {

    private String pid;
    private String title;
    private String unit;
    private String detailUrl;
    private int recentVol;
    private String recentVolTitle;
    private boolean recentVolIsFree;
    private boolean recentVolExpire;

    public LibraryVolumeProdInfo(JSONObject json) {
        pid = json.optString("pid");
        title = json.optString("title");
        unit = json.optString("unit");
        detailUrl = json.optString("detail_url");
        recentVol = json.optInt("recent_vol");
        recentVolTitle = json.optString("recent_vol_title");
        recentVolIsFree = json.optBoolean("recent_vol_is_free");
        recentVolExpire = json.optBoolean("recent_vol_expire");
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /** The volume read last (0: none). */
    public int getRecentVol() {
        return recentVol;
    }

    public String getRecentVolTitle() {
        return recentVolTitle;
    }

    public boolean isRecentVolIsFree() {
        return recentVolIsFree;
    }

    public boolean isRecentVolExpire() {
        return recentVolExpire;
    }
}
