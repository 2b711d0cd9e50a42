package com.fentabex.redo.data.api.response

import java.io.Serializable

/**
 * The current user's feed (me { feed { ... } }).
 */
data class GraphQLFeed(
    val suggestedRestaurants: List<GraphQLRestaurant>
) : Serializable
