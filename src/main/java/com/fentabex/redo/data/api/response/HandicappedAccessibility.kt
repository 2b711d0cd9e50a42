/*
 * Passes its optional string value unchanged to RestaurantFeature and adds Serializable.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class HandicappedAccessibility(value: String?) : RestaurantFeature(value), Serializable
