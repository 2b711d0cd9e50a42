/*
 * Turns SearchParams into a Request for restaurant search, sends it through
 * SearchRestaurantsService and returns a Response observable. Callers use one of the two
 * getRequest overloads, which build the Request and pass it to the Repository base under the
 * "SearchRestaurants" name. The executeAndReturnObservable override unwraps the service reply and
 * marks whether the fetched page is the last one.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.SearchRestaurantsService
import com.fentabex.redo.data.api.model.LatitudeLongitude
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.model.SearchParams
import com.fentabex.redo.utils.UserPreferences
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class SearchRestaurantsRepository @Inject constructor(
    private val searchService: SearchRestaurantsService,
    userPreferences: UserPreferences
) : Repository<SearchRestaurantsRepository.Response, SearchRestaurantsRepository.Request>("SearchRestaurants", userPreferences) {

    /**
     * isLast is true once page times perPage reaches totalRecords. For example, page 2 with
     * perPage 21 and 40 records gives 42 >= 40, so that page is last. A missing page or perPage
     * counts as 0, so the reply is then last only if totalRecords is 0 or less.
     */
    override fun executeAndReturnObservable(params: Request): Observable<Response> =
        searchService.searchRestaurants(params)
            .map { it.restaurantSearch }
            .doOnNext { response ->
                response.isLast = ((params.page ?: 0) * (params.perPage ?: 0)) >= response.totalRecords
            }

    /**
     * Query sent to the service. List filters default to empty lists and unset scalar filters
     * default to null; benefitCategories has no default and must always be supplied.
     */
    data class Request(
        val query: String? = null,
        val cuisines: List<String> = emptyList(),
        val suitableFor: List<String> = emptyList(),
        val priceCategory: List<String> = emptyList(),
        val zones: List<String> = emptyList(),
        val near: Location? = null,
        val list: String? = null,
        val featured: Boolean? = null,
        val page: Int? = null,
        val perPage: Int? = null,
        val includeRestaurants: Boolean = true,
        val discount: Boolean? = false,
        val status: String? = null,
        val availability: AvailabilityFilter? = null,
        val openNow: Boolean? = false,
        val benefitCategories: List<String>
    ) {
        /**
         * Filter-only form: page stays null and perPage is optional. Price categories arrive as
         * one comma-separated string. An empty string becomes an empty list, because splitting it
         * would give one blank entry. Reservation filtering is sent as status ACTIVE.
         */
        constructor(searchParams: SearchParams, includeRestaurants: Boolean, perPage: Int? = null) : this(
            searchParams.customSearch,
            searchParams.cuisines.map { it.slug },
            searchParams.suitableFor.map { it.slug },
            searchParams.priceCategory?.let { if (it.isEmpty()) emptyList() else it.split(",") } ?: emptyList(),
            searchParams.zones?.let { it.map { it.slug } } ?: emptyList(),
            searchParams.location?.let { Location(it) },
            searchParams.list,
            // Only true is passed on; false becomes null
            if (searchParams.isFeatured) true else null,
            null,
            perPage,
            includeRestaurants,
            if (searchParams.isWithDiscount) true else null,
            if (searchParams.isWithReservation) STATUS_ACTIVE else null,
            searchParams.availability,
            searchParams.openNow,
            searchParams.benefitsCategory
        )

        /**
         * Paged form: it uses the fixed PER_PAGE size and always includes restaurants. All other
         * fields map as in the filter-only constructor.
         */
        constructor(searchParams: SearchParams, page: Int) : this(
            searchParams.customSearch,
            searchParams.cuisines.map { it.slug },
            searchParams.suitableFor.map { it.slug },
            searchParams.priceCategory?.let { if (it.isEmpty()) emptyList() else it.split(",") } ?: emptyList(),
            searchParams.zones?.let { it.map { it.slug } } ?: emptyList(),
            searchParams.location?.let { Location(it) },
            searchParams.list,
            // Only true is passed on; false becomes null
            if (searchParams.isFeatured) true else null,
            page,
            PER_PAGE,
            true,
            if (searchParams.isWithDiscount) true else null,
            if (searchParams.isWithReservation) STATUS_ACTIVE else null,
            searchParams.availability,
            searchParams.openNow,
            searchParams.benefitsCategory
        )
    }

    /**
     * A Float coordinate pair copied from LatitudeLongitude.
     */
    data class Location(
        val lat: Float,
        val lng: Float
    ) {
        constructor(latLng: LatitudeLongitude) : this(latLng.latitude, latLng.longitude)
    }

    /**
     * A date and time window with an optional booking type. It is Serializable, unlike the other
     * request types here.
     */
    data class AvailabilityFilter(
        val date: String,
        val timeFrom: String,
        val timeTo: String,
        val bookingType: BookingType? = null
    ) : Serializable {

        /**
         * Each constant's value repeats its own name.
         */
        enum class BookingType(val value: String) {
            RESERVATION("RESERVATION"),
            COUPON("COUPON")
        }
    }

    /**
     * isLast is mutable because it can only be set after the reply is paired with its Request in
     * executeAndReturnObservable.
     */
    class Response(
        val totalRecords: Int,
        val restaurants: List<GraphQLRestaurant> = emptyList(),
        var isLast: Boolean = false
    )

    /**
     * Builds the unpaged Request and uses the default perPage of null.
     */
    fun getRequest(searchParams: SearchParams, includeRestaurants: Boolean): Observable<Response> =
        super.getRequest(Request(searchParams, includeRestaurants))

    fun getRequest(searchParams: SearchParams, page: Int): Observable<Response> =
        super.getRequest(Request(searchParams, page))

    companion object {
        /**
         * The page size for paged requests; it is also the perPage used in the isLast check.
         */
        const val PER_PAGE = 21
        const val STATUS_ACTIVE = "ACTIVE"
    }
}
