/*
 * Models a restaurant as it arrives from the GraphQL API. It implements java.io.Serializable. The
 * secondary constructors build minimal instances that fill only a few fields, and every other
 * field keeps its default. The derived properties near the end are computed once, at construction,
 * from the constructor values. They do not follow later changes, and favorited is the only
 * property that can be reassigned.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class GraphQLRestaurant(
        val id: String,
        val internalId: Int,
        val mycheckBusinessId: Int? = null,
        val name: String? = null,
        val status: String? = null,
        val takesReservations: Boolean = false,
        val takesCoupons: Boolean = false,
        val isActive: Boolean = false,
        val specialOffers: List<String>? = null,
        val country: Country,
        val acceptsMobilePayments: Boolean = false,
        var favorited: Boolean = false,
        val region: Region,
        val primaryCuisine: RestaurantCuisine? = null,
        val primaryPhoto: Photo? = null,
        val thumbnail: Photo? = null,
        val thumbs: List<Photo>? = null,
        val photos: List<Photo> = ArrayList(),
        features: RestaurantFeatures? = null,
        val address: String? = null,
        val location: String? = null,
        val staticMapUrl: String? = null,
        val description: String? = null,
        val downReason: Any? = null,
        val postalCode: String? = null,
        val openingHours: String? = null,
        val phone: String? = null,
        val website: String? = null,
        val disclaimer: String? = null,
        val numericFoodRating: Float? = null,
        val numericServiceRating: Float? = null,
        val numericAmbientRating: Float? = null,
        val numericRating: Float? = null,
        val url: String? = null,
        val photoCount: RestaurantPhotoCount? = null,
        val zone: Zone? = null,
        val priceCategory: Int? = null,
        val priceRange: PriceRange? = null,
        val pricing: RestaurantPricing? = null,
        val paymentMethods: RestaurantPaymentMethods? = null,
        val openingTimes: OpeningTimes? = null,
        val benefits: List<Benefit> = ArrayList(),
        val reviews: RestaurantReviews = RestaurantReviews(0, emptyList()),
        val menu: Menu? = null,
        val reviewPhotos: List<RestaurantReviewPhoto> = emptyList(),
        val suitableFor: List<String> = emptyList(),
        val availability: RestaurantSlots = RestaurantSlots(null)

) : Serializable {

    fun serverUrl() = ""

    // Copies only id and internalId from the given restaurant and wraps the model country and
    // region. All other data resets to defaults, so name becomes null and favorited becomes false.
    constructor(restaurant: GraphQLRestaurant, country: com.fentabex.redo.model.Country, region: com.fentabex.redo.model.Region) : this(
            id = restaurant.id,
            internalId = restaurant.internalId,
            country = Country(country),
            region = Region(region)
    )

    // Builds the same minimal instance from a last-visited entry, keeping its id and internalId.
    constructor(restaurant: LastVisitedRestaurant, country: com.fentabex.redo.model.Country, region: com.fentabex.redo.model.Region) : this(
            id = restaurant.id,
            internalId = restaurant.internalId,
            country = Country(country),
            region = Region(region)
    )

    // Uses the autocomplete slug as id, sets internalId to 0, and builds country and region from
    // fixed literal values.
    constructor(autocompleteResult: AutocompleteResult) : this(
            id = autocompleteResult.slug,
            internalId = 0,
            name = autocompleteResult.name,
            country = Country("$", ""),
            region = Region("", "", "")
    )

    // The features constructor parameter is not stored directly. Only its toList() result is
    // exposed, and a null parameter stays null.
    val features: List<RestaurantFeature>? = features?.toList()

    // Relies on Benefit's natural ordering, so after the descending sort the first element is the
    // greatest benefit. The result is null when benefits is empty.
    val bestBenefit: Benefit? = benefits.sortedDescending().getOrNull(0)
    // Takes the greatest benefit that is a coupon, or null when no benefit has isCoupon set.
    val bestCouponBenefit: Benefit? = benefits.sortedDescending().firstOrNull { it.isCoupon }
    val hasMenu: Boolean = menu != null
    val hasBenefits: Boolean = benefits.isNotEmpty()
    val hasCoupons: Boolean = benefits.any { it.isCoupon }
    // This is true only when takesReservations is false and takesCoupons is true. All three other
    // combinations give false.
    val isCouponsOnly: Boolean = !takesReservations && takesCoupons

    companion object {
        /**
         * Returns an instance with an empty id, internalId 0, and default Country() and Region().
         */
        fun failedRestaurant() = GraphQLRestaurant("", 0, country = Country(), region = Region())
    }

}
