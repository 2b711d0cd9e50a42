/*
 * Shows a restaurant's primary cuisine in bold. When the restaurant has a menu, it also shows a
 * menu area that reports taps to the listener. Tapping the rest of the row sends a tracking event
 * carrying the bound restaurant's id.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class CuisineViewHolder(parent: ViewGroup, listener: Listener) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.cuisine_view_holder) {

    companion object {

        const val EVENT_RESTAURANT_PROFILE_CUISINE_INTERACTION = "restaurant-profile-cuisine-interaction"
    }

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.primary_cuisine_skeleton)

    val cuisine: TextView by bindView(R.id.cuisine)
    val menuLayout: View by bindView(R.id.menu_layout)

    init {
        // Injection runs once, at construction, before any bind sets up the tracking click
        // handler.
        RedoApplication.get(parent.context).inject(this)

        menuLayout.setOnClickListener { listener.onMenuClicked() }
    }

    @SuppressLint("SetTextI18n")
    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        // A null primary cuisine leaves the text empty.
        cuisine.text = restaurant.primaryCuisine?.name
        cuisine.setTypeface(null, Typeface.BOLD)
        menuLayout.setVisible(restaurant.menu != null)

        // Set again on each bind, so the event carries the id of the most recently bound
        // restaurant rather than an earlier one.
        itemView.setOnClickListener {
            trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_CUISINE_INTERACTION, restaurant.id)
        }
    }

    interface Listener {

        fun onMenuClicked()
    }
}
