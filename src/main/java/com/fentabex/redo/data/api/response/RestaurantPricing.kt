/*
 * The three answer counts can never be null, while the expected prices and confidence may be; the
 * meal price is a Float, but lunch and dinner are Ints.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class RestaurantPricing(
  val mealPriceAnswersCount: Int,
  val lunchPriceAnswersCount: Int,
  val dinnerPriceAnswersCount: Int,
  val expectedLunchPrice: Int?,
  val expectedMealPrice: Float?,
  val expectedDinnerPrice: Int?,
  val confidenceLevel: String?
) : Serializable
