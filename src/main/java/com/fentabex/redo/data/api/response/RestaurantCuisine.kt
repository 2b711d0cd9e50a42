/*
 * Holds a cuisine's id, name and url, any of which may be null.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class RestaurantCuisine(
    val id: String?,
    val name: String?,
    val url: String?
) : Serializable
