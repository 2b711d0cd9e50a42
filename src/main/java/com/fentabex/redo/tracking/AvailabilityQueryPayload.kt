/*
 * Carries the slug, weekday and diner count of an availability query, all as strings.
 */
package com.fentabex.redo.tracking

data class AvailabilityQueryPayload(
        val slug: String,
        val weekDay: String,
        val diners: String)
