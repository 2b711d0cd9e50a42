/*
 * Fetches a list of bundles in one GraphQL query. Each bundle has restaurants and, depending on
 * its type, collections or partnerships. The one seed from Request is passed to bundles, to each
 * bundle's restaurants and to its collections. Response collects the result as a list of
 * GraphQLBundle.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.GraphQLBundle
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface HomeService {

  /**
   * The collectionProps fragment supplies slug, title, subtitle, type, description and header
   * photo at three levels: the bundle, its collections and its partnerships. Inline fragments
   * select collections only on CollectionListBundleType bundles and partnerships only on
   * PartnershipListBundle ones. restaurantCount is aliased to count. restaurantListCount is fixed
   * at 5, with partnerships included and coupons excluded.
   */
  @POST("/graphql")
  @GraphQLQuery("""
    query Android_GetBundles_V11(${'$'}seed: String!) {
      bundles(seed: ${'$'}seed, restaurantListCount: 5, includePartnerships: true, includeCoupons: false) {
        ... collectionProps
        restaurants(seed: ${'$'}seed) {
          ... allRestaurantProps
        }
        ... on CollectionListBundleType {
          collections(seed: ${'$'}seed) {
            ... collectionProps
            count: restaurantCount
          }
        }
        ... on PartnershipListBundle {
          partnerships {
            ... collectionProps
            logo(version: SQUARE_HD) {
              url
            }
          }
        }
      }
    }

    fragment collectionProps on Bundle {
      slug
      title
      subtitle
      type
      description
      photo(version: MOBILE_HEADER) {
        url
      }
    }

    fragment allRestaurantProps on Restaurant {
      id
      slug
      name
      isActive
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
      numericRating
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
      primaryPhoto(version: MOBILE_HEADER) {
        url
      }
      thumbnail:primaryPhoto(version: SQUARE_HD) {
        url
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
  """)
  fun getBundles(@Body params: Request): Observable<Response>

  data class Request(val seed: String)

  /**
   * Each GraphQLBundle maps one element of bundles. Its restaurants use allRestaurantProps, which,
   * unlike the favorites query, also selects availableWeekdays and admits rodizio_menu benefits.
   */
  data class Response(val bundles: List<GraphQLBundle>)
}
