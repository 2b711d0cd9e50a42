/*
 * Serializable opening state: nullable current status and shifts, but the schedule list of days is
 * never null.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class OpeningTimes(
        val currentStatus: OpeningTimesCurrentStatus?,
        val currentShift: RestaurantShift?,
        val nextShift: RestaurantShift?,
        val schedule: List<OpeningDay>
) : Serializable
