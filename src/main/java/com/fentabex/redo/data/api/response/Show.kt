/*
 * A restaurant feature for shows that passes its nullable value to RestaurantFeature.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class Show(value: String?) : RestaurantFeature(value), Serializable
