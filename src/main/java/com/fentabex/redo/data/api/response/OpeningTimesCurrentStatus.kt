/*
 * Serializable snapshot of a venue's current opening status; every field is nullable, so callers
 * must handle absent values.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class OpeningTimesCurrentStatus(
        val status: String?,
        val nowOpen: Boolean?,
        val todayOpen: Boolean?,
        val enoughTime: Boolean?,
        val remainingTime: Int?,
        val currentStatusLabel: String?,
        val nextStatusLabel: String?
) : Serializable
