/*
 * Serializable data record holding one set of action points together with type, status and
 * description strings.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class LoyaltyAudit(
        val actionPoints: Int,
        val type: String,
        val status: String,
        val description: String
) : Serializable
