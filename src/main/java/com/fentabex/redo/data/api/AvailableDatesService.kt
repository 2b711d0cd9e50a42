/*
 * Fetches a restaurant's booking dates for a given number of diners. Each date has a value, a
 * display label, whether it is available, an unavailable reason and its benefits. Only BookingDate
 * is Serializable; the request and response wrappers are not.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.UnavailableReason
import java.io.Serializable
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface AvailableDatesService {

    /**
     * Although the variable is called restaurantId, the query passes it as the restaurant's slug
     * argument.
     */
    @GraphQLQuery("""
    query Android_AvailableDates_V1(${'$'}restaurantId: String!, ${'$'}diners: Int!) {
      restaurant(slug: ${'$'}restaurantId) {
        bookingDates(diners: ${'$'}diners) {
          value
          label
          available
          unavailableReason {
            code
            message
          }
          benefits {
            id
            category
            benefitType
            legacyType
            loyaltyPrizeId
            value
            partner {
              name
              logo {
                url
              }
              brandingColors {
                text
              }
            }
            title
            subtitle
            terms
            startsOn
            endsOn
            cost
          }
        }
      }
    }
  """)
    @POST("/graphql")
    fun getAvailableDates(@Body request: Request): Observable<Response>

    class Request(val restaurantId: String, val diners: Int)

    class Response(val restaurant: Restaurant)

    class Restaurant(val bookingDates: List<BookingDate>)

    class BookingDate(val value: String,
                      val label: String,
                      val available: Boolean,
                      val unavailableReason: UnavailableReason,
                      val benefits: List<Benefit>) : Serializable {
        // Computed once when the object is built. For example, it is true for a date with one
        // benefit and false for an empty list.
        val hasBenefits = this.benefits.isNotEmpty()
    }
}
