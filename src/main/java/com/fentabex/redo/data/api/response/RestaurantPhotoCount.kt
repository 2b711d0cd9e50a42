/*
 * Wraps the total photo count, which may be null.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class RestaurantPhotoCount(
    val total: Int?
) : Serializable
