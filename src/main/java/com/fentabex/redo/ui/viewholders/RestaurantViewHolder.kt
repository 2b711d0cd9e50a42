/*
 * Abstract holder for restaurant rows: subclasses fill the view from a GraphQLRestaurant and
 * accept a click callback that receives the restaurant.
 */
package com.fentabex.redo.ui.viewholders

import android.view.ViewGroup
import com.fentabex.redo.data.api.response.GraphQLRestaurant

abstract class RestaurantViewHolder(parent: ViewGroup, layoutId: Int) :
    RedoViewHolder(parent, layoutId) {

    abstract fun bind(restaurant: GraphQLRestaurant)

    abstract fun setListener(clickListener: ((restaurant: GraphQLRestaurant) -> Unit))
}
