package com.ixvotor.core.type;

import android.text.TextUtils;

import com.ixvotor.core.model.BookType;

/**
 * 보유작품 카테고리 선택 필터 타입
 */
public enum LibCategoryFilterType {

    /**
     * 전체작품
     */
    LIB_FILTER_CATEGORY_ALL(0, "a", "", "전체작품"),
    /**
     * 웹툰
     */
    LIB_FILTER_CATEGORY_WEBTOON(1, "w", BookType.WEBTOON.getValue(), "웹툰"),
    /**
     * 만화
     */
    LIB_FILTER_CATEGORY_COMIC(2, "c", BookType.COMICS.getValue(), "만화"),
    /**
     * 소설
     */
    LIB_FILTER_CATEGORY_NOVEL(3, "n", BookType.NOVEL.getValue(), "소설");

    /**
     * Enum에 매칭되는 state(위치값)
     */
    private int state;
    /**
     * 서버에서 실제로 사용되는 값
     */
    private String value;
    /**
     * Empty for ALL; the others take BookType values. getLibCategoryByProd matches against this
     * field.
     */
    private String prodMenu;
    private String label;

    /**
     * 생성자
     */
    LibCategoryFilterType(int state, String value, String prodMenu, String label) {
        this.state = state;
        this.prodMenu = prodMenu;
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * 가져오기
     *
     * @return int
     */
    public int getState() {
        return state;
    }

    /**
     * value 가져오기
     *
     * @return String
     */
    public String getValue() {
        return value;
    }

    /**
     * 파라미터값으로 선언된 Enum 가져오기
     *
     * @param state 파라미터값
     * @return {@linkplain LibCategoryFilterType}
     */
    public static final LibCategoryFilterType valueOf(int state) {
        for (LibCategoryFilterType type : values())
            if (type.state == state) return type;
        return null;
    }

    /**
     * 대문자 형태 value 가져오기
     *
     * @return String
     */
    public String getUpperValue() {
        // A null or empty value gives "". Otherwise it is upper-cased, e.g. "w" becomes "W".
        return !TextUtils.isEmpty(value) ? value.toUpperCase() : "";
    }

    /**
     * 카테고리 섹션값으로 Enum 타입 가져오기
     *
     * @param section 카테고리 섹션값 (a-전체작품, w-웹툰, c-만화, n-소설, 그 외-전체작품)
     * @return {@linkplain LibCategoryFilterType} (섹션값이 비어있으면 null)
     */
    public static final LibCategoryFilterType getLibCategoryFilterTypeBySection(String section) {
        // A null or empty section returns null. Any other unmatched section falls back to ALL.
        // Matching ignores case, so "W" gives WEBTOON.
        if (!TextUtils.isEmpty(section)) {
            if (section.equalsIgnoreCase(LIB_FILTER_CATEGORY_ALL.getValue())) {
                return LIB_FILTER_CATEGORY_ALL;
            } else if (section.equalsIgnoreCase(LIB_FILTER_CATEGORY_WEBTOON.getValue())) {
                return LIB_FILTER_CATEGORY_WEBTOON;
            } else if (section.equalsIgnoreCase(LIB_FILTER_CATEGORY_COMIC.getValue())) {
                return LIB_FILTER_CATEGORY_COMIC;
            } else if (section.equalsIgnoreCase(LIB_FILTER_CATEGORY_NOVEL.getValue())) {
                return LIB_FILTER_CATEGORY_NOVEL;
            } else {
                return LIB_FILTER_CATEGORY_ALL;
            }
        } else {
            return null;
        }
    }

    public String getProdMenu() {
        return prodMenu;
    }

    public static final LibCategoryFilterType getLibCategoryByProd(String prodMenu) {
        // prodMenu must be non-null. Matching ignores case, and an empty string returns ALL, the
        // first constant with an empty prodMenu.
        for (LibCategoryFilterType filterType : values()) {
            if (prodMenu.equalsIgnoreCase(filterType.prodMenu)) {
                return filterType;
            }
        }
        return null;
    }

}
