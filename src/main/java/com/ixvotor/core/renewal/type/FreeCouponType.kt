/*
 * Three free-coupon kinds, each holding a position index, a string key and a display title.
 */
package com.ixvotor.core.renewal.type

enum class FreeCouponType(val position: Int, val type: String, val title: String) {
    WAIT_FREE(0, "WAIT_FOR_FREE", "기다리면 무료"),
    GIFT(1, "GIFT", "선물"),
    JUMPING_PASS(2, "JUMPING_PASS", "점핑패스")
}
