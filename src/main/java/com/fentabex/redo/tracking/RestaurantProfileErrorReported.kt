/*
 * Pairs a slug with an error type string; both are required and non-null.
 */
package com.fentabex.redo.tracking

data class RestaurantProfileErrorReported(
  val slug: String,
  val errorType: String
)
