/*
 * Fetches booking availability for one restaurant, date and number of diners. It sends an
 * AvailabilityService.Request through the inherited getRequest and emits only the restaurant part
 * of each response.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.AvailabilityService
import com.fentabex.redo.data.api.response.RestaurantAvailability
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class RestaurantAvailabilityRepository @Inject constructor(
        private val availabilityService: AvailabilityService,
        userPreferences: UserPreferences) : Repository<RestaurantAvailability,
                                                        AvailabilityService.Request>("Availability", userPreferences) {
    /**
     * The service response is a wrapper, and callers receive just its restaurant field.
     */
    override fun executeAndReturnObservable(params: AvailabilityService.Request): Observable<RestaurantAvailability> {
        return availabilityService.getRestaurantAvailability(params).map { it.restaurant }
    }

    /**
     * Builds the Request from separate arguments so that callers need not construct
     * AvailabilityService.Request themselves.
     */
    fun getRequest(restaurantId: String, date: String, diners: Int): Observable<RestaurantAvailability> {
        return getRequest(AvailabilityService.Request(restaurantId, date, diners))
    }
}
