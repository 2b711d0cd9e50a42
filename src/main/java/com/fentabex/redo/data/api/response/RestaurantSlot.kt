/*
 * Wraps a single slot time string as a serializable value.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class RestaurantSlot(
    val time: String
) : Serializable
