/*
 * Binds one restaurant collection as a row of the home list. The title and view-all link come from
 * the Collection bundle. Its restaurants go to a nested RestaurantsCollectionAdapter that reports
 * clicks to the same listener. setLoading drives the two header skeletons and the adapter's
 * loading flag together, then refreshes the nested list.
 */
package com.fentabex.redo.ui.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.list.adapter.RestaurantsCollectionAdapter
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.view.SkeletonLayout

class CollectionViewHolder(parent: ViewGroup, val listener: Listener) :
    HomeViewHolder(parent, R.layout.home_recycler_view_holder) {

  val title: FontTextView by bindView(R.id.collection_title)
  val viewAll: FontTextView by bindView(R.id.view_all)
  val recycler: RecyclerView by bindView(R.id.recycler)
  /**
   * The placeholders for the title and view-all areas, toggled together by setLoading.
   */
  val skeletons: List<SkeletonLayout> by bindViews(R.id.title_skeleton, R.id.view_all_skeleton)

  val adapter = RestaurantsCollectionAdapter(listener)

  init {
    recycler.adapter = adapter
  }

  override fun bind(bundle: GraphQLBundle) {
    // The cast throws ClassCastException for any other bundle type; after it, bundle is smart-cast
    // to Collection.
    bundle as Collection
    title.text = bundle.title
    viewAll.setOnClickListener {
      listener.onViewAllClicked(bundle)
    }
    // With three restaurants setVisible gets true; with two or fewer it gets false.
    viewAll.setVisible(bundle.restaurants.size > 2)

    adapter.bundle = bundle
    // The adapter is refreshed after its bundle is replaced, so the nested list redraws with the
    // new restaurants.
    adapter.notifyDataSetChanged()
  }

  override fun setLoading(loading: Boolean) {
    skeletons.forEach { it.loading = loading }
    adapter.loading = loading
    // Refreshes the nested list so its rows redraw under the new loading flag.
    adapter.notifyDataSetChanged()
  }

  interface Listener {
    fun onViewAllClicked(collection: Collection)

    fun onRestaurantClicked(restaurant: GraphQLRestaurant, bundle: Collection)
  }
}
