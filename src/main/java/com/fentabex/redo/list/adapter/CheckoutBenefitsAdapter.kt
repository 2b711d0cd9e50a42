/*
 * Shows the benefits of one availability slot as checkout rows, and a single row when the slot has
 * no benefits. A click on any row passes the whole slot to the StepListener, not the benefit in
 * that row.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.fentabex.redo.data.api.response.AvailabilitySlot
import com.fentabex.redo.fragment.StepListener

class CheckoutBenefitsAdapter(
    private val availabilitySlot: AvailabilitySlot,
    listener: StepListener<AvailabilitySlot>
) : RecyclerView.Adapter<CheckoutBenefitsViewHolder>() {

    val listener: StepListener<AvailabilitySlot> = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CheckoutBenefitsViewHolder(
        parent
    )

    /**
     * An empty benefit list still yields one row, which getOrNull binds with null.
     */
    override fun getItemCount() = if (availabilitySlot.benefits.isEmpty()) 1 else availabilitySlot.benefits.size

    override fun onBindViewHolder(holder: CheckoutBenefitsViewHolder, position: Int) =
        holder.bind(availabilitySlot.benefits.getOrNull(position), object : CheckoutBenefitsViewHolder.Listener {
            override fun onClickSlot() = listener.onOptionSelected(availabilitySlot)
        })

    override fun getItemViewType(position: Int) = 0
}
