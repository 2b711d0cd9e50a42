/*
 * Wraps one restaurantId string in a data class compared by value.
 */
package com.fentabex.redo.tracking

data class RestaurantReviewPhotoOpenPayload(
  val restaurantId: String
)
