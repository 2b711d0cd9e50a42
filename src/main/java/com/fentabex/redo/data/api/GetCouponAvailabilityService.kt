/*
 * Fetches per-date coupon availability for one benefit of one restaurant. Request's slug and
 * benefitId match the query's two variables. The reply unwraps as
 * ResponseWrapper.restaurant.couponAvailability.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable
import java.io.Serializable

interface GetCouponAvailabilityService {

  @POST("/graphql")
  @GraphQLQuery("""
    query Android_GetCouponAvailability_V1(${'$'}slug: String!, ${'$'}benefitId: Int!) {
      restaurant(slug: ${'$'}slug) {
        couponAvailability(benefitId: ${'$'}benefitId) {
          date
          available
          minPartySize
          maxPartySize
        }
      }
    }
  """)
  fun getCouponAvailability(@Body request: Request): Observable<ResponseWrapper>

  data class Request(val slug: String, val benefitId: Int)

  data class ResponseWrapper(val restaurant: Response)

  data class Response(val couponAvailability: List<CouponAvailability>)

  /**
   * Serializable so an entry can go through Java serialization; each holds one date's availability
   * flag and its minPartySize to maxPartySize range.
   */
  data class CouponAvailability(val available: Boolean, val date: String, val maxPartySize: Int,
      val minPartySize: Int) : Serializable
}
