/*
 * Fetches the full profile of one restaurant by slug in a single GraphQL query POSTed to /graphql,
 * and reads the result's restaurant object as a GraphQLRestaurant. One round trip returns
 * identity, location, photos in several sizes, features, pricing, payment methods, opening times,
 * a filtered list of benefits and the first five reviews.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.SlugWrapper
import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * Retrofit implements this interface at runtime from its annotations, and the interface itself
 * holds no state.
 */
interface RestaurantProfileService {


  /**
   * Photos are requested several times with different version arguments, so aliases (thumbnails,
   * thumbs, photos) keep each result under its own key. The menu fragment is spread only inside
   * the FixedPriceMenuBenefit and RodizioMenuBenefit inline fragments, so only those benefit types
   * return a menu, while the restaurant's own menu repeats the same fields inline. Benefits are
   * limited to the five listed categories and six listed benefit types. Reviews are capped at
   * five, each with at most one small photo, and the schedule is sorted by NEAR_TODAY.
   */
  @GraphQLQuery(
    value = """
    fragment menu on BenefitMenu {
      pages
      thumbnails: photos(version: MOBILE_HEADER) {
        url
      }
      photos(version: FULL_SIZE) {
        url
      }
    }

    query Android_GetRestaurant_V6(${'$'}slug: String!) {
      restaurant(slug: ${'$'}slug) {
        id
        internalId
        mycheckBusinessId
        name
        status
        takesReservations
        takesCoupons
        isActive
        specialOffers
        suitableFor
        country {
          currency
          code
        }
        acceptsMobilePayments
        favorited
        region {
          code
          name
        }
        primaryCuisine {
          id
          name
          url
        }
        menu {
          pages
          thumbnails: photos(version: MOBILE_HEADER) {
            url
          }
          photos(version: FULL_SIZE) {
            url
          }
        }
        primaryPhoto(version: MOBILE_HEADER) {
          url
          bucketId
          name
        }
        thumbs: photos(version: MOBILE_SMALL) {
          url
          bucketId
          name
        }
        photos: photos(version: MOBILE_PORTRAIT_REDUCED) {
          url
          bucketId
          name
        }
        features {
          wifi
          brailleMenu
          outdoorSeating
          airConditioning
          entertainmentForKids
          glutenFreeFood
          show
          barDrinks
          handicappedAccesibility
          parkingInfo
          smokingArea
        }
        address
        location
        staticMapUrl
        description
        downReason
        postalCode
        openingHours
        phone
        website
        disclaimer
        numericFoodRating
        numericServiceRating
        numericAmbientRating
        numericRating
        url
        photoCount {
          total
        }
        zone {
          id
          name
          url
        }
        priceCategory
        priceRange {
          from
          to
        }
        pricing {
          mealPriceAnswersCount
          dinnerPriceAnswersCount
          lunchPriceAnswersCount
          expectedLunchPrice
          expectedMealPrice
          expectedDinnerPrice
          confidenceLevel
        }
        paymentMethods {
          creditCards
          debitCards
          cashOnly
        }
        openingTimes {
          schedule(sortBy: NEAR_TODAY) {
            isCurrentDate
            date
            dayName
            shiftsLabel
          }
          currentStatus {
            status
            currentStatusLabel
            nextStatusLabel
          }
        }
        benefits(
          categories: [
            "loyalty", "visa_checkout", "coupon", "hot_deal", "site_partner"
          ],
          benefitTypes: [
            "discount", "fixed_price_menu", "voucher", "combo", "quantity_discount", "rodizio_menu"
          ]) {
          id
          availableWeekdays
          category
          benefitType
          legacyType
          loyaltyPrizeId
          listingTitle
          listingSubtitle
          value
          hours {
            from
            to
          }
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
          available
          lastAvailableSlot
          cashOnly
          includesDrinks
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
        reviews(pagination: { count: 5 }) {
          count
          review {
            body
            positive
            user {
              avatar
              displayName
            }
            reservation {
              date
            }
            photos(version: MOBILE_SMALL, count: 1) {
              url
            }
          }
        }
      }
    }
  """
  )
  /**
   * The body is a SlugWrapper, the same type RemoveFavoriteService sends for its $slug variable.
   */
  @POST("/graphql")
  fun getRestaurantProfile(@Body slug: SlugWrapper): Observable<Response>

  /**
   * Only the restaurant root field is read, and inside it the response uses the alias names from
   * the query as its keys.
   */
  data class Response(val restaurant: GraphQLRestaurant)

}
