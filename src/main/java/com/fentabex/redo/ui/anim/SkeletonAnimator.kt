package com.fentabex.redo.ui.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.fentabex.redo.ui.view.SkeletonLayout

/**
 * The loading pulse of a skeleton placeholder: the layout fades between full and half opacity
 * until the animator is cancelled, which restores full opacity.
 */
object SkeletonAnimator {

    private const val DURATION_MILLIS = 800L
    private const val MIN_ALPHA = 0.5f

    fun create(layout: SkeletonLayout): Animator =
        ObjectAnimator.ofFloat(layout, View.ALPHA, 1f, MIN_ALPHA).apply {
            duration = DURATION_MILLIS
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    layout.alpha = 1f
                }
            })
        }
}
