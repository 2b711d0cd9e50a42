/*
 * Serializable coupon linking a date, diner count, status, benefit, code and restaurant.
 */
package com.fentabex.redo.data.api.response

import com.fentabex.redo.extension.toDate
import com.fentabex.redo.redodatelogic.TimeUtils

import java.io.Serializable
import java.util.concurrent.TimeUnit

data class Coupon(
        val date: String,
        val diners: Int,
        val secureId: String,
        val status: String,
        val benefit: Benefit,
        val code: String,
        val restaurant: GraphQLRestaurant
        ) : Serializable {

    /**
     * True only when more than one day has passed by the clock of the TimeUtils passed in; exactly
     * 24 hours old returns false.
     */
    fun isOld(timeUtils: TimeUtils): Boolean = timeUtils.epochInMillis() - date.toDate().time > TimeUnit.DAYS.toMillis(1)

}
