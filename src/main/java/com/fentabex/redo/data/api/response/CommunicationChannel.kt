/*
 * A serializable channel with a name and an on/off flag.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class CommunicationChannel(
    val name: String,
    val enabled: Boolean
) : Serializable {
    /**
     * Case-sensitive substring test, so "push_notifications" matches.
     */
    fun isNotificationChannel(): Boolean {
        return name.contains("notifications")
    }
}
