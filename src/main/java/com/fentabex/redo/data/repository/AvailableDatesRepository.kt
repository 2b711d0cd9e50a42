/*
 * Singleton Repository subclass, named AvailableDates, that fetches the booking dates for a
 * restaurant and party size, offering a two-argument shortcut over the Request-based entry point.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.AvailableDatesService
import com.fentabex.redo.data.api.AvailableDatesService.BookingDate
import com.fentabex.redo.data.api.AvailableDatesService.Request
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class AvailableDatesRepository @Inject constructor(private val availableDatesService: AvailableDatesService, val userPreferences : UserPreferences) : Repository<List<BookingDate>, Request>("AvailableDates", userPreferences) {

    /**
     * Keeps only restaurant.bookingDates from the response and discards the rest of the payload.
     */
    override fun executeAndReturnObservable(request: Request): Observable<List<BookingDate>> {
        return availableDatesService.getAvailableDates(request)
                .map { it.restaurant.bookingDates }
    }

    /**
     * Wraps restaurantId and diners into a Request and delegates to the Request overload of
     * getRequest inherited from Repository.
     */
    fun getRequest(restaurantId: String, diners : Int): Observable<List<BookingDate>> = getRequest(Request(restaurantId, diners))

}
