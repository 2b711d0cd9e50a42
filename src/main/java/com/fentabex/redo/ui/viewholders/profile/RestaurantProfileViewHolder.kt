/*
 * Base for restaurant profile rows: subclasses get the restaurant and loading state through bind.
 * They may react to window attach by overriding onViewAttachedToWindow, which does nothing by
 * default.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.ViewGroup

import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.ui.viewholders.RedoViewHolder

import javax.inject.Inject

abstract class RestaurantProfileViewHolder(parent: ViewGroup, layoutId: Int) : RedoViewHolder(parent, layoutId) {

    /**
     * This field is injected later, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var trackingUtils: TrackingUtils

    abstract fun bind(restaurant: GraphQLRestaurant, loading: Boolean)

    open fun onViewAttachedToWindow(){

    }
}
