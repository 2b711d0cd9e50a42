/*
 * Shows or hides a LinearLayout with short animations as the AppBarLayout it depends on scrolls.
 * CoordinatorLayout calls onDependentViewChanged on each app bar move, which picks hide or show
 * from the bar's position. animState is shared by show, hide and their animation listeners, and
 * the isOrWillBe checks read it together with the child's visibility, so repeated callbacks during
 * an animation do not restart it.
 */
package com.fentabex.redo.ui.view

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import com.fentabex.redo.R

class AnchoredDisappearBehaviour(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<LinearLayout>() {
    var animState: AnimState = AnimState.NONE

    override fun layoutDependsOn(parent: CoordinatorLayout, child: LinearLayout, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: LinearLayout, dependency: View): Boolean {
        val appBar = dependency as AppBarLayout
        // bottom equals top plus height, so this holds once more than half the bar has scrolled
        // above the parent: with height 200 and top -120, bottom is 80 and 80 < 120 hides the
        // child.
        if (appBar.bottom < -appBar.top) {
            hide(child, parent)
        } else {
            show(child, parent)
        }

        // Always reports the child as changed, whichever branch ran.
        return true
    }

    private fun show(child: LinearLayout, parent: CoordinatorLayout) {
        if (isOrWillBeShown(child)) {
            return
        }

        child.animate().cancel()
        // Set before the animation starts so callbacks that arrive while it plays see SHOWING and
        // return early.
        animState = AnimState.SHOWING
        val showAnimation = AnimationUtils.loadAnimation(
                parent.context,
                R.anim.appear)

        showAnimation.duration = 200
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // Visibility was already made VISIBLE when the animation started, so only the
                // state is reset here.
                animState = AnimState.NONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                // A GONE child must become visible for the appear animation to be seen.
                child.visibility = View.VISIBLE
            }
        })
        child.startAnimation(showAnimation)
    }

    private fun hide(child: LinearLayout, parent: CoordinatorLayout) {
        if (isOrWillBeHidden(child)) {
            return
        }

        child.animate().cancel()
        animState = AnimState.HIDING
        val hideAnimation = AnimationUtils.loadAnimation(
                parent.context,
                R.anim.disappear)

        hideAnimation.duration = 200
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                animState = AnimState.NONE
                // GONE is applied only after the disappear animation has played, and it also frees
                // the child's layout space.
                child.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                child.visibility = View.VISIBLE
            }
        })
        child.startAnimation(hideAnimation)
    }

    /**
     * Visible child: hidden only while a hide is running. Not visible: counts as hidden unless a
     * show is in progress, e.g. GONE with NONE returns true and hide does nothing.
     */
    private fun isOrWillBeHidden(view: View): Boolean {
        if (view.visibility == View.VISIBLE) {
            return animState == AnimState.HIDING
        } else {
            return animState != AnimState.SHOWING
        }
    }

    /**
     * Mirror of isOrWillBeHidden: a hidden child counts as shown only during a show, and a visible
     * one unless a hide is running.
     */
    private fun isOrWillBeShown(view: View): Boolean {
        if (view.visibility != View.VISIBLE) {
            return animState == AnimState.SHOWING
        } else {
            return animState != AnimState.HIDING
        }
    }

    /**
     * NONE means no animation from this behaviour is in progress.
     */
    enum class AnimState { NONE, HIDING, SHOWING }
}
