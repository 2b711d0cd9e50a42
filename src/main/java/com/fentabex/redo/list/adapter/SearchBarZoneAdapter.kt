package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLFacet
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.list.action.ActionListener
import com.fentabex.redo.ui.cell.SearchActions

/**
 * The zone shortcuts of the search bar: "near me", then the given zones in their order, then
 * "more zones". Near me and the zones show as selected when the search model has them.
 */
class SearchBarZoneAdapter(
        zones: List<GraphQLFacet>?,
        private var searchModel: SearchModel,
        private val listener: Listener
) : RecyclerView.Adapter<SearchBarItemViewHolder>() {

    private val zones: List<GraphQLFacet> = zones ?: emptyList()

    fun updateSelectedZones(searchModel: SearchModel) {
        this.searchModel = searchModel
        notifyDataSetChanged()
    }

    /**
     * Near me first and "more zones" last, around the zones.
     */
    override fun getItemCount(): Int = zones.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchBarItemViewHolder =
            SearchBarItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_bar, parent, false))

    override fun onBindViewHolder(holder: SearchBarItemViewHolder, position: Int) {
        val context = holder.itemView.context
        when (position) {
            0 -> {
                val selected = searchModel.nearMe
                holder.bind(context.getString(R.string.near_me), R.drawable.location)
                holder.selected(selected)
                holder.itemView.setOnClickListener { listener.onNearMeClicked(selected) }
            }
            itemCount - 1 -> {
                holder.bind(context.getString(R.string.search_bar_more_zones), null)
                holder.selected(false)
                holder.itemView.setOnClickListener { listener.onSeeMoreZonesClicked() }
            }
            else -> {
                val zone = zones[position - 1]
                holder.bind(zone.name, null)
                holder.selected(searchModel.zones.contains(zone))
                holder.itemView.setOnClickListener { listener.onZoneClicked(zone) }
            }
        }
    }

    interface Listener {
        fun onZoneClicked(facet: GraphQLFacet)
        fun onNearMeClicked(isSelected: Boolean)
        fun onSeeMoreZonesClicked()
    }

    /**
     * Turns taps into SearchActions for the given action listener: a zone into a SearchZoneAction,
     * near me into a NearMeAction and "more zones" into opening the zone filter.
     */
    open class DefaultListener(private val actionListener: ActionListener) : Listener {
        override fun onZoneClicked(facet: GraphQLFacet) =
                actionListener.onAction(SearchActions.SearchZoneAction(facet), null)

        override fun onNearMeClicked(isSelected: Boolean) =
                actionListener.onAction(SearchActions.NearMeAction(Attributable.HOME.value), null)

        override fun onSeeMoreZonesClicked() =
                actionListener.onAction(SearchActions.OpenFilterAction(SearchActions.Filter.Zone, false), null)
    }
}
