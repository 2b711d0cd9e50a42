/*
 * Pairs a GraphQLRestaurant with an attributable string as one read-only value.
 */
package com.fentabex.redo.tracking

import com.fentabex.redo.data.api.response.GraphQLRestaurant

data class RestaurantProfileReceivedDetails(
    val restaurant: GraphQLRestaurant,
    val attributable: String
)
