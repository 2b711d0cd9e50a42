/*
 * Serializable RestaurantFeature subtype that passes its nullable value to the superclass.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class GlutenFreeFood(value: String?) : RestaurantFeature(value), Serializable
