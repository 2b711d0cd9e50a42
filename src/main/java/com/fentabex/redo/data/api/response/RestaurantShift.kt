/*
 * Holds one shift's start, end, date and label, each of which may be null.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class RestaurantShift(
    val starts: String?,
    val ends: String?,
    val date: String?,
    val label: String?
) : Serializable
