/*
 * Shows the booking date step: a list of date choices built from the activity state, with taps and
 * failed reservations passed on to the fragment's listener. The base class builds the adapter from
 * DateViewHolder and listenerImpl, and updateState is where options and the loading flag reach
 * that adapter.
 */
package com.fentabex.redo.fragment

import com.fentabex.redo.R
import com.fentabex.redo.activity.BookingActivity
import com.fentabex.redo.data.api.response.DateOption
import com.fentabex.redo.data.api.response.UnavailableReason

class BookingDateFragment : BookingStepFragment<DateOption>(
        R.layout.fragment_booking_date,
        { parent, listener -> DateViewHolder(parent, listener) }) {

    // Relays each list event to the fragment's own listener; the qualified this points past this
    // object to the fragment.
    override val listenerImpl = object: StepListener<DateOption> {

        override fun onOptionSelected(selectedOption: DateOption) {
            this@BookingDateFragment.listener.onOptionSelected(selectedOption)
        }

        override fun onFailedReservationAttempt(cause: UnavailableReason) {
            this@BookingDateFragment.listener.onFailedReservationAttempt(cause)
        }
    }

    override fun updateState(state: BookingActivity.State) {
        this.state = state
        adapter.apply {
            isLoadingOptions = state.loadingDateOptions
            // Each date is copied into a new DateOption with the same four fields, and a null
            // dateOptions stays null.
            setStepOptions(state.dateOptions
                    ?.map { date -> DateOption(date.value, date.benefits, date.available,
                            date.unavailableReason) }
            )
        }
    }

}
