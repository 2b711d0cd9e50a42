/*
 * Contract for an option that reports whether it is available, why it is unavailable, and whether
 * it has benefits.
 */
package com.fentabex.redo.data.api.response

interface StepOption {
    val available: Boolean
    val unavailableReason: UnavailableReason
    val hasBenefits: Boolean
}
