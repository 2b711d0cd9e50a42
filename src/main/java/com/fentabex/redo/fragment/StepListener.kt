/*
 * Receives a tapped step option, or the reason an unavailable option was refused.
 */
package com.fentabex.redo.fragment

import com.fentabex.redo.data.api.response.UnavailableReason

interface StepListener<in S> {

  fun onOptionSelected(selectedOption: S)

  fun onFailedReservationAttempt(cause: UnavailableReason)
}
