package com.fentabex.redo.data.api.response

/**
 * Bundle that represents the list of restaurants with coupons
 *
 * @param slug Coupons bundle id
 * @param restaurants List of all restaurants in the bundle. Filtered list returns [restaurantsWithCoupons]
 */
data class Coupons(
    override val title: String,
    val slug: String,
    val restaurants: List<GraphQLRestaurant> = emptyList()
) : GraphQLBundle(title) {
    /**
     * Computed once at construction from restaurants; holds only those with at least one coupon
     * benefit.
     */
    val restaurantsWithCoupons: List<GraphQLRestaurant> = restaurants.filter { it.benefits.any { it.isCoupon } }

    companion object {
        /**
         * Must equal the subtype name registered on GraphQLBundle.
         */
        const val TYPE = "coupons"
    }
}
