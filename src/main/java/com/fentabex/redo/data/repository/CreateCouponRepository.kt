/*
 * Creates a coupon by passing each CreateCouponService.Request unchanged to the service and
 * emitting its Response. The base Repository, named "CreateCoupon", supplies the shared request
 * handling.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.CreateCouponService
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class CreateCouponRepository @Inject constructor(
    private val service: CreateCouponService,
    val userPreferences: UserPreferences)
    : Repository<CreateCouponService.Response, CreateCouponService.Request>("CreateCoupon", userPreferences) {

    override fun executeAndReturnObservable(request: CreateCouponService.Request): Observable<CreateCouponService.Response> =
            service.createCoupon(request)
}
