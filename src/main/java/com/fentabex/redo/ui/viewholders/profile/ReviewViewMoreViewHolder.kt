/*
 * A see-more-reviews cell that shows one skeleton while loading and binds no restaurant data. It
 * forwards every tap to its Listener, including taps made while loading, since the click handler
 * does not check the loading flag.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.ViewGroup

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class ReviewViewMoreViewHolder(parent: ViewGroup, val listener: Listener) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.cell_see_more) {

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.see_more_skeleton)

    interface Listener {
        fun onViewMoreReviewsClicked()
    }

    init {
        itemView.setOnClickListener { listener.onViewMoreReviewsClicked() }
    }

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        // Empty
    }

}
