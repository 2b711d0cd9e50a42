/*
 * Creates a reservation through a GraphQL mutation POSTed to the GraphQL endpoint, using request
 * and response types defined in ReservationRepository. The annotated mutation asks for the new
 * reservation along with any previousReservation and previousCoupon the server returns. Each of
 * these is shaped by fragments declared in the same query text.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.repository.ReservationRepository

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

/**
 * The mutation takes booking and customer as required input objects. It also takes optional flags
 * checkDuplicated and checkCouponOverlap, plus optional referrer and sourceApp strings.
 */
interface CreateReservationService {

    /**
     * These fragment names repeat those in CreateCouponService, but a fragment is scoped to its
     * own GraphQL document, so the names do not clash. Here allRestaurantProps adds internalId,
     * opening hours, ratings, cuisine and photo bucketId and name, and leaves out slug, status,
     * url and currency. benefitProps adds cost and leaves out hours, cashOnly and description. As
     * a result, restaurant and benefit objects parsed from the two replies carry different fields.
     */
    @GraphQLQuery(
        """
    mutation Android_CreateReservation_V4(
      ${'$'}restaurantId: String!,
      ${'$'}booking: Booking!,
      ${'$'}customer: Customer!,
      ${'$'}checkDuplicated: Boolean,
      ${'$'}referrer: String,
      ${'$'}sourceApp: String,
      ${'$'}checkCouponOverlap: Boolean
      ) {
        createReservation(
          restaurantId: ${'$'}restaurantId,
          booking: ${'$'}booking,
          customer: ${'$'}customer,
          checkDuplicated: ${'$'}checkDuplicated,
          referrer: ${'$'}referrer,
          sourceApp: ${'$'}sourceApp,
          checkCouponOverlap: ${'$'}checkCouponOverlap) {
            previousReservation {
              ...allReservationProps
            }
            reservation {
              ...allReservationProps
            }
            previousCoupon {
              date
              diners
              secureId
              status
              benefit {
                ...benefitProps
              }
              code
              restaurant {
                ...allRestaurantProps
              }
            }
          }
        }

        fragment allReservationProps on Reservation {
          restaurant {
            ...allRestaurantProps
          }
          benefits {
            ...benefitProps
          }
          reservationNumber
          diners
          date
          time
          slug
          tolerance
          reservationNumber
          datetime: dateTime
          comments
          promotionTag
          cancelToken
          discountPercentage
          status
          reviewToken
          tolerance
          points
          nthReservation
          customer {
            email
            first_name: firstName
            last_name: lastName
          }
        }

        fragment allRestaurantProps on Restaurant {
            internalId
            id
            name
            address
            location
            openingHours
            country {
              name
              code
            }
            region {
              name
              code
            }
            phone
            acceptsMobilePayments
            mycheckBusinessId
            priceCategory
            numericRating
            numericFoodRating
            numericServiceRating
            numericAmbientRating
            primaryPhoto(version: MOBILE_HEADER) {
              url
              bucketId
              name
            }
            primaryCuisine {
              id
              name
              url
            }
            zone {
              id
              name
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
            terms
            startsOn
            endsOn
            cost
          }
  """
    )
    /**
     * This uses the same root-relative /graphql path as the coupon call. The body and result types
     * come from ReservationRepository, so that Request has to supply these variables and that
     * Response has to match the fields selected above.
     */
    @POST("/graphql")
    fun createReservation(@Body params : ReservationRepository.Request): Observable<ReservationRepository.Response>
}
