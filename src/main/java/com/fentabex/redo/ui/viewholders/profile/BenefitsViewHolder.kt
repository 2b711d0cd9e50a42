/*
 * Shows a restaurant's benefits in a nested RecyclerView. Its adapter is built once with the click
 * listener and attached in init. Each bindToRestaurant call swaps in the restaurant's benefit list
 * and refreshes the whole adapter. When the row attaches to the window, it passes that event on to
 * the benefit cards that are laid out.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.list.adapter.RestaurantBenefitsAdapter
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class BenefitsViewHolder(parent: ViewGroup, listener: Listener) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.benefits_view_holder) {

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.benefits_list_skeleton, R.id.benefits_title_skeleton)

    val recycler: RecyclerView by bindView(R.id.recycler_benefits)

    val adapter: RestaurantBenefitsAdapter = RestaurantBenefitsAdapter(listener)

    init {
        recycler.adapter = adapter
    }

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        adapter.benefits = restaurant.benefits
        adapter.notifyDataSetChanged()
    }

    /**
     * Indices run up to itemCount, but getChildAt only returns laid-out children. For example,
     * with 5 benefits and 3 visible children, indices 3 and 4 give null and filterNotNull drops
     * them. Each remaining holder is cast to ItemBenefitViewHolder.
     */
    override fun onViewAttachedToWindow() {
        (0 until adapter.itemCount)
                .map { recycler.getChildAt(it) }
                .filterNotNull()
                .map { recycler.getChildViewHolder(it) }
                .forEach { adapter.onViewAttachedToWindow(it as RestaurantBenefitsAdapter.ItemBenefitViewHolder) }
    }

    interface Listener {

        fun onBenefitClicked(benefit: Benefit)
    }
}
