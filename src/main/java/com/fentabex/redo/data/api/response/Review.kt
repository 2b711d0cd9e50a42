/*
 * Holds one review and its reservation, and turns the reservation's date text into a Date when the
 * review is built.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class Review(
    val body: String? = null,
    val positive: Boolean,
    val reservation: ReviewsReservation,
    val restaurant: GraphQLRestaurant? = null,
    val fillURL: String? = null,
    val numericRating: Float? = null,
    val user: User? = null,
    val photos: List<Photo> = emptyList()
) : Serializable {
    /**
     * Parsed once in the constructor using the yyyy-MM-dd pattern, so text that does not start
     * with that pattern throws ParseException.
     */
    val date: Date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(reservation.date)
}
