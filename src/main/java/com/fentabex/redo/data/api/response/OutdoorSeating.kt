/*
 * Outdoor seating feature that adds nothing beyond RestaurantFeature's own behavior.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class OutdoorSeating(value: String?) : RestaurantFeature(value), Serializable
