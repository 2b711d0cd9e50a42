/*
 * Loads the me.coupons list through a GraphQL POST to /graphql. The benefit and restaurant fields
 * for each coupon come from the named fragments benefitProps and allRestaurantProps, defined in
 * the same query string, and the result arrives as an Rx Observable of Response.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.Coupon
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface MyCouponsService {
    /**
     * Both fragment definitions must stay inside this one string. GraphQL rejects a spread of an
     * undefined fragment, and it also rejects a defined fragment that no spread uses, so removing
     * a spread or a definition on its own makes the whole query invalid.
     */
    @POST("/graphql")
    @GraphQLQuery("""
    query Android_GetMyCoupons_V1 {
      me {
        coupons {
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

    fragment benefitProps on RestaurantBenefit {
      id
      category
      benefitType
      legacyType
      listingTitle
      listingSubtitle
      availableWeekdays
      loyaltyPrizeId
      value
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
      hours {
        from
        to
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
      address
      url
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
  """)
    fun getMyCoupons(@Body mockBody: Map<String, String>): Observable<Response>

    data class Response(val me: Me)

    /**
     * Each coupon object, with its expanded benefit and restaurant, is mapped onto Coupon.
     */
    data class Me(val coupons: List<Coupon>)
}
