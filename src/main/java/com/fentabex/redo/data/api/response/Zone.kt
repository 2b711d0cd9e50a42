/*
 * Serializable restaurant zone, where the id, name and url may each be null.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class Zone(
        val id: String?,
        val name: String?,
        val url: String?
) : Serializable
