/*
 * Bottom-sheet filter that lets the user pick "suitable for" style facets from a two-column grid
 * and see the matching result count. setUpState loads every style from suggestionDB, chooses the
 * initial selection, and builds the Presenter through the injected Factory. Taps on grid items and
 * on the remove-all icon go to the Presenter, which replaces its state with the new selection and
 * triggers a search. That search uses a SearchModel carrying the selection, and render pushes each
 * new state into the adapter and the summary text.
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
import com.fentabex.redo.tracking.FilterTogglePayload
import com.fentabex.redo.ui.view.FontButton
import com.fentabex.redo.utils.DeviceUtils

import java.util.LinkedList

import javax.inject.Inject

class FilterStyleFragment: FilterFacetFragment<FilterStyleFragment.State, FilterStyleFragment.Presenter>() {

    companion object {
        /**
         * A null searchModel becomes a fresh SearchModel(); both style lists start empty and are
         * filled in setUpState.
         */
        fun newInstance(searchModel: SearchModel?): FilterStyleFragment =
            FilterStyleFragment()
                .apply {
                    val args = Bundle()
                    args.putSerializable(
                        PresentedBottomSheetDialogFragment.STATE,
                        State(
                            selectedStyles = LinkedList(),
                            allStyles = LinkedList(),
                            params = searchModel ?: SearchModel()))
                    arguments = args
                }
    }

    override val type = Type.STYLE

    data class State(
        val selectedStyles: List<GraphQLFacet>,
        val allStyles: List<GraphQLFacet>,
        override val params: SearchModel,
        override val totalRecords: Int = 0,
        override val loading: Boolean = false,
        override val error: Boolean = false)
        : FilterFacetFragment.State(params, totalRecords, loading, error)

    @Inject
    lateinit var deviceUtils: DeviceUtils

    @Inject
    lateinit var suggestionDB: SuggestionDB

    lateinit var adapter: FacetsAdapter

    @Inject
    lateinit var factory: Factory

    override fun setUpState(savedInstanceState: Bundle?) {
        val state = recoverState(savedInstanceState)
        // A null result from getSuitableFor gives an empty list; sorting by name fixes the grid
        // order.
        val allStyles = suggestionDB.getSuitableFor()
            ?.sortedBy { it.name }
            ?: listOf()
        // On first creation the selection is built from params.suitableFor; when recreated, the
        // saved selection is kept.
        val selectedStyles = if (savedInstanceState != null) state.selectedStyles else state.params.suitableFor.toList()
        val newState =
            state.copy(
                selectedStyles = selectedStyles,
                allStyles = allStyles
            )
        // The presenter is created from the merged state, so its init already sees both style
        // lists.
        presenter = factory.create(newState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_filter_style, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated because buttonLayout, applyButton and closeView
        // dereference views with !! and throw while it is still null.
        views = Views(view)
        super.onViewCreated(view, savedInstanceState)
        // The listener forwards each tapped facet to the presenter, which decides whether it is
        // added or removed.
        adapter = FacetsAdapter(object : FacetsAdapter.Listener {
            override fun onFacetClicked(facet: GraphQLFacet) {
                presenter.onStyleClicked(facet)
            }
        }, R.layout.item_facet)
        views!!.run {
            allRecyclerView.layoutManager = GridLayoutManager(context, 2)
            allRecyclerView.adapter = adapter
            removeAll.setOnClickListener { presenter.removeAllSelectedCuisines() }
        }
    }

    /**
     * Every render hands the adapter both full lists and redraws all items with
     * notifyDataSetChanged.
     */
    override fun render(state: State) {
        super.render(state)
        adapter.allFacets = state.allStyles
        adapter.selectedFacets = state.selectedStyles
        adapter.notifyDataSetChanged()
        views!!.run {
            // An empty selection shows the placeholder string and hides the remove-all icon;
            // otherwise the names are joined, e.g. selected "Family" and "Groups" display as
            // "Family, Groups".
            if (state.selectedStyles.isEmpty()) {
                selectedCuisines.text = context!!.getString(R.string.no_style_selected)
                removeAll.setVisible(false)
            } else {
                selectedCuisines.text = state.selectedStyles.joinToString(separator = ", ", transform = { it.name })
                removeAll.setVisible(true)
            }
        }
    }

    private var views: Views? = null

    override val buttonLayout: View get() = views!!.buttonLayout

    override val applyButton: FontButton get() = views!!.button

    override val closeView: View get() = views!!.close

    /**
     * Each lookup ends in !!, so a layout missing any of these ids fails when Views is
     * constructed.
     */
    class Views(view: View) {
        val allRecyclerView = view.findViewById<RecyclerView>(R.id.all_recycler_view)!!
        val selectedCuisines = view.findViewById<TextView>(R.id.selected_cuisines)!!
        val button = view.findViewById<FontButton>(R.id.button)!!
        val buttonLayout = view.findViewById<FrameLayout>(R.id.button_layout)!!
        val removeAll = view.findViewById<ImageView>(R.id.remove_all)!!
        val close = view.findViewById<ImageView>(R.id.close)!!
    }

    class Factory @Inject constructor(
        val searchRepository: SearchRestaurantsRepository,
        val trackingUtils: TrackingUtils) {

        fun create(state: State): Presenter =
            Presenter(searchRepository, state, trackingUtils)
    }

    class Presenter(searchRepository: SearchRestaurantsRepository,
                    state: State,
                    trackingUtils: TrackingUtils)
        : FilterFacetFragment.Presenter<State>(state, searchRepository, trackingUtils) {

        /**
         * The loading flag is forced to false whatever state was passed in.
         */
        init {
            this.state = state.copy(
                loading = false
            )
        }

        /**
         * Toggles one facet, comparing by equals. With [A] selected, tapping A gives remove=true
         * and an empty selection, while tapping B appends it to give [A, B]. The tracking event is
         * sent before the change, with remove describing the action taken.
         */
        fun onStyleClicked(style: GraphQLFacet) {
            // Copies the list so the current state's list is not mutated.
            val styles = LinkedList(state.selectedStyles)
            val remove = styles.contains(style)
            trackingUtils.sendEvent(
                "filter-toggle",
                FilterTogglePayload(
                    "suitableToGoWithTag",
                    remove,
                    style.slug)
            )
            if (remove) styles.remove(style)
            else styles.add(style)
            setStyles(styles)
        }

        /**
         * Every selection change, including remove-all, replaces the state and immediately starts
         * a new search.
         */
        private fun setStyles(styles: List<GraphQLFacet>) {
            state = state.copy(
                selectedStyles = styles)
            triggerSearch()
        }

        fun removeAllSelectedCuisines() {
            setStyles(LinkedList())
        }


        /**
         * The search keeps all existing params but switches the type to STYLE and uses the current
         * selection as suitableFor.
         */
        override fun newSearchModel(): SearchModel =
            state.params.copy(
                searchType = SearchModel.SearchType.STYLE,
                suitableFor = state.selectedStyles)

        /**
         * Only the count and the loading and error flags change here, so the selection and style
         * lists survive search updates.
         */
        override fun setState(totalRecords: Int, loading: Boolean, error: Boolean) {
            state = state.copy(
                totalRecords = totalRecords,
                loading = loading,
                error = error
            )
        }
    }
}
