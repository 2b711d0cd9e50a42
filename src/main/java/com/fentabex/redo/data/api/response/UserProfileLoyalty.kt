/*
 * Serializable holder for a user's loyalty point balance, which defaults to zero.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class UserProfileLoyalty(
        val points: Int = 0
): Serializable
