package com.ixvotor.core.type;

/**
 * 빈 화면 타입
 *
 * <p>
 * 기능 : 엠티 뷰 화면 타입 Enum
 * </p>
 *
 */
public enum LibEmptyViewType {

    /**
     * 빈화면 보여짐
     */
    LIB_EMPTY_VIEW_SHOWING(0),
    /**
     * 빈화면 숨김
     */
    LIB_EMPTY_VIEW_HIDING(1),
    /**
     * 로딩중
     */
    LIB_EMPTY_VIEW_LOADING(2),
    /**
     * 검색 요청 중
     */
    LIB_EMPTY_VIEW_SEARCHING(3);

    /**
     * 타입값
     */
    private int type;

    /**
     * 엠티 뷰 화면 타입 Enum 생성자 
     * @param type 엠티 뷰 화면 타입
     */
    LibEmptyViewType(int type) {
        this.type = type;
    }

    /**
     * 엠티 뷰 화면 타입 가져오기
     * 
     * @return 엠티 뷰 화면 타입
     */
    public int getType() {
        return type;
    }

    /**
     * 타입으로 엠티 뷰 화면 타입 설정 Enum 가져오기
     * 
     * @param type
     *            엠티 뷰 화면 타입
     * @return {@linkplain LibEmptyViewType}
     */
    public static final LibEmptyViewType valueOf(int type) {
        // Overloads valueOf(String). Types 0–3 follow declaration order. An unknown type returns
        // null.
        for (LibEmptyViewType t : values())
            if (t.type == type) return t;
        return null;
    }

}
