/*
 * Defines the analytics events the app records, each one a subclass that passes a fixed event name
 * to the base constructor and may override payloadAsMap. Callers read the name and the payload, a
 * flat map of string keys to string values. Constructor fields are flattened in one of three ways:
 * string templates give "true"/"false" or the number as text, booleanToYN gives "YES"/"NO", and
 * optional values are either replaced with an empty string or left out. Several subclasses share
 * one event name, such as "filter-toggle", and differ only in their payload keys.
 */
package com.fentabex.redo.tracking

import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.fragment.filter.FilterAvailabilityFragment
import com.fentabex.redo.model.SearchParams
import com.fentabex.redo.redodatelogic.DateUtils
import java.util.Date

/**
 * The event name is fixed by each subclass's super call, so two instances of the same subclass
 * always carry the same name.
 */
open class TrackingEvent(val name: String) {
    /**
     * Each call builds a new empty map, so events that do not override this send only their name.
     */
    open fun payloadAsMap(): Map<String, String> = mutableMapOf()

    /**
     * Both null and false map to "NO", so only an explicit true gives "YES". For example, a
     * missing benefit yields "NO". As a member extension, it can only be called inside
     * TrackingEvent and its subclasses.
     */
    fun Boolean?.booleanToYN() = (this == true).booleanToYN()

    fun Boolean.booleanToYN() = if (this) "YES" else "NO"

    /**
     * Has no fields and keeps the inherited empty payload, like the other no-argument events
     * below.
     */
    class CouponTutorialModalShow() : TrackingEvent("coupon-tutorial-modal-show")

    class CouponTutorialModalCompleted() : TrackingEvent("coupon-tutorial-modal-completed")

    class CouponTooltipHomeShown : TrackingEvent("coupon-tooltip-home-shown")

    class CouponTooltipProfileShown : TrackingEvent("coupon-tooltip-profile-shown")

    /**
     * Each Benefit field is turned into text by a string template, so the payload stays
     * String-only whatever the field types are. A null field would appear as the text "null".
     */
    class CouponsHomeBundleOpen(val restaurantSlug: String, val coupon: Benefit) : TrackingEvent("coupons-home-bundle-open") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant-slug" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "cash-only" to "${coupon.cashOnly}",
                        "includes-drinks" to "${coupon.includesDrinks}",
                        "value" to "${coupon.value}"
                )
    }

    class CouponsHomeBundleSeeAll() : TrackingEvent("coupons-home-bundle-see-all")

    /**
     * A missing partner is sent as an empty string rather than being dropped. category and
     * benefitType are put in as they are, so they must already be Strings.
     */
    class ProfileCampaignOpen(val restaurantSlug: String, val benefit: Benefit) : TrackingEvent("profile-campaign-open") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "partner-name" to (benefit.partner?.name ?: ""),
                        "category" to benefit.category,
                        "campaign-type" to benefit.benefitType,
                        "value" to "${benefit.value}",
                        "cash-only" to "${benefit.cashOnly}",
                        "includes-drinks" to "${benefit.includesDrinks}"
                )
    }

    /**
     * Uses the same five keys as CouponsHomeBundleOpen and PromotionTermsCloseSelect, so these
     * events can only be told apart by their names.
     */
    class PromotionTermsContinueSelect(val restaurantSlug: String, val benefit: Benefit) : TrackingEvent("promotion-terms-continue-select") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant-slug" to restaurantSlug,
                        "benefit-id" to "${benefit.id}",
                        "cash-only" to "${benefit.cashOnly}",
                        "includes-drinks" to "${benefit.includesDrinks}",
                        "value" to "${benefit.value}"
                )
    }

    class PromotionTermsCloseSelect(val restaurantSlug: String, val benefit: Benefit) : TrackingEvent("promotion-terms-close-select") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant-slug" to restaurantSlug,
                        "benefit-id" to "${benefit.id}",
                        "cash-only" to "${benefit.cashOnly}",
                        "includes-drinks" to "${benefit.includesDrinks}",
                        "value" to "${benefit.value}"
                )
    }

    /**
     * Sends coupon.value under the key "discount", not "value" as the promotion events do, and
     * sends dayIndex as decimal text.
     */
    class CouponCheckoutDaySelect(
        val restaurantSlug: String,
        val coupon: Benefit,
        val day: String,
        val dayIndex: Int
    ) : TrackingEvent("coupon-checkout-day-select") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}",
                        "day" to day,
                        "day-index" to "$dayIndex"
                )
    }

    /**
     * The diner count is sent as decimal text, for example 4 becomes "4".
     */
    class CouponCheckoutDinersSelect(
        val restaurantSlug: String,
        val coupon: Benefit,
        val diners: Int
    ) : TrackingEvent("coupon-checkout-diners-select") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}",
                        "diners" to "$diners"
                )
    }

    /**
     * Unlike most events, attributable here is a plain String placed directly in the payload, not
     * an Attributable whose value is read.
     */
    class CouponCheckoutBookSelect(
        val restaurantSlug: String,
        val coupon: Benefit,
        val day: String,
        val diners: Int,
        val userName: String,
        val userEmail: String,
        val attributable: String
    ) : TrackingEvent("coupon-checkout-book-select") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}",
                        "day" to day,
                        "diners" to "$diners",
                        "user-name" to userName,
                        "user-email" to userEmail,
                        "attributable" to attributable
                )
    }

    /**
     * Uses the same three keys as CouponCheckoutGrantError, CouponCloseSelect and the coupon list
     * events: restaurant, benefit-id and discount.
     */
    class CouponCheckoutCloseSelect(
        val restaurantSlug: String,
        val coupon: Benefit
    ) : TrackingEvent("coupon-checkout-close-select") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}"
                )
    }

    class CouponCheckoutGrantError(
        val restaurantSlug: String,
        val coupon: Benefit
    ) : TrackingEvent("coupon-checkout-grant-error") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}"
                )
    }

    /**
     * Payload keys are restaurant, benefit-id, discount, diners, date and attributable, with date
     * and attributable passed through unchanged.
     */
    class CouponNewCreate(
        val restaurantId: Int,
        val restaurantSlug: String,
        val coupon: Benefit,
        val diners: Int,
        val date: String,
        val attributable: String
    ) : TrackingEvent("coupon-new-create") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}",
                        "diners" to "$diners",
                        "date" to date,
                        "attributable" to attributable
                )
    }

    class CouponCloseSelect(
        val restaurantSlug: String,
        val coupon: Benefit
    ) : TrackingEvent("coupon-close-select") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}"
                )
    }

    class CouponsListOpen : TrackingEvent("coupons-list-open")

    /**
     * The restaurant slug is sent under "restaurant", while the home bundle and promotion events
     * use "restaurant-slug".
     */
    class CouponsListCouponSelect(
        val restaurantSlug: String,
        val coupon: Benefit
    ) : TrackingEvent("coupons-list-coupon-select") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}"
                )
    }

    class MyCouponsDirectionsSelect(
        val restaurantSlug: String,
        val coupon: Benefit
    ) : TrackingEvent("my-coupons-directions-select") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}"
                )
    }

    class MyCouponsOpen : TrackingEvent("my-coupons-open")

    class MyCouponsOpenSelect(
        val restaurantSlug: String,
        val coupon: Benefit
    ) : TrackingEvent("my-coupons-open-select") {

        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantSlug,
                        "benefit-id" to "${coupon.id}",
                        "discount" to "${coupon.value}"
                )
    }

    /**
     * Shares the "filter-toggle" name with FilterToggle and AvailabilityFilterSelectTimeRange. The
     * fixed type "availability" and field "date" separate it from those events.
     */
    class AvailabilityFilterSelectDate(val date: String, val index: Int) : TrackingEvent("filter-toggle") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "type" to "availability",
                        "field" to "date",
                        "value" to date,
                        "index" to "$index"
                )
    }

    /**
     * Also named "filter-toggle", with field "meal". The value comes from timeRange.name.
     */
    class AvailabilityFilterSelectTimeRange(val timeRange: FilterAvailabilityFragment.TimeRange) : TrackingEvent("filter-toggle") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "type" to "availability",
                        "field" to "meal",
                        "value" to timeRange.name
                )
    }

    /**
     * hasLocation becomes "true"/"false" through the template, not the YES/NO helper.
     */
    class SearchShortcutOpenModal(val type: String, val hasLocation: Boolean, val attributable: Attributable) : TrackingEvent("search-shortcut-open-modal") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "type" to type,
                        "location" to "$hasLocation",
                        "from" to attributable.value
                )
    }

    /**
     * zone is added only when it is non-null and not blank, so a zone of "  " adds no key. Because
     * zone is a var, the payload uses whatever value it holds when payloadAsMap runs.
     */
    class SearchShortcutSelect(val type: String, var zone: String?, val hasLocation: Boolean, val attributable: Attributable) : TrackingEvent("search-shortcut-select") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "type" to type,
                        "location" to "$hasLocation",
                        "from" to attributable.value
                ).apply { zone?.let { if (it.isNotBlank()) put("zone", it) } }
    }

    /**
     * Records the search parameters before and after a filter is applied, using the prefixes
     * "search-params." and "new-params." for the same set of fields. For the cuisines, suitableFor
     * and zones lists, only the first element's slug is sent, and an empty list drops that key.
     */
    class SearchFilterApply(val type: String, val oldSearchParams: SearchParams, val newSearchParams: SearchParams) : TrackingEvent("filter-apply") {
        override fun payloadAsMap(): Map<String, String> {

            // Values are typed as nullable here so that optional fields can be listed alongside
            // required ones and removed in the filtering step.
            val unNullMap = mutableMapOf<String, String?>(
                "type" to type,

                "search-params.active" to "${oldSearchParams.isWithReservation}",
                "search-params.discount" to "${oldSearchParams.isWithDiscount}",
                "search-params.query" to oldSearchParams.customSearch?.toString(),
                "search-params.priceCategory" to oldSearchParams.priceCategory,
                "search-params.cuisine" to oldSearchParams.cuisines.firstOrNull()?.slug,
                "search-params.suitableToGoWithTag" to oldSearchParams.suitableFor.firstOrNull()?.slug,
                "search-params.zone" to oldSearchParams.zones.firstOrNull()?.slug,


                "new-params.active" to "${newSearchParams.isWithReservation}",
                "new-params.discount" to "${newSearchParams.isWithDiscount}",
                "new-params.query" to newSearchParams.customSearch?.toString(),
                "new-params.priceCategory" to newSearchParams.priceCategory,
                "new-params.cuisine" to newSearchParams.cuisines.firstOrNull()?.slug,
                "new-params.suitableToGoWithTag" to newSearchParams.suitableFor.firstOrNull()?.slug,
                "new-params.zone" to newSearchParams.zones.firstOrNull()?.slug
            )

            // Entries without a value are left out of the payload
            return unNullMap.filterValues { it != null }.mapValues { it.value as String }
        }
    }

    /**
     * userAccepted is sent as "true" or "false", not "YES"/"NO".
     */
    class AcceptanceLocation(val userAccepted: Boolean, val attributable: Attributable) : TrackingEvent("notification-acceptance-location") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "userAccepted" to "$userAccepted",
                        "from" to attributable.value
                )
    }

    /**
     * The payload holds only where the event came from, read from attributable.value.
     */
    class RemoveFiltersShown(val attributable: Attributable) : TrackingEvent("remove-filters-shown") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "from" to attributable.value
                )
    }

    class SearchEmptyResults(val attributable: Attributable) : TrackingEvent("search-empty-results") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "from" to attributable.value
                )
    }

    /**
     * from_loyalty is "YES" only when a benefit is present and its isLoyalty is true. A null
     * benefit gives "NO".
     */
    class ReservationCheckout(val benefit: Benefit?) : TrackingEvent("reservation-check-out") {
        override fun payloadAsMap() = mutableMapOf(
                "from_loyalty" to (benefit?.isLoyalty).booleanToYN()
        )
    }

    class ReservationNewCreate(
        val reservation: GraphQLReservation,
        val currentDate: Date,
        val attributable: String,
        val attributableCampaign: String?,
        val benefit: Benefit?
    ) : TrackingEvent("reservation-new-create") {

        /**
         * Picks the key for the campaign entry. When attributable equals "branch" exactly, the key
         * is "branch-feature"; any other value gives "attributable-campaign".
         */
        private fun campaignKey() = if (attributable == "branch") "branch-feature" else "attributable-campaign"

        /**
         * Requires reservation.restaurant to be non-null, because the !! throws otherwise. The day
         * count comes from DateUtils given currentDate and reservation.date(). A null
         * attributableCampaign is sent as an empty string, not left out.
         */
        override fun payloadAsMap() = mutableMapOf(
                "restaurant" to reservation.restaurant!!.id,
                "days-before-reservation" to "${DateUtils.getDayBeforeToday(currentDate, reservation.date())}",
                "week-day" to DateUtils.parseNameOfDateOfWeek(reservation.date()),
                "time" to DateUtils.parseTime(reservation.date()),
                "has-discount" to reservation.hasDiscount().booleanToYN(),
                "attributable" to attributable,
                campaignKey() to (attributableCampaign ?: ""),
                "diners" to "${reservation.diners}",
                "from_loyalty" to (benefit?.isLoyalty).booleanToYN(),
                "nth-reservation" to "${reservation.nthReservation}"
        )
    }

    class ReservationCreateFailure : TrackingEvent("reservation-create-failue")

    class CreateLocalNotification() : TrackingEvent("local-notification-created")

    /**
     * A general filter toggle event. selected and hasLocation are sent as "true"/"false", and
     * value is passed through unchanged.
     */
    class FilterToggle(val type: String, val selected: Boolean, val hasLocation: Boolean, val value: String, val attributable: Attributable) : TrackingEvent("filter-toggle") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "type" to type,
                        "selected" to "$selected",
                        "location" to "$hasLocation",
                        "value" to value,
                        "from" to attributable.value
                )
    }

    /**
     * The enum arguments supply the payload strings, so only the listed constants can appear under
     * "action" and "type".
     */
    class TransactionalOverlapping(val action: Action, val type: TransactionType) : TrackingEvent("checkout-reservation-coupon-overlapping") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "action" to action.value,
                        "type" to type.value
                )

        /**
         * Each constant carries the exact text sent under "action".
         */
        enum class Action(val value: String) {
            CANCEL_PREVIOUS("cancel-previous"), CHOOSE_OTHER_DARTE("choose-other-date")
        }

        enum class TransactionType(val value: String) {
            RESERVATION("reservation"), COUPON("coupon")
        }
    }

    /**
     * The restaurant identifier is passed as a String and sent under "restaurant".
     */
    class ShareCoupon(val restaurantId: String, val attributable: Attributable) : TrackingEvent("share-coupon") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf(
                        "restaurant" to restaurantId,
                        "from" to attributable.value
                )
    }

    /**
     * Null fields are removed rather than sent. price-range is written as "from-to", so a range
     * from 10 to 20 gives "10-20", and a missing range drops the key.
     */
    class RestaurantProfileView(val restaurant: GraphQLRestaurant, val attributable: Attributable) : TrackingEvent("restaurant-profile-view") {
        override fun payloadAsMap(): Map<String, String> =

                mutableMapOf<String, String?>(
                        "id" to restaurant.id,
                        "name" to restaurant.name,
                        "price-category" to restaurant.priceCategory?.toString(),
                        "price-range" to restaurant.priceRange?.let { "${it.from}-${it.to}" },
                        "attributable" to attributable.value
                )
                        .filterValues { it != null }
                        .mapValues { it.value as String }
    }

    /**
     * The action text is sent unchanged. The return type is inferred as a mutable map of strings.
     */
    class ReservationQuickActions(val action: String) : TrackingEvent("reservation-quick-action") {
        override fun payloadAsMap() = mutableMapOf(
                "action" to action
        )
    }

    /**
     * The payload holds only the reservation's status.
     */
    class CancelReservation(val reservation: GraphQLReservation, val attributable: Attributable) : TrackingEvent("reservation-cancel") {
        override fun payloadAsMap(): MutableMap<String, String> =
                mutableMapOf("status" to reservation.status)
    }

    /**
     * The query is sent exactly as given, even when it is blank.
     */
    class SearchQueryString(val query: String, val attributable: Attributable) : TrackingEvent("search-query-string-apply") {
        override fun payloadAsMap(): MutableMap<String, String> = mutableMapOf(
                "query" to query,
                "attributable" to attributable.value
        )
    }

    class SearchAutocompleteIntention() : TrackingEvent("search-autocomplete-intention")

    /**
     * Sends the chosen suggestion's value and slug as they are.
     */
    class SearchAutocompleteCompleted(val value: String, val slug: String) : TrackingEvent("search-autocomplete-completed") {
        override fun payloadAsMap(): MutableMap<String, String> = mutableMapOf(
                "value" to value,
                "slug" to slug
        )
    }

    class SearchResetFilters(val attributable: Attributable) : TrackingEvent("reset-filters") {
        override fun payloadAsMap(): MutableMap<String, String> = mutableMapOf(
                "attributable" to attributable.value
        )
    }

    /**
     * Identifies the removed filter by type and slug, together with its source.
     */
    class SearchRemoveFilter(val type: String, val slug: String, val attributable: Attributable) : TrackingEvent("remove-filter") {
        override fun payloadAsMap(): MutableMap<String, String> = mutableMapOf(
                "type" to type,
                "slug" to slug,
                "attributable" to attributable.value
        )
    }

    /**
     * The slug is sent under "restaurant_id", and per_page is always "21". Position and page are
     * sent as decimal text, for example position 3 on page 2 gives "3" and "2". query is added
     * only when it is non-null and not blank.
     */
    class SearchInteraction(val slug: String, val position: Int, val page: Int, val query: String?, val attributable: Attributable) : TrackingEvent("search-interaction") {
        override fun payloadAsMap(): MutableMap<String, String> = mutableMapOf(
                "restaurant_id" to slug,
                "position" to "$position",
                "page" to "$page",
                "per_page" to "21",
                "attributable" to attributable.value
        ).apply { query?.let { if (it.isNotBlank()) put("query", it) } }
    }
}
