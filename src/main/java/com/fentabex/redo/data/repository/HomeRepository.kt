/*
 * Builds the home screen's bundle list from five sources (coupon search results, server bundles,
 * nearby restaurants, a loyalty entry and a love-seeker entry) and zips them into one list.
 * Sources that preferences or region switch off yield an empty list, so the zip still emits.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.HomeService
import com.fentabex.redo.data.api.response.Coupons
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.data.api.response.LoveSeekerBundle
import com.fentabex.redo.data.api.response.Loyalty
import com.fentabex.redo.data.config.MealTimes
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.utils.LoveSeeker
import com.fentabex.redo.utils.UserPreferences
import com.fentabex.redo.utils.location.LocationUtils

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable
import rx.schedulers.Schedulers

@Singleton
class HomeRepository @Inject constructor(
    private val homeService: HomeService,
    private val loveSeeker: LoveSeeker,
    private val searchRestaurantsRepository: SearchRestaurantsRepository,
    private val nearbyRestaurantsBundleRepository: NearbyRestaurantsBundleRepository,
    private val locationUtils: LocationUtils,
    private val userPreferences: UserPreferences,
) : Repository<List<GraphQLBundle>, String>(
    "HomeRepository",
    userPreferences
) {

    /**
     * params is unused. zip waits for a list from every source, so one failing source fails the
     * whole result. The map moves all Coupons to the front and keeps the others' order: [nearby,
     * coupons, loyalty] becomes [coupons, nearby, loyalty].
     */
    override fun executeAndReturnObservable(params: String): Observable<List<GraphQLBundle>> {

        return Observable.zip(coupons(), bundles(), nearbyRestaurants(), loyaltyHome(), loveSeeker())
        { c, b, n, l, s -> c + n + b + l + s }
            // coupons bundles always come first
            .map { it.filterIsInstance<Coupons>() + it.filter { it !is Coupons } }

    }

    fun getRequest(): Observable<List<GraphQLBundle>> {
        // Passes the stored user id as the request parameter.
        return getRequest(userPreferences.userId)
    }

    private fun bundles(): Observable<List<GraphQLBundle>> {
        return homeService.getBundles(HomeService.Request(userPreferences.userId))
            .subscribeOn(Schedulers.io())
            .map {
                it.bundles
            }
    }

    private fun coupons(): Observable<List<Coupons>> {
        // currentCountry must be set here or the !! throws. The search asks for page 1 near the
        // best known location.
        return if (userPreferences.shouldShowCoupons()) {
            SearchModel().defaultCouponsParams(
                locationUtils.bestLocation,
                MealTimes.getCountryMealTimes(userPreferences.currentCountry!!)
            ).let { model ->
                searchRestaurantsRepository.getRequest(model.toSearchParams(), 1)
                    .filter { it.restaurants.isNotEmpty() }
                    .switchIfEmpty(Observable.empty())
                    .map {
                        // Results without restaurants are dropped, and toList then gives an empty
                        // list if nothing is left.
                        Coupons("", "coupons", it.restaurants)
                    }
                    .toList()
            }
        } else {
            Observable.just(emptyList())
        }

    }

    private fun nearbyRestaurants(): Observable<List<GraphQLBundle>> {
        // toList emits only once the nearby source completes.
        return nearbyRestaurantsBundleRepository.getRequest(locationUtils.bestLocation)
            .toList()
    }

    private fun loyaltyHome(): Observable<List<GraphQLBundle>> {
        val region = userPreferences.currentRegion

        // Loyalty needs a region with loyalty enabled and at least one prize.
        return if (region != null && region.isLoyaltyEnabled && region.prizes?.isNotEmpty() == true) {
            Observable.just(listOf(Loyalty("", "loyalty")))
        } else {
            Observable.just(listOf())
        }
    }

    private fun loveSeeker(): Observable<List<GraphQLBundle>> {
        // An empty list when hidden keeps the zip emitting.
        return if (loveSeeker.canShow()) {
            Observable.just(listOf(LoveSeekerBundle("", "love-seeker")))
        } else {
            Observable.just(listOf())
        }
    }


}
