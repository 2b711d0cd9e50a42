/*
 * Per-country start and end times, each an "HH:mm" string pair, for four meal periods.
 */
package com.fentabex.redo.data.config

data class CountryMealTimes(
    val morning: Pair<String, String>,
    val noon: Pair<String, String>,
    val afternoon: Pair<String, String>,
    val night: Pair<String, String>
)
