/*
 * Each menu constant carries a position, a main position, a parsing column, a label and a path.
 * getUrlByMenuName finds a constant by its label. Labels are not unique: NOVEL and NOVEL_COMPLETE
 * share a label, a position and a main position.
 */
package com.ixvotor.core.type;

import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.util.DestinationUtil;

/**
 * GNB 메인 메뉴 타입 (위치, 메인 위치, 파싱 컬럼, 메뉴명, URL)
 */
public enum GnBMainMenuType {
    HOME(0, -1, "", "홈", "/"),
    WEBTOON(1, 0, "webtoon", "웹툰", "/webtoon"),
    COMIC(2, 1, "comic", "만화", "/comic"),
    NOVEL(3, 2, "novel", "소설", "/novel"),
    NOVEL_COMPLETE(3, 2, "novelComplete", "소설", "/novel"),
    BL(4, 3, "bl", "BL", "/bl"),
    FREECOUPON(5, 4, "freeCoupon", "무료쿠폰", "/freecoupon");


    private int position;
    private int mainPosition;
    private String parsingColumn;
    private String menuName;
    private String url;

    GnBMainMenuType(int position, int mainPosition, String parsingColumn, String menuName, String url) {
        this.position = position;
        this.mainPosition = mainPosition;
        this.parsingColumn = parsingColumn;
        this.menuName = menuName;
        this.url = url;
    }

    public int getMainPosition() {
        return mainPosition;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getParsingColumn() {
        return parsingColumn;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the path of the first constant whose label matches, or "" when none matches,
     * including for null. The novel label matches NOVEL first and always returns the last visited
     * novel page URL with the host removed, so NOVEL_COMPLETE's path is never returned here.
     */
    public static String getUrlByMenuName(final String menuName) {
        for (GnBMainMenuType type : values())
            if (type.getMenuName().equals(menuName))
                //-- 소설 버튼은 마지막으로 방문한 소설 페이지로 이동 --
                return menuName.equals(NOVEL.menuName) ? DestinationUtil.getLastVisitedNovelPageUrl().replace(UrlConfig.URL_HOST, "") : type.getUrl();
        return "";
    }
}
