/*
 * Holds one restaurant collection from an API response: a GraphQLBundle with a title, identified
 * by its slug.
 */
package com.fentabex.redo.data.api.response

data class Collection(
        override val title: String,
        val slug: String,
        val subtitle: String? = null,
        val description: String? = null,
        val count: Int? = null,
        val photo: Photo? = null,
        val restaurants: List<GraphQLRestaurant> = emptyList(),
        val type: String? = null,
        val logo: Photo? = null
) : GraphQLBundle(title) {

    /**
     * True only when slug equals NEARBY_RESTAURANTS; it is worked out once, when the object is
     * built.
     */
    val isNearbyRestaurants = slug == NEARBY_RESTAURANTS

    companion object {
        const val NEARBY_RESTAURANTS = "nearby-restaurants"
        const val TYPE = "collection"
    }
}
