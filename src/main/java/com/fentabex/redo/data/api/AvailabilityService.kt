/*
 * Loads a restaurant's booking slots for one date and party size by posting the slug, date and
 * diners to /graphql, and decodes the answer as RestaurantAvailability. Each slot lists its
 * benefits. An unavailable reason can be attached to a single slot or to the whole availability.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.RestaurantAvailability
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface AvailabilityService {

    /**
     * Both fragments are reused. menu serves both menu benefit types, and unavailableDetails
     * serves both the slot and the availability reasons. photos is requested at two versions, so
     * the alias thumbnails keeps the two lists apart.
     */
    @GraphQLQuery("""
    fragment unavailableDetails on UnavailableReason {
      code
      message
    }

    fragment menu on BenefitMenu {
      pages
      thumbnails: photos(version: MOBILE_HEADER) {
        url
      }
      photos(version: FULL_SIZE) {
        url
      }
    }

    query Android_GetAvailability_V3(${'$'}slug: String!, ${'$'}date: String, ${'$'}diners: Int) {
      restaurant(slug: ${'$'}slug) {
        internalId
        availability(date: ${'$'}date, diners: ${'$'}diners) {
          slots {
            date
            time
            timePast
            datetime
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
              description
              terms
              startsOn
              endsOn
              cost
              lastAvailableSlot
              ... on FixedPriceMenuBenefit {
                menu {
                  ...menu
                }
              }
              ... on RodizioMenuBenefit {
                menu {
                  ...menu
                }
              }
              listingTitle
              listingSubtitle
            }
            discount
            available
            ... on RealTimeSlot {
              unavailableReason {
                ...unavailableDetails
              }
            }
          }
          ... on RealTimeAvailability {
            unavailableReason {
              ...unavailableDetails
            }
          }
        }
      }
    }
  """)
    @POST("/graphql")
    fun getRestaurantAvailability(@Body req: Request): Observable<Response>

    /**
     * date and diners are non-null here, although the query declares both as optional.
     */
    data class Request(val slug: String, val date: String, val diners: Int)

    data class Response(val restaurant: RestaurantAvailability)
}
