/*
 * Animates a view's height linearly from its height at construction to a given target, writing
 * layoutParams.height each frame.
 */
package com.fentabex.redo.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

open class MorphHeightAnim(
    val view: View,
    val targetHeight: Int,
    durationMills: Long = 500
) : Animation() {

    /**
     * Captured once at construction, so an instance built before layout starts from 0.
     */
    val initialHeight: Int = view.height

    init {
        duration = durationMills
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val newHeight = interpolatedTime * (targetHeight - initialHeight) + initialHeight
        view.layoutParams.height = newHeight.toInt()
        view.requestLayout()
    }

    companion object {
        fun adjustTo(v: View, targetHeight: Int, duration: Long = 500) {
            v.startAnimation(MorphHeightAnim(v, targetHeight, duration))
        }
    }
}
