package com.ixvotor.core.model;

import com.ixvotor.core.application.MBApplication;

import org.json.JSONObject;

import java.io.File;

/**
 * One main popup (event banner) of the app server: its image, title and link. An out link opens
 * in the browser, any other link in the app.
 */
public class MainPopupData {
    public String id;
    public String title;
    public String img_url;
    public String link_url;
    public boolean isOutLink;

    public MainPopupData(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        img_url = json.optString("img_url");
        link_url = json.optString("link_url");
        isOutLink = json.optBoolean("is_out_link");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public boolean isOutLink() {
        return isOutLink;
    }

    /**
     * Where a popup image saved under the given name lies (the app's files folder), or "" before
     * the app has a context.
     */
    public static String getSavedFileFullPath(String fileName) {
        if (MBApplication.context == null || fileName == null) {
            return "";
        }
        return new File(MBApplication.context.getFilesDir(), fileName).getAbsolutePath();
    }
}
