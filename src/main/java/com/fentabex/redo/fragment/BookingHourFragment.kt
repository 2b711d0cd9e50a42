/*
 * Shows the booking time step with HourViewHolder rows fed from the availability slots in the
 * activity state. List events are relayed through listenerImpl to the fragment's listener, and
 * updateState copies the loading flag and the slots into the adapter.
 */
package com.fentabex.redo.fragment

import com.fentabex.redo.R
import com.fentabex.redo.activity.BookingActivity
import com.fentabex.redo.data.api.response.AvailabilitySlot
import com.fentabex.redo.data.api.response.UnavailableReason

class BookingHourFragment : BookingStepFragment<AvailabilitySlot>(
        R.layout.fragment_booking_hour,
        { parent, listener -> HourViewHolder(parent, listener) }
) {
    override val listenerImpl = object: StepListener<AvailabilitySlot> {
        override fun onOptionSelected(selectedOption: AvailabilitySlot) {
            this@BookingHourFragment.listener.onOptionSelected(selectedOption)
        }

        override fun onFailedReservationAttempt(cause: UnavailableReason) {
            this@BookingHourFragment.listener.onFailedReservationAttempt(cause)
        }
    }

    override fun updateState(state: BookingActivity.State) {
        this.state = state
        adapter.apply {
            isLoadingOptions = state.loadingAvailability
            setStepOptions(
                    state.availability?.slots?.filter { it.timePast == false }
            )
        }
    }

}
