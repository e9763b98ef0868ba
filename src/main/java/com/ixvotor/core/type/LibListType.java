package com.ixvotor.core.type;

/**
 * 리스트 화면 타입 Enum 구분
 *
 * <p>
 * 기능 : 리스트 타입 Enum <br>
 * 예외 : 없음
 *
 */
public enum LibListType {
    /**
     * Linear Type List (대여중, 구매 목록)
     */
    LIB_RENTAL_PURCHASE_LIST_TYPE(0, 0),
    /**
     * Grid Type List (작품 목록 GridView 화면)
     */
    LIB_GENRE_GRID_TYPE(1, 0),
    /**
     * 다운로드 list 화면 (복수의 카테고리가 섞여있는 list view)
     */
    LIB_DOWNLOAD_LIST_TYPE(2, 1);

    /**
     * 리스트 화면 구분 Type
     */
    private int type;
    /**
     * Not unique: the rental/purchase list and the genre grid both use tab 0, and the download
     * list uses tab 1.
     */
    private int tabIndex;

    /**
     * 호출자에게 전달할 값을 받기 위해서 Enum에 값을 부여하였음, 이후 <br>
     * {@link #getType()}을 통해서 받아낸다.
     *
     * @param type 리스트 화면 구분 Type
     * @param tabIndex 탭 인덱스
     */
    LibListType(int type, int tabIndex) {
        this.type = type;
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * 리스트 화면 구분 Type 가져오기 <br>
     *
     * @return 리스트 화면 구분 타입
     */
    public int getType() {
        return type;
    }

    /**
     * 리스트 화면 타입에 대한 Enum 가져오기
     *
     * @param type 리스트 화면 구분 Type
     * @return 리스트 화면 타입에 대한 Enum
     */
    public static final LibListType valueOf(int type) {
        // Lookup is by type only, since tabIndex repeats. An unknown type returns null.
        for (LibListType t : values())
            if (t.type == type) return t;
        return null;
    }

}
