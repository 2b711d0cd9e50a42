/*
 * Serializable record for one day of a schedule; every field except isCurrentDate is nullable, so
 * readers must handle missing values.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class OpeningDay(
        val weekday: String?,
        val wday: Int?,
        val dayName: String?,
        val date: String?,
        val isCurrentDate: Boolean,
        val distanceFromCurrentDate: Int?,
        val shifts: List<RestaurantShift>?,
        val shiftsLabel: String?
) : Serializable
