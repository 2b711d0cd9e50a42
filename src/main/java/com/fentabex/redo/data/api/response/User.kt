/*
 * Holds a user's avatar and display name, both required.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class User(
    val avatar: String,
    val displayName: String
) : Serializable
