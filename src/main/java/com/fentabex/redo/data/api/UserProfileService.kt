/*
 * Loads the signed-in user's profile in one GraphQL request: user info, communication channels,
 * pending reviews and future reservations. Shared fragments for restaurant, benefit, menu and
 * reservation fields keep the same selection in every place these objects show up. getUserProfile
 * posts a map to /graphql and emits a Response whose me field is parsed as UserProfile.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.UserProfile
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface UserProfileService {

  /**
   * The menu fragment is reached only through the inline fragments on FixedPriceMenuBenefit and
   * RodizioMenuBenefit, so other benefit types carry no menu; thumbnails is an alias so that
   * photos can come back at two versions. In reservationProps, dateTime comes back under the alias
   * datetime.
   */
  @GraphQLQuery("""
    fragment restaurantProps on Restaurant {
      id
      slug
      address
      name
      location
      zone {
        id
        name
      }
      region {
        code
        name
        url
      }
      country {
        currency
        code
      }
      takesReservations
      numericRating
      primaryPhoto(version: FULL_SIZE) {
        url
      }
      reviews {
        count
      }
      pricing {
        expectedMealPrice
      }
      primaryCuisine {
        name
      }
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

    fragment benefitProps on RestaurantBenefit {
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
    }

    fragment reservationProps on Reservation {
      reservationNumber
      diners
      date
      time
      slug
      reservationNumber
      datetime: dateTime
      comments
      promotionTag
      cancelToken
      discountPercentage
      status
      reviewToken
      points
      benefits {
        ...benefitProps
      }
      restaurant {
        ...restaurantProps
      }
    }

    query Android_GetUserProfile_V3 {
      me {
        user: info {
          phone
          lastName
          firstName
          email
          avatar
          displayName
          loyalty {
            points
          }
        }
        communicationChannels {
            name
            enabled
        }
        pendingReviews: reviews {
          status
          fillURL
          restaurant {
            ...restaurantProps
          }
          reservation {
            ...reservationProps
          }
        }
        futureReservations: reservations {
          ...reservationProps
        }
      }
    }
  """)
  /**
   * The me block aliases info, reviews and reservations as user, pendingReviews and
   * futureReservations, so UserProfile has to use these aliased names and not the schema's field
   * names.
   */
  @POST("/graphql")
  fun getUserProfile(@Body mockBody: Map<String, String>): Observable<Response>

  /**
   * The single field me matches the query's root selection.
   */
  data class Response(val me: UserProfile)

}
