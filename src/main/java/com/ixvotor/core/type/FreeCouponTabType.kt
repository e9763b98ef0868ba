package com.ixvotor.core.type

/**
 * 무료쿠폰 탭 별 정보
 *
 * ***
 * @property[tabName] 탭명
 */
enum class FreeCouponTabType(val tabName: String) {
    /**
     * Each tabName is distinct, so a tab can be matched from its label.
     */
    GIFT("선물함"),
    GIFT_WAIT("기다리면 무료"),
    JUMPING_PASS("점핑패스")
}
