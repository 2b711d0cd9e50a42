/*
 * Holds eleven nullable feature strings and turns them into RestaurantFeature objects, so callers
 * can walk every feature as one list.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class RestaurantFeatures(
  val wifi: String?,
  val brailleMenu: String?,
  val outdoorSeating: String?,
  val airConditioning: String?,
  val entertainmentForKids: String?,
  val glutenFreeFood: String?,
  val show: String?,
  val barDrinks: String?,
  val handicappedAccesibility: String?,
  val parkingInfo: String?,
  val smokingArea: String?
) : Serializable {
  /**
   * Builds a new list on each call with all eleven entries in field order; a null field still gets
   * its entry, wrapping null.
   */
  fun toList(): List<RestaurantFeature> = listOf(
    WiFi(wifi),
    BrailleMenu(brailleMenu),
    OutdoorSeating(outdoorSeating),
    AirConditioning(airConditioning),
    EntertainmentForKids(entertainmentForKids),
    GlutenFreeFood(glutenFreeFood),
    Show(show),
    BarDrinks(barDrinks),
    HandicappedAccessibility(handicappedAccesibility),
    ParkingInfo(parkingInfo),
    SmokingArea(smokingArea)
  )
}
