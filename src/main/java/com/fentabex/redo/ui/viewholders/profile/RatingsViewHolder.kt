/*
 * Shows a restaurant's service, food and ambient scores behind one skeleton while loading. Only
 * bindToRestaurant is overridden, so it runs only after the base bind has cleared loading, and
 * each score row is hidden when its value is null.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class RatingsViewHolder(parent: ViewGroup) : RestaurantProfileViewHolderWithSkeleton(
        parent,
        R.layout.restaurant_profile_ratings) {

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.loading_skeleton)

    val ratingsLayout: View by bindView(R.id.ratings_layout)

    val serviceLayout: View by bindView(R.id.service_layout)
    val foodLayout: View by bindView(R.id.food_layout)
    val ambientLayout: View by bindView(R.id.ambient_layout)

    val serviceRating: TextView by bindView(R.id.service_value)

    val foodRating: TextView by bindView(R.id.food_value)

    val ambientRating: TextView by bindView(R.id.ambient_value)

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        // The outer block shows only when all three scores are present. For example, service 4,
        // food 5 and ambient null hides ratingsLayout, even though the service and food rows below
        // are still set visible.
        ratingsLayout.setVisible(restaurant.numericServiceRating != null && restaurant.numericFoodRating != null && restaurant.numericAmbientRating != null)

        serviceLayout.setVisible(restaurant.numericServiceRating != null)
        // A null score sets the text to null, which a TextView shows as empty; the row is hidden
        // in that case anyway.
        serviceRating.text = restaurant.numericServiceRating?.toString()

        foodLayout.setVisible(restaurant.numericFoodRating != null)
        foodRating.text = restaurant.numericFoodRating?.toString()

        ambientLayout.setVisible(restaurant.numericAmbientRating != null)
        ambientRating.text = restaurant.numericAmbientRating?.toString()
    }

}
