/*
 * Wraps a single title string as an immutable value with generated equality and copy.
 */
package com.fentabex.redo.tracking

data class OpenRestaurantsListPayload(
  val title: String
)
