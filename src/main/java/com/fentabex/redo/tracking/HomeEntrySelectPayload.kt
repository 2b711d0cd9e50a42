/*
 * Bundle name, type and position are required; item position and name may be null.
 */
package com.fentabex.redo.tracking

data class HomeEntrySelectPayload(
  val bundleName: String,
  val type: String,
  val bundlePosition: Int,
  val itemPosition: Int?,
  val itemName: String?
)
