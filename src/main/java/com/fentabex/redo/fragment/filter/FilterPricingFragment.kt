/*
 * Lets the user pick price categories for a restaurant search in a bottom-sheet filter. setUpState
 * rebuilds the selection from the comma-separated priceCategory of the search params. It then
 * hands a State to a Presenter built by the injected Factory. Each tap on a row goes to
 * Presenter.onPriceClicked, which toggles the facet, sends a tracking event and calls
 * triggerSearch. render copies each new state into the FacetsAdapter, and newSearchModel turns the
 * selection back into a slug string.
 */
package com.fentabex.redo.fragment.filter

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.fentabex.redo.R
import com.fentabex.redo.arch.PresentedBottomSheetDialogFragment
import com.fentabex.redo.data.api.response.GraphQLFacet
import com.fentabex.redo.data.api.response.GraphQLFacetSet
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.data.repository.SearchRestaurantsRepository
import com.fentabex.redo.list.adapter.FacetsAdapter
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.FilterTogglePayload
import com.fentabex.redo.ui.view.FontButton
import com.fentabex.redo.utils.DeviceUtils
import java.util.LinkedList
import javax.inject.Inject

class FilterPricingFragment : FilterFacetFragment<FilterPricingFragment.State, FilterPricingFragment.Presenter>() {

  data class State(
      val selectedFacets: List<GraphQLFacet>,
      val allFacets: List<GraphQLFacet>,
      override val params: SearchModel,
      override val totalRecords: Int = 0,
      override val loading: Boolean = false,
      override val error: Boolean = false
  ) : FilterFacetFragment.State(params, totalRecords, loading, error)

  @Inject
  lateinit var deviceUtils: DeviceUtils
  @Inject
  lateinit var factory: Factory
  private var views: Views? = null
  lateinit var adapter: FacetsAdapter

  override val type = Type.PRICE

  override fun setUpState(savedInstanceState: Bundle?) {
    val state = recoverState(savedInstanceState)
    val all = GraphQLFacetSet().price()
    // Each slug in the saved string is matched against the full price list, so unknown slugs drop
    // out: with only "a" known, "a,zz" yields one facet. A null priceCategory leaves selected
    // null, and an empty list is used below.
    val selected = state.params.priceCategory?.split(",")?.flatMap { slug -> all.filter { it.slug == slug } }
    // allFacets is sorted by name for display, while selectedFacets keeps the order from the saved
    // params; when recreated, the saved selection is kept.
    presenter = factory.create(state.copy(selectedFacets = if (savedInstanceState != null) state.selectedFacets else (selected ?: LinkedList()),
        allFacets = all.sortedBy { it.name }))
  }

  override fun onCreateView(inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_filter_pricing, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // views is assigned before super.onViewCreated, so the buttonLayout, closeView and applyButton
    // getters, which dereference views with !!, do not throw if called from there.
    views = Views(view)
    super.onViewCreated(view, savedInstanceState)

    adapter = FacetsAdapter(object : FacetsAdapter.Listener {
      override fun onFacetClicked(facet: GraphQLFacet) {
        presenter.onPriceClicked(facet)
      }
    }, R.layout.item_facet_small)

    views!!.allRecyclerView.adapter = adapter
  }

  override fun render(state: State) {
    super.render(state)
    // Both lists are replaced and the whole list is redrawn on every state change. adapter is
    // lateinit, so render must not run before onViewCreated has set it.
    adapter.allFacets = state.allFacets
    adapter.selectedFacets = state.selectedFacets
    adapter.notifyDataSetChanged()
  }

  override val buttonLayout: View get() = views!!.buttonLayout

  override val closeView: View get() = views!!.close

  override val applyButton: FontButton get() = views!!.button

  class Presenter(searchRepository: SearchRestaurantsRepository,
      state: State, trackingUtils: TrackingUtils) : FilterFacetFragment.Presenter<State>(
      state, searchRepository, trackingUtils) {

    init {
      // A newly built presenter always starts with loading cleared, whatever the saved state held.
      this.state = state.copy(loading = false)
    }

    /**
     * Slugs are joined in selection order, so facets "a" then "b" give "a,b".
     */
    override fun newSearchModel(): SearchModel = state.params.copy(priceCategory = state.selectedFacets.map { it.slug }.joinToString(separator = ","),
        searchType = SearchModel.SearchType.PRICE_CATEGORY)

    override fun setState(totalRecords: Int, loading: Boolean, error: Boolean) {
      state = state.copy(totalRecords = totalRecords, loading = loading, error = error)
    }

    fun onPriceClicked(facet: GraphQLFacet) {
      // The copy is edited instead of the current state's list, and the result is then stored
      // through state.copy.
      val selectedPrices = LinkedList(state.selectedFacets)
      // The second payload value is whether the facet was selected before this tap, so true means
      // the tap removes it.
      trackingUtils.sendEvent("filter-toggle", FilterTogglePayload("priceCategory",
          selectedPrices.contains(facet), facet.slug))
      // Membership uses GraphQLFacet equality. A re-added facet goes to the end of the list, which
      // changes the order of the joined slug string.
      if (selectedPrices.contains(facet)) {
        selectedPrices.remove(facet)
      } else {
        selectedPrices.add(facet)
      }
      state = state.copy(selectedFacets = selectedPrices)
      triggerSearch()
    }
  }

  class Views(view: View) {
    val allRecyclerView: RecyclerView = view.findViewById(R.id.all_recycler_view) as RecyclerView
    val button: FontButton = view.findViewById(R.id.button) as FontButton
    val buttonLayout: FrameLayout = view.findViewById(R.id.button_layout) as FrameLayout
    val close: ImageView = view.findViewById(R.id.close) as ImageView
  }

  /**
   * Holds the injected dependencies so setUpState can build a Presenter around a state that is
   * only known at runtime.
   */
  class Factory @Inject constructor(val searchRepository: SearchRestaurantsRepository,
      val trackingUtils: TrackingUtils) {

    fun create(state: State) = FilterPricingFragment.Presenter(searchRepository, state,
        trackingUtils)
  }

  companion object {

    /**
     * Stores a State with empty lists under the base class's STATE key, and replaces a null
     * searchModel with a default SearchModel. setUpState fills both lists later.
     */
    fun newInstance(searchModel: SearchModel?): FilterPricingFragment {
      val fragment = FilterPricingFragment()
      val args = Bundle()
      args.putSerializable(PresentedBottomSheetDialogFragment.STATE,
          State(LinkedList(), LinkedList(), searchModel ?: SearchModel()))
      fragment.arguments = args
      return fragment
    }
  }
}
