package com.ixvotor.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A category (second level) of a main navigation menu, with its sub menus.
 */
public class GnbCategoryInfo {
    private String name;
    private List<GnbDetailInfo> gnbDetailInfoList = new ArrayList<>();

    public GnbCategoryInfo(String name, List<GnbDetailInfo> gnbDetailInfoList) {
        this.name = name;
        this.gnbDetailInfoList = gnbDetailInfoList;
    }

    public String getName() {
        return name;
    }

    public List<GnbDetailInfo> getGnbDetailInfoList() {
        return gnbDetailInfoList;
    }
}
