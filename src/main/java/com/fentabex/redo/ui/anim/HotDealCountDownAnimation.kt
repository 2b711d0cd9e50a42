/*
 * Uses a one-second, endlessly repeating animation as a ticker that reports the milliseconds left
 * until thirty minutes before the given date. The listener calls onUpdate once at start and again
 * on each repeat; onAnimationEnd does nothing.
 */
package com.fentabex.redo.ui.anim

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import java.util.Date

class HotDealCountDownAnimation(
    toDate: Date,
    onUpdate: (Long) -> Unit
) : Animation() {

    val endMillis = toDate.time
    private val linearInterpolator: LinearInterpolator by lazy { LinearInterpolator() }

    override fun getInterpolator() = linearInterpolator

    init {
        duration = 1000L
        repeatCount = INFINITE
        setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                    onUpdate(pendingTime())
                }

                override fun onAnimationEnd(p0: Animation?) {
                }

                override fun onAnimationStart(p0: Animation?) {
                    onUpdate(pendingTime())
                }
            }
        )
    }

    fun pendingTime() = pendingTime(endMillis)

    companion object {
        const val RESERVATION_OFFSET = 30 * 60 * 1000

        fun pendingTime(endMillis: Long): Long {
            // The result is negative once the cutoff has passed; an end time 45 minutes away gives
            // 900000.
            return endMillis - RESERVATION_OFFSET - System.currentTimeMillis()
        }
    }
}
