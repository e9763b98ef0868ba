/*
 * Five constants naming view actions: swipe up, close, click, timeout, coupon dismissal.
 */
package com.ixvotor.core.type

enum class ViewActionType {
    SWIPE_UP,
    CLOSE,
    VIEW_CLICK,
    TIMEOUT,
    COUPON_DISMISS
}
