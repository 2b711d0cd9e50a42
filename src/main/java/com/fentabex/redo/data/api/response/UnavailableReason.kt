/*
 * Pairs an optional code with an optional message about unavailability.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class UnavailableReason(
    val code: String?,
    val message: String?
) : Serializable
