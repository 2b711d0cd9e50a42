/*
 * Party-size step option carrying a diner count, its availability and an unavailability reason.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class PartySizeOption(
        val value: Int,
        override val available: Boolean,
        override val unavailableReason: UnavailableReason
) : StepOption, Serializable {

    override var hasBenefits: Boolean = false
        private set

    /**
     * Builds an available option for the given diner count, with both reason fields null.
     */
    constructor(diners: Int) : this(diners, true, UnavailableReason(null, null))
}
