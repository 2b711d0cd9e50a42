/*
 * Declares a Retrofit POST to /graphql that cancels a reservation, sending the repository's Params
 * object as the body. The mutation needs both a reservation id and a cancel token, each a non-null
 * String.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.repository.CancelReservationRepository
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface CancelReservationService {

  @GraphQLQuery("""
    mutation Android_CancelReservation_V1($${"reservationId"}: String!, $${"cancelToken"}: String!) {
      cancelReservation(reservationId: $${"reservationId"}, cancelToken: $${"cancelToken"}) {
        message
      }
    }
  """)
  @POST("/graphql")
  fun cancelReservation(@Body params: CancelReservationRepository.Params): Observable<CancelReservationRepository.Response>
}
