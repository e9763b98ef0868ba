package com.ixvotor.core.type;

/**
 * The codes shown in "네트워크에 연결할 수 없습니다.(code)" so that a failed request can be told
 * apart (103 stands for any request not listed).
 */
public enum CustomErrorCodeType {
    VERSION_INFO_ERROR(101),
    REQ_GENRE_ERROR(102),
    REQ_SNS_CONNECTED_LIST(104),
    MAIN_POPUP_ERROR_V3(105),
    AUTH_CHECK_ERROR_MAIN_BOTTOM_BAR_OR_DRAWER(201),
    AUTH_CHECK_ERROR_VOLUME_PAYMENT_VIEW(202),
    REQ_PREV_VOL_ERROR(301),
    REQ_NEXT_VOL_ERROR(302),
    COMIC_VIEWER_IMAGE_SIZE_ERROR(303),
    WEBTOON_VIEWER_TIME_OUT_ERROR(304);

    private final int customErrorCode;

    CustomErrorCodeType(int customErrorCode) {
        this.customErrorCode = customErrorCode;
    }

    public int getCustomErrorCode() {
        return customErrorCode;
    }
}
