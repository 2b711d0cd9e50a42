/*
 * Data class bundling eight read-only fields, compared and copied by value.
 */
package com.fentabex.redo.tracking

data class CheckoutStartedPayload(
    val slug: String,
    val internalId: Int,
    val name: String,
    val region: String,
    val country: String,
    val weekday: String,
    val hasBenefits: Boolean,
    val attributable: String
)
