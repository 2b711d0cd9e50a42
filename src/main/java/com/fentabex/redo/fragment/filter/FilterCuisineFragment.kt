/*
 * Shows a bottom-sheet filter where the user picks cuisines for a restaurant search. The fragment
 * builds a State from its arguments or saved instance and hands it to a Presenter made by the
 * injected Factory, then redraws everything in render. Taps in the two-column grid and on the
 * remove-all icon go to the Presenter, which toggles or clears the selection, sends a tracking
 * event and reruns the search through triggerSearch. newSearchModel turns the current selection
 * into a cuisine-type SearchModel, and setState stores the record count and the loading and error
 * flags.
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
import com.fentabex.redo.RedoApplication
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

class FilterCuisineFragment :
    FilterFacetFragment<FilterCuisineFragment.State, FilterCuisineFragment.Presenter>() {

    override val type = Type.CUISINE
    @Inject
    lateinit var suggestionDB: SuggestionDB
    @Inject
    lateinit var factory: Factory
    @Inject
    lateinit var deviceUtils: DeviceUtils
    lateinit var allAdapter: FacetsAdapter
    private var views: Views? = null

    /**
     * views is only assigned in onViewCreated, so these getters throw if they are read before the
     * view exists or after views is cleared.
     */
    override val applyButton get() = views!!.button

    override val buttonLayout get() = views!!.buttonLayout

    override val closeView get() = views!!.close

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before setUpState, which reads suggestionDB and factory.
        RedoApplication.get(context).inject(this)
        setUpState(savedInstanceState)
    }

    override fun setUpState(savedInstanceState: Bundle?) {
        val state = recoverState(savedInstanceState)
        val allCuisines = suggestionDB.getCuisines().sortedBy { it.name }
        // On first creation the selection is seeded from the search params' cuisines; when
        // recreated, the saved selection is kept. The cuisine catalogue is always reloaded from
        // suggestionDB and sorted by name.
        val selectedCuisines = if (savedInstanceState != null) ArrayList(state.selectedCuisines)
            else ArrayList(state.params.cuisines)
        presenter = factory.create(state.copy(selectedCuisines = selectedCuisines, allCuisines = allCuisines))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter_cuisine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated so that applyButton, buttonLayout and closeView can
        // already dereference views during the base setup.
        views = Views(view)
        super.onViewCreated(view, savedInstanceState)
        allAdapter = FacetsAdapter(object : FacetsAdapter.Listener {
            override fun onFacetClicked(facet: GraphQLFacet) {
                presenter.onCuisineClicked(facet)
            }
        }, R.layout.item_facet)

        val views = views!!
        views.allRecyclerView.layoutManager = GridLayoutManager(context, 2)
        views.allRecyclerView.adapter = allAdapter
        views.removeAll.setOnClickListener { presenter.removeAllSelectedCuisines() }
    }

    override fun render(state: State) {
        super.render(state)
        // Each render hands the adapter the whole catalogue and the current selection, and
        // notifyDataSetChanged redraws every cell.
        allAdapter.allFacets = state.allCuisines
        allAdapter.selectedFacets = state.selectedCuisines
        allAdapter.notifyDataSetChanged()
        val views = views!!
        // An empty selection shows the placeholder string and hides the remove-all icon. Otherwise
        // the names are joined, so selecting Italian and Thai shows "Italian, Thai".
        if (state.selectedCuisines.isEmpty()) {
            views.selectedCuisines.text = context!!.getString(R.string.no_cuisine_selected)
            views.removeAll.setVisible(false)
        } else {
            views.selectedCuisines.text = state.selectedCuisines.joinToString(", ") { it.name }
            views.removeAll.setVisible(true)
        }
    }

    class Views(view: View) {
        val button = view.findViewById<FontButton>(R.id.button)!!
        val allRecyclerView = view.findViewById<RecyclerView>(R.id.all_recycler_view)!!
        val buttonLayout = view.findViewById<FrameLayout>(R.id.button_layout)!!
        val close = view.findViewById<ImageView>(R.id.close)!!
        val removeAll = view.findViewById<ImageView>(R.id.remove_all)!!
        val selectedCuisines = view.findViewById<TextView>(R.id.selected_cuisines)!!
    }

    class Presenter(
        searchRepository: SearchRestaurantsRepository,
        state: State,
        trackingUtils: TrackingUtils
    ) : FilterFacetFragment.Presenter<State>(state, searchRepository, trackingUtils) {

        init {
            // Whatever flag the incoming state carries, the presenter starts with loading set to
            // false.
            this.state = state.copy(loading = false)
        }

        fun onCuisineClicked(cuisine: GraphQLFacet) {
            // Works on a copy so the list held by the current state is never mutated in place, and
            // the new list replaces it through setCuisines.
            val newSelectedCuisines = LinkedList(state.selectedCuisines)
            // The flag is read before the toggle, so true means the cuisine was selected and is
            // now being removed. Both this check and remove rely on GraphQLFacet equality.
            trackingUtils.sendEvent("filter-toggle",
                FilterTogglePayload(
                    "cuisine",
                    newSelectedCuisines.contains(cuisine),
                    cuisine.slug))
            if (newSelectedCuisines.contains(cuisine)) {
                newSelectedCuisines.remove(cuisine)
            } else {
                newSelectedCuisines.add(cuisine)
            }
            setCuisines(newSelectedCuisines)
        }

        /**
         * Every change to the selection replaces the state and immediately starts a new search.
         */
        private fun setCuisines(newSelectedCuisines: MutableList<GraphQLFacet>) {
            state = state.copy(selectedCuisines = newSelectedCuisines)
            triggerSearch()
        }

        fun removeAllSelectedCuisines() {
            trackingUtils.sendEvent("filter-modal-clean", FilterModalCleanPayload("cuisine"))
            setCuisines(LinkedList())
        }

        /**
         * Only the count and flags change here. The selection and params are kept.
         */
        override fun setState(totalRecords: Int, loading: Boolean, error: Boolean) {
            state = state.copy(totalRecords = totalRecords, loading = loading, error = error)
        }

        /**
         * The selected cuisines replace params.cuisines and the search type becomes CUISINE, while
         * every other search field is copied unchanged.
         */
        override fun newSearchModel(): SearchModel {
            return state.params.copy(searchType = SearchModel.SearchType.CUISINE,
                cuisines = state.selectedCuisines)
        }
    }

    /**
     * The state travels in the arguments Bundle through putSerializable, so its contents must
     * survive serialization.
     */
    data class State(
        val selectedCuisines: MutableList<GraphQLFacet>,
        val allCuisines: List<GraphQLFacet>,
        override val params: SearchModel,
        override val totalRecords: Int = 0,
        override val loading: Boolean = false,
        override val error: Boolean = false
    ) : FilterFacetFragment.State(params, totalRecords, loading, error)

    /**
     * Builds presenters that share the injected repository and tracker, with a per-fragment State.
     */
    class Factory @Inject constructor(val searchRepository: SearchRestaurantsRepository,
                                      val trackingUtils: TrackingUtils) {
        fun create(state: State): Presenter {
            return Presenter(searchRepository, state, trackingUtils)
        }
    }

    companion object {

        /**
         * A null searchModel becomes a default SearchModel(). Both lists start empty, and on first
         * creation setUpState fills the selection from params.cuisines and the catalogue from
         * suggestionDB.
         */
        fun newInstance(searchModel: SearchModel?): FilterCuisineFragment {
            val fragment = FilterCuisineFragment()
            val bundle = Bundle()
            val params = searchModel ?: SearchModel()
            bundle.putSerializable(PresentedBottomSheetDialogFragment.STATE,
                State(selectedCuisines = LinkedList(),
                    params = params,
                    allCuisines = LinkedList()))
            fragment.arguments = bundle
            return fragment
        }
    }
}
