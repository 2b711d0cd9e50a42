/*
 * Base type for one restaurant feature whose raw value arrives as a string.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

abstract class RestaurantFeature(val value: String?) : Serializable {
  /**
   * String.toBoolean gives true only for "true" in any letter case, so null, "yes" or "1" all
   * count as disabled.
   */
  open fun isEnabled() = value?.toBoolean() ?: false
}
