package com.ixvotor.core.type;

/**
 * 본인인증 정보 검색 api 간 인증방식 구분
 */
public enum CefType {

    /**
     * 휴대폰 본인인증
     */
    PHONE_CTF(0),
    /**
     * 아이핀 인증
     */
    IPIN(1);

    public int value;

    /**
     * getValue returns 0 or 1. No lookup from number back to constant exists here.
     */
    CefType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
