package com.fentabex.redo.ui.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLFacet
import com.fentabex.redo.list.adapter.SearchBarFilterAdapter
import com.fentabex.redo.list.adapter.SearchBarZoneAdapter

/**
 * Two horizontal rows of shortcuts under the search bar: the zones (near me, the top zones and
 * "more zones") and the filters.
 */
class FilterBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val zonesRecyclerView: RecyclerView
    private val filtersRecyclerView: RecyclerView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_filter_bar, this)
        zonesRecyclerView = findViewById(R.id.zones_recycler_view)
        filtersRecyclerView = findViewById(R.id.filters_recycler_view)
        zonesRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filtersRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * The zones row is hidden when hideZones is true (a zone or near me is already chosen) or when
     * there are no zones; the filters row is always shown.
     */
    fun setupRecycleViews(zones: List<GraphQLFacet>?,
                          filterAdapter: SearchBarFilterAdapter,
                          zonesAdapter: SearchBarZoneAdapter,
                          hideZones: Boolean) {
        zonesRecyclerView.adapter = zonesAdapter
        filtersRecyclerView.adapter = filterAdapter
        zonesRecyclerView.visibility = if (hideZones || zones.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
