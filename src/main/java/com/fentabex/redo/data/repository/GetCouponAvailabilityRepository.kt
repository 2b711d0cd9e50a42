/*
 * Fetches coupon availability for a restaurant slug and benefit id. getRequest packs both values
 * into a Request and hands it to the base Repository, named "GetCouponAvailability", which works
 * through executeAndReturnObservable.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.GetCouponAvailabilityService
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class GetCouponAvailabilityRepository @Inject constructor(private val service: GetCouponAvailabilityService,
                                                          userPreferences: UserPreferences)
    : Repository<GetCouponAvailabilityService.Response, GetCouponAvailabilityService.Request>("GetCouponAvailability", userPreferences) {

    /**
     * Each service reply is unwrapped to its restaurant field, which already has the Response type
     * that subscribers expect.
     */
    override fun executeAndReturnObservable(request: GetCouponAvailabilityService.Request): Observable<GetCouponAvailabilityService.Response> =
            service.getCouponAvailability(request).map {
                it.restaurant
            }

    /**
     * For example, getRequest("some-slug", 3) forwards Request("some-slug", 3) to the base class's
     * getRequest.
     */
    fun getRequest(slug: String, benefitId: Int): Observable<GetCouponAvailabilityService.Response> =
            super.getRequest(GetCouponAvailabilityService.Request(slug, benefitId))
}
