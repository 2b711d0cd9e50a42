/*
 * Shows recently visited restaurants as one fixed row that holds a horizontal nested list.
 * setLastVisitedRestaurants stores the list and refreshes that row, whose holder passes the list
 * on to its own LastVisitedAdapter. The click listener is handed unchanged from this adapter to
 * the holder and then to the inner adapter.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.LastVisitedRestaurant
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.RedoViewHolder

class SearchLastVisitedAdapter(val listener: (LastVisitedRestaurant) -> Unit) : RecyclerView.Adapter<SearchLastVisitedAdapter.LastVisitedViewHolder>() {
  /**
   * Starts empty and is replaced, not merged, by setLastVisitedRestaurants.
   */
  var restaurants: List<LastVisitedRestaurant> = emptyList()

  // A single row that hosts the horizontal list of restaurants
  override fun getItemCount(): Int = 1

  override fun onBindViewHolder(holder: LastVisitedViewHolder, position: Int) {
    holder.bind(restaurants)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastVisitedViewHolder =
          LastVisitedViewHolder(parent, listener)

  fun setLastVisitedRestaurants(restaurants: List<LastVisitedRestaurant>) {
    this.restaurants = restaurants
    // The item count stays at 1, so no insert or remove happens, and a full refresh is what makes
    // the row rebind with the new list.
    notifyDataSetChanged()
  }

  class LastVisitedViewHolder(parent: ViewGroup, val listener: (LastVisitedRestaurant) -> Unit)
    : RedoViewHolder(parent, R.layout.item_search_last_visited) {

    val title: FontTextView by bindView(R.id.last_search_title)
    val recyclerView: RecyclerView by bindView(R.id.last_search_recycler)
    /**
     * Created once per holder, so each rebind reuses the same inner adapter.
     */
    val adapter: LastVisitedAdapter = LastVisitedAdapter(listener)

    fun bind(restaurants: List<LastVisitedRestaurant>) {
      // Only the title hides on an empty list; the outer row still exists because the count is
      // fixed at 1.
      title.setVisible(restaurants.isNotEmpty())
      adapter.setLastVisitedRestaurants(restaurants)
      // The layout manager and adapter are attached again on each bind.
      recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
      recyclerView.adapter = adapter
    }
  }

}
