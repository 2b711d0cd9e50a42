/*
 * Defines the Retrofit call that runs the restaurant search GraphQL query and maps its result. The
 * query text sits in the @GraphQLQuery annotation on searchRestaurants, and the
 * SearchRestaurantsRepository.Request argument is sent as the POST body to /graphql. The reply
 * comes back through an RxJava 1 Observable wrapped in Response, whose single field is named after
 * the query's root field.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.repository.SearchRestaurantsRepository
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface SearchRestaurantsService {

  @GraphQLQuery("""
    query Android_SearchRestaurants_V8(
      ${'$'}query: String,
      ${'$'}cuisines: [String],
      ${'$'}suitableFor: [String],
      ${'$'}priceCategory: [InputPriceCategory],
      ${'$'}near: InputGeoArea,
      ${'$'}list: String,
      ${'$'}featured: Boolean,
      ${'$'}page: Int,
      ${'$'}perPage: Int,
      ${'$'}zones: [String],
      ${'$'}discount: Boolean,
      ${'$'}includeRestaurants: Boolean!,
      ${'$'}status: RestaurantStatus,
      ${'$'}openNow: Boolean!,
      ${'$'}availability: AvailabilityInputType,
      ${'$'}benefitCategories: [String]
    ) {
      restaurantSearch(
        query: ${'$'}query,
        cuisines: ${'$'}cuisines,
        priceCategory: ${'$'}priceCategory,
        suitableToGoWithTags: ${'$'}suitableFor,
        near: ${'$'}near,
        list: ${'$'}list,
        featured: ${'$'}featured,
        page: ${'$'}page,
        perPage: ${'$'}perPage,
        zones: ${'$'}zones,
        discount: ${'$'}discount,
        status: ${'$'}status,
        openNow: ${'$'}openNow,
        availability: ${'$'}availability
      ) {
        totalRecords
        restaurants @include(if: ${'$'}includeRestaurants) {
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
            categories: ${'$'}benefitCategories,
            benefitTypes: ["discount", "fixed_price_menu", "voucher", "combo", "quantity_discount", "rodizio_menu"]
          ) {
            availableWeekdays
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
          availability {
            slots {
              time
            }
          }
        }
      }
    }
  """)
  /**
   * The thumbnail alias lets primaryPhoto be asked for twice in one object, once at MOBILE_HEADER
   * and once at SQUARE_HD, and reviews is capped at 3 per restaurant from page 1.
   */
  @POST("/graphql")
  fun searchRestaurants(@Body params: SearchRestaurantsRepository.Request): Observable<Response>

  /**
   * The property name must stay restaurantSearch to match the root field the query selects.
   */
  data class Response(val restaurantSearch: SearchRestaurantsRepository.Response)

}
