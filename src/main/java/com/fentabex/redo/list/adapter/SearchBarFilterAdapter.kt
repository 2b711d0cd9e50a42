/*
 * Shows the search bar's filter chips from one SearchModel. The item list is the enum order
 * filtered by itemsFor, which drops the zone chip unless near me or a zone is set. On bind, each
 * chip works out its title, its icon and whether it is selected from the model. The click handler
 * keeps the selected value from bind time, so a new model has to go through updateSearchModel to
 * rebind and refresh both the list and the selection. DefaultListener turns each tap into an
 * OpenFilterAction.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.list.action.ActionListener
import com.fentabex.redo.ui.cell.SearchActions

/**
 * The filter shortcuts of the search bar. Each shows as selected when the search model already
 * applies that filter, and a tap reports that selection to the listener. The zone shortcut is
 * listed only while a zone or near me is chosen (the zones row is hidden then).
 */
class SearchBarFilterAdapter(
        private var searchModel: SearchModel,
        private val listener: Listener
) : RecyclerView.Adapter<SearchBarItemViewHolder>() {

    /**
     * Declaration order is the display order; only Zone is ever filtered out.
     */
    private enum class Item { Zone, WithDiscount, OpenNow, WithOnlineBooking, Price, Food, Style }

    /**
     * Computed from the constructor's model; only updateSearchModel recomputes it.
     */
    private var items: List<Item> = itemsFor(searchModel)

    fun updateSearchModel(searchModel: SearchModel) {
        this.searchModel = searchModel
        items = itemsFor(searchModel)
        // The whole data set is refreshed because the count can change by one when the zone chip
        // appears or disappears.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchBarItemViewHolder =
            SearchBarItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_bar, parent, false))

    override fun onBindViewHolder(holder: SearchBarItemViewHolder, position: Int) {
        val item = items[position]
        // Captured at bind time: a tap reports the state as of the last bind, not as of the tap.
        val selected = isSelected(item)
        // Only the zone chip in near-me mode gets the location icon; every other chip gets no
        // icon.
        holder.bind(titleOf(holder, item), if (item == Item.Zone && searchModel.nearMe) R.drawable.location else null)
        holder.selected(selected)
        holder.itemView.setOnClickListener {
            when (item) {
                Item.Zone -> listener.onMoreZonesClicked(selected)
                Item.WithDiscount -> listener.onWithDiscountClicked(selected)
                Item.OpenNow -> listener.onOpenNowClicked(selected)
                Item.WithOnlineBooking -> listener.onWithReservationOnlineClicked(selected)
                Item.Price -> listener.onPriceClicked(selected)
                Item.Food -> listener.onFoodClicked(selected)
                Item.Style -> listener.onStyleClicked(selected)
            }
        }
    }

    private fun itemsFor(searchModel: SearchModel): List<Item> =
            Item.values().filter { it != Item.Zone || isZoneSelected(searchModel) }

    private fun isZoneSelected(searchModel: SearchModel) = searchModel.nearMe || searchModel.zones.isNotEmpty()

    private fun isSelected(item: Item): Boolean = when (item) {
        // Always true whenever the Zone chip is in the list, because itemsFor uses the same test.
        Item.Zone -> isZoneSelected(searchModel)
        Item.WithDiscount -> searchModel.withDiscount
        Item.OpenNow -> searchModel.openNow
        // Any non-null availability counts as the online booking filter being applied.
        Item.WithOnlineBooking -> searchModel.availability != null
        // A null or blank price category counts as no price filter.
        Item.Price -> !searchModel.priceCategory.isNullOrBlank()
        Item.Food -> searchModel.cuisines.isNotEmpty()
        Item.Style -> searchModel.suitableFor.isNotEmpty()
    }

    private fun titleOf(holder: SearchBarItemViewHolder, item: Item): String {
        val context = holder.itemView.context
        return when (item) {
            // Near me takes priority over zones; otherwise the zone names are joined, e.g. zones
            // named A and B give "A, B".
            Item.Zone -> if (searchModel.nearMe) context.getString(R.string.near_me)
                         else searchModel.zones.joinToString(", ") { it.name }
            Item.WithDiscount -> context.getString(R.string.with_discount)
            Item.OpenNow -> context.getString(R.string.open_now)
            Item.WithOnlineBooking -> context.getString(R.string.with_online_reservation)
            Item.Price -> context.getString(R.string.search_bar_price)
            Item.Food -> context.getString(R.string.search_bar_food)
            Item.Style -> context.getString(R.string.search_bar_style)
        }
    }

    /**
     * selected tells whether the filter was applied when it was tapped.
     */
    interface Listener {
        fun onWithDiscountClicked(selected: Boolean)
        fun onOpenNowClicked(selected: Boolean)
        fun onPriceClicked(selected: Boolean)
        fun onFoodClicked(selected: Boolean)
        fun onStyleClicked(selected: Boolean)
        fun onWithReservationOnlineClicked(selected: Boolean)
        fun onMoreZonesClicked(selected: Boolean)
    }

    /**
     * Turns every tap into a SearchActions.OpenFilterAction for the given action listener.
     */
    open class DefaultListener(private val actionListener: ActionListener) : Listener {
        /**
         * Each tap goes out as one action with no second argument (null).
         */
        private fun open(filter: SearchActions.Filter, selected: Boolean) =
                actionListener.onAction(SearchActions.OpenFilterAction(filter, selected), null)

        override fun onWithDiscountClicked(selected: Boolean) = open(SearchActions.Filter.WithDiscount, selected)
        override fun onOpenNowClicked(selected: Boolean) = open(SearchActions.Filter.OpenNow, selected)
        override fun onPriceClicked(selected: Boolean) = open(SearchActions.Filter.Price, selected)
        override fun onFoodClicked(selected: Boolean) = open(SearchActions.Filter.Food, selected)
        override fun onStyleClicked(selected: Boolean) = open(SearchActions.Filter.Style, selected)
        override fun onWithReservationOnlineClicked(selected: Boolean) = open(SearchActions.Filter.WithOnlineBooking, selected)
        /**
         * Passes the selected flag on, unlike the zone adapter's "more zones" chip, which always
         * sends false.
         */
        override fun onMoreZonesClicked(selected: Boolean) = open(SearchActions.Filter.Zone, selected)
    }
}
