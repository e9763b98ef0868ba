/*
 * Extends LinearLayoutManager so that smoothScrollToPosition uses its own LinearSmoothScroller.
 * The scroller multiplies the base time per pixel by defaultSpeedFactor, and its horizontal snap
 * depends on the bounce flag. Two setters change mutable flags: enable controls horizontal
 * scrolling and bounce controls snapping. Each call creates a new scroller that reads bounce when
 * the snap preference is queried, so a flag change affects the next scroll.
 */
package com.ixvotor.core.renewal.widget

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 의 LinearLayoutManager 를 상속받아 [smoothScrollToPosition]의 속도를 조절하도록 기능이 추가된 class.
 *
 * @param[context] Context 파라미터
 * @param[orientation] LinearLayoutManager 의 orientation
 * @property[defaultSpeedFactor] 스크롤 속도 지수 (픽셀당 스크롤 시간에 곱해지므로 값이 커질수록 속도가 느려짐)
 */
class VariableScrollSpeedLinearLayoutManager(
    context: Context,
    orientation: Int,
    private val defaultSpeedFactor: Float
) :
    LinearLayoutManager(context, orientation, false) {
    private var enable = true
    private var bounce = true

    /**
     * LinearSmoothScroller also checks this flag when it computes horizontal distance, so turning
     * it off stops both touch scrolls and smooth scrolls sideways.
     */
    override fun canScrollHorizontally(): Boolean = enable

    fun setScrollEnable(isEnable: Boolean) {
        enable = isEnable
    }

    fun setSmoothScrollBouncingEnable(isEnable: Boolean) {
        bounce = isEnable
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State,
        r: Int
    ) {
        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(recyclerView.context) {
                // The call is delegated to the layout manager so the scroller knows which
                // direction to move toward the target.
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    return this@VariableScrollSpeedLinearLayoutManager
                        .computeScrollVectorForPosition(targetPosition)
                }

                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // A larger factor means a slower scroll. For example, a factor of 2 doubles
                    // the time per pixel, and a factor of 0.5 halves it.
                    return super.calculateSpeedPerPixel(displayMetrics) * defaultSpeedFactor
                }

                // When bounce is off, the snap is picked by comparing the target with the first
                // visible item. With the first visible item at 3, a target of 5 snaps to start,
                // while a target of 3 or 2 snaps to end.
                override fun getHorizontalSnapPreference(): Int {
                    return when {
                        bounce -> {
                            super.getHorizontalSnapPreference()
                        }
                        r > findFirstVisibleItemPosition() -> {
                            SNAP_TO_START
                        }
                        else -> {
                            SNAP_TO_END
                        }
                    }
                }
            }
        // The target must be set before startSmoothScroll.
        smoothScroller.targetPosition = r
        startSmoothScroll(smoothScroller)
    }
}
