/*
 * Restaurant entry point that passes region, date filter and diners up to SearchableEntryPoint and
 * adds the restaurant id and attribution data.
 */
package com.fentabex.redo.deeplinking

import com.fentabex.redo.model.RegionWithCountry

/**
 * diners defaults to 0; campaign and promotionId may be null, while attributable is required.
 */
class EntryPointRestaurant(val restaurantId: String,
                           regionWithCountry: RegionWithCountry,
                           dateFilter: DateFilter,
                           diners: Int = 0,
                           val attributable: String,
                           val campaign: String?,
                           val promotionId: Int?)
    : SearchableEntryPoint(regionWithCountry, dateFilter, diners)
