/*
 * Immutable value pairing a slug with an integer benefit id; equality compares both fields.
 */
package com.fentabex.redo.tracking

data class FixedPrizeMenuPhotoOpenPayload(
  val slug: String,
  val benefitId: Int
)
