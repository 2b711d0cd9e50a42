/*
 * Moves a view's x position linearly from where it was at construction to targetX, requesting its
 * parent's layout each frame.
 */
package com.fentabex.redo.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class XAnimation(
    val view: View,
    val targetX: Int
) : Animation() {
    val initialX: Float = view.x

    override fun applyTransformation(
        interpolatedTime: Float,
        t: Transformation?
    ) {
        // Example: initialX 100 and targetX 300 give x 200 at interpolatedTime 0.5.
        val newX = interpolatedTime * (targetX - initialX) + initialX
        view.x = newX
        (view.parent).requestLayout()
    }

    companion object {
        fun adjustTo(v: View, targetX: Int, duration: Long = 500) {
            val animation = XAnimation(v, targetX)
            animation.duration = duration
            v.startAnimation(animation)
        }
    }
}
