/*
 * Builds the applied-filters header row. bind turns the SearchModel's active filters into
 * AppliedFilter items and shows them in a two-column grid through AppliedFiltersAdapter. The same
 * SearchAdapter.Listener is passed to that adapter, so it gets both single-filter deletions and
 * the delete-all tap. When no search is applied, bind changes nothing and the row keeps its
 * earlier state.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLFacet
import com.fentabex.redo.data.api.response.GraphQLFacetSet
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.ui.cell.SearchActions
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.RedoViewHolder

class AppliedFilterViewHolder(parent: ViewGroup, val listener: SearchAdapter.Listener) : RedoViewHolder(parent, R.layout.applied_filters) {
  private val recyclerAppliedFilters: RecyclerView by bindView(R.id.recycler_applied_filters)
  private val deleteAll: TextView by bindView(R.id.delete_all)

  fun bind(searchModel: SearchModel) {
    if (searchModel.hasAnySearchApplied()) {
      // A new layout manager, filter list and adapter are built on every bind, so each bind
      // rebuilds the grid from scratch.
      recyclerAppliedFilters.layoutManager = GridLayoutManager(itemView.context, 2)
      recyclerAppliedFilters.isNestedScrollingEnabled = false
      val appliedFilters = getAppliedFilters(searchModel)
      recyclerAppliedFilters.adapter = AppliedFiltersAdapter(appliedFilters, listener)
      deleteAll.setOnClickListener { listener.onClickDeleteAll() }
    }
  }

  /**
   * Items come in a fixed order: discount, reservation, open now, availability, zones, cuisines,
   * suitableFor, then prices. Each selected zone, cuisine or style gives one item.
   */
  private fun getAppliedFilters(searchModel: SearchModel): List<AppliedFilterViewHolder.AppliedFilter> {
    val listFilters = arrayListOf<AppliedFilter>()
    if (searchModel.withDiscount) {
      listFilters.add(AppliedFilter("with-discount", itemView.context.getString(R.string.with_discount), SearchActions.Filter.WithDiscount))
    }
    if (searchModel.withReservation) {
      listFilters.add(AppliedFilter("with-reservation", itemView.context.getString(R.string.with_online_reservation), SearchActions.Filter.WithOnlineBooking))
    }
    if (searchModel.openNow) {
    listFilters.add(AppliedFilter("open-now", itemView.context.getString(R.string.open_now), SearchActions.Filter.OpenNow))
    }
    if (searchModel.availability != null) {
      listFilters.add(AppliedFilter("availability", itemView.context.getString(R.string.open_now), SearchActions.Filter.WithOnlineBooking))
    }
    if (searchModel.zones.isNotEmpty()) {
      searchModel.zones.mapTo(listFilters) { filter ->
        AppliedFilter(filter.slug, filter.name, SearchActions.Filter.Zone)
      }
    }
    if (searchModel.cuisines.isNotEmpty()) {
      searchModel.cuisines.mapTo(listFilters) { filter ->
        AppliedFilter(filter.slug, filter.name, SearchActions.Filter.Food)
      }
    }
    if (searchModel.suitableFor.isNotEmpty()) {
      searchModel.suitableFor.mapTo(listFilters) { filter ->
        AppliedFilter(filter.slug, filter.name, SearchActions.Filter.Style)
      }
    }
    // A null or empty priceCategory adds no price items.
    searchModel.priceCategory?.let {
      if (it.isNotEmpty()) {
        // For example, "2,3" splits into "2" and "3". Each part is matched by slug against a fresh
        // GraphQLFacetSet().price() list. A part with no matching slug adds nothing. A part that
        // matches several facets adds all of them.
        val selectedPrices = it.split(",").flatMapTo(ArrayList<GraphQLFacet>()) { price ->
          GraphQLFacetSet().price().filter {
            it.slug == price
          }
        }
        listFilters.addAll(selectedPrices.map { AppliedFilter(it.slug, it.name, SearchActions.Filter.Price) })
      }
    }
    return listFilters
  }

  /**
   * The slug and type tell the listener which filter was removed. Only name is shown in the chip.
   */
  data class AppliedFilter(val slug: String, val name: String, val type: SearchActions.Filter)
}
