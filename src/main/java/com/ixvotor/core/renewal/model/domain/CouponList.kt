/*
 * Groups three coupon-kind content lists and reports whether each, or all, are empty.
 */
package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.renewal.model.common.volume.ContentData

data class CouponList(
    val waitForFreeList: List<ContentData> = listOf(),
    val giftList: List<ContentData> = listOf(),
    val jumpingPassList: List<ContentData> = listOf(),
) {
    /**
     * True only when all three lists are empty; one item anywhere makes it false.
     */
    fun isCouponDataEmpty() = isWaitFreeListEmpty() && isGiftListEmpty() && isJumpingPassListEmpty()

    fun isWaitFreeListEmpty() = waitForFreeList.isEmpty()

    fun isGiftListEmpty() = giftList.isEmpty()

    fun isJumpingPassListEmpty() = jumpingPassList.isEmpty()
}
