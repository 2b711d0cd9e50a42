/*
 * Groups type and element strings with an isMainFilter flag as one value.
 */
package com.fentabex.redo.tracking

data class SelectedFacetPayload(
  val type: String,
  val isMainFilter: Boolean,
  val element: String
)
