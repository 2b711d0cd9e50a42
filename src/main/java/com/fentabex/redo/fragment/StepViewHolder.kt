/*
 * Base row for a step option: subclasses fill in the option's views, while this class toggles
 * skeleton placeholders and routes taps. A tap on an available option reports it as selected. On
 * an unavailable one it reports its reason, or nothing when there is none.
 */
package com.fentabex.redo.fragment

import android.view.ViewGroup
import com.fentabex.redo.data.api.response.StepOption
import com.fentabex.redo.ui.view.SkeletonLayout
import com.fentabex.redo.ui.viewholders.RedoViewHolder

abstract class StepViewHolder<S : StepOption>(
  parent: ViewGroup,
  listener: StepListener<S>,
  layoutId: Int
) : RedoViewHolder(parent, layoutId) {

  private var boundStepOption: S? = null
  open val skeletonLayouts: List<SkeletonLayout> = emptyList()

  init {
    itemView.setOnClickListener {
      boundStepOption?.apply {
        if (available) {
          listener.onOptionSelected(this)
        } else {
          unavailableReason?.let {
            listener.onFailedReservationAttempt(it)
          }
        }
      }
    }
  }

  abstract fun bindStepOption(stepOption: S)

  open fun bind(stepOption: S?, loading: Boolean) {
    skeletonLayouts.forEach { it.loading = loading }
    // Binding null clears the held option, so taps on placeholder rows do nothing.
    boundStepOption = stepOption
    boundStepOption?.run { bindStepOption(this) }
  }
}
