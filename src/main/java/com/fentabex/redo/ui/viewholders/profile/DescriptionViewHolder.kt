/*
 * Shows a restaurant's description in an expandable text view, and a tap on the text calls
 * onViewMoreDescriptionClicked on the listener.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.ui.components.ExpandableTextView
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class DescriptionViewHolder(val parent: ViewGroup, val listener: Listener) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.restaurant_profile_description) {

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.loading_skeleton)

    val descriptionText: ExpandableTextView by bindView(R.id.description_text_view)

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        // The handler is set again on every bind and replaces the previous one. It does not depend
        // on the restaurant, so each tap makes the same call.
        descriptionText.setOnClickListener {
            listener.onViewMoreDescriptionClicked()
        }
        descriptionText.text = restaurant.description
    }

    interface Listener {

        fun onViewMoreDescriptionClicked()
    }
}
