package com.ixvotor.core.type;

import android.text.TextUtils;

/**
 * 결제/대여 타입/ 앱머니 결제 시 타입 정의
 *
 */
public enum PayType {

    /**
     * value is not the ordinal: COMPLETION is -1 and APPMONEY is 0.
     */
    COMPLETION(-1, "C"), // 전권결제
    APPMONEY(0, "A"), // 앱머니 0
    FLAT_COMIC(1, "AC"), // 만화 정액제 1
    FLAT_NOVEL(2, "AN"), // 소설 정액제 2
    HQ_COL(3, "HQ_COL"); // 금액구매 / AFS 3


    public static final String KEY = "paymentType"; // 결제 타입 키값
    public static final String KEY_TICKET_DEFAULT = "paymentTicketDefault"; // 티켓타입 키값

    public int value;
    public String type;

    PayType(int value, String type) {
        this.value = value;
        this.type = type;
    }

    /**
     * 구매 시 type 값 취득
     *
     * @return type 값
     */
    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public static final PayType getPayType(String type) {

        // Null or empty input returns null before scanning.
        if (TextUtils.isEmpty(type))
            return null;

        try {
            for (PayType paytype : PayType.values()) {
                // Exact, case-sensitive match on the type code, e.g. "AC" gives FLAT_COMIC but
                // "ac" gives null.
                if (paytype != null && String.valueOf(paytype.type).equals(type))
                    return paytype;
            }
        } catch (Exception e) {
            // 일치하는 타입이 없으면 null 반환
        }

        return null;
    }

}
