/*
 * Pairs a GraphQLReservation with a status string; equality compares both fields.
 */
package com.fentabex.redo.tracking

import com.fentabex.redo.data.api.response.GraphQLReservation

data class OnCancelPayload(
  val reservation: GraphQLReservation,
  val status: String
)
