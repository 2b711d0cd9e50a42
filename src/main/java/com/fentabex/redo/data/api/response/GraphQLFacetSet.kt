package com.fentabex.redo.data.api.response

import java.io.Serializable

/**
 * The facets of restaurantSearch, one list per group. A set built with no arguments has empty
 * lists and is only used for price().
 */
data class GraphQLFacetSet(
    val zone: List<GraphQLFacet> = emptyList(),
    val cuisine: List<GraphQLFacet> = emptyList(),
    val suitableToGoWithTag: List<GraphQLFacet> = emptyList(),
    val specials: List<GraphQLFacet> = emptyList()
) : Serializable {

    /**
     * The price categories, which the backend does not list: slugs are the values of its
     * InputPriceCategory, names the labels shown, cheapest first.
     */
    fun price(): List<GraphQLFacet> = PRICES

    companion object {
        private val PRICES = listOf(
            GraphQLFacet("LOW", "$", 0),
            GraphQLFacet("MEDIUM", "$$", 0),
            GraphQLFacet("HIGH", "$$$", 0),
            GraphQLFacet("VERY_HIGH", "$$$$", 0)
        )
    }
}
