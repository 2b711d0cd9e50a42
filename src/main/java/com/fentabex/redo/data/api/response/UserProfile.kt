/*
 * Bundles a user with future reservations, pending reviews and communication channels, and can
 * pick out the channels used for notifications.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class UserProfile(
    val user: GraphQLUser? = null,

    val futureReservations: List<GraphQLReservation> = emptyList(),

    val pendingReviews: List<PendingReview> = emptyList(),

    val communicationChannels: List<CommunicationChannel>? = emptyList()
) : Serializable {
    /**
     * Returns null when communicationChannels is null; otherwise returns only the channels whose
     * isNotificationChannel() is true.
     */
    fun notificationChannels() = communicationChannels?.filter { it.isNotificationChannel() }
}
