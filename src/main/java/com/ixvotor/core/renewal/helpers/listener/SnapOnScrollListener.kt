package com.ixvotor.core.renewal.helpers.listener

import extensions.getSnapPosition
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * 스냅 포지션 변경과 가로 스크롤 끝 도달을 리스너에 전달합니다.
 *
 * @property snapHelper -> 현재 스냅 포지션을 구하는 데 쓰는 스냅 헬퍼
 *
 * @property onSnapPositionChangeListener -> 스냅 포지션 변경과 끝 도달을 전달받는 리스너
 */
class SnapOnScrollListener(private val snapHelper: SnapHelper?,
                           var onSnapPositionChangeListener: OnSnapPositionChangeListener? = null) : RecyclerView.OnScrollListener() {

    // 가로 스크롤이 도달한 끝 방향
    enum class LastScrollType { START, END }

    /**
     * When true, an idle stop on the same snap position reports that position again instead of
     * staying silent.
     */
    var positionRequired: Boolean = false

    // 마지막으로 전달한 스냅 포지션
    private var lastSnapPosition = -1

    // 현재 스냅 포지션을 구해 리스너에 전달한다
    private fun updateSnapPosition(recyclerView: RecyclerView) {

        // 스냅 헬퍼가 없으면 0을 사용한다
        val recyclerCurrentPosition = snapHelper?.getSnapPosition(recyclerView) ?: 0

        // Taken before lastSnapPosition is updated, so a changed position is reported once, not
        // twice.
        val isEqual = recyclerCurrentPosition == lastSnapPosition

        // 지정된 스냅포지션이 기존의 값이 변경된 경우만 이벤트를 발생시킨다
        if (recyclerCurrentPosition != lastSnapPosition) {
            // lastSnapPosition starts at -1, so the first idle stop reports its position unless
            // that position is also -1.
            onSnapPositionChangeListener?.onSnapPositionChange(recyclerCurrentPosition)
            lastSnapPosition = recyclerCurrentPosition
        }

        // positionRequired 이면 같은 포지션이어도 다시 전달한다
        if (positionRequired && isEqual) {
            onSnapPositionChangeListener?.onSnapPositionChange(recyclerCurrentPosition)
            lastSnapPosition = recyclerCurrentPosition
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        // 휴지상태일때 포지션을 기록한다
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only the idle state reports, so positions passed during a drag or fling are never
            // delivered.
            updateSnapPosition(recyclerView)
        }
    }

    // 가로 스크롤이 끝에 닿으면 이벤트를 발생 시킨다
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        // 앞쪽 끝 도달
        if (recyclerView.canScrollHorizontally(-1).not()) {
            // Fires on every onScrolled call while at an edge. START and END can both fire in one
            // call when the content cannot scroll either way.
            onSnapPositionChangeListener?.onSnapHorizontalFinalPosition(LastScrollType.START)
        }

        // 뒤쪽 끝 도달
        if (recyclerView.canScrollHorizontally(1).not()) {
            onSnapPositionChangeListener?.onSnapHorizontalFinalPosition(LastScrollType.END)
        }
    }
}
