package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.fentabex.redo.R
import com.fentabex.redo.data.model.SearchModel

/**
 * The coupon search's filter row: near me, zones, price and food. Each chip shows as selected
 * when the search model already holds that filter, and a tap passes the current selection on.
 */
class SearchFilterAdapter(
    private var searchModel: SearchModel,
    val listener: Listener
) : RecyclerView.Adapter<SearchBarItemViewHolder>() {

  private enum class Item(val title: Int, val image: Int?) {
    NearMe(R.string.near_me, R.drawable.location),
    Zones(R.string.search_bar_zones, null),
    Price(R.string.search_bar_price, null),
    Food(R.string.search_bar_food, null)
  }

  fun updateSearchModel(searchModel: SearchModel) {
    this.searchModel = searchModel
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchBarItemViewHolder {
    // attachToRoot is false because the RecyclerView attaches the row itself.
    return SearchBarItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_filter, parent, false))
  }

  override fun onBindViewHolder(holder: SearchBarItemViewHolder, position: Int) {
    val item = Item.values()[position]
    val selected = isSelected(item)
    holder.bind(holder.itemView.context.getString(item.title), item.image)
    holder.selected(selected)
    holder.itemView.setOnClickListener {
      when (item) {
        Item.NearMe -> listener.onNearMeClicked(selected)
        Item.Zones -> listener.onZonesClicked(selected)
        Item.Price -> listener.onPriceClicked(selected)
        Item.Food -> listener.onFoodClicked(selected)
      }
    }
  }

  override fun getItemCount(): Int = Item.values().size

  /**
   * Near me is on while the model carries a location, which is how the coupon search asks for
   * nearby restaurants.
   */
  private fun isSelected(item: Item): Boolean = when (item) {
    Item.NearMe -> searchModel.location != null
    Item.Zones -> searchModel.zones.isNotEmpty()
    Item.Price -> !searchModel.priceCategory.isNullOrBlank()
    Item.Food -> searchModel.cuisines.isNotEmpty()
  }

  interface Listener {
    fun onNearMeClicked(selected: Boolean)

    fun onZonesClicked(selected: Boolean)

    fun onPriceClicked(selected: Boolean)

    fun onFoodClicked(selected: Boolean)
  }
}
