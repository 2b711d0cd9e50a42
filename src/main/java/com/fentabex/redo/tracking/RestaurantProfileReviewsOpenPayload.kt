/*
 * Holds a slug string and an integer count, compared by value.
 */
package com.fentabex.redo.tracking

data class RestaurantProfileReviewsOpenPayload(
  val slug: String,
  val count: Int
)
