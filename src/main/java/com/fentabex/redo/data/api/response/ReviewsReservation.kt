/*
 * Reservation data for a review; only date is required, because Review parses it.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class ReviewsReservation(
    val slug: String?,
    val date: String,
    val time: String? = null,
    val dateTime: String? = null
) : Serializable
