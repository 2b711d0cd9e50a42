/*
 * Fetches the me.reviews list, each review with its reservation and restaurant, in one GraphQL
 * POST to /graphql, and emits it as an Rx Observable of Response.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.Review
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface MyReviewsService {
    /**
     * photos(version: MOBILE_SMALL, count: 1) asks for a single small photo per review. The alias
     * date:dateTime delivers the reservation's date-time under the key date, so the reservation
     * type inside Review must read that key.
     */
    @POST("/graphql")
    @GraphQLQuery("""
    query Android_GetMyReviews_V1 {
      me {
        reviews {
          body
          positive
          fillURL
          photos(version: MOBILE_SMALL, count: 1) {
            url
          }
          reservation {
            slug
            date:dateTime
          }
          restaurant {
            id
            internalId
            name
            status
            address
            url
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
          }
        }
      }
    }
  """)
    fun getMyReviews(@Body mockBody: Map<String, String>): Observable<Response>

    data class Response(val me: Me)

    /**
     * The property name reviews matches the query's list field, and each element maps to Review.
     */
    data class Me(val reviews: List<Review>)
}
