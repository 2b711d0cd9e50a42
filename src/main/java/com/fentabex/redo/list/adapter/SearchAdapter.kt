/*
 * Shows restaurant search results, together with an empty-or-error cell and applied-filter cells.
 * The flags `error`, `loading` and `hasMoreResults`, along with the restaurant list, set both the
 * row count in `cells` and each row's type in `getItemViewType`, so the two must stay consistent.
 * `ViewType` builds the holder for each type, and `listener` handles taps.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.ui.viewholders.SearchListingViewHolder

class SearchAdapter(val listener: Listener) : RecyclerView.Adapter<RedoViewHolder>() {

    var searchModel = SearchModel()
    private var restaurants: List<GraphQLRestaurant> = listOf()
    var loading: Boolean = false
    var error: Boolean = false
    var hasMoreResults: Boolean = false

    fun setRestaurants(restaurants: List<GraphQLRestaurant>) {
        this.restaurants = restaurants
    }

    private val cells: Int
        get() = when {
            error -> 1
            // An empty result shows 4 placeholder rows while loading, otherwise one empty cell.
            restaurants.isEmpty() -> when {
                loading -> 4
                else ->  1
            }

            // For example, 3 restaurants give 4 rows, or 5 when more results exist.
            hasMoreResults -> 2 + restaurants.size
            else -> 1 + restaurants.size
        }

    override fun onBindViewHolder(holder: RedoViewHolder, position: Int) {
        when (holder) {
            is AppliedFilterViewHolder -> holder.bind(searchModel)
            is EmptyOrErrorViewHolder -> holder.bind(error)
            else -> {
                val listingHolder = holder as SearchListingViewHolder
                // Rows past the end of the list bind null, which covers the placeholder rows.
                listingHolder.bind(restaurants.getOrNull(position), false)
                // The click passes on the position this holder was bound at.
                listingHolder.setListener { listener.onRestaurantClicked(it, position) }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val viewType = when {
            error || (!loading && restaurants.isEmpty()) -> ViewType.EmptyOrError
            // While loading, rows past the end stay listing placeholders instead of filter cells.
            position >= restaurants.size && !loading -> ViewType.AppliedFilter
            else -> ViewType.Search
        }
        return viewType.ordinal
    }

    override fun getItemCount(): Int = cells

    enum class ViewType() {
        Search() {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): RedoViewHolder {
                return SearchListingViewHolder(parent)
            }
        },
        EmptyOrError() {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): RedoViewHolder {
                return EmptyOrErrorViewHolder(parent, listener)
            }
        },
        AppliedFilter() {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): RedoViewHolder {
                return AppliedFilterViewHolder(parent, listener)
            }
        };

        abstract fun createViewHolder(parent: ViewGroup, listener: Listener): RedoViewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedoViewHolder {
        // The integer type is an ordinal from `getItemViewType`, so it indexes `values()`
        // directly.
        return ViewType.values()[viewType].createViewHolder(parent, listener)
    }

    /**
     * This extends the filters listener, so one object serves both adapters.
     */
    interface Listener : AppliedFiltersAdapter.Listener {
        fun onRestaurantClicked(restaurant: GraphQLRestaurant, position: Int)
        fun onClickRetry()
        fun onClickDeleteAll()
    }
}
