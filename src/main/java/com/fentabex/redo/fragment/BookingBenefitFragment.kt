/*
 * A booking step that lists a slot's benefits in a RecyclerView for the user to pick from.
 * updateState receives the booking state and refills the adapter. On a selection, the adapter
 * callback first sends a tracking event and then forwards to the step listener.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.activity.BookingActivity
import com.fentabex.redo.activity.StepFragment
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.list.adapter.BenefitsDetailsAdapter
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.BenefitSelectedPayload
import java.util.ArrayList
import javax.inject.Inject

class BookingBenefitFragment : StepFragment<BookingBenefitFragment.Listener>() {

    @Inject lateinit var trackingUtils: TrackingUtils

    var state: BookingActivity.State? = null

    /**
     * trackingUtils is read only when a benefit is selected, so it must be injected by then.
     */
    val adapter = BenefitsDetailsAdapter(true, object : BenefitsDetailsAdapter.Listener {
        override fun onSelectedBenefit(benefit: Benefit) {
            trackingUtils.sendEvent(EVENT_PROMOTION_SELECTOR_BENEFIT_SELECTED, BenefitSelectedPayload(benefit.id, benefit.title))
            listener.onSelectedBenefit(benefit)
        }

        override fun onMenuClicked(benefit: Benefit) {
            listener.onMenuClicked(benefit)
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_booking_benefit, container, false)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        return root
    }

    override fun updateState(state: BookingActivity.State) {
        this.state = state

        // With no slot, or no benefits on it, the list starts empty. Benefit.noBenefit is always
        // appended last, so two slot benefits give three rows.
        val allAvailableBenefits = state.slot?.benefits ?: ArrayList()
        adapter.benefits = allAvailableBenefits + Benefit.noBenefit
        // The whole list is refreshed, since the new list can differ in any position.
        adapter.notifyDataSetChanged()
    }


    /**
     * Redeclares the adapter callbacks so that the host receives both the selection and the menu
     * tap.
     */
    interface Listener : BenefitsDetailsAdapter.Listener {
        override fun onMenuClicked(benefit: Benefit)

        override fun onSelectedBenefit(benefit: Benefit)
    }

    companion object {
        const val EVENT_PROMOTION_SELECTOR_BENEFIT_SELECTED = "checkout-benefit-selected"
    }
}
