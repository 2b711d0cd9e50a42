/*
 * Keeps a fixed table of meal-period time windows keyed by lowercase country code, and looks up
 * one country's windows by its code.
 */
package com.fentabex.redo.data.config

import com.fentabex.redo.model.Country

object MealTimes {
    /**
     * Every night window ends at "00:00", which is before its start when compared as text, so
     * range checks must handle the wrap past midnight. Argentina's noon runs to 16:00 and its
     * afternoon starts there, while the other seven countries switch at 15:00.
     */
    val data: Map<String, CountryMealTimes> = mapOf(
        "ar" to CountryMealTimes(morning = Pair("06:00", "11:00"), noon = Pair("11:00", "16:00"), afternoon = Pair("16:00", "20:00"), night = Pair("20:00", "00:00")),
        "br" to CountryMealTimes(morning = Pair("06:00", "11:00"), noon = Pair("11:00", "15:00"), afternoon = Pair("15:00", "18:00"), night = Pair("18:00", "00:00")),
        "cl" to CountryMealTimes(morning = Pair("06:00", "11:00"), noon = Pair("11:00", "15:00"), afternoon = Pair("15:00", "18:00"), night = Pair("18:00", "00:00")),
        "co" to CountryMealTimes(morning = Pair("06:00", "11:00"), noon = Pair("11:00", "15:00"), afternoon = Pair("15:00", "18:00"), night = Pair("18:00", "00:00")),
        "mx" to CountryMealTimes(morning = Pair("06:00", "11:00"), noon = Pair("11:00", "15:00"), afternoon = Pair("15:00", "18:00"), night = Pair("18:00", "00:00")),
        "pa" to CountryMealTimes(morning = Pair("06:00", "11:00"), noon = Pair("11:00", "15:00"), afternoon = Pair("15:00", "18:00"), night = Pair("18:00", "00:00")),
        "pe" to CountryMealTimes(morning = Pair("06:00", "11:00"), noon = Pair("11:00", "15:00"), afternoon = Pair("15:00", "18:00"), night = Pair("18:00", "00:00")),
        "uy" to CountryMealTimes(morning = Pair("06:00", "11:00"), noon = Pair("11:00", "15:00"), afternoon = Pair("15:00", "18:00"), night = Pair("18:00", "00:00"))
    )

    /**
     * Country.code must exactly match one of the eight keys; any other code makes the !! throw
     * NullPointerException.
     */
    fun getCountryMealTimes(country: Country) = data[country.code]!!
}
