/*
 * Serializable autocomplete entry, where count defaults to zero when the caller omits it.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class AutocompleteResult(
  val id: Int,
  val type: String,
  val name: String,
  val slug: String,
  val icon: String,
  val zone: String?,
  val primaryCuisine: String?,
  val location: String?,
  val count: Int = 0
) : Serializable {

  fun isZone() = type == "zone"
  /**
   * A non-null primaryCuisine marks a restaurant, regardless of what type says.
   */
  fun isRestaurant() = primaryCuisine != null
}
