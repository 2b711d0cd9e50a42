/*
 * Holds a review count and its reviews, which Jackson builds, reading the list from the "review"
 * key.
 */
package com.fentabex.redo.data.api.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class RestaurantReviews @JsonCreator constructor(
    val count: Int,

    @JsonProperty("review")
    val list: List<UserReview> = arrayListOf()
) : Serializable
