/*
 * Serializable time slot that serves as a StepOption, exposing availability and benefit flags.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class AvailabilitySlot(
  val date: String?,
  val time: String?,
  val datetime: String?,
  val discount: Int?,
  val timePast: Boolean?,
  val benefits: List<Benefit>,
  override val unavailableReason: UnavailableReason,
  override val available: Boolean
) : StepOption, Serializable {
  /**
   * Set once at construction, so an empty benefits list always yields false.
   */
  override val hasBenefits: Boolean = !benefits.isEmpty()
}
