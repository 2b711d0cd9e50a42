/*
 * Pairs a slug with a from string; both are required and compared by value.
 */
package com.fentabex.redo.tracking

data class RestaurantProfileCallSelected(
  val slug: String,
  val from: String
)
