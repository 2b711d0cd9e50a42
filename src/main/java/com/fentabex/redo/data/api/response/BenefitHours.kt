/*
 * Serializable pair of from and to strings for a benefit's hours.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class BenefitHours(
    val from: String,
    val to: String
) : Serializable
