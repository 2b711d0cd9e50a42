/*
 * A RecyclerView adapter over a fixed list of AppliedFilter items. Each row shows the filter's
 * name, and its delete icon passes that same item to Listener.deleteFilter. The list is given in
 * the constructor, so changing it means creating a new adapter.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.ui.utils.bindView

class AppliedFiltersAdapter(
    private val appliedFilters: List<AppliedFilterViewHolder.AppliedFilter>,
    val listener: Listener
) : RecyclerView.Adapter<AppliedFiltersAdapter.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_applied_filter, parent, false))
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(appliedFilters[position])
    // The click lambda captures position as it was at bind time. This adapter never changes its
    // list, so the index keeps pointing at the same item.
    holder.deleteFilter.setOnClickListener { listener.deleteFilter(appliedFilters[position]) }
  }

  override fun getItemCount(): Int = appliedFilters.size

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val facetName: TextView by bindView(R.id.name)
    val deleteFilter: ImageView by bindView(R.id.delete_filter)

    fun bind(appliedFilter: AppliedFilterViewHolder.AppliedFilter) {
      facetName.text = appliedFilter.name
    }
  }

  interface Listener {
    fun deleteFilter(appliedFilter: AppliedFilterViewHolder.AppliedFilter)
  }

}
