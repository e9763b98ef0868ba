package com.ixvotor.core.renewal.model.domain

/**
 * QuickLink 아이템의 개수 정보
 *
 * [updateProdCount] - 업데이트 된 작품
 * [giftCouponCount] - 선물함
 * [eventCount] - 이벤트
 *
 */
data class QuickLinkCountData(
    val updateProdCount: Int?,
    val giftCouponCount: Int?,
    val eventCount: Int?,
)
