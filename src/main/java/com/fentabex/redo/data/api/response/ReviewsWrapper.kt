/*
 * Jackson-built outer object whose reviews field holds the count and list.
 */
package com.fentabex.redo.data.api.response

import com.fasterxml.jackson.annotation.JsonCreator

import java.io.Serializable

data class ReviewsWrapper @JsonCreator constructor(
    val reviews: RestaurantReviews
) : Serializable
