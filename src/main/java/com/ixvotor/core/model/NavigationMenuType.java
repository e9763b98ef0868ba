package com.ixvotor.core.model;

/**
 * Codes run 0 to 4 in declaration order, matching ordinal().
 */
public enum NavigationMenuType {

    DEFAULT(0), // 일반 메뉴
    CATEGORY(1), // 카테고리 메뉴
    FREECOIN(2), // 프리코인
    JOIN_EVENT_BANNER(3), // 가입 이벤트 배너
    FIRST_BILL_EVENT_BANNER(4); // 첫결제 이벤트 배너

    int value;

    NavigationMenuType(int value) {
        this.value = value;
    }
}
