package com.ixvotor.core.type;

/**
 * 보유작품 > 전체작품 탭 > 필터 버튼 클릭시 타입
 */
public enum LibBookSortFilterType {

    LIB_SORT_BUY(0, "buy"), // 구매순
    LIB_SORT_TITLE(1, "title"), // 제목순
    LIB_SORT_AUTHOR(2, "author"), // 작가순
    /**
     * The server value is "date", not "update".
     */
    LIB_SORT_UPDATE(3, "date"), // 업데이트순
    LIB_SORT_EXPIRE(4, "expire"); // 만료일순


    LibBookSortFilterType(int state, String value) {
        this.state = state;
        this.value = value;
    }

    private int state;
    private String value;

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
     * @return {@linkplain LibBookSortFilterType}
     */
    public static final LibBookSortFilterType valueOf(int state) {
        // Overloads valueOf(String). An unknown state returns null.
        for (LibBookSortFilterType type : values())
            if (type.state == state) return type;
        return null;
    }

    /**
     * value값으로 선언된 Enum 가져오기
     *
     * @param value 파라미터값
     * @return {@linkplain LibBookSortFilterType}
     */
    public static final LibBookSortFilterType getSortTypeByValue(String value) {
        // Exact, case-sensitive match. A null value returns null.
        for (LibBookSortFilterType type : values())
            if (type.getValue().equals(value)) return type;
        return null;
    }
}
