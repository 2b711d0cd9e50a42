/*
 * Runs a bottom-sheet zone filter that keeps the chosen zones in an immutable State. setUpState
 * merges the saved or argument state with the zone list from suggestionDB and hands it to a
 * Presenter built by Factory. Clicks in the two-column grid go to the presenter, which toggles the
 * selection, copies the state and triggers a search, while render pushes the lists back into the
 * adapter and the summary text. newSearchModel maps the synthetic near-me facet onto the nearMe
 * flag and location instead of the zones list. views is null until onViewCreated, so the view
 * getters and render need that to run first.
 */
package com.fentabex.redo.fragment.filter

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.arch.PresentedBottomSheetDialogFragment
import com.fentabex.redo.data.api.model.SuggestionDB
import com.fentabex.redo.data.api.response.GraphQLFacet
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.data.repository.SearchRestaurantsRepository
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.list.adapter.FacetsAdapter
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.FilterModalCleanPayload
import com.fentabex.redo.tracking.FilterTogglePayload
import com.fentabex.redo.ui.view.FontButton
import com.fentabex.redo.utils.DeviceUtils

import java.util.LinkedList

import javax.inject.Inject

class FilterZoneFragment : FilterFacetFragment<FilterZoneFragment.State, FilterZoneFragment.Presenter>() {

    /**
     * selectedZones may include nearMeFacet next to real zones, and the presenter finds entries
     * with contains and remove, so it relies on GraphQLFacet equality.
     */
    data class State(
            val selectedZones: List<GraphQLFacet>,
            val allZones: List<GraphQLFacet>,
            val nearMeFacet: GraphQLFacet,
            override val params: SearchModel,
            override val totalRecords: Int = 0,
            override val loading: Boolean = false,
            override val error: Boolean = false)
        : FilterFacetFragment.State(params, totalRecords, loading, error)

    /**
     * Set in onViewCreated; the getters below use !!, so reading them earlier throws.
     */
    private var views: Views? = null

    @Inject
    lateinit var deviceUtils: DeviceUtils

    @Inject
    lateinit var suggestionDB: SuggestionDB

    @Inject
    lateinit var factory: Factory

    lateinit var adapter: FacetsAdapter

    /**
     * The same facet is put into allZones, the initial selection and the State, so the presenter's
     * contains checks can match it.
     */
    lateinit var nearMeFacet: GraphQLFacet

    override val type = Type.ZONE

    override fun setUpState(savedInstanceState: Bundle?) {
        val state = recoverState(savedInstanceState)

        val params = state.params

        // When no zones are stored, allZones ends up holding only the near-me entry.
        val zones = suggestionDB.zones ?: emptyList()

        nearMeFacet = GraphQLFacet("near-me", context!!.getString(R.string.near_me), 0)

        // "Near me" always comes first, the real zones follow in alphabetical order
        val allZones = listOf(nearMeFacet) + zones.sortedBy { it.name }

        // Near me is shown as selected whenever the search params carry a location, in addition to
        // the zones already in params; when recreated, the saved selection is kept.
        val selectedZones = if (savedInstanceState != null) state.selectedZones
            else params.zones + if (params.location != null) listOf(nearMeFacet) else emptyList()

        // allZones and nearMeFacet are rebuilt on every setUp, even after recreation; only
        // selectedZones comes from the saved state.
        presenter = factory.create(state.copy(selectedZones = selectedZones, allZones = allZones, nearMeFacet = nearMeFacet))
    }

    override val buttonLayout: View get() {
        return views!!.buttonLayout
    }

    override val applyButton: FontButton get() {
        return views!!.button
    }

    override val closeView: View get() {
        return views!!.close
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter_zone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views = Views(view)

        // views is assigned first so the buttonLayout, applyButton and closeView getters work if
        // they are read during super.onViewCreated.
        super.onViewCreated(view, savedInstanceState)

        // The adapter only reports clicks; selection state lives in the presenter and comes back
        // through render.
        adapter = FacetsAdapter(object : FacetsAdapter.Listener {
            override fun onFacetClicked(facet: GraphQLFacet) {
                presenter.onZoneClicked(facet)
            }
        }, R.layout.item_facet)


        views!!.allRecyclerView.layoutManager = GridLayoutManager(context, 2)
        views!!.allRecyclerView.adapter = adapter


        // Clears the whole selection, near-me included.
        views?.removeAll?.setOnClickListener {
            presenter.removeAllSelectedZones()
        }
    }

    /**
     * Rebinds the adapter with the full lists and refreshes every item. The summary joins the
     * selected names, so zones named A and B show "A, B", and an empty selection shows the no-zone
     * text and hides removeAll.
     */
    override fun render(state: State) {

        super.render(state)

        adapter.allFacets = state.allZones
        adapter.selectedFacets = state.selectedZones
        adapter.notifyDataSetChanged()

        with(views!!) {
            if (state.selectedZones.isEmpty()) {
                selectedCuisines.text = context!!.getString(R.string.no_zone_selected)
                removeAll.setVisible(false)
            } else {
                selectedCuisines.text = state.selectedZones.joinToString(", ") { it.name }
                removeAll.setVisible(true)
            }
        }
    }

    class Factory @Inject constructor(val searchRepository: SearchRestaurantsRepository,
                                      val trackingUtils: TrackingUtils) {
        fun create(state: State): Presenter {
            return Presenter(searchRepository, state, trackingUtils)
        }
    }

    companion object {
        /**
         * A null searchModel becomes a default SearchModel. The empty lists and empty facet are
         * replaced in setUpState, which sets allZones and nearMeFacet.
         */
        fun newInstance(searchModel: SearchModel?): FilterZoneFragment {
            val fragment = FilterZoneFragment()
            val args = Bundle()
            args.putSerializable(
                    PresentedBottomSheetDialogFragment.STATE,
                    State(LinkedList(), LinkedList(), GraphQLFacet("", "", 0), searchModel ?: SearchModel()))
            fragment.arguments = args

            return fragment
        }
    }

    class Presenter(searchRepository: SearchRestaurantsRepository,
                    state: State,
                    trackingUtils: TrackingUtils)
        : FilterFacetFragment.Presenter<State>(state, searchRepository, trackingUtils) {

        init {
            // Whatever loading flag the incoming state carried, the presenter starts with loading
            // off.
            this.state = state.copy(loading = false)
        }

        fun onZoneClicked(zone: GraphQLFacet) {
            // Copies into a new list so the previous State's list is never changed.
            val selectedZones = LinkedList(state.selectedZones)

            // The tracked flag is whether the zone was selected before this click, so toggling an
            // unselected zone sends false.
            trackingUtils.sendEvent(
                    "filter-toggle",
                    FilterTogglePayload("zone", selectedZones.contains(zone), zone.slug))

            if (selectedZones.contains(zone)) {
                selectedZones.remove(zone)
            } else {
                selectedZones.add(zone)
            }

            setZones(selectedZones)
        }

        /**
         * Every selection change replaces the state and starts a new search through the base
         * presenter.
         */
        private fun setZones(styles: List<GraphQLFacet>) {
            state = state.copy(selectedZones = styles)
            triggerSearch()
        }


        fun removeAllSelectedZones() {
            trackingUtils.sendEvent("filter-modal-clean", FilterModalCleanPayload("zone"))
            setZones(LinkedList())
        }

        override fun newSearchModel(): SearchModel {
            // "Near me" is not a real zone, so it is left out of the searched zones
            val nearMeSelected = state.selectedZones.contains(state.nearMeFacet)
            return state.params.copy(zones = state.selectedZones - state.nearMeFacet,
                    location = if (nearMeSelected) state.params.location else null,
                    nearMe = nearMeSelected,
                    searchType = SearchModel.SearchType.ZONE)
        }

        /**
         * Only the result counters change here; selectedZones and the other fields stay as they
         * are.
         */
        override fun setState(totalRecords: Int, loading: Boolean, error: Boolean) {
            state = state.copy(totalRecords = totalRecords, loading = loading, error = error)
        }
    }

    /**
     * Each lookup ends in !!, so a layout missing any of these ids fails as soon as Views is
     * built.
     */
    class Views(view: View) {

        val buttonLayout: FrameLayout = view.findViewById<FrameLayout>(R.id.button_layout)!!
        val button: FontButton = view.findViewById<FontButton>(R.id.button)!!
        val removeAll: ImageView = view.findViewById<ImageView>(R.id.remove_all)!!
        val close: ImageView = view.findViewById<ImageView>(R.id.close)!!
        val selectedCuisines: TextView = view.findViewById<TextView>(R.id.selected_cuisines)!!
        val allRecyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.all_recycler_view)!!

    }
}
