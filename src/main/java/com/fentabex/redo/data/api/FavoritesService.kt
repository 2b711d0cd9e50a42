/*
 * Declares a Retrofit endpoint that POSTs a fixed GraphQL query to the /graphql path and returns
 * the favorites list as an RxJava 1 Observable. The query text rides on the GraphQLQuery
 * annotation. The nested data classes mirror the result: Response holds the top-level favorites
 * object, and FavoriteResponse holds its name and restaurants.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface FavoritesService {

  /**
   * Benefits are limited to the listed categories and benefit types, and reviews are requested as
   * page 1 with count 3, plus the total count. primaryPhoto is selected twice with different
   * versions, so the second needs the thumbnail alias to keep the field names apart.
   */
  @POST("/graphql")
  @GraphQLQuery("""
    query Android_GetFavorites_V4 {
      favorites {
        name
        restaurants {
          id
          slug
          name
          location
          region {
            code
            name
          }
          country {
            currency
            code
          }
          benefits(
            categories: ["loyalty", "visa_checkout", "coupon", "hot_deal", "site_partner"],
            benefitTypes: ["discount", "fixed_price_menu", "voucher", "combo", "quantity_discount"]
          ) {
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
            value
            terms
            available
            listingTitle
            listingSubtitle
          }
          takesReservations
          takesCoupons
          isActive
          numericRating
          primaryPhoto(version: MOBILE_HEADER) {
            url
          }
          thumbnail:primaryPhoto(version: SQUARE_HD) {
            url
          }
          reviews(pagination: { count: 3, page: 1 }) {
            count
            review {
              body
              photos(version: MOBILE_SMALL) {
                url
              }
              reservation {
                date
              }
            }
          }
          primaryCuisine {
            name
          }
          zone {
            name
          }
          pricing {
            expectedMealPrice
          }
        }
      }
    }
  """)
  fun getFavorites(@Body mockBody: Map<String, String>): Observable<Response>

  data class Response(val favorites: FavoriteResponse)

  data class FavoriteResponse(val name: String, val restaurants: List<GraphQLRestaurant>)
}
