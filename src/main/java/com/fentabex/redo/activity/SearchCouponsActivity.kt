/*
 * Shows a paged list of restaurants with coupons, with a row of filter shortcuts above it and
 * applied-filter chips inside the list. The current filters live in the searchModel field. Each
 * user action (shortcut tap, dialog result, chip removal, reset, retry, location grant) replaces
 * it with a new model, passes it to the filter adapter where needed and asks the presenter to
 * fetch again. The presenter holds State and calls render, which pushes loading, error and results
 * into the search adapter. Location permission goes through EasyPermissions, and a grant starts a
 * near-me search.
 */
package com.fentabex.redo.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.location.Location
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.fentabex.redo.R
import com.fentabex.redo.arch.PresentedActivity
import com.fentabex.redo.data.api.response.GraphQLFacet
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.config.MealTimes
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.data.model.Attributable.SEARCH_COUPONS
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.data.model.SearchModel.SearchType
import com.fentabex.redo.extension.buildNewPricesParams
import com.fentabex.redo.extension.getCompatColor
import com.fentabex.redo.fragment.filter.FilterCuisineFragment
import com.fentabex.redo.fragment.filter.FilterFacetFragment
import com.fentabex.redo.fragment.filter.FilterPricingFragment
import com.fentabex.redo.fragment.filter.FilterZoneFragment
import com.fentabex.redo.list.adapter.AppliedFilterViewHolder.AppliedFilter
import com.fentabex.redo.list.adapter.SearchAdapter
import com.fentabex.redo.list.adapter.SearchFilterAdapter
import com.fentabex.redo.trackers.TrackingUtils.PermissionsGranted
import com.fentabex.redo.tracking.TrackingEvent.AcceptanceLocation
import com.fentabex.redo.tracking.TrackingEvent.FilterToggle
import com.fentabex.redo.tracking.TrackingEvent.SearchEmptyResults
import com.fentabex.redo.tracking.TrackingEvent.SearchFilterApply
import com.fentabex.redo.tracking.TrackingEvent.SearchInteraction
import com.fentabex.redo.tracking.TrackingEvent.SearchRemoveFilter
import com.fentabex.redo.tracking.TrackingEvent.SearchResetFilters
import com.fentabex.redo.tracking.TrackingEvent.SearchShortcutOpenModal
import com.fentabex.redo.tracking.TrackingEvent.SearchShortcutSelect
import com.fentabex.redo.ui.cell.SearchActions.Filter
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.utils.toLatitudeLongitude
import com.fentabex.redo.utils.location.LocationUtils
import java.io.Serializable
import javax.inject.Inject
import pub.devrel.easypermissions.EasyPermissions

/**
 * Lists restaurants with coupons and lets the user filter them.
 */
class SearchCouponsActivity :
        PresentedActivity<SearchCouponsActivity.State, SearchCouponsPresenter>(),
        FilterFacetFragment.Listener,
        EasyPermissions.PermissionCallbacks {

  /**
   * The tags name the three filter dialogs shown on supportFragmentManager.
   */
  companion object {
    private val FILTER_FRAGMENT_ZONE_TAG = "FILTER_FRAGMENT_ZONE"
    private val FILTER_FRAGMENT_FOOD_TAG = "FILTER_FRAGMENT_FOOD"
    private val FILTER_FRAGMENT_PRICE_TAG = "FILTER_FRAGMENT_PRICE"

    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * The starting State carries the given restaurants and an empty SearchModel. setUpState reads
     * it back through recoverState.
     */
    fun newIntent(context: Context, restaurants: List<GraphQLRestaurant>): Intent {
      return Intent(context, SearchCouponsActivity::class.java).apply {
        putExtra(PresentedActivity.STATE, State(restaurants, SearchModel()))
      }
    }
  }

  @Inject lateinit var locationUtils: LocationUtils
  @Inject lateinit var presenterFactory: SearchCouponsPresenter.Factory

  private lateinit var searchAdapter: SearchAdapter
  private lateinit var filterAdapter: SearchFilterAdapter

  /**
   * Holds the current filters. It is replaced by copies and never changed in place. Tracking
   * events, the filter dialogs and pagination all read whatever value it holds at that moment.
   */
  private lateinit var searchModel: SearchModel

  private val toolbar: Toolbar by bindView(R.id.toolbar)
  private val filterRecyclerView: RecyclerView by bindView(R.id.filter_recycler_view)
  private val searchRecyclerView: RecyclerView by bindView(R.id.search_recycler_view)


  /**
   * Handles the filter shortcut chips. Each handler sends FilterToggle when the chip was already
   * selected and a shortcut event otherwise, then acts on the tap.
   */
  private val listener = object : SearchFilterAdapter.Listener {
    override fun onNearMeClicked(selected: Boolean) {
      trackingUtils.sendEvent(
          if (selected) FilterToggle(
              type = SearchType.ZONE.value,
              selected = true,
              hasLocation = isLocationActive(),
              value = "near-me",
              attributable = Attributable.SEARCH_COUPONS)
          else SearchShortcutSelect(
              type = SearchType.ZONE.value,
              zone = "me",
              hasLocation = isLocationActive(),
              attributable = SEARCH_COUPONS))

      // With permission, tapping a selected chip passes null, which drops near-me, and tapping an
      // unselected chip searches at bestLocation. Without permission, the search waits for
      // onPermissionsGranted.
      if (isLocationActive()) {
        searchNearMe(if (selected) null else locationUtils.bestLocation)
      } else {
        requestLocation()
      }
    }

    override fun onZonesClicked(selected: Boolean) {
      trackingUtils.sendEvent(
          if (selected) FilterToggle(
              type = SearchType.ZONE.value,
              selected = true,
              hasLocation = isLocationActive(),
              value = searchModel.zones.firstOrNull()?.slug ?: "",
              attributable = SEARCH_COUPONS
          )
          else SearchShortcutOpenModal(
              type = SearchType.ZONE.value,
              hasLocation = isLocationActive(),
              attributable = SEARCH_COUPONS
          )
      )
      // Clears the location in the stored model as well as in the model handed to the zone dialog,
      // so near-me is dropped even if the dialog is cancelled.
      searchModel = searchModel.copy(
          location = null)
      FilterZoneFragment.newInstance(searchModel).show(supportFragmentManager, FILTER_FRAGMENT_ZONE_TAG)
    }

    override fun onPriceClicked(selected: Boolean) {
      trackingUtils.sendEvent(
          if (selected) FilterToggle(
              type = SearchType.PRICE_CATEGORY.value,
              selected = true,
              hasLocation = isLocationActive(),
              value = searchModel.priceCategory ?: "",
              attributable = SEARCH_COUPONS)
          else SearchShortcutOpenModal(
              type = SearchType.PRICE_CATEGORY.value,
              hasLocation = isLocationActive(),
              attributable = SEARCH_COUPONS))
      // Stores the best known location before opening the dialog. If no location is known, the
      // location becomes null.
      searchModel = searchModel.copy(
          location = locationUtils.bestLocation?.toLatitudeLongitude())
      FilterPricingFragment.newInstance(searchModel).show(supportFragmentManager, FILTER_FRAGMENT_PRICE_TAG)
    }

    override fun onFoodClicked(selected: Boolean) {
      trackingUtils.sendEvent(
          if (selected) FilterToggle(
              type = SearchType.CUISINE.value,
              selected = true,
              hasLocation = isLocationActive(),
              value = searchModel.cuisines.firstOrNull()?.slug ?: "",
              attributable = SEARCH_COUPONS)
          else SearchShortcutOpenModal(
              type = SearchType.CUISINE.value,
              hasLocation = isLocationActive(),
              attributable = SEARCH_COUPONS))
      searchModel = searchModel.copy(
          location = locationUtils.bestLocation?.toLatitudeLongitude())
      FilterCuisineFragment.newInstance(searchModel).show(supportFragmentManager, FILTER_FRAGMENT_FOOD_TAG)
    }
  }

  /**
   * Checks only the permission, not whether a location fix exists.
   */
  private fun isLocationActive() = locationUtils.hasLocationPermission()

  /**
   * Order matters. setUpState must run first, because defaultSearchModel reads the lateinit
   * searchModel and setupViews calls presenter.hasMoreResults through refreshListing.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_search_coupons)
    setUpState(savedInstanceState)
    // Replaces the recovered model with coupon defaults derived from it.
    searchModel = defaultSearchModel()
    setupViews()
    presenter.fetchRestaurants(searchModel)
  }

  /**
   * A fresh load (loading and not fetchingMore) shows an empty list so old results disappear.
   * While paging (fetchingMore true) the current restaurants stay visible.
   */
  public override fun render(state: State) {
    refreshListing(state.loading,
        if (!state.fetchingMore && state.loading) listOf() else state.restaurants,
        state.error)

    // Sent on any render where loading has finished and there are no restaurants.
    if (state.loaded && state.restaurants.isEmpty()) {
      trackingUtils.sendEvent(SearchEmptyResults(SEARCH_COUPONS))
    }
  }

  /**
   * Called by the filter dialogs. The dialog must set searchType, or the !! throws. Old and new
   * params are tracked before the field is replaced.
   */
  override fun onUserRequestedToApplyNewFilters(searchModel: SearchModel) {
    trackingUtils.sendEvent(
        SearchFilterApply(
            type = searchModel.searchType!!.value,
            oldSearchParams = this.searchModel.toSearchParams(),
            newSearchParams = searchModel.toSearchParams()))
    this.searchModel = searchModel.copy()
    filterAdapter.updateSearchModel(searchModel)
    presenter.fetchRestaurantsForced(searchModel)
  }

  /**
   * Forwards the result to EasyPermissions, which calls back onPermissionsGranted or
   * onPermissionsDenied on this activity.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
  }

  /**
   * The presenter is created from the recovered State, and the starting filters are taken from
   * that same State.
   */
  private fun setUpState(savedInstanceState: Bundle?) {
    val state = recoverState(savedInstanceState)
    this@SearchCouponsActivity.presenter = presenterFactory.create(state)
    searchModel = state.searchModel
  }

  private fun setupViews() {
    toolbar.title = getText(R.string.go_out_with_out_reservation)
    val icon = ContextCompat.getDrawable(this@SearchCouponsActivity, R.drawable.ic_arrow_back)
    icon?.setColorFilter(PorterDuffColorFilter(getCompatColor(R.color.white), PorterDuff.Mode.SRC_IN))
    toolbar.navigationIcon = icon
    setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener {
      finish()
    }
    // The adapter gets the model as it is now. Later changes reach it only through
    // updateSearchModel.
    filterAdapter = SearchFilterAdapter(searchModel, listener)
    filterRecyclerView.adapter = filterAdapter
    filterRecyclerView.isNestedScrollingEnabled = false

    searchAdapter = SearchAdapter(object : SearchAdapter.Listener {
      override fun onClickDeleteAll() {
        trackingUtils.sendEvent(
            SearchResetFilters(SEARCH_COUPONS))
        // Reset uses a blank SearchModel rather than the coupon defaults that onCreate and
        // onClickRetry build.
        searchModel = SearchModel()
        filterAdapter.updateSearchModel(searchModel)
        presenter.fetchRestaurantsForced(searchModel)
      }

      override fun deleteFilter(appliedFilter: AppliedFilter) {
        trackingUtils.sendEvent(SearchRemoveFilter(
            type = appliedFilter.type.toString(),
            slug = appliedFilter.slug,
            attributable = SEARCH_COUPONS))

        // The when covers every Filter case. The list filters keep only facets whose slug differs,
        // so zones [a, b, a] with slug a removed become [b]. Boolean filters are simply switched
        // off.
        searchModel = when (appliedFilter.type) {
          Filter.Zone -> {
            val zones: MutableList<GraphQLFacet> = mutableListOf()
            for (facet in searchModel.zones) {
              if (appliedFilter.slug != facet.slug) {
                zones.add(facet)
              }
            }
            searchModel.copy(zones = zones)
          }
          Filter.Food -> {
            val cuisines: MutableList<GraphQLFacet> = mutableListOf()
            for (facet in searchModel.cuisines) {
              if (appliedFilter.slug != facet.slug) {
                cuisines.add(facet)
              }
            }
            searchModel.copy(cuisines = cuisines)
          }
          Filter.Style -> {
            val styles: MutableList<GraphQLFacet> = mutableListOf()
            for (facet in searchModel.suitableFor) {
              if (appliedFilter.slug != facet.slug) {
                styles.add(facet)
              }
            }
            searchModel.copy(suitableFor = styles)
          }
          Filter.Price -> {
            // The current price category, or an empty string when none is set, is passed to
            // buildNewPricesParams together with the removed chip.
            val prices = buildNewPricesParams(appliedFilter, searchModel.priceCategory ?: "")
            searchModel.copy(priceCategory = prices)
          }
          Filter.WithOnlineBooking -> {
            searchModel.copy(withReservation = false)
          }
          Filter.WithDiscount -> {
            searchModel.copy(withDiscount = false)
          }
          Filter.OpenNow -> {
            searchModel.copy(openNow = false)
          }
        }
        filterAdapter.updateSearchModel(searchModel)
        presenter.fetchRestaurantsForced(searchModel)
      }

      // Retry rebuilds the defaults from the current model and uses the non-forced fetch, unlike
      // the other handlers.
      override fun onClickRetry() {
        searchModel = defaultSearchModel()
        presenter.fetchRestaurants(searchModel)
      }

      override fun onRestaurantClicked(restaurant: GraphQLRestaurant, position: Int) {
        trackingUtils.sendEvent(SearchInteraction(
            slug = restaurant.id,
            position = position,
            page = presenter.state.page,
            query = searchModel.query,
            attributable = SEARCH_COUPONS))

        launchRestaurantProfileIntent(restaurant)
      }
    })
    searchRecyclerView.adapter = searchAdapter
    // Shows the loading state before the presenter's first render.
    refreshListing(true, listOf(), false)

    // Infinite scroll. It runs only on downward scrolls. With 8 children visible, first visible
    // position 42 and 50 items in total, 8 + 42 >= 50, so the next page is requested. The cast
    // requires a LinearLayoutManager on this list.
    searchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(rv, dx, dy)
        if (dy > 0) {
          val visibleItemCount = rv.layoutManager!!.childCount
          val totalItemCount = rv.layoutManager!!.itemCount
          val linearLayoutManager = rv.layoutManager as LinearLayoutManager

          val pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()

          if (visibleItemCount + pastVisibleItems >= totalItemCount) {
            presenter.fetchMoreRestaurants(searchModel)
          }
        }
      }
    })
  }

  /**
   * Throws if userPreferences.currentCountry is null. The defaults are built from the current
   * searchModel, so it must already be set.
   */
  private fun defaultSearchModel(): SearchModel {
    return searchModel.defaultCouponsParams(locationUtils.bestLocation,
        MealTimes.getCountryMealTimes(userPreferences.currentCountry!!))
  }

  /**
   * Copies loading, error, the current model and the more-results flag into the adapter before
   * setting the rows.
   */
  private fun refreshListing(loading: Boolean, restaurants: List<GraphQLRestaurant>, error: Boolean) {
    searchAdapter.loading = loading
    searchAdapter.error = error
    searchAdapter.searchModel = searchModel
    searchAdapter.hasMoreResults = presenter.hasMoreResults()
    searchAdapter.setRestaurants(restaurants)
    // notifyDataSetChanged is posted to the list's queue, so it runs after the current callback
    // returns rather than inside it.
    searchRecyclerView.post {
      searchAdapter.notifyDataSetChanged()
    }
  }

  private fun launchRestaurantProfileIntent(restaurant: GraphQLRestaurant) {
    this.startActivity(ProfileActivity.newIntent(this, restaurant, Attributable.SEARCH_COUPONS.value))
  }

  /**
   * A null location removes near-me from the model. The list is cleared at once, then a forced
   * fetch runs.
   */
  private fun searchNearMe(location: Location?) {
    searchModel = searchModel.copy(
        location = location?.toLatitudeLongitude())

    refreshListing(true, listOf(), false)
    filterAdapter.updateSearchModel(searchModel)
    presenter.fetchRestaurantsForced(searchModel)
  }

  /**
   * The request code is the one that onPermissionsGranted and onPermissionsDenied check.
   */
  private fun requestLocation() {
    EasyPermissions.requestPermissions(this,
        getString(R.string.location_permission),
        RequestCode.LOCATION_PERMISSIONS.value,
        *locationPermissions)
  }

  /**
   * Refreshes the last known location before reading bestLocation, so the search uses a location
   * read after the grant.
   */
  override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    if (requestCode == RequestCode.LOCATION_PERMISSIONS.value) {
      bus.post(PermissionsGranted())
      trackingUtils.sendEvent(AcceptanceLocation(true, Attributable.SEARCH_COUPONS))
      locationUtils.updateBestLastKnownLocation()
      searchNearMe(locationUtils.bestLocation)
    }
  }

  override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    if (requestCode == RequestCode.LOCATION_PERMISSIONS.value) {
      trackingUtils.sendEvent(AcceptanceLocation(false, Attributable.SEARCH_COUPONS))
    }
  }

  /**
   * Serializable so it can travel as an intent extra. page starts at 1, and fetchingMore tells
   * render to keep the current rows during paging.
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
  ) : Serializable
}
