/*
 * Serializable price range whose lower and upper bounds may each be null.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class PriceRange(val from: Int?, val to: Int?) : Serializable
