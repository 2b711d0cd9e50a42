/*
 * Pairs a selected benefit's id and name.
 */
package com.fentabex.redo.tracking

data class BenefitSelectedPayload(
  val id: Int,
  val name: String)
