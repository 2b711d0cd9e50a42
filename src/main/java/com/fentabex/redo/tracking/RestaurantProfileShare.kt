/*
 * Holds slug and from strings; equality and copy come from the data class.
 */
package com.fentabex.redo.tracking

data class RestaurantProfileShare(
  val slug: String,
  val from: String
)
