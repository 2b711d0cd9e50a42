/*
 * Returns the user's coupons and, when logged in, merges server coupons with the ones saved
 * locally.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.MyCouponsService
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.utils.UserPreferences

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable

@Singleton
class MyCouponsRepository @Inject constructor(
    private val myCouponsService: MyCouponsService,
    val userPreferences: UserPreferences
) : Repository<List<Coupon>, String>("MyCoupons", userPreferences) {

    /**
     * token is unused.
     */
    override fun executeAndReturnObservable(token: String): Observable<List<Coupon>> {
        val localCoupons = Observable.just(userPreferences.coupons)
            .run {
                // When logged in, server coupons come first, followed by local coupons whose
                // secureId none of them share. For example, remote [A,B] and local [B,C] give
                // [A,B,C].
                if (userPreferences.isLoggedIn) {
                    flatMap { localCoupons ->
                        myCouponsService.getMyCoupons(emptyMap()).map { it.me.coupons }
                            .map { remoteCoupons ->
                                remoteCoupons + localCoupons.filter { local -> remoteCoupons.none { it.secureId == local.secureId } }
                            }
                    }
                } else {
                    // When logged out, only the local coupons are emitted, after a 500 ms delay.
                    delay(500, TimeUnit.MILLISECONDS)
                }
            }
        return localCoupons
    }

}
