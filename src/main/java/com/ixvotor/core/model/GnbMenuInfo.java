package com.ixvotor.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One menu of the main navigation (GNB): its name and the page it opens.
 */
public class GnbMenuInfo {
    private String name;
    private String url;
    private List<GnbCategoryInfo> gnbCategoryMenuInfo = new ArrayList<>();
    private List<GnbDetailInfo> gnbDetailInfoList = new ArrayList<>();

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

    /** The menu's categories (a section with genres), or an empty list. */
    public List<GnbCategoryInfo> getGnbCategoryMenuInfo() {
        return gnbCategoryMenuInfo;
    }

    /** The menu's own sub menus (a section without categories), or an empty list. */
    public List<GnbDetailInfo> getGnbDetailInfoList() {
        return gnbDetailInfoList;
    }

    public void setGnbDetailInfoList(List<GnbDetailInfo> gnbDetailInfoList) {
        this.gnbDetailInfoList = gnbDetailInfoList;
    }
}
