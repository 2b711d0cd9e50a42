/*
 * Serializable restaurant feature subtype that hands its nullable value to RestaurantFeature.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class AirConditioning(
  value: String?
) : RestaurantFeature(value),
    Serializable
