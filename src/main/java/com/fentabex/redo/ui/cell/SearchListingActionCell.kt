/*
 * A list cell that shows one restaurant search listing and forwards taps as actions.
 * bindViewHolder binds the restaurant to the holder and sets a tap listener that wraps a
 * ProfileActivity intent, carrying the attributable value, in a launch action, tagged with a
 * tracking context of the tapped restaurant and this cell class. The shared factory creates the
 * holder and reports the SEARCH_LISTING type.
 */
package com.fentabex.redo.ui.cell

import android.content.Context
import android.view.ViewGroup
import com.fentabex.redo.activity.ProfileActivity
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.list.ViewHolderFactory
import com.fentabex.redo.list.action.Action
import com.fentabex.redo.list.action.ActionListener
import com.fentabex.redo.list.action.DefaultLaunchActivityAction
import com.fentabex.redo.trackers.TrackingContext
import com.fentabex.redo.ui.viewholders.SearchListingViewHolder

class SearchListingActionCell(
    val restaurant: GraphQLRestaurant?,
    priority: Float,
    private val attributable: String
) : BaseActionCell<SearchListingViewHolder>(priority,
                                            FACTORY), ActionListener {

    override fun bindViewHolder(
        context: Context,
        vh: SearchListingViewHolder
    ) {
        vh.bind(restaurant, false)
        vh.setListener { r: GraphQLRestaurant ->
            listener
                .onAction(DefaultLaunchActivityAction(
                    ProfileActivity.newIntent(context,
                                              r,
                                              attributable),
                    0,
                    vh.itemView),
                          TrackingContext(
                              r,
                              SearchListingActionCell::class.java)
                )
        }
    }

    override fun onAction(action: Action,
                          context: TrackingContext) {
        // Actions are dropped while no listener is set.
        if (listener == null) {
            return
        }
        listener.onAction(action,
                          context)
    }

    companion object {
        const val TYPE = "SEARCH_LISTING"
        /**
         * One factory object is shared by every cell of this class and builds each holder from the
         * parent ViewGroup alone.
         */
        private val FACTORY = object :
            ViewHolderFactory<SearchListingViewHolder> {
            override fun newViewHolder(
                context: Context,
                parent: ViewGroup): SearchListingViewHolder {
                return SearchListingViewHolder(parent)
            }

            override fun getType() = TYPE
        }
    }
}
