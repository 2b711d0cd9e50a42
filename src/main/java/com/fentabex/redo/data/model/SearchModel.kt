/*
 * Holds the filters of one restaurant search as an immutable, serializable value. It can be built
 * empty, from a query, from a near-me flag, from cuisine and zone facets, from SearchParams or
 * from a deep-link EntryPointList, and toSearchParams turns it back into SearchParams. Every
 * convenience constructor fills benefitsCategory with all Benefit.Category values, while the
 * SearchParams constructor copies the caller's list. defaultCouponsParams derives a coupon-only
 * copy tied to the current time, and hasAnySearchApplied tells whether a query or a filter is set.
 */
package com.fentabex.redo.data.model

import android.location.Location
import com.fentabex.redo.data.api.model.LatitudeLongitude
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.GraphQLFacet
import com.fentabex.redo.data.config.CountryMealTimes
import com.fentabex.redo.data.repository.SearchRestaurantsRepository.AvailabilityFilter
import com.fentabex.redo.deeplinking.EntryPointList
import com.fentabex.redo.extension.onlyDateString
import com.fentabex.redo.extension.onlyHourAndMinutesString
import com.fentabex.redo.model.SearchParams
import com.fentabex.redo.utils.toLatitudeLongitude
import java.io.Serializable
import java.util.Date

/**
 * Calling the primary constructor without benefitsCategory gives an empty list, not the
 * all-categories list the secondary constructors pass. Equality and copy cover every property
 * listed here.
 */
data class SearchModel(
    val date: Date?,
    val diners: Int = 2,
    val list: String?,
    val query: String?,
    val location: LatitudeLongitude?,
    val priceCategory: String?,
    val searchType: SearchType?,
    val openNow: Boolean = false,
    val featured: Boolean = false,
    val withDiscount: Boolean = false,
    val withReservation: Boolean = false,
    val shouldFetchActions: Boolean = false,
    val availability: AvailabilityFilter? = null,
    val benefitsCategory: List<String>? = emptyList(),
    val zones: List<GraphQLFacet> = emptyList(),
    val cuisines: List<GraphQLFacet> = emptyList(),
    val suitableFor: List<GraphQLFacet> = emptyList(),
    val specials: List<GraphQLFacet> = emptyList(),
    val nearMe: Boolean,
) : Serializable {

    constructor() : this(
        null, list = null, query = null, location = null, priceCategory = null, searchType = null,
        benefitsCategory = Benefit.Category.values().map { it.value }, nearMe = false
    )

    constructor(query: String) : this(
        null, list = null, query = query, location = null, priceCategory = null, searchType = null,
        benefitsCategory = Benefit.Category.values().map { it.value }, nearMe = false
    )

    constructor(nearMe: Boolean) : this(
        null, list = null, query = null, location = null, priceCategory = null, searchType = null,
        benefitsCategory = Benefit.Category.values().map { it.value }, nearMe = nearMe
    )

    /**
     * Null facet lists become empty lists, so the non-null zones and cuisines fields never receive
     * null.
     */
    constructor(cuisines: List<GraphQLFacet>?, zones: List<GraphQLFacet>?) : this(
        null, list = null, query = null, location = null, priceCategory = null, searchType = null,
        benefitsCategory = Benefit.Category.values().map { it.value },
        nearMe = false, cuisines = cuisines
        ?: emptyList(), zones = zones ?: emptyList()
    )

    /**
     * SearchType.valueOf matches by enum name, not by the string value, and throws
     * IllegalArgumentException when the name has no match. nearMe is true only when sortBy is
     * NEAR.
     */
    constructor(searchParams: SearchParams) : this(
        date = searchParams.date,
        diners = searchParams.diners,
        list = searchParams.list,
        query = searchParams.customSearch,
        location = searchParams.location,
        priceCategory = searchParams.priceCategory,
        searchType = SearchType.valueOf(searchParams.searchType.name),
        openNow = searchParams.openNow,
        featured = searchParams.isFeatured,
        withDiscount = searchParams.isWithDiscount,
        withReservation = searchParams.isWithReservation,
        shouldFetchActions = searchParams.isShouldFetchActions,
        availability = searchParams.availability,
        benefitsCategory = searchParams.benefitsCategory,
        zones = searchParams.zones,
        cuisines = searchParams.cuisines,
        suitableFor = searchParams.suitableFor,
        specials = searchParams.specials,
        nearMe = searchParams.sortBy == SearchParams.SortBy.NEAR
    )

    /**
     * Deep links carry no search type, so searchType is null and the open-now, featured,
     * reservation and fetch-actions flags are false. Missing facet lists become empty.
     */
    constructor(entryPointList: EntryPointList) :
            this(
                date = entryPointList.dateFilter.date,
                diners = entryPointList.diners,
                list = entryPointList.extraFilters.list,
                query = entryPointList.extraFilters.query,
                location = entryPointList.extraFilters.near,
                priceCategory = entryPointList.extraFilters.priceCategory,
                searchType = null,
                openNow = false,
                featured = false,
                withDiscount = entryPointList.extraFilters.isDiscounted,
                withReservation = false,
                shouldFetchActions = false,
                availability = null,
                benefitsCategory = Benefit.Category.values().map { it.value },
                zones = entryPointList.extraFilters.zones ?: emptyList(),
                cuisines = entryPointList.extraFilters.cuisines ?: emptyList(),
                suitableFor = entryPointList.extraFilters.suitableFor ?: emptyList(),
                specials = entryPointList.extraFilters.specials ?: emptyList(),
                nearMe = entryPointList.extraFilters.isShouldFilterNearMe
            )

    /**
     * Featured, withReservation, availability, benefitsCategory, nearMe, location, date and diners
     * do not count as filters. A priceCategory of " " counts as none, because it is blank.
     */
    private fun hasFiltersApplied(): Boolean = zones.any() ||
            specials.any() ||
            cuisines.any() ||
            suitableFor.any() ||
            withDiscount ||
            openNow ||
            !priceCategory.isNullOrBlank()

    /**
     * For example, query "sushi" with no filters gives true, and a blank query with only
     * withDiscount set also gives true.
     */
    fun hasAnySearchApplied() = hasFiltersApplied() || !query.isNullOrBlank()

    fun toSearchParams() = SearchParams(this)

    /**
     * A single Date is read once, so the date string and the hour-and-minutes string describe the
     * same instant. The window closes at mealTimes.night.second. A null location clears any
     * location already stored, and all fields not set here keep their values.
     */
    fun defaultCouponsParams(location: Location?, mealTimes: CountryMealTimes): SearchModel {
        val date = Date()
        return this.copy(
            location = location?.let { location.toLatitudeLongitude() },
            availability = AvailabilityFilter(
                date.onlyDateString(),
                date.onlyHourAndMinutesString(),
                mealTimes.night.second,
                AvailabilityFilter.BookingType.COUPON
            ),
            benefitsCategory = listOf(Benefit.Category.COUPON.value)
        )
    }

    /**
     * value holds the string form of each type. The SearchParams constructor ignores value and
     * matches on the constant's name.
     */
    enum class SearchType(val value: String) {
        CUISINE("cuisine"),
        PRICE_CATEGORY("priceCategory"),
        STYLE("suitableToGoWithTag"),
        ZONE("zone"),
        ACTIVE("active"),
        DISCOUNT("discount"),
        AVAILABILITY("availability"),
        OPEN_NOW("open_now")
    }
}
