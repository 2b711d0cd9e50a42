/*
 * Adds skeleton handling to profile rows. bind pushes the loading state into every skeleton and
 * stores it in loading. It calls bindToRestaurant only when loading is false, so subclasses never
 * bind data mid-load.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.ViewGroup

import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.ui.view.SkeletonLayout

abstract class RestaurantProfileViewHolderWithSkeleton(parent: ViewGroup, layoutId: Int) : RestaurantProfileViewHolder(parent, layoutId) {

    /**
     * With the default empty list, no skeletons are toggled unless a subclass overrides it.
     */
    open val skeletonLayouts: List<SkeletonLayout> = emptyList()

    override fun bind(restaurant: GraphQLRestaurant, loading: Boolean) {
        skeletonLayouts.forEach {
            it.loading = loading
        }

        this.loading = loading

        // While loading, views keep whatever an earlier bind put in them, underneath the
        // skeletons.
        if (!loading) bindToRestaurant(restaurant)
    }

    var loading = false

    open fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        // Optional
    }
}
