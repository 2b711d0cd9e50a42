/*
 * Lists a restaurant's features in a nested RecyclerView and offers a view-all button. The cards
 * and the button report to one listener, because Listener extends the adapter's listener.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.list.adapter.RestaurantFeaturesAdapter
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class FeaturesViewHolder(parent: ViewGroup, listener: Listener) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.restaurant_features) {

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.recycler_skeleton, R.id.title_skeleton)

    val viewAll: TextView by bindView(R.id.view_all)
    val recycler: RecyclerView by bindView(R.id.recycler_view)

    /**
     * The factory lambda builds each card holder with the feature card layout and the same
     * listener.
     */
    val adapter = RestaurantFeaturesAdapter({ RestaurantFeaturesAdapter.ViewHolder(it, R.layout.item_feature_card, listener) })

    init {
        recycler.adapter = adapter
        recycler.isNestedScrollingEnabled = false
        viewAll.setOnClickListener { listener.onFeatureClicked() }

    }

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        // Entries without a value are dropped, so [wifi=yes, parking=null] becomes [wifi=yes]. A
        // null features list stays null.
        adapter.features = restaurant.features?.filter { it.value != null }
        adapter.notifyDataSetChanged()
    }

    interface Listener : RestaurantFeaturesAdapter.Listener {

        override fun onFeatureClicked()
    }

}
