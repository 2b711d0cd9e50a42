/*
 * Serializable bundle of photo, Android and price settings, plus a list of passport restaurant
 * numbers.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class Config(
        val photoConfig: GraphQLPhotoConfig,
        val android: AndroidConfig,
        val priceConfig: GraphQLPriceConfiguration,
        val passportRestaurants: List<Int>
) : Serializable
