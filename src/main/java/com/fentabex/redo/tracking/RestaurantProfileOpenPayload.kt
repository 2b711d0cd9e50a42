/*
 * Holds an integer internal id, a slug and an attributable string, all required.
 */
package com.fentabex.redo.tracking

data class RestaurantProfileOpenPayload(
  val internalId: Int,
  val slug: String,
  val attributable: String
)
