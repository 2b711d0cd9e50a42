/*
 * Binds one `AvailabilitySlot` to an hour cell: its time text, a green or gray dot with a matching
 * content description, and a nested list. The nested list's `CheckoutBenefitsAdapter` receives the
 * slot and the listener.
 */
package com.fentabex.redo.fragment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.AvailabilitySlot
import com.fentabex.redo.list.adapter.CheckoutBenefitsAdapter
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class HourViewHolder(parent: ViewGroup, listener: StepListener<in AvailabilitySlot>) : StepViewHolder<AvailabilitySlot>(parent, listener, R.layout.cell_fra_proof_widget_hour_cell) {

  /**
   * This narrower type comes from the cast in `init`.
   */
  val listener: StepListener<AvailabilitySlot>

  override val skeletonLayouts by bindViews<SkeletonLayout>(R.id.skeleton_status_image, R.id.skeleton_slot_text)
  val statusImage by bindView<ImageView>(R.id.status_image)
  val slotText by bindView<TextView>(R.id.slot_text)
  val recyclerView by bindView<RecyclerView>(R.id.recycler_view)

  init {
    // Injection runs at construction, before any bind.
    RedoApplication.get(itemView.context).inject(this)
    // Unchecked cast from the contravariant projection; generics are erased, so no runtime check
    // happens here.
    this.listener = listener as StepListener<AvailabilitySlot>
  }

  override fun bindStepOption(boundStepOption: AvailabilitySlot) {
    slotText.text = boundStepOption.time

    if (boundStepOption.available) {
      statusImage.setImageResource(R.drawable.green_dot)
      // Accessibility text tracks the dot colour, so tests or screen readers can tell the states
      // apart.
      statusImage.contentDescription = "enable"
    } else {
      statusImage.setImageResource(R.drawable.gray_dot)
      statusImage.contentDescription = "disable"
    }
    // Disabling nested scrolling lets the inner list move with the outer scroll, not on its own.
    recyclerView.isNestedScrollingEnabled = false
    // A fresh adapter is built on every bind, so recycled cells never keep a previous slot's
    // adapter.
    recyclerView.adapter = CheckoutBenefitsAdapter(boundStepOption, listener)
  }
}
