/*
 * Singleton Repository subclass, named AvailableDiners, that takes a restaurant slug and returns
 * the party sizes the service reports as bookable.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.AvailableDinersService
import com.fentabex.redo.data.api.AvailableDinersService.BookingPartySize
import com.fentabex.redo.data.api.AvailableDinersService.Request
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class AvailableDinersRepository @Inject constructor(private val availableDinersService: AvailableDinersService, val userPreferences : UserPreferences) : Repository<List<BookingPartySize>, String>("AvailableDiners", userPreferences) {

    /**
     * Wraps the slug in a Request and keeps only restaurant.bookingPartySizes from the response.
     */
    override fun executeAndReturnObservable(slug: String): Observable<List<BookingPartySize>> {
        return availableDinersService.getAvailableDiners(Request(slug))
                .map { it.restaurant.bookingPartySizes }
    }

}
