/*
 * Serializable restaurant feature that passes its optional value to RestaurantFeature.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class BrailleMenu(value: String?) : RestaurantFeature(value), Serializable
