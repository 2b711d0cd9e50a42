/*
 * Holds type and from strings; the data class supplies equals, hashCode and copy.
 */
package com.fentabex.redo.tracking

data class SearchShortcutOpenModalPayload(
  val type: String,
  val from: String
)
