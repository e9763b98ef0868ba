package com.ixvotor.core.model;

import org.json.JSONObject;

/**
 * The app version the server announces at start (version_info: version, update_level,
 * download_url) and whether the gift menu is open.
 */
public class VersionInfo {
    private String version = "";
    private int updateLevel;
    private String downloadUrl = "";
    private boolean gift_open;

    public VersionInfo() {
    }

    public VersionInfo(JSONObject json) {
        if (json != null) {
            version = json.optString("version", "");
            updateLevel = json.optInt("update_level");
            downloadUrl = json.optString("download_url", "");
        }
    }

    public String getVersion() {
        return version;
    }

    public int getUpdateLevel() {
        return updateLevel;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isGift_open() {
        return gift_open;
    }

    public void setGift_open(boolean gift_open) {
        this.gift_open = gift_open;
    }
}
