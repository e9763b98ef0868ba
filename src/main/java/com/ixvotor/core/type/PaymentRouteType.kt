/*
 * Pairs each payment entry with a Korean display label held in value.
 */
package com.ixvotor.core.type

enum class PaymentRouteType(val value:String) {
    DETAIL("상세"),
    VIEWER("뷰어"),
    MY_INFO("내정보"),
    DRAWER("메뉴")
}
