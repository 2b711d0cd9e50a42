/*
 * Searches for discounted restaurants near a location. It combines a rounded current date, the
 * location's coordinates and every Benefit.Category value into one
 * SearchRestaurantsRepository.Request. executeAndReturnObservable sends that request to
 * SearchRestaurantsService only when both a location and a current region are present.
 * NearbyRestaurantsBundleRepository depends on this class for its restaurants.
 */
package com.fentabex.redo.data.repository

import android.location.Location
import com.fentabex.redo.data.api.SearchRestaurantsService
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.redodatelogic.RedoDateLogic
import com.fentabex.redo.redodatelogic.TimeUtils
import com.fentabex.redo.utils.UserPreferences
import com.fentabex.redo.utils.toLatitudeLongitude
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class NearbyRestaurantsDiscountsRepository @Inject constructor(
    private val searchRestaurantsService: SearchRestaurantsService,
    private val userPreferences: UserPreferences,
    private val redoDateLogic: RedoDateLogic,
    private val timeUtils: TimeUtils
) : Repository<SearchRestaurantsService.Response, Location>("NearbyDiscounts", userPreferences) {

    override fun executeAndReturnObservable(bestLocation: Location?): Observable<SearchRestaurantsService.Response> {
        // A missing location or region produces an empty Observable rather than an error.
        // Subscribers then see completion with no items, and downstream maps emit nothing.
        return if(bestLocation == null || userPreferences.getCurrentRegionWithCountry() == null) {
            Observable.empty()
        } else {
            searchRestaurantsService.searchRestaurants(createSearchParams(bestLocation))
        }
    }

    /**
     * The parameter is nullable, so a null location gives null coordinates through the safe call.
     * executeAndReturnObservable only calls this with a non-null location.
     */
    fun createSearchParams(bestLocation: Location?): SearchRestaurantsRepository.Request {
        // The date is computed fresh on each call. The current time is rounded first, and
        // getDefaultDate then derives the search date-time from that rounded value.
        val currentDate = redoDateLogic.getRoundedDate(timeUtils.getCurrentDate())
        val searchDateTime = redoDateLogic.getDefaultDate(currentDate)
        // Mapping every Benefit.Category to its value puts all benefit categories into the filter,
        // so new enum entries are picked up without changes here.
        return SearchRestaurantsRepository.Request(SearchModel(
                searchDateTime,
                2,
                null,
                null,
                bestLocation?.toLatitudeLongitude(),
                null,
                null,
                false,
                false,
                true,
                true,
                false,
                null,
                Benefit.Category.values().map { it.value },
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                false
            ).toSearchParams(),
            true,
            5
        )
    }
}
