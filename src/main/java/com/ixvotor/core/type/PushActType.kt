package com.ixvotor.core.type

/**
 * push 푸시 act 처리를 위한 타입
 *
 * **
 * @property[actTypeStr] act 문자열
 */
@Suppress("EnumEntryName")
enum class PushActType(val actTypeStr: String) {

    /**
     * 상세 진입
     */
    DETAIL("detail"),

    /**
     * 팝업
     */
    POP_UP("popup"),

    /**
     * 선물함 진입
     */
    GIFT("gift"),

    /**
     * 대기 선물함 진입
     */
    WAIT("wait"),

    /**
     * 외부 링크
     */
    OUTLINK("outlink"),

    /**
     * 마이페이지 진입
     */
    MYPAGE("mypage"),

    /**
     * 지정 탭 진입
     */
    MOVE("move"),

    /**
     * 지정 페이지 진입
     */
    GO_PAGE("goPage")
}
