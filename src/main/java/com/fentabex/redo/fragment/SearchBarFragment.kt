/*
 * Hosts a search bar above a container that swaps between a home screen, a last-visited list and
 * autocomplete results, and turns taps on filter shortcuts and zone chips into search requests for
 * the host. Focus and text changes in the PrettySearchView drive fragment replacement through
 * loadFragment, while the home screen is loaded first without a back-stack entry so popping always
 * ends on it. Filter and zone adapters forward actions through small ActionListener wrappers into
 * mListener, which opens a filter dialog, asks for location, or asks the host to search with a
 * copied SearchModel. The filter bar is built only once top zones exist, and setUpSearchBar runs
 * again on each facets-updated event.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.data.api.model.SuggestionDB
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.extension.isNullOrEmpty
import com.fentabex.redo.fragment.base.BaseInteractiveFragment
import com.fentabex.redo.fragment.filter.FilterAvailabilityFragment
import com.fentabex.redo.fragment.filter.FilterCuisineFragment
import com.fentabex.redo.fragment.filter.FilterPricingFragment
import com.fentabex.redo.fragment.filter.FilterStyleFragment
import com.fentabex.redo.fragment.filter.FilterZoneFragment
import com.fentabex.redo.list.action.Action
import com.fentabex.redo.list.action.ActionListener
import com.fentabex.redo.list.adapter.SearchBarFilterAdapter
import com.fentabex.redo.list.adapter.SearchBarZoneAdapter
import com.fentabex.redo.model.SearchParams
import com.fentabex.redo.trackers.TrackingContext
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.cell.SearchActions
import com.fentabex.redo.ui.view.FilterBar
import com.fentabex.redo.ui.view.PrettySearchView
import com.fentabex.redo.utils.location.LocationUtils
import com.squareup.otto.Subscribe
import javax.inject.Inject

class SearchBarFragment : BaseInteractiveFragment<SearchBarFragment.Listener>() {

  @Inject lateinit var trackingUtils: TrackingUtils
  @Inject lateinit var locationUtils: LocationUtils
  @Inject lateinit var suggestionDB: SuggestionDB

  /**
   * Never reassigned here; each shortcut sends a copy with one field changed, so repeated taps do
   * not accumulate filters into this model.
   */
  private var searchModel: SearchModel = SearchModel()
  private var searchView: PrettySearchView? = null
  private lateinit var autocompleteFragment: AutocompleteFragment
  private lateinit var lastVisitedFragment: LastVisitedFragment
  private lateinit var filterBar: FilterBar
  private lateinit var filterAdapter: SearchBarFilterAdapter
  private lateinit var zonesAdapter: SearchBarZoneAdapter
  /**
   * Only written when the query is cleared, which resets its customSearch to an empty string.
   */
  private var searchParams: SearchParams = SearchParams()

  /**
   * Sits between the adapters and the host listener, handling search shortcuts locally and passing
   * every other action through to the host.
   */
  private val mListener: SearchBarFragment.Listener = object : SearchBarFragment.Listener {
    override fun showClosestRegionAlertIfNeeded() =
        listener.showClosestRegionAlertIfNeeded()

    // Does nothing; NearMeAction calls the host's requestLocation directly instead of going
    // through this method.
    override fun requestLocation() = Unit

    // The trailing let discards the nullable result so the override returns Unit even when no host
    // listener is attached.
    override fun onRequestSearch(searchModel: SearchModel) =
        listener?.onRequestSearch(searchModel).let {  }

    override fun onAction(action: Action?, context: TrackingContext?) {
      when (action) {
        is SearchActions.OpenFilterAction -> action.filter?.let {filter ->
          when (filter) {
            // Each modal filter records a SearchShortcutOpenModal event, then shows its dialog in
            // childFragmentManager under FILTER_FRAGMENT, seeded with the current searchModel.
            SearchActions.Filter.Food -> {
              trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(SearchModel.SearchType.CUISINE.value, isLocationActive(), attributable))
              FilterCuisineFragment.newInstance(searchModel).show(childFragmentManager, FILTER_FRAGMENT)
            }
            SearchActions.Filter.Price -> {
              trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(SearchModel.SearchType.PRICE_CATEGORY.value, isLocationActive(), attributable))
              FilterPricingFragment.newInstance(searchModel).show(childFragmentManager, FILTER_FRAGMENT)
            }
            SearchActions.Filter.Zone -> {
              trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(SearchModel.SearchType.ZONE.value, isLocationActive(), attributable))
              FilterZoneFragment.newInstance(searchModel).show(childFragmentManager, FILTER_FRAGMENT)
            }
            SearchActions.Filter.Style -> {
              trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(SearchModel.SearchType.STYLE.value, isLocationActive(), attributable))
              FilterStyleFragment.newInstance(searchModel).show(childFragmentManager, FILTER_FRAGMENT)
            }
            SearchActions.Filter.WithOnlineBooking -> {
              trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(SearchModel.SearchType.AVAILABILITY.value, isLocationActive(), attributable))
              FilterAvailabilityFragment.newInstance(searchModel).show(childFragmentManager, FILTER_FRAGMENT)
            }
            // Recorded like a modal opening, but no dialog is shown: the search is requested at
            // once with openNow set.
            SearchActions.Filter.OpenNow -> {
              trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(SearchModel.SearchType.OPEN_NOW.value, isLocationActive(), attributable))
              listener?.onRequestSearch(searchModel.copy(openNow = true))
            }
            // Recorded as a ZONE toggle with the value "with-discount" and selected false, then
            // searches with withDiscount set.
            SearchActions.Filter.WithDiscount -> {
              trackFilterToggle(SearchModel.SearchType.ZONE, "with-discount", false)
              listener.onRequestSearch(searchModel.copy(withDiscount = true))
            }
            else -> Unit
          }
        }
        is SearchActions.SearchZoneAction -> {
          // The chosen zone replaces the whole zones list, so a model with zones [A, B] searches
          // with [Z] only.
          trackFilterToggle(SearchModel.SearchType.ZONE, action.zone.slug, false)
          listener?.onRequestSearch(searchModel.copy(zones = listOf(action.zone)))
        }
        is SearchActions.NearMeAction -> {
          trackFilterToggle(SearchModel.SearchType.ZONE, "near-me", false)
          // With permission the search runs immediately; without it only a location request is
          // made, and nothing here retries the search afterwards.
          if (locationUtils.hasLocationPermission()) {
            listener?.onRequestSearch(searchModel.copy(nearMe = true))
          } else {
            listener?.requestLocation()
          }
        }
        else -> listener.onAction(action, context)
      }
    }

    override fun hideKeyboard() = listener?.hideKeyboard().let {}
  }

  /**
   * Both wrappers route adapter actions into mListener so zone chips and filter chips share one
   * dispatch.
   */
  private val zoneListener = SearchBarZoneAdapter.DefaultListener(object : ActionListener {
    override fun onAction(action: Action?, context: TrackingContext?) = mListener.onAction(action, context)
  })
  private val filterListener = SearchBarFilterAdapter.DefaultListener(object : ActionListener {
    override fun onAction(action: Action?, context: TrackingContext?) = mListener.onAction(action, context)
  })

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
      inflater.inflate(R.layout.fragment_search_bar, container, false)

  /**
   * The home fragment goes in first with no back-stack entry, making it the root that later pops
   * return to.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    searchView = view.findViewById(R.id.pretty_search_view) as PrettySearchView
    filterBar = view.findViewById(R.id.filter_bar) as FilterBar

    loadFragment(getHomeFragment(), HOME_TAG, false)
    setUpSearchBar()

    // Initialise Fragments
    autocompleteFragment = getAutocompleteFragment()
    // Assigned after the listeners are registered; the callbacks read them only on focus or
    // typing, which requires these assignments to have run.
    lastVisitedFragment = getLastVisitedFragment()
  }

  private fun setUpSearchBar() {
    searchView?.let {
      it.setShowHamburger(true)
      it.setSearchModel(searchModel)
      it.setSearchIconListener(View.OnClickListener { onQuerySubmit() })
      // Every focus gain replaces the container and pushes a back-stack entry, even if
      // last-visited is already shown.
      it.setOnFocusListener(View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) loadFragment(lastVisitedFragment, LAST_VISITED_TAG)
      })
      it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String?): Boolean {
          // Clearing the text while not on last-visited resets the custom search, hides the
          // keyboard and pops one entry, e.g. from autocomplete back to the screen it replaced.
          if (newText.isNullOrBlank()) {
            if (currentFragment !is LastVisitedFragment) {
              searchParams.customSearch = ""
              mListener.hideKeyboard()
              fragmentManager?.popBackStack()
            }
          } else {
            // Autocomplete is loaded once per visit; after that each keystroke only forwards the
            // new query. The non-blank branch guarantees newText is not null for the !! below.
            if (currentFragment !is AutocompleteFragment) {
              trackingUtils.sendEvent(TrackingEvent.SearchAutocompleteIntention())
              loadFragment(autocompleteFragment, AUTOCOMPLETE_TAG)
            }
            autocompleteFragment.onNewQueryRequested(newText!!)
          }
          return false
        }

        // Keyboard submission is left to SearchView's default handling; explicit submission comes
        // through the search icon listener.
        override fun onQueryTextSubmit(query: String?) = false
      })
    }
    // Without top zones the filter bar is not set up and filterAdapter and zonesAdapter stay
    // unassigned.
    if (suggestionDB.topZones().isNullOrEmpty()) return

    filterAdapter = SearchBarFilterAdapter(searchModel, filterListener)
    zonesAdapter = SearchBarZoneAdapter(suggestionDB.topZones(), searchModel, zoneListener)

    // The last argument is true when near-me is on or at least one zone is selected.
    filterBar.setupRecycleViews(suggestionDB.topZones(), filterAdapter, zonesAdapter, (searchModel.nearMe || !searchModel.zones.isEmpty()))
  }

  private fun onQuerySubmit() {
    val query = searchView?.searchText?.text.toString()

    // Blank or whitespace-only queries are ignored before tracking.
    if (query.isBlank()) return

    trackingUtils.sendEvent(TrackingEvent.SearchQueryString(query, Attributable.HOME))
    (currentFragment as? AutocompleteFragment)?.onQuerySubmit(query)
  }

  /**
   * Sends a FilterToggle event tagged with location-permission state and the screen currently in
   * the container.
   */
  private fun trackFilterToggle(searchType: SearchModel.SearchType, value: String, selected: Boolean) {
    trackingUtils.sendEvent(TrackingEvent.FilterToggle(searchType.value, selected, isLocationActive(), value, attributable))
  }

  private fun getLastVisitedFragment(): LastVisitedFragment = LastVisitedFragment.newInstance()
  private fun getAutocompleteFragment(): AutocompleteFragment = AutocompleteFragment.newInstance()
  private fun getHomeFragment(): HomeFragment = HomeFragment.newInstance()

  private fun isLocationActive(): Boolean = locationUtils.hasLocationPermission()

  @Subscribe fun onFacetsUpdated(onFacetsUpdated: SuggestionDB.OnFacetsUpdated) {
    setUpSearchBar()
  }

  /**
   * Uses fragmentManager rather than childFragmentManager, unlike the filter dialogs;
   * addToBackStack defaults to true so most swaps can be undone with one pop.
   */
  private fun loadFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) {
    fragmentManager?.beginTransaction()
        ?.replace(R.id.search_bar_container, fragment, tag)
        .also { transaction ->
          if (addToBackStack) transaction?.addToBackStack(null)
        }
        ?.commit()
  }

  override fun shouldShowToolbar(): Boolean = false

  /**
   * Pops every back-stack entry, leaving the home fragment that was added without one.
   */
  fun returnToHomeFragment() {
    searchView?.cleanQuery()
    fragmentManager?.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE)
  }

  /**
   * Read fresh on each call, so it reflects the last committed transaction in the container.
   */
  val currentFragment: Fragment?
    get() = fragmentManager?.findFragmentById(R.id.search_bar_container)

  /**
   * Falls back to UNKNOWN when the container is empty or holds any other fragment type.
   */
  val attributable: Attributable
    get() {
      val f = currentFragment
      return when {
        f is HomeFragment -> Attributable.HOME
        f is AutocompleteFragment -> Attributable.AUTOCOMPLETE
        f is LastVisitedFragment -> Attributable.LAST_VISITED
        else -> Attributable.UNKNOWN
      }
    }

  companion object {
    private const val LAST_VISITED_TAG = "last-visited-fragment"
    private const val AUTOCOMPLETE_TAG = "autocomplete-fragment"
    private const val HOME_TAG = "home-fragment"
    /**
     * Public so other code can find the open filter dialog by this tag.
     */
    const val FILTER_FRAGMENT = "FILTER_FRAGMENT"

    @JvmStatic fun newInstance(): SearchBarFragment = SearchBarFragment()
  }

  /**
   * Host contract: the host hides the keyboard, runs searches and requests location permission on
   * this fragment's behalf.
   */
  interface Listener : BaseActionListFragment.ActionListFragmentListener {
    fun hideKeyboard()
    fun onRequestSearch(searchModel: SearchModel)
    fun requestLocation()
  }
}
