/*
 * Declares a Retrofit POST to /graphql that cancels a coupon by its secure id, with the mutation
 * text in the GraphQLQuery annotation, and emits the repository's response through an RxJava
 * Observable.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.repository.CancelCouponRepository
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface CancelCouponService {

  class Request(
      val secureId: String
  )

  @GraphQLQuery("""
    mutation Android_CancelCoupon_V1($${"secureId"}: String!) {
      cancelCoupon(couponSecureId: $${"secureId"}) {
        message
      }
    }
  """)
  @POST("/graphql")
  fun cancelCoupon(@Body request: Request): Observable<CancelCouponRepository.Response>
}
