/*
 * Loads one reservation by id through a GraphQL query and returns it as an Observable.
 * Request.reservationId matches the query's $reservationId variable. Response wraps the top-level
 * reservation field as a GraphQLReservation.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.GraphQLReservation
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface GetReservationService {

  /**
   * dateTime is aliased, so it arrives under the key datetime. Unlike the favorites and bundles
   * queries, benefits here have no category or type filter. The restaurant block adds internalId,
   * status and address.
   */
  @POST("/graphql")
  @GraphQLQuery("""
    query Android_GetReservation_V1(${'$'}reservationId: String!) {
      reservation(id: ${'$'}reservationId) {
        diners
        date
        time
        slug
        reservationNumber
        datetime: dateTime
        comments
        tolerance
        promotionTag
        cancelToken
        discountPercentage
        status
        points
        reviewToken
        restaurant {
          id
          internalId
          country {
            currency
            code
          }
          region {
            code
            name
          }
          zone {
            name
          }
          name
          status
          address
        }
        benefits {
          id
          title
          subtitle
          category
          benefitType
          legacyType
          value
          terms
          partner {
            name
            logo {
              url
            }
          }
        }
      }
    }
  """)
  fun getReservation(@Body params: Request): Observable<Response>

  data class Response(val reservation: GraphQLReservation)

  data class Request(val reservationId: String)
}
