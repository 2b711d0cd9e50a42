/*
 * Animates a view's height between zero and its wrapped height to expand or collapse it. expand
 * and collapse measure the view at its parent's inner width, then start an instance whose frames
 * write layoutParams.height and request layout; a finished collapse leaves the view VISIBLE at
 * height 0.
 */
package com.fentabex.redo.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class DropDownAnim(
    private val view: View,
    private val targetHeight: Int,
    private val expanding: Boolean
) : Animation() {
    override fun applyTransformation(
        interpolatedTime: Float,
        t: Transformation
    ) {
        // Example: targetHeight 200 at interpolatedTime 0.25 gives 50 when expanding and 150 when
        // collapsing; toInt truncates toward zero.
        val newHeight = if (expanding) (targetHeight * interpolatedTime).toInt() else (targetHeight * (1 - interpolatedTime)).toInt()
        view.layoutParams.height = newHeight
        view.requestLayout()
    }

    override fun initialize(
        width: Int,
        height: Int,
        parentWidth: Int,
        parentHeight: Int
    ) {
        super.initialize(width, height, parentWidth, parentHeight)
    }

    override fun willChangeBounds(): Boolean {
        return true
    }

    companion object {
        fun expand(v: View, duration: Long = 500) {
            val targetHeight = measureFullHeight(v)

            // Start from a 1px height so the view is laid out before growing
            v.layoutParams.height = 1
            v.visibility = View.VISIBLE
            val expandAnimation = DropDownAnim(v, targetHeight, true)
            expandAnimation.duration = duration
            v.startAnimation(expandAnimation)
        }

        fun collapse(v: View, duration: Long = 500) {
            // Collapse starts from the measured wrap height rather than the current height, so a
            // view of any other height jumps to that size on the first frame.
            val targetHeight = measureFullHeight(v)
            v.visibility = View.VISIBLE

            val collapseAnimation = DropDownAnim(v, targetHeight, false)
            collapseAnimation.duration = duration
            v.startAnimation(collapseAnimation)
        }

        /**
         * The view's wrapped height at its parent's inner width (the whole parent minus its padding).
         */
        private fun measureFullHeight(v: View): Int {
            val parent = v.parent as? View
            // A detached view, or a parent not yet laid out, gives width 0, which is then measured
            // UNSPECIFIED instead of EXACTLY.
            val width = parent?.let { it.width - it.paddingLeft - it.paddingRight } ?: 0
            v.measure(
                View.MeasureSpec.makeMeasureSpec(width, if (width > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            return v.measuredHeight
        }
    }
}
