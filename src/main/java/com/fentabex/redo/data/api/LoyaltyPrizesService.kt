/*
 * Requests every loyalty prize, along with the restaurants where each prize applies, in one
 * GraphQL POST to /graphql and exposes the result as an Rx Observable of Response. The prize list
 * sits under loyalty rather than me, so the Response and Loyalty classes follow that root and not
 * the me root the sibling services use.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.LoyaltyPrize
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface LoyaltyPrizesService {
    /**
     * The benefits argument limits each restaurant's benefits to the five listed categories, and
     * primaryPhoto(version: SQUARE) picks one image version. Changing either changes which data
     * LoyaltyPrize receives without any change to the Kotlin types.
     */
    @POST("/graphql")
    @GraphQLQuery("""
    query Android_GetLoyaltyPrizes_V2 {
      loyalty {
        prizes {
          id
          value
          type
          description
          points
          restaurants {
            id
            slug
            name
            location
            takesReservations
            numericRating
            benefits(categories: ["loyalty", "visa_checkout", "coupon", "hot_deal", "site_partner"]) {
              partner {
                name
                logo {
                  url
                }
                brandingColors {
                  text
                }
              }
              lastAvailableSlot
              title
              subtitle
              id
              category
              type
              legacyType
              benefitType
              loyaltyPrizeId
              value
              terms
              available
            }
            region { code, name }
            country { currency, code }
            reviews { count }
            primaryCuisine { name }
            zone { name }
            pricing { expectedMealPrice }
            primaryPhoto(version: SQUARE) { url }
          }
        }
      }
    }
  """)
    fun getLoyaltyPrizes(@Body mockBody: Map<String, String>): Observable<Response>

    /**
     * The property names must stay loyalty and prizes to match the query's root field and list
     * field.
     */
    data class Response(val loyalty: Loyalty)

    data class Loyalty(val prizes: List<LoyaltyPrize>)
}
