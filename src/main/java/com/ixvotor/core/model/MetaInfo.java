package com.ixvotor.core.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A volume's meta data from the server: the content host its page files are fetched from and the
 * list of those files ({"host": ..., "files": [{"pn", "path", "w", "h"}, ...]}). Saved beside the
 * volume's downloaded pages.
 */
public class MetaInfo extends JsonSerializable {
    private String host = "";
    private final List<FileInfo> fileInfoList = new ArrayList<>();

    public String getHost() {
        return host;
    }

    public List<FileInfo> getFileInfoList() {
        return fileInfoList;
    }

    /** The file of page number pn, or null. */
    public FileInfo getFileInfoInList(int pn) {
        for (FileInfo fileInfo : fileInfoList) {
            if (fileInfo.getPn() == pn) {
                return fileInfo;
            }
        }
        return null;
    }

    /** Whether page number pn has a file to fetch. */
    public boolean isValidCurrentPageMetaData(int pn) {
        FileInfo fileInfo = getFileInfoInList(pn);
        return fileInfo != null && !TextUtils.isEmpty(fileInfo.getPath());
    }

    /** The lowest page number in the list (0 for an empty list). */
    public int getMinFileInfoPn() {
        int min = Integer.MAX_VALUE;
        for (FileInfo fileInfo : fileInfoList) {
            min = Math.min(min, fileInfo.getPn());
        }
        return fileInfoList.isEmpty() ? 0 : min;
    }

    /** Whether every page comes with its size, so pages can be laid out before they load. */
    public boolean isDetailedCheckMetaData() {
        if (fileInfoList.isEmpty()) {
            return false;
        }
        for (FileInfo fileInfo : fileInfoList) {
            if (fileInfo.getWidth() <= 0 || fileInfo.getHeight() <= 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void fromJSON(JSONObject json) {
        host = json.optString("host", "");
        fileInfoList.clear();
        JSONArray files = json.optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.optJSONObject(i);
            if (file != null) {
                fileInfoList.add(new FileInfo(file.optInt("pn"), file.optString("path"), file.optInt("w"), file.optInt("h")));
            }
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            JSONArray files = new JSONArray();
            for (FileInfo fileInfo : fileInfoList) {
                files.put(new JSONObject().put("pn", fileInfo.getPn()).put("path", fileInfo.getPath())
                        .put("w", fileInfo.getWidth()).put("h", fileInfo.getHeight()));
            }
            json.put("host", host);
            json.put("files", files);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
