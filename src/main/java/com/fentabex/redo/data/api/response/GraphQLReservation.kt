/*
 * Holds one reservation from the GraphQL API and decides whether it is still worth showing. That
 * decision uses its status, whether a review token exists, and how long ago the reservation was,
 * measured against the clock that TimeUtils supplies.
 */
package com.fentabex.redo.data.api.response

import com.fentabex.redo.extension.isNullOrEmpty
import com.fentabex.redo.extension.toDateWithTime
import com.fentabex.redo.model.Customer
import com.fentabex.redo.redodatelogic.TimeUtils
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

class GraphQLReservation(
        val reservationNumber: Int,
        val slug: String,
        val date: String,
        val time: String,
        val datetime: String,
        val diners: Int,
        status: String?,
        val discountPercentage: Int? = null,
        val cancelToken: String? = null,
        val reviewToken: String? = null,
        val comments: String? = null,
        val customer: Customer? = null,
        val tolerance: Int? = null,
        val restaurant: GraphQLRestaurant? = null,
        val benefits: List<Benefit> = emptyList(),
        val points: Int? = null,
        val nthReservation: Int? = null
) : Serializable {

    /**
     * A null status from the API is treated as "reserved".
     */
    val status = status ?: "reserved"

    /**
     * Copies every field but cancelToken. nthReservation is not passed, so the copy gets the
     * default null.
     */
    constructor(reservation: GraphQLReservation, cancelToken: String) : this(
            reservation.reservationNumber,
            reservation.slug,
            reservation.date,
            reservation.time,
            reservation.datetime,
            reservation.diners,
            reservation.status,
            reservation.discountPercentage,
            cancelToken,
            reservation.reviewToken,
            reservation.comments,
            reservation.customer,
            reservation.tolerance,
            reservation.restaurant,
            reservation.benefits,
            reservation.points
    )

    fun isFailed() = status == "failed_to_obtain"

    fun couldBeRelevant(timeUtils: TimeUtils): Boolean {
        return when (status) {
            "failed_to_obtain" -> true
            "completed", "seated", "assigned", "reserved" -> {
                // A reservation is dropped only when it is more than seven days old and has no
                // review token. For example, one from eight days ago with a null reviewToken is
                // not relevant, but the same reservation with a token is.
                return !(isDue(timeUtils) && !canBeReviewed())
            }
            else -> false
        }
    }

    fun canBeReviewed() = reviewToken != null

    fun hasRestaurant() = restaurant != null

    fun isDue(timeUtils: TimeUtils): Boolean {
        // The time comes from the combined datetime string; the separate date and time fields are
        // not used.
        val utilReservationDate = date().time
        return timeUtils.getCurrentDate().time - utilReservationDate > MAX_WAIT_TIME_FOR_REVIEW_TOKEN
    }

    /**
     * This looks only at benefits, not at discountPercentage.
     */
    fun hasDiscount() = !benefits.isNullOrEmpty()

    fun date(): Date = datetime.toDateWithTime()

    companion object {

        // Seven days is 604,800,000 ms.
        private val MAX_WAIT_TIME_FOR_REVIEW_TOKEN = TimeUnit.DAYS.toMillis(7L)

        // The placeholder has status "failed_to_obtain", so couldBeRelevant is true for it. Its
        // reviewToken is "" rather than null, so canBeReviewed is also true.
        fun reservationFailed() = GraphQLReservation(0, "", "", "", "", 0, "failed_to_obtain", null, null, "", null, null, null, GraphQLRestaurant.failedRestaurant())
    }

}
