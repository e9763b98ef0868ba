package com.ixvotor.core.model;

/**
 * A sub menu (third level) of the main navigation: its name and the page it opens.
 */
public class GnbDetailInfo {
    private String name;
    private String url;

    public GnbDetailInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
