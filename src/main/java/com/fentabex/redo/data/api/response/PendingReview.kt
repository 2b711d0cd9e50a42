/*
 * Pending review of a past reservation, whose review link is the restaurant's region URL followed
 * by fillURL. The stored reservation is a rebuilt copy with its restaurant field replaced by this
 * review's restaurant, so both always point at the same restaurant.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class PendingReview(
        val status: String?,
        val fillURL: String,
        val restaurant: GraphQLRestaurant,
        reservation: GraphQLReservation
) : Serializable {

    val reviewUrl: String = "${restaurant.region.url}$fillURL"

    val reservation = GraphQLReservation(
            reservation.reservationNumber,
            reservation.slug,
            reservation.date,
            reservation.time,
            reservation.datetime,
            reservation.diners,
            reservation.status,
            reservation.discountPercentage,
            reservation.cancelToken,
            reservation.reviewToken,
            reservation.comments,
            reservation.customer,
            reservation.tolerance,
            restaurant,
            reservation.benefits,
            reservation.points
    )

    /**
     * Takes status, token and restaurant from the reservation itself; throws NullPointerException
     * if reviewToken or restaurant is null.
     */
    constructor(reservation: GraphQLReservation) : this(
            status = reservation.status,
            fillURL = reservation.reviewToken!!,
            restaurant = reservation.restaurant!!,
            reservation = reservation
    )
}
