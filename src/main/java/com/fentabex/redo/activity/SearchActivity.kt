/*
 * Runs a restaurant search screen made of a search box with autocomplete, a filter bar of shortcut
 * chips and zone shortcuts, and a paged list of results. The activity keeps one SearchModel. Each
 * listener swaps it for an edited copy, pushes that copy to the filter adapters and the filter
 * bar, and asks the presenter for a forced fetch. Presenter state comes back through render, which
 * refreshes the SearchAdapter. A single RecyclerView shows results, autocomplete rows or
 * last-visited restaurants, and its adapter and divider change as the search box gains or loses
 * focus. The near-me shortcut asks for location permission through EasyPermissions, and the
 * attribution taken from the intent or the saved bundle tags tracking events.
 */
package com.fentabex.redo.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View

import com.google.firebase.perf.metrics.AppStartTrace
import com.fentabex.redo.R
import com.fentabex.redo.arch.PresentedActivity
import com.fentabex.redo.data.api.model.SuggestionDB
import com.fentabex.redo.data.api.response.AutocompleteResult
import com.fentabex.redo.data.api.response.GraphQLFacet
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.extension.buildNewPricesParams
import com.fentabex.redo.fragment.filter.FilterAvailabilityFragment
import com.fentabex.redo.fragment.filter.FilterCuisineFragment
import com.fentabex.redo.fragment.filter.FilterFacetFragment
import com.fentabex.redo.fragment.filter.FilterPricingFragment
import com.fentabex.redo.fragment.filter.FilterStyleFragment
import com.fentabex.redo.fragment.filter.FilterZoneFragment
import com.fentabex.redo.list.adapter.AppliedFilterViewHolder
import com.fentabex.redo.list.adapter.AutocompleteAdapter
import com.fentabex.redo.list.adapter.SearchAdapter
import com.fentabex.redo.list.adapter.SearchBarFilterAdapter
import com.fentabex.redo.list.adapter.SearchBarZoneAdapter
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.cell.SearchActions
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FilterBar
import com.fentabex.redo.ui.view.PrettySearchView
import com.fentabex.redo.utils.toLatitudeLongitude
import com.fentabex.redo.utils.location.LocationUtils
import com.squareup.otto.Subscribe

import javax.inject.Inject

import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as FilterFacetFragment.Listener so the filter dialogs can hand back an edited model, and as
 * PermissionCallbacks so the location request can finish a near-me search.
 */
class SearchActivity : PresentedActivity<SearchActivity.State, SearchPresenter>(),
        FilterFacetFragment.Listener,
        EasyPermissions.PermissionCallbacks {

    private val filterBar: FilterBar by bindView(R.id.filter_bar)
    /**
     * Its search text, icon listeners, focus listener and query listener are all wired in
     * setupSearchView.
     */
    private val searchView: PrettySearchView by bindView(R.id.pretty_search_view)

    /**
     * Created in setupSearchView. Only the autocomplete list adds it, and the results and
     * last-visited lists remove it first.
     */
    private lateinit var dividerItemDecoration: DividerItemDecoration

    /**
     * Supplies the top zones that every rebuild of the filter bar uses.
     */
    @Inject
    lateinit var suggestionDB: SuggestionDB

    @Inject
    lateinit var locationUtils: LocationUtils

    /**
     * Used once in setUpState to build the presenter from the recovered State.
     */
    @Inject
    lateinit var presenterFactory: SearchPresenter.Factory

    /**
     * Shared by the results, autocomplete and last-visited lists. Each swap installs its own
     * adapter and a LinearLayoutManager.
     */
    internal val recyclerView: RecyclerView by bindView(R.id.search_recycler_view)

    private lateinit var searchAdapter: SearchAdapter
    private lateinit var zonesAdapter: SearchBarZoneAdapter
    /**
     * The zone and filter adapters are built in setupFilters. onFacetsUpdated rebuilds
     * zonesAdapter.
     */
    private lateinit var filterAdapter: SearchBarFilterAdapter

    /**
     * Holds the current filters. It is assigned in setUpState and then only replaced with copies,
     * so each handler must push the new copy to the adapters and the presenter itself.
     */
    private lateinit var searchModel: SearchModel

    /**
     * Comes from the saved bundle or the intent extras and stays null when neither holds one. Most
     * events then fall back to SEARCH_RESULTS.
     */
    private var attributable: Attributable? = null

    /**
     * Checked again on every read, so it reflects a permission granted while the screen is open.
     */
    private val isLocationActive: Boolean
        get() = locationUtils.hasLocationPermission()

    private val zoneListener = object : SearchBarZoneAdapter.Listener {

        // Replaces the zone list with this one facet, so tapping a shortcut drops zones chosen
        // earlier. The bar is rebuilt because hideZonesFilter now returns true.
        override fun onZoneClicked(facet: GraphQLFacet) {
            trackingUtils.sendEvent(TrackingEvent.SearchShortcutSelect(
                    SearchModel.SearchType.ZONE.value,
                    facet.slug,
                    isLocationActive,
                    Attributable.SEARCH_RESULTS
            ))
            searchModel = searchModel.copy(zones = listOf(facet))
            filterBar.setupRecycleViews(suggestionDB.topZones(), filterAdapter, zonesAdapter, hideZonesFilter())
            filterAdapter.updateSearchModel(searchModel)
            presenter.fetchRestaurantsForced(searchModel)
        }

        // The tracked event depends on isSelected: FilterToggle when selected,
        // SearchShortcutSelect with "me" otherwise. The near-me search runs either way.
        override fun onNearMeClicked(isSelected: Boolean) {
            val event = if (isSelected) {
                TrackingEvent.FilterToggle(
                        SearchModel.SearchType.ZONE.value,
                        true,
                        isLocationActive,
                        "near-me",
                        attributable ?: Attributable.SEARCH_RESULTS
                )
            } else {
                TrackingEvent.SearchShortcutSelect(
                        SearchModel.SearchType.ZONE.value,
                        "me",
                        isLocationActive,
                        attributable ?: Attributable.SEARCH_RESULTS
                )
            }
            trackingUtils.sendEvent(event)

            // With permission, the search runs at once with bestLocation, which may be null.
            // Without it, the search continues in onPermissionsGranted, and a denial only sends a
            // tracking event.
            if (isLocationActive)
                searchNearMe(locationUtils.bestLocation)
            else
                requestLocation()
        }

        override fun onSeeMoreZonesClicked() {
            // Opening the dialog while a zone is chosen is tracked as a toggle of the first zone's
            // slug. Opening it with no zone is tracked as a modal open.
            val event = if (searchModel.zones.isNotEmpty()) {
                TrackingEvent.FilterToggle(
                        SearchModel.SearchType.ZONE.value,
                        true,
                        isLocationActive,
                        searchModel.zones.firstOrNull()?.slug ?: "",
                        Attributable.SEARCH_RESULTS
                )
            } else {
                TrackingEvent.SearchShortcutOpenModal(
                        SearchModel.SearchType.ZONE.value,
                        isLocationActive,
                        Attributable.SEARCH_RESULTS
                )
            }
            trackingUtils.sendEvent(event)

            // Clears location and near-me so the zone dialog edits a model without a position.
            // Nothing is fetched until the dialog reports back through
            // onUserRequestedToApplyNewFilters.
            searchModel = searchModel.copy(location = null, nearMe = false)
            FilterZoneFragment
                    .newInstance(searchModel)
                    .show(supportFragmentManager, FILTER_FRAGMENT_ZONE_TAG)
        }
    }

    /**
     * Handles the filter chips. A chip that is already selected clears its filter and fetches. An
     * unselected chip opens the matching dialog. Discount and open-now have no dialog and simply
     * flip their flag.
     */
    private val filterListener = object : SearchBarFilterAdapter.Listener {

        // The event carries the flag's value before the flip. For example, withDiscount true sends
        // "true" and the model then becomes false.
        override fun onWithDiscountClicked(selected: Boolean) {
            val event = if (selected) {
                TrackingEvent.FilterToggle(
                        SearchModel.SearchType.DISCOUNT.value,
                        true,
                        isLocationActive,
                        searchModel.withDiscount.toString(),
                        Attributable.SEARCH_RESULTS
                )
            } else {
                TrackingEvent.SearchShortcutOpenModal(
                        SearchModel.SearchType.DISCOUNT.value,
                        isLocationActive,
                        Attributable.SEARCH_RESULTS
                )
            }
            trackingUtils.sendEvent(event)

            // Flips the flag whatever selected says, so the chip's selected state must match the
            // model.
            searchModel = searchModel.copy(withDiscount = !searchModel.withDiscount)
            filterAdapter.updateSearchModel(searchModel)

            presenter.fetchRestaurantsForced(searchModel)
        }

        override fun onOpenNowClicked(selected: Boolean) {
            val event = if (selected) {
                TrackingEvent.FilterToggle(
                        SearchModel.SearchType.OPEN_NOW.value,
                        true,
                        isLocationActive,
                        searchModel.openNow.toString(),
                        Attributable.SEARCH_RESULTS
                )
            } else {
                TrackingEvent.SearchShortcutOpenModal(
                        SearchModel.SearchType.OPEN_NOW.value,
                        isLocationActive,
                        Attributable.SEARCH_RESULTS
                )
            }
            trackingUtils.sendEvent(event)

            searchModel = searchModel.copy(openNow = !searchModel.openNow)
            filterAdapter.updateSearchModel(searchModel)

            presenter.fetchRestaurantsForced(searchModel)
        }

        // A selected price chip clears the price category. An unselected one opens the pricing
        // dialog.
        override fun onPriceClicked(selected: Boolean) {
            if (selected) {
                trackingUtils.sendEvent(TrackingEvent.FilterToggle(
                        SearchModel.SearchType.PRICE_CATEGORY.value,
                        true,
                        isLocationActive,
                        searchModel.priceCategory ?: "",
                        Attributable.SEARCH_RESULTS
                ))

                // The location is refreshed from bestLocation, or null when no fix is known, so
                // the fetch gets the latest known position.
                searchModel = searchModel.copy(
                        location = locationUtils.bestLocation?.toLatitudeLongitude(),
                        priceCategory = null
                )
                filterAdapter.updateSearchModel(searchModel)

                presenter.fetchRestaurantsForced(searchModel)
            } else {
                trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(
                        SearchModel.SearchType.PRICE_CATEGORY.value,
                        isLocationActive,
                        Attributable.SEARCH_RESULTS
                ))

                // Only the location changes here. The price itself is set later through the
                // dialog's callback.
                searchModel = searchModel.copy(
                        location = locationUtils.bestLocation?.toLatitudeLongitude()
                )
                FilterPricingFragment
                        .newInstance(searchModel)
                        .show(supportFragmentManager, FILTER_FRAGMENT_PRICE_TAG)
            }
        }

        // Clearing removes every chosen cuisine, though the event reports only the first slug, or
        // "" when the list is empty.
        override fun onFoodClicked(selected: Boolean) {
            if (selected) {
                trackingUtils.sendEvent(TrackingEvent.FilterToggle(
                        SearchModel.SearchType.CUISINE.value,
                        true,
                        isLocationActive,
                        searchModel.cuisines.firstOrNull()?.slug ?: "",
                        Attributable.SEARCH_RESULTS
                ))

                searchModel = searchModel.copy(
                        location = locationUtils.bestLocation?.toLatitudeLongitude(),
                        cuisines = listOf()
                )
                filterAdapter.updateSearchModel(searchModel)

                presenter.fetchRestaurantsForced(searchModel)
            } else {
                trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(
                        SearchModel.SearchType.CUISINE.value,
                        isLocationActive,
                        Attributable.SEARCH_RESULTS
                ))

                searchModel = searchModel.copy(
                        location = locationUtils.bestLocation?.toLatitudeLongitude()
                )
                FilterCuisineFragment
                        .newInstance(searchModel)
                        .show(supportFragmentManager, FILTER_FRAGMENT_FOOD_TAG)
            }
        }

        // Works like the cuisine chip but acts on suitableFor and the style dialog.
        override fun onStyleClicked(selected: Boolean) {
            if (selected) {
                trackingUtils.sendEvent(TrackingEvent.FilterToggle(
                        SearchModel.SearchType.STYLE.value,
                        true,
                        isLocationActive,
                        searchModel.suitableFor.firstOrNull()?.slug ?: "",
                        Attributable.SEARCH_RESULTS
                ))

                searchModel = searchModel.copy(
                        location = locationUtils.bestLocation?.toLatitudeLongitude(),
                        suitableFor = listOf()
                )
                filterAdapter.updateSearchModel(searchModel)

                presenter.fetchRestaurantsForced(searchModel)
            } else {
                trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(
                        SearchModel.SearchType.STYLE.value,
                        isLocationActive,
                        Attributable.SEARCH_RESULTS
                ))

                searchModel = searchModel.copy(
                        location = locationUtils.bestLocation?.toLatitudeLongitude()
                )
                FilterStyleFragment.newInstance(searchModel)
                        .show(supportFragmentManager, FILTER_FRAGMENT_STYLE_TAG)
            }
        }

        // The event reports the chosen availability date, or "" when no availability is set,
        // before clearing it.
        override fun onWithReservationOnlineClicked(selected: Boolean) {
            if (selected) {
                trackingUtils.sendEvent(TrackingEvent.FilterToggle(
                        SearchModel.SearchType.AVAILABILITY.value,
                        true,
                        isLocationActive,
                        searchModel.availability?.date ?: "",
                        Attributable.SEARCH_RESULTS
                ))

                searchModel = searchModel.copy(
                        location = locationUtils.bestLocation?.toLatitudeLongitude(),
                        availability = null
                )
                filterAdapter.updateSearchModel(searchModel)

                presenter.fetchRestaurantsForced(searchModel)
            } else {
                trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(
                        SearchModel.SearchType.AVAILABILITY.value,
                        isLocationActive,
                        Attributable.SEARCH_RESULTS
                ))

                searchModel = searchModel.copy(
                        location = locationUtils.bestLocation?.toLatitudeLongitude()
                )
                FilterAvailabilityFragment
                        .newInstance(searchModel)
                        .show(supportFragmentManager, FILTER_FRAGMENT_RESERVATION_ONLINE_TAG)
            }
        }

        // The selected branch clears zones and near-me, so hideZonesFilter turns false and the
        // rebuilt bar shows the zone shortcuts again. The other branch matches
        // onSeeMoreZonesClicked.
        override fun onMoreZonesClicked(selected: Boolean) {
            if (selected) {
                trackingUtils.sendEvent(TrackingEvent.FilterToggle(
                        SearchModel.SearchType.ZONE.value,
                        true,
                        isLocationActive,
                        searchModel.zones.firstOrNull()?.slug ?: "",
                        Attributable.SEARCH_RESULTS
                ))

                searchModel = searchModel.copy(
                        location = locationUtils.bestLocation?.toLatitudeLongitude(),
                        zones = listOf(),
                        nearMe = false
                )
                // The bar is rebuilt after the model changes because hideZonesFilter reads
                // searchModel.
                filterBar.setupRecycleViews(suggestionDB.topZones(), filterAdapter, zonesAdapter, hideZonesFilter())
                filterAdapter.updateSearchModel(searchModel)
                presenter.fetchRestaurantsForced(searchModel)
            } else {
                trackingUtils.sendEvent(TrackingEvent.SearchShortcutOpenModal(
                        SearchModel.SearchType.ZONE.value,
                        isLocationActive,
                        Attributable.SEARCH_RESULTS
                ))

                searchModel = searchModel.copy(
                        location = null,
                        nearMe = false
                )
                FilterZoneFragment
                        .newInstance(searchModel)
                        .show(supportFragmentManager, FILTER_FRAGMENT_ZONE_TAG)
            }
        }
    }

    private val autocompleteListener = object : AutocompleteAdapter.Listener {
        // Follows the same path as the search icon, but with AUTOCOMPLETE attribution.
        override fun onClickQueryString(query: String) {
            onQuerySubmit(query, Attributable.AUTOCOMPLETE)
        }

        // A restaurant result opens its profile. Any other result replaces the whole model with a
        // fresh SearchModel that holds only that facet, which drops the query and the other
        // filters.
        override fun onClickAutocompleteResult(result: AutocompleteResult) {
            trackingUtils.sendEvent(TrackingEvent.SearchAutocompleteCompleted(result.type, result.slug))

            if (result.isRestaurant()) {
                startActivity(ProfileActivity.newIntent(baseContext, result, Attributable.AUTOCOMPLETE.value))
            } else {
                // Results that are neither restaurants nor zones are treated as cuisines.
                searchModel = if (result.isZone()) {
                    SearchModel().copy(zones = listOf(GraphQLFacet(result.slug, result.name, result.count)))
                } else {
                    SearchModel().copy(cuisines = listOf(GraphQLFacet(result.slug, result.name, result.count)))
                }
                searchWithFilterBar()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes this class's name to the Firebase Performance start-trace hooks, as onStart and
        // onResume also do.
        AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.SearchActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // setUpState must come before setupViews, because the views read presenter and
        // searchModel, which are first assigned there.
        setUpState(savedInstanceState)
        setupViews()
        // This first fetch is not forced, unlike the fetches after user actions.
        presenter.fetchRestaurants(searchModel)
    }

    override fun render(state: State) {
        // A fresh load (loading and not fetchingMore) empties the list so old results don't show
        // under the spinner. While paging (loading and fetchingMore) the current restaurants stay
        // visible.
        refreshListing(state.loading, if (!state.fetchingMore && state.loading) listOf() else state.restaurants, state.error)

        // Any presenter update switches the list back to results if autocomplete or last-visited
        // is showing.
        if (recyclerView.adapter !is SearchAdapter) {
            loadResults()
        }

        // Sent on each render that sees a loaded, empty state.
        if (state.loaded && state.restaurants.isEmpty()) {
            trackingUtils.sendEvent(TrackingEvent.SearchEmptyResults(Attributable.SEARCH_RESULTS))
        }
    }

    /**
     * FilterFacetFragment.Listener
     */
    override fun onUserRequestedToApplyNewFilters(searchModel: SearchModel) {
        // searchType!! throws unless the dialog set a search type. The event compares the old
        // params with the new ones, so it must be sent before this.searchModel is replaced.
        trackingUtils.sendEvent(TrackingEvent.SearchFilterApply(
                searchModel.searchType!!.value,
                this.searchModel.toSearchParams(),
                searchModel.toSearchParams()
        ))

        // Stores a copy of the model the dialog returned.
        this.searchModel = searchModel.copy()

        filterAdapter.updateSearchModel(searchModel)
        // Rebuilt after the assignment so hideZonesFilter sees the new zones and near-me flag.
        filterBar.setupRecycleViews(suggestionDB.topZones(), filterAdapter, zonesAdapter, hideZonesFilter())
        presenter.fetchRestaurantsForced(searchModel)
    }

    /**
     * EasyPermissions.PermissionCallbacks
     */

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Setup
     */

    private fun setUpState(savedInstanceState: Bundle?) {
        // The State from recoverState seeds both the presenter and the search model.
        val state = recoverState(savedInstanceState)

        // The saved bundle comes first, then the intent extras. The !! throws when both are null.
        // newIntent always puts a State extra, so intents built there have extras.
        attributable = (savedInstanceState
                ?: intent.extras)!!.getSerializable(ATTRIBUTABLE) as? Attributable

        // The presenter exists only from this point on.
        presenter = presenterFactory.create(state)

        // A near-me model gets the latest known position in place of the stored coordinates. The
        // location is null when no fix is known.
        this.searchModel = when {
            state.searchModel.nearMe -> state.searchModel.copy(
                    location = locationUtils.bestLocation?.toLatitudeLongitude()
            )
            else -> state.searchModel
        }
    }

    private fun onQuerySubmit(text: String?, attributable: Attributable) {
        // Null or blank text is ignored, so the !! below cannot fail.
        if (text.isNullOrBlank()) return

        trackingUtils.sendEvent(TrackingEvent.SearchQueryString(
                text!!,
                attributable
        ))

        // Only the query changes, so any active filters still apply to the text search.
        searchModel = searchModel.copy(query = text)
        presenter.fetchRestaurantsForced(searchModel)
    }

    private fun setupSearchView() {
        // Built here because it needs the RecyclerView's context.
        dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)

        searchView.searchModel = searchModel

        searchView.setSearchIconListener(View.OnClickListener {
            onQuerySubmit(searchView.searchText.text.toString(), Attributable.SEARCH_RESULTS)
        })

        searchView.setMenuIconListener(View.OnClickListener {
            finish()
        })

        // Focus brings up the last-visited list and losing focus brings back the results.
        searchView.setOnFocusListener(View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) loadLastVisited() else loadResults()
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Returning false leaves keyboard submit to SearchView's default handling. Searches
            // run from the search icon and autocomplete rows.
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(text: String?): Boolean {
                // Blank text sends no request, so whatever list is showing stays.
                if (text.isNullOrBlank()) return false
                // Every non-blank change asks for suggestions. The callback replaces the list with
                // a new autocomplete adapter.
                presenter.fetchAutocompleteResults(text!!) { autocomplete ->
                    loadAutocomplete(text, autocomplete)
                }
                return true
            }
        })
    }

    /**
     * Builds a new adapter and layout manager on each call.
     */
    internal fun loadAutocomplete(query: String, results: List<AutocompleteResult>) {
        val adapter = AutocompleteAdapter(autocompleteListener)
        adapter.setAutocompleteResults(query, results)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Removing the divider before adding it keeps at most one copy, however many times this
        // runs.
        recyclerView.removeItemDecoration(dividerItemDecoration)
        recyclerView.addItemDecoration(dividerItemDecoration)

        recyclerView.adapter = adapter
        // Scrolls to the top so each new set of suggestions starts at its first row.
        recyclerView.scrollToPosition(0)
    }

    private fun setupFilters() {
        // Falls back to an empty list when topZones returns null.
        val zoneList = suggestionDB.topZones() ?: listOf()
        // Both adapters start from the model set in setUpState, so this must run after it.
        filterAdapter = SearchBarFilterAdapter(searchModel, filterListener)
        zonesAdapter = SearchBarZoneAdapter(zoneList, searchModel, zoneListener)

        filterBar.setupRecycleViews(zoneList, filterAdapter, zonesAdapter, hideZonesFilter())
    }

    private fun setupViews() {
        setupSearchView()
        setupFilters()

        searchAdapter = SearchAdapter(object : SearchAdapter.Listener {

            // Removes one applied filter. Food, style and zone drop every entry whose slug
            // matches. Price rebuilds its string through buildNewPricesParams, starting from ""
            // when no category is set.
            override fun deleteFilter(appliedFilter: AppliedFilterViewHolder.AppliedFilter) {
                trackingUtils.sendEvent(TrackingEvent.SearchRemoveFilter(
                        appliedFilter.type.toString(),
                        appliedFilter.slug,
                        attributable ?: Attributable.SEARCH_RESULTS
                ))
                // A when used as an expression must cover every case, so a new
                // SearchActions.Filter type needs a branch here.
                searchModel = when (appliedFilter.type) {
                    SearchActions.Filter.WithDiscount -> searchModel.copy(withDiscount = false)
                    SearchActions.Filter.WithOnlineBooking -> searchModel.copy(withReservation = false)
                    SearchActions.Filter.OpenNow -> searchModel.copy(openNow = false)
                    SearchActions.Filter.Price -> {
                        searchModel.copy(priceCategory = buildNewPricesParams(appliedFilter, searchModel.priceCategory ?: ""))
                    }
                    SearchActions.Filter.Food -> {
                        val newCuisines = searchModel.cuisines.filter { appliedFilter.slug != it.slug }
                        searchModel.copy(cuisines = newCuisines)
                    }
                    SearchActions.Filter.Style -> {
                        searchModel.copy(suitableFor = searchModel.suitableFor.filter { appliedFilter.slug != it.slug })
                    }
                    SearchActions.Filter.Zone -> {
                        searchModel.copy(zones = searchModel.zones.filter { appliedFilter.slug != it.slug })
                    }
                }
                // Syncs the chips, the zone shortcuts and the bar, then fetches.
                searchWithFilterBar()
            }

            override fun onRestaurantClicked(restaurant: GraphQLRestaurant, position: Int) {
                // Records the tapped row's position, the presenter's current page and the text
                // query.
                trackingUtils.sendEvent(TrackingEvent.SearchInteraction(
                        restaurant.id,
                        position,
                        presenter.state.page,
                        searchModel.query,
                        attributable ?: Attributable.SEARCH_RESULTS
                ))
                launchRestaurantProfileIntent(restaurant, Attributable.SEARCH_RESULTS)
            }

            // Resets to a default SearchModel, which also drops the query and near-me.
            override fun onClickDeleteAll() {
                trackingUtils.sendEvent(TrackingEvent.SearchResetFilters(
                        attributable ?: Attributable.SEARCH_RESULTS
                ))
                searchModel = SearchModel()
                searchWithFilterBar()
            }

            override fun onClickRetry() {
                // A retry also resets to default filters rather than repeating the failed search.
                searchModel = SearchModel()
                searchWithFilterBar()
            }
        })

        recyclerView.adapter = searchAdapter

        // Shows a loading state with no rows until the first fetch renders.
        refreshListing(true, listOf(), false)

        /* Detect end of listing */
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Pages only on downward scrolls. With 5 visible children, a first visible position of
            // 15 and 20 items in total, 5 + 15 >= 20, so the next page is asked for.
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                if (dy > 0) {
                    val visibleItemCount = rv.layoutManager!!.childCount
                    val totalItemCount = rv.layoutManager!!.itemCount
                    // The cast holds because every adapter swap in this class installs a
                    // LinearLayoutManager.
                    val pastVisibleItems = (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        // Fires on each downward scroll event that reaches the end, using the
                        // current model.
                        presenter.fetchMoreRestaurants(searchModel)
                    }
                }
            }
        })
    }

    /**
     * Loaders
     */

    internal fun loadLastVisited() {
        // Last-visited rows show without the divider. LastVisitedListCallback receives this
        // activity.
        recyclerView.removeItemDecoration(dividerItemDecoration)
        presenter.fetchLastVisitedRestaurants(LastVisitedListCallback(this))
    }

    private fun loadResults() {
        // Gives the adapter the current model before it shows again.
        searchAdapter.searchModel = searchModel
        recyclerView.removeItemDecoration(dividerItemDecoration)
        // A fresh layout manager and a scroll to the top make each return to results start at the
        // first row.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = searchAdapter
        recyclerView.scrollToPosition(0)
        // Shows the presenter's current restaurants with its current loading and error flags.
        refreshListing(presenter.state.loading, presenter.state.restaurants, presenter.state.error)
    }

    /**
     * Update view
     */

    private fun refreshListing(loading: Boolean, restaurants: List<GraphQLRestaurant>, error: Boolean) {
        // Sets every adapter flag before the data. hasMoreResults is read from the presenter at
        // call time.
        searchAdapter.loading = loading
        searchAdapter.error = error
        searchAdapter.hasMoreResults = presenter.hasMoreResults()
        searchAdapter.searchModel = searchModel
        searchAdapter.setRestaurants(restaurants)
        // Posting defers the notify to the message queue. This matters because a notify during a
        // scroll callback or a layout pass makes RecyclerView throw.
        recyclerView.post {
            searchAdapter.notifyDataSetChanged()
        }
    }

    /**
     * IntentLauncher
     */

    internal fun launchRestaurantProfileIntent(restaurant: GraphQLRestaurant, attributable: Attributable) {
        // The activity's own attributable wins over the argument. For example, a screen opened
        // with attribution X sends X's value even when a result row passes SEARCH_RESULTS.
        startActivity(ProfileActivity.newIntent(this, restaurant, this.attributable?.value ?: attributable.value))
    }

    /**
     * Nearme
     */

    private fun searchNearMe(location: Location?) {
        // Sets near-me with the given location, which may be null. hideZonesFilter then returns
        // true for the bar rebuild below.
        searchModel = searchModel.copy(location = location?.toLatitudeLongitude(),
                nearMe = true
        )
        filterBar.setupRecycleViews(suggestionDB.topZones(), filterAdapter, zonesAdapter, hideZonesFilter())

        // Empties the list into a loading state before the forced fetch.
        refreshListing(true, listOf(), false)
        filterAdapter.updateSearchModel(searchModel)
        presenter.fetchRestaurantsForced(searchModel)
    }

    /**
     * Asks for fine location with a rationale string. The answer comes back through
     * onRequestPermissionsResult.
     */
    private fun requestLocation() = EasyPermissions.requestPermissions(
            this, getString(R.string.location_permission), RequestCode.LOCATION_PERMISSIONS.value, *locationPermissions)

    /**
     * Returns true when the near-me filter is active or a zone is selected
     */
    /**
     * The filter chips, the zone shortcuts and the filter bar show searchModel, and a forced fetch
     * searches it.
     */
    private fun searchWithFilterBar() {
        filterAdapter.updateSearchModel(searchModel)
        // Zone selection is refreshed here because callers of this method may have replaced or
        // cleared zones.
        zonesAdapter.updateSelectedZones(searchModel)
        filterBar.setupRecycleViews(suggestionDB.topZones(), filterAdapter, zonesAdapter, hideZonesFilter())
        presenter.fetchRestaurantsForced(searchModel)
    }

    /**
     * True when near-me is on or at least one zone is chosen. For example, nearMe false with one
     * zone gives true. Every bar rebuild passes this value, so call it after updating searchModel.
     */
    private fun hideZonesFilter(): Boolean {
        return searchModel.nearMe || searchModel.zones.isNotEmpty()
    }

    /**
     * EasyPermissions.PermissionCallbacks
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Other request codes are ignored.
        if (requestCode == RequestCode.LOCATION_PERMISSIONS.value) {
            bus.post(TrackingUtils.PermissionsGranted())
            trackingUtils.sendEvent(TrackingEvent.AcceptanceLocation(
                    true,
                    Attributable.SEARCH_RESULTS
            ))

            // Refreshes the last known location before reading bestLocation, so the near-me search
            // uses a fix taken after the grant.
            locationUtils.updateBestLastKnownLocation()
            searchNearMe(locationUtils.bestLocation)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == RequestCode.LOCATION_PERMISSIONS.value) {
            // A denial only sends a tracking event and leaves the model unchanged.
            trackingUtils.sendEvent(TrackingEvent.AcceptanceLocation(
                    false,
                    Attributable.SEARCH_RESULTS
            ))
        }
    }

    /**
     * Saves the model held in presenter state with no restaurants. After recreation, onCreate
     * fetches the results again.
     */
    override fun stateToSave() = State(listOf(), presenter.state.searchModel)

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that setUpState reads first.
        attributable?.let { outState?.putSerializable(ATTRIBUTABLE, it) }
    }

    /**
     * Serializable so it can travel in intent extras and bundles. The defaults describe a search
     * on page 1 that has not loaded yet. fetchingMore lets render tell paging apart from a new
     * load.
     */
    data class State(
            val restaurants: List<GraphQLRestaurant>,
            val searchModel: SearchModel,
            val loading: Boolean = false,
            val loaded: Boolean = false,
            val error: Boolean = false,
            val page: Int = 1,
            val totalRecords: Int = 0,
            val isLast: Boolean = false,
            val fetchingMore: Boolean = false
    ) : java.io.Serializable

    /**
     * Event bus
     */

    @Subscribe
    fun onFacetsUpdated(onFacetsUpdated: SuggestionDB.OnFacetsUpdated) {
        // Rebuilt with the new top zones and the current model. filterAdapter is reused.
        zonesAdapter = SearchBarZoneAdapter(suggestionDB.topZones(), searchModel, zoneListener)
        filterBar.setupRecycleViews(suggestionDB.topZones(), filterAdapter, zonesAdapter, hideZonesFilter())
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.fentabex.redo.activity.SearchActivity")
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.fentabex.redo.activity.SearchActivity")
        super.onStart()
    }

    companion object {
        /**
         * Only fine location is requested.
         */
        private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

        /**
         * These tags name the dialogs in supportFragmentManager. The zone dialog uses one tag from
         * both of its entry points.
         */
        private const val FILTER_FRAGMENT_ZONE_TAG = "FILTER_FRAGMENT_ZONE"
        private const val FILTER_FRAGMENT_PRICE_TAG = "FILTER_FRAGMENT_PRICE"
        private const val FILTER_FRAGMENT_FOOD_TAG = "FILTER_FRAGMENT_FOOD"
        private const val FILTER_FRAGMENT_STYLE_TAG = "FILTER_FRAGMENT_STYLE_TAG"
        private const val FILTER_FRAGMENT_RESERVATION_ONLINE_TAG = "FILTER_FRAGMENT_RESERVATION_ONLINE_TAG"
        private const val ATTRIBUTABLE = "ATTRIBUTABLE"

        /**
         * JvmOverloads gives Java callers a two-argument form. The State holds an empty list and
         * the given model under PresentedActivity.STATE. The attributable extra is added only when
         * it is non-null, and setUpState reads it back.
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context, searchModel: SearchModel, attributable: Attributable? = null): Intent =
                Intent(context, SearchActivity::class.java).apply {
                    putExtra(PresentedActivity.STATE, State(listOf(), searchModel))
                    attributable?.let {
                        putExtra(ATTRIBUTABLE, it)
                    }
                }
    }
}
