/*
 * Feeds step options to a RecyclerView, building rows through the given factory and handing each
 * the shared listener. While isLoadingOptions is true it reports a fixed number of placeholder
 * rows.
 */
package com.fentabex.redo.fragment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.fentabex.redo.data.api.response.StepOption

class StepAdapter<S : StepOption>(
  listener: StepListener<S>,
  val viewHolderFactory: (ViewGroup, StepListener<S>) -> StepViewHolder<in S>
) : RecyclerView.Adapter<StepViewHolder<in S>>() {

  private val stepOptions = ArrayList<S>()
  val listener: StepListener<S> = listener
  /**
   * Changing this flag does not refresh the list by itself.
   */
  var isLoadingOptions: Boolean = false

  fun setStepOptions(newStepOptions: List<S>?) {
    stepOptions.clear()
    // A null list leaves the adapter empty.
    stepOptions.addAll(newStepOptions.orEmpty())
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder<in S> {
    return viewHolderFactory(parent, listener)
  }

  // While loading, placeholder rows are shown instead of the real options
  override fun getItemCount(): Int {
    return if (isLoadingOptions) SKELETON_OPTION_COUNT else stepOptions.size
  }

  override fun onBindViewHolder(holder: StepViewHolder<in S>, position: Int) {
    // While loading, positions past the held options get null, so 3 options bind rows 0 to 2 and
    // rows 3 to 9 bind null.
    holder.bind(if (stepOptions.size > position) stepOptions[position] else null, isLoadingOptions)
  }

  companion object {
    const val SKELETON_OPTION_COUNT = 10
  }
}
