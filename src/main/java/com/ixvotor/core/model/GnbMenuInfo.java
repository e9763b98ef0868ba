package com.ixvotor.core.model;

/**
 * One menu of the main navigation (GNB): its name and the page it opens.
 */
public class GnbMenuInfo {
    private String name;
    private String url;

    public GnbMenuInfo() {
    }

    public GnbMenuInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
