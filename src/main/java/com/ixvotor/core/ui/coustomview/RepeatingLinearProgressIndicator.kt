/*
 * A ConstraintLayout that slides an inner indicator view back and forth by 312 dp without end,
 * starting as soon as it is constructed. The ObjectAnimator is kept in a field so that
 * stopAnimation can cancel it. The detach and attach overrides pause the animation when the view
 * leaves a window and restart it when the view returns. It does not restart if stopAnimation ran
 * in between.
 */
package com.ixvotor.core.ui.coustomview

import com.ixvotor.ixvotor.R
import databinding.LayoutRepeatingLinearProgressIndicatorBinding
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvotor.core.util.IxvoTorUtil

class RepeatingLinearProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val travelDistance = IxvoTorUtil.dpToPx(312f, context)
    private val animationDuration = 1000
    /**
     * The lazy binding inflates and attaches the child layout on first access, which happens
     * inside animateIndicator during init.
     */
    private val binding by lazy { LayoutRepeatingLinearProgressIndicatorBinding.inflate(LayoutInflater.from(context), this, true) }
    private var moveAnimator: ObjectAnimator? = null
    private var stoppedByDetach = false
    init {
        View.inflate(context, R.layout.layout_repeating_linear_progress_indicator, null)
        playRepeatingAnimation()
    }
    private fun playRepeatingAnimation() {
        animateIndicator()
    }
    private fun animateIndicator() {
        val moveAnimator = ObjectAnimator.ofFloat(
            binding.viewMovingIndicator, "translationX", travelDistance
        ).apply {
            duration = animationDuration.toLong()
            repeatCount = ValueAnimator.INFINITE
            // With INFINITE and REVERSE, each 1000 ms leg runs 0 to 312 dp, then back to 0, and so
            // on.
            repeatMode = ValueAnimator.REVERSE
        }
        this.moveAnimator = moveAnimator
        moveAnimator.start()
    }
    fun stopAnimation() {
        // The indicator runs on an ObjectAnimator, which the view's own animation does not cover
        moveAnimator?.cancel()
        // Clearing the flag keeps an animator stopped by hand from being restarted by a later
        // reattach.
        stoppedByDetach = false
        binding.viewMovingIndicator.animation?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (stoppedByDetach) {
            stoppedByDetach = false
            moveAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Only an animator that is still started gets flagged, so one already cancelled by
        // stopAnimation stays stopped after reattach.
        if (moveAnimator?.isStarted == true) {
            moveAnimator?.cancel()
            stoppedByDetach = true
        }
        super.onDetachedFromWindow()
    }

}
