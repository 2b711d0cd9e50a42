/*
 * Retrieves the me.reservations list, including each reservation's restaurant and benefits, in one
 * GraphQL POST to /graphql and returns it as an Rx Observable of Response.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.GraphQLReservation
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface MyReservationsService {
    /**
     * The alias datetime: dateTime makes the JSON key lowercase datetime, while date and time
     * arrive as separate keys. GraphQLReservation must use those exact key names, and changing the
     * alias changes what it receives.
     */
    @POST("/graphql")
    @GraphQLQuery("""
    query Android_GetMyReservations_V1 {
      me {
        reservations {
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
    }
  """)
    fun getMyReservations(@Body mockBody: Map<String, String>): Observable<Response>

    data class Response(val me: Me)

    /**
     * Each entry in reservations maps to a GraphQLReservation.
     */
    data class Me(val reservations: List<GraphQLReservation>)
}
