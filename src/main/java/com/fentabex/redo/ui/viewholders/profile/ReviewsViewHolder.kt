/*
 * Lists a restaurant's reviews in a nested RecyclerView, or shows an empty layout when there are
 * none. It extends the plain base, so it has no skeleton and its bind ignores the loading
 * argument.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.list.adapter.ReviewsAdapter
import com.fentabex.redo.ui.utils.bindView

class ReviewsViewHolder(parent: ViewGroup) : RestaurantProfileViewHolder(parent, R.layout.reviews_view_holder) {

    val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    val emptyLayout: View by bindView(R.id.empty_reviews)
    /**
     * One adapter per holder is attached once in init and then refilled on each bind.
     */
    val adapter = ReviewsAdapter()

    init {
        recyclerView.adapter = adapter
    }

    override fun bind(restaurant: GraphQLRestaurant, loading: Boolean) {
        // A non-empty list replaces the adapter data and refreshes all of it. An empty list leaves
        // the old reviews in the adapter but hides the RecyclerView, so those stale items are not
        // shown.
        if (!restaurant.reviews.list.isEmpty()){
            recyclerView.setVisible(true)
            emptyLayout.setVisible(false)
            adapter.reviews = restaurant.reviews.list
            adapter.notifyDataSetChanged()
        } else {
            recyclerView.setVisible(false)
            emptyLayout.setVisible(true)
        }
    }
}
