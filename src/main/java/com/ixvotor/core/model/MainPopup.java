package com.ixvotor.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The main popups the app server gave at the start (MainPopupRepository) and whether the main
 * screen is still to show one: the first of them is the one shown.
 */
public class MainPopup {
    private final List<MainPopupData> mainPopupDataList = new ArrayList<>();
    private boolean show;

    public void setMainPopupDataList(List<MainPopupData> list) {
        mainPopupDataList.clear();
        mainPopupDataList.addAll(list);
        show = !mainPopupDataList.isEmpty();
    }

    public MainPopupData getCurrentMainPopupData() {
        return mainPopupDataList.isEmpty() ? null : mainPopupDataList.get(0);
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
