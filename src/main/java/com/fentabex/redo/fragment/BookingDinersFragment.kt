/*
 * Shows the party size step, using DinersViewHolder rows in the adapter that BookingStepFragment
 * builds. Selections and failed reservation attempts from the list go through listenerImpl to the
 * fragment's listener, and updateState pushes the diner loading flag and options into the adapter.
 */
package com.fentabex.redo.fragment

import com.fentabex.redo.R
import com.fentabex.redo.activity.BookingActivity
import com.fentabex.redo.data.api.response.PartySizeOption
import com.fentabex.redo.data.api.response.UnavailableReason

class BookingDinersFragment : BookingStepFragment<PartySizeOption>(
        R.layout.fragment_booking_diners,
        { parent, listener -> DinersViewHolder(parent, listener) }) {

    // The outer qualifier below selects the fragment's listener, not a member of this object.
    override val listenerImpl = object: StepListener<PartySizeOption> {
        override fun onOptionSelected(selectedOption: PartySizeOption) {
            this@BookingDinersFragment.listener.onOptionSelected(selectedOption)
        }

        override fun onFailedReservationAttempt(cause: UnavailableReason) {
            this@BookingDinersFragment.listener.onFailedReservationAttempt(cause);
        }
    }

    override fun updateState(state: BookingActivity.State) {
        this.state = state
        adapter.apply {
            isLoadingOptions = state.loadingDinerOptions
            // Each size is rebuilt from value, available and unavailableReason, and a null
            // dinerOptions stays null.
            setStepOptions(state.dinerOptions
                    ?.map { size -> PartySizeOption(size.value, size.available, size.unavailableReason) }
                    )
        }
    }

}
