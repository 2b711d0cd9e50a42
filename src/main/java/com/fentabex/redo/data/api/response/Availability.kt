/*
 * Serializable result pairing a possibly null slot list with one unavailable reason.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class Availability(
  val slots: List<AvailabilitySlot>?,
  val unavailableReason: UnavailableReason
) : Serializable
