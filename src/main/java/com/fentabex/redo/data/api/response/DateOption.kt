package com.fentabex.redo.data.api.response

import com.fentabex.redo.extension.toDate
import java.io.Serializable
import java.util.Date

/**
 * Maps the possible date selections for a reservation
 */
data class DateOption(
    /** Value of this date, parsed into [date] */
    val value: String,
    /** List of possible benefits for the given restaurant in the selected date */
    val benefits: List<Benefit>,
    /** Availability of the restaurant in this date */
    override val available: Boolean,
    /** Reason why the restaurant is marked as unavailable */
    override val unavailableReason: UnavailableReason,
) : StepOption, Serializable {
    /**
     * Fixed at construction, so it follows the initial benefits list.
     */
    override val hasBenefits: Boolean = benefits.isNotEmpty()
    val date: Date = value.toDate()

    /**
     * Single-value form: marks the date available, with no benefits and an empty unavailable
     * reason.
     */
    constructor(value: String) : this(value, emptyList(), true, UnavailableReason(null, null))
}
