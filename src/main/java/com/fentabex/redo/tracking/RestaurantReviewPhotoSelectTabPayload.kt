/*
 * Holds restaurantId and option strings; equality and copy come from the data class.
 */
package com.fentabex.redo.tracking

data class RestaurantReviewPhotoSelectTabPayload(
  val restaurantId: String,
  val option: String
)
