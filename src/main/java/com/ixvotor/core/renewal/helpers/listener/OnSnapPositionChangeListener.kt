package com.ixvotor.core.renewal.helpers.listener

/**
 * Told by SnapOnScrollListener when a snapping list settles on another item or reaches an end.
 */
interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)

    fun onSnapHorizontalFinalPosition(lastScrollType: SnapOnScrollListener.LastScrollType)
}
