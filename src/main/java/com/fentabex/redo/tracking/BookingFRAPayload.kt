/*
 * Bundles a booking step's details and a string form of its date.
 */
package com.fentabex.redo.tracking

import java.util.Date

data class BookingFRAPayload(
        val slug: String,
        val step: String,
        val code: String,
        val diners: Int,
        val dateValue: Date?,
        val time: String,
        val weekDay: String) {
  /**
   * Empty when dateValue is null; as a body property it is left out of equals.
   */
  val date: String = dateValue?.toString() ?: ""
}
