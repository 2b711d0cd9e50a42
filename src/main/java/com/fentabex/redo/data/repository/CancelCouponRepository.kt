/*
 * Singleton Repository subclass that cancels a coupon through CancelCouponService and, once the
 * service answers, removes that coupon from the locally stored user preferences.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.CancelCouponService
import com.fentabex.redo.data.api.CancelCouponService.Request
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class CancelCouponRepository @Inject constructor(private val cancelCouponService: CancelCouponService, val userPreferences : UserPreferences) : Repository<CancelCouponRepository.Response, Coupon>("CancelCoupon", userPreferences) {

    /**
     * Only secureId is sent. doOnNext deletes the local coupon for each emitted response, so a
     * call that errors without emitting leaves the stored coupon in place.
     */
    override fun executeAndReturnObservable(coupon: Coupon): Observable<Response> {
        return cancelCouponService.cancelCoupon(Request(coupon.secureId))
                .doOnNext { userPreferences.deleteCoupon(coupon) }
    }

    /**
     * message is nullable, so callers must handle a response that carries no text.
     */
    data class Response(val message : String?)

}
