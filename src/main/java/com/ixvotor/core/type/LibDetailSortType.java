package com.ixvotor.core.type;

/**
 * 보유작품 상세 정렬 타입
 *
 */
public enum LibDetailSortType {

    /**
     * 최신순 
     */
    LIB_SORT_RECENT(0, "new"),
    /**
     * 처음순 
     */
    LIB_SORT_FIRST(1, "first");

    /**
     * Enum에 매칭되는 state(위치값)
     */
    private int state;
    /**
     * 서버에서 실제로 사용되는 값
     */
    private String value;

    /**
     * 생성자
     */
    LibDetailSortType(int state, String value) {
        this.state = state;
        this.value = value;
    }

    /**
     * 파라미터값으로 선언된 Enum 가져오기
     * 
     * @param state
     *            파라미터값
     * @return {@linkplain LibDetailSortType}
     */
    public static final LibDetailSortType typeOf(int state) {
        // An unknown state returns null.
        for (LibDetailSortType type : LibDetailSortType.values())
            if (type.state == state) return type;
        return null;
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
     * 파라미터값으로 선언된 Enum의 value 가져오기
     * 
     * @param state
     *            파라미터값
     * @return value 문자열
     */
    public static final String valueOf(int state) {
        // Unlike the valueOf(int) in the sibling types, this returns the server string, not the
        // constant. Example: 1 gives "first"; an unknown state gives null.
        for (LibDetailSortType type : values())
            if (type.state == state) return type.value;
        return null;
    }

    /**
     * value값으로 선언된 Enum 가져오기
     * 
     * @param value
     *            파라미터값
     * @return {@linkplain LibDetailSortType}
     */
    public static final LibDetailSortType findLibDetailSortTypeByValue(String value) {
        // Exact, case-sensitive match. A null value returns null.
        for (LibDetailSortType type : values())
            if (type.getValue().equals(value)) return type;
        return null;
    }

}
