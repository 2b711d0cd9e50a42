/*
 * Supplies the user profile, choosing between two sources by login state. A logged-in user gets
 * the remote profile, and its notification channels are saved to preferences along the way.
 * Otherwise a profile is built from the stored customer and from stored reservations and pending
 * reviews taken from two other repositories.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.UserProfileService
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.data.api.response.GraphQLUser
import com.fentabex.redo.data.api.response.PendingReview
import com.fentabex.redo.data.api.response.UserProfile
import com.fentabex.redo.utils.UserPreferences
import rx.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserProfileRepository @Inject constructor(
    private val userProfileService: UserProfileService,
    private val getReservationRepository: GetReservationRepository,
    private val myReviewsRepository: MyReviewsRepository,
    val userPreferences: UserPreferences
) : Repository<UserProfile, UserPreferences>("UserProfile", userPreferences) {

    /**
     * The parameter shadows the userPreferences property, so every check and store here uses the
     * instance passed in.
     */
    override fun executeAndReturnObservable(userPreferences: UserPreferences): Observable<UserProfile> {
        return if (userPreferences.isLoggedIn) {
            userProfileService.getUserProfile(mapOf())
                    .doOnNext {
                        // doOnNext runs before map, so the channels of each response are saved
                        // before its me field is emitted.
                        userPreferences.storeCommunicationChannels(it.me.notificationChannels())
                    }
                    .map { it.me }
        } else {
            // Not logged in: build the profile from locally stored data.
            val user = userPreferences.getStoredCustomer()?.let { GraphQLUser(it) }

            // zip combines one item from each source. An error from either source fails the whole
            // profile, and user is null when no customer is stored.
            Observable.zip(storeReservations(), storePendingReviews()) { reservations, pendingReviews ->
                UserProfile(user, reservations, pendingReviews, emptyList())
            }
        }
    }

    private fun storeReservations(): Observable<List<GraphQLReservation>> {
        return getReservationRepository.allStoredReservationsIgnoringErrors
    }

    private fun storePendingReviews(): Observable<List<PendingReview>> {
        return myReviewsRepository.storedPendingReviews()
    }
}
