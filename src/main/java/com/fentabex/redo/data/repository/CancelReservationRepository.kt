/*
 * Cancels a reservation through CancelReservationService. The base Repository, named
 * "CancelReservation", drives executeAndReturnObservable with a GraphQLReservation. That
 * reservation is reduced to Params made from its slug and cancel token, and the reply's message
 * may be null.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.CancelReservationService
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class CancelReservationRepository @Inject constructor(
    private val cancelReservationService: CancelReservationService,
    userPreferences: UserPreferences) : Repository<CancelReservationRepository.Response, GraphQLReservation>("CancelReservation", userPreferences) {

    data class Params(val reservationId: String, val cancelToken: String)

    data class Response(val message: String?)

    /**
     * The reservation must carry a cancelToken, because if it is null the !! throws before the
     * service is ever called.
     */
    override fun executeAndReturnObservable(reservation: GraphQLReservation): Observable<Response> =
        cancelReservationService.cancelReservation(
            Params(reservation.slug, reservation.cancelToken!!)
        )

}
