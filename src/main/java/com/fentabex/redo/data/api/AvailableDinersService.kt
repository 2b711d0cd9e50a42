/*
 * Declares a Retrofit POST to /graphql that fetches the bookable party sizes for a restaurant,
 * with the query text in the GraphQLQuery annotation, and emits the result through an RxJava
 * Observable.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.UnavailableReason
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable
import java.io.Serializable

interface AvailableDinersService {

  class Request(
      val restaurantId: String
  )

  class Response(
      val restaurant: Restaurant
  )

  class Restaurant(
      val bookingPartySizes: List<BookingPartySize>
  )

  class BookingPartySize(
      val value: Int,
      val label: String,
      val available: Boolean,
      val unavailableReason: UnavailableReason
  ) : Serializable

  /**
   * In a raw string, $${"restaurantId"} is a literal dollar followed by a template producing
   * restaurantId, so the query reads $restaurantId, the same name as the Request field.
   */
  @GraphQLQuery("""
    query Android_AvailableDiners_V1($${"restaurantId"}: String!) {
      restaurant(slug: $${"restaurantId"}) {
        bookingPartySizes {
          value
          label
          available
          unavailableReason {
            code
            message
          }
        }
      }
    }
  """)
  @POST("/graphql")
  fun getAvailableDiners(@Body request: Request): Observable<Response>
}
