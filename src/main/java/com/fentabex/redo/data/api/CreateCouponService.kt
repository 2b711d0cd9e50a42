/*
 * Creates a coupon through a GraphQL mutation. A Request holding the mutation's variables is
 * POSTed to the GraphQL endpoint, and the reply arrives as a Response emitted by an RxJava
 * Observable. The mutation text is attached to the method as an annotation, and its fragments
 * decide which coupon, benefit, restaurant and reservation fields come back.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.data.api.response.GraphQLReservation

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface CreateCouponService {

    /**
     * Each ${'$'} writes a literal dollar sign, because a bare $ in a Kotlin raw string starts a
     * template. Variables marked ! are required by the mutation. The aliases datetime, first_name
     * and last_name rename those fields in the reply, so reservation parsing has to read those
     * keys.
     */
    @GraphQLQuery(
        """
    mutation Android_CreateCouponMutation_V1(
      ${'$'}restaurantId: String!,
      ${'$'}diners: Int!,
      ${'$'}date: String!,
      ${'$'}benefitId: Int!,
      ${'$'}customerEmail: String!,
      ${'$'}customerFirstName: String!,
      ${'$'}customerLastName: String,
      ${'$'}checkReservationOverlap: Boolean,
      ${'$'}referrer: String
    ) {
      createCoupon(
        restaurantId: ${'$'}restaurantId,
        diners: ${'$'}diners,
        date: ${'$'}date,
        benefitId: ${'$'}benefitId,
        customerEmail: ${'$'}customerEmail,
        customerFirstName: ${'$'}customerFirstName,
        customerLastName: ${'$'}customerLastName,
        checkReservationOverlap: ${'$'}checkReservationOverlap,
        referrer: ${'$'}referrer
      ) {
        coupon {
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
        previousReservation {
          ...allReservationProps
        }
      }
    }
    
    fragment benefitProps on RestaurantBenefit {
      id
      category
      benefitType
      legacyType
      loyaltyPrizeId
      value
      hours {
        from
        to
      }
      cashOnly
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
    }

    fragment allRestaurantProps on Restaurant {
      id
      slug
      status
      name
      phone
      url
      address
      location
      primaryPhoto(version: MOBILE_HEADER) {
        url
      }
      zone {
        id
        name
      }
      region {
        code
        name
      }
      country {
        currency
        code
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
  """
    )
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/graphql")
    fun createCoupon(@Body request: Request): Observable<Response>

    data class Response(
        val createCoupon: CreateCouponResponse
    ) {
        // True exactly when the payload carries a non-null previousReservation; it says nothing
        // about whether coupon is null.
        fun hasPreviousReservation() = createCoupon.previousReservation != null
    }

    /**
     * Fields mirror the mutation variables one for one. customerLastName is required here, though
     * it is optional in the mutation. checkReservationOverlap defaults to true, so a caller has to
     * pass false to turn the check off.
     */
    data class Request(
        val restaurantId: String,
        val diners: Int,
        val date: String,
        val benefitId: Int,
        val customerEmail: String,
        val customerFirstName: String,
        val customerLastName: String,
        val checkReservationOverlap: Boolean = true,
        val referrer: String?
    )

    /**
     * Both fields are nullable, so a reply can hold a coupon, a previous reservation, both or
     * neither.
     */
    data class CreateCouponResponse(
        val coupon: Coupon?,
        val previousReservation: GraphQLReservation?
    )
}
