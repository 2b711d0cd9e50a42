/*
 * Carries a booking step name and whether benefits apply.
 */
package com.fentabex.redo.tracking

data class BookingStepSelectedPayload(
        val step: String,
        val hasBenefits: Boolean)
