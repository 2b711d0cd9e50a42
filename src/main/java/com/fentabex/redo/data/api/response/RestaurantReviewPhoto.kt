/*
 * Pairs a photo url with its Review; neither may be null, and Java serialization also needs Review
 * to be Serializable.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class RestaurantReviewPhoto(
  val url: String,
  val review: Review
)  : Serializable
