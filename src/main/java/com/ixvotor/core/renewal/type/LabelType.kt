/*
 * Pairs each label with a string key and a display text. Free-coupon and original labels carry
 * empty text, and their coupon keys match FreeCouponType's keys. NONE is empty for both fields.
 */
package com.ixvotor.core.renewal.type

enum class LabelType(val type: String, val content: String) {

    QUICK_LINK_SIGN_UP("SIGNUP", "1000원"),
    QUICK_LINK_BONUS("BONUS", "보너스 충전"),
    QUICK_LINK_FIRST_CHARGE("FIRST_CHARGE", "첫충전 혜택"),
    QUICK_LINK_EXTRA_SAVING("EXTRA_SAVING", "추가 적립"),

    FREE_COUPON_WAIT_FOR_FREE("WAIT_FOR_FREE", ""),
    FREE_COUPON_GIFT("GIFT", ""),
    FREE_COUPON_JUMPING_PASS("JUMPING_PASS", ""),

    ORIGINAL_NORMAL("ORIGINAL", ""),
    ORIGINAL_MONOPOLY("MONOPOLY", ""),

    BANNER_DEADLINE_IMMEDIATE("IMMEDIATE", "마감 임박"),
    BANNER_DEADLINE_TODAY("TODAY", "오늘 마감"),

    NONE("", "")
}
