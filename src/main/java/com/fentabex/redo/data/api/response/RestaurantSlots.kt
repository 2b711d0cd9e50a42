/*
 * Groups slot entries in a list that may itself be null.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class RestaurantSlots(
    val slots: List<RestaurantSlot>?
) : Serializable
