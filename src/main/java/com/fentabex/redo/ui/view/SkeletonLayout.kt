/*
 * Shows a loading placeholder in place of the layout's children. Setting loading to true starts an
 * animation built by SkeletonAnimator on this layout and hides the children. Setting it to false
 * cancels the animation and shows them again.
 */
package com.fentabex.redo.ui.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.fentabex.redo.ui.anim.SkeletonAnimator

class SkeletonLayout : FrameLayout {

  var animator: Animator? = null

  var loading: Boolean = false
    set(value) {
      field = value

      if (value) {
        // The null checks make repeated writes of the same value do nothing, so a second true
        // neither starts another animation nor hides the children again.
        if (animator == null) {
          animator = SkeletonAnimator.create(this)
          animator!!.start()
          (0 until childCount)
              .forEach { getChildAt(it).visibility = View.INVISIBLE }
        }
      } else {
        if (animator != null) {
          animator!!.cancel()
          animator = null
          (0 until childCount)
              .forEach { getChildAt(it).visibility = View.VISIBLE }
        }
      }
    }

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
