/*
 * Lists search facets as selectable cards and forwards taps to a Listener. The adapter owns the
 * full facet list and the selected subset, and each bind tells the holder whether its facet is in
 * that subset. The holder swaps the text color and card background to match. It keeps the bound
 * facet so its click handler, set once at creation, reports whichever facet the row shows.
 */
package com.fentabex.redo.list.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLFacet
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.RedoViewHolder

import java.util.LinkedList

/**
 * layout is the item layout inflated for every row. It must contain views with the ids name and
 * container.
 */
class FacetsAdapter(val listener: FacetsAdapter.Listener, val layout: Int) : RecyclerView.Adapter<FacetsAdapter.ViewHolder>() {

    var allFacets: List<GraphQLFacet> = LinkedList()
    var selectedFacets: List<GraphQLFacet> = LinkedList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // contains relies on GraphQLFacet equality, so a selected facet counts only if it equals
        // an entry in allFacets.
        holder.bind(allFacets[position], selectedFacets.contains(allFacets[position]))
    }

    override fun getItemCount(): Int {
        return allFacets.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, layout, listener)
    }

    class ViewHolder(parent: ViewGroup, layout: Int, listener: Listener) : RedoViewHolder(parent, layout) {
        var facet: GraphQLFacet? = null

        val name: TextView by bindView(R.id.name)

        val container: LinearLayout by bindView(R.id.container)

        init {
            itemView.setOnClickListener {
                // Null until the first bind, so a tap before binding is ignored.
                facet?.let {
                    listener.onFacetClicked(it)
                }
            }
        }

        /**
         * Colors and drawables are loaded once per holder and reused on every bind.
         */
        private val selectedTextColor = ContextCompat.getColor(itemView.context, R.color.white)
        private val normalTextColor = ContextCompat.getColor(itemView.context, R.color.brownish_grey)

        private val selectedBackground = ContextCompat.getDrawable(itemView.context, R.drawable.redo_card_selected)
        private val normalBackground = ContextCompat.getDrawable(itemView.context, R.drawable.redo_card)

        fun bind(facet: GraphQLFacet, selected: Boolean) {
            this.facet = facet
            this.name.text = facet.name
            if (selected) {
                this.name.setTextColor(selectedTextColor)
                this.container.background = selectedBackground
            } else {
                this.name.setTextColor(normalTextColor)
                this.container.background = normalBackground
            }
        }
    }

    interface Listener {
        fun onFacetClicked(facet: GraphQLFacet)
    }


}
