/*
 * Picks a benefit's display colour and rebuilds a comma-separated category list without one
 * applied filter.
 */
package com.fentabex.redo.extension

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.list.adapter.AppliedFilterViewHolder

/**
 * Partner text colour wins when present, and Color.parseColor throws on a malformed string;
 * otherwise isNoBenefit picks a resource colour.
 */
fun Benefit.brandingColor(context: Context) = if (partner != null && partner.brandingColors?.text != null) {
    Color.parseColor(partner.brandingColors.text)
} else {
    val color = if (isNoBenefit) R.color.greyish_brown else R.color.redo_main
    ContextCompat.getColor(context, color)
}

/**
 * e.g. categories "a,b,c" with slug "b" gives "a,c"; every token equal to the slug is dropped.
 */
fun buildNewPricesParams(filter: AppliedFilterViewHolder.AppliedFilter, categories: String): String {
    return categories.split(",").filter { filter.slug != it }.joinToString(",")
}
