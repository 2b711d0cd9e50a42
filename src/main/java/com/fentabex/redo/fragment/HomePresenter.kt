/*
 * Keeps the home screen's bundles in `homeData` and its loading and error flags in
 * `HomeFragment.State`. When a view attaches, the presenter refreshes it and fetches only if it
 * holds no bundles yet. `fetchData` runs the repository request on the IO scheduler and handles
 * results on the main thread, updating flags at each stage. `hideLoveSeeker` drops love-seeker
 * bundles locally without a request.
 */
package com.fentabex.redo.fragment

import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.Presenter
import com.fentabex.redo.data.api.response.HomeData
import com.fentabex.redo.data.api.response.LoveSeekerBundle
import com.fentabex.redo.data.repository.HomeRepository
import com.fentabex.redo.trackers.TrackingUtils
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class HomePresenter(state: HomeFragment.State,
    private val service: HomeRepository,
    private val trackingUtils: TrackingUtils,
    var homeData: HomeData = HomeData(emptyList())) : Presenter<HomeFragment.State>(state) {

  /**
   * Reset loading, since a state restored mid-request has no live request to clear it.
   */
  init {
    this.state = state.copy(loading = false)
  }

  override fun onViewAttached(presented: Presented<HomeFragment.State, out Presenter<HomeFragment.State>>) {
    super.onViewAttached(presented)
    updateViewIfPresent()
    // An empty successful response leaves `bundles` empty, so every later attach fetches again.
    if (homeData.bundles.isEmpty()) {
      fetchData()
    }
  }

  fun hideLoveSeeker() {
    // Exact class comparison, so subclasses of `LoveSeekerBundle` are kept; e.g. [A, LoveSeeker,
    // B] becomes [A, B].
    val filteredBundles = homeData.bundles.filter { bundle -> bundle.javaClass != LoveSeekerBundle::class.java }
    homeData = HomeData(filteredBundles)
    // `homeData` is not part of State, so this state copy is the only state change here.
    state = state.copy(loading = false)
  }

  fun fetchData() {
    // Each call starts a separate request; overlapping calls each overwrite `homeData` when they
    // emit.
    service.getRequest().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { state = state.copy(loading = true, error = false) }
        .doOnNext { trackingUtils.sendEvent("new-home-data-receive") }
        .subscribe({ bundles ->
          homeData = HomeData(bundles)
          // Only `loading` is cleared; `error` was already reset to false in `doOnSubscribe`.
          state = state.copy(loading = false)
        },
            { error ->
              state = state.copy(loading = false, error = true)
              Timber.e(error, "Could not fetch data")
            })
  }

  class Factory @Inject constructor(val service: HomeRepository, val trackingUtils: TrackingUtils) {
    /**
     * The default empty `homeData` makes each new presenter fetch on its first attach.
     */
    fun create(state: HomeFragment.State) = HomePresenter(state, service, trackingUtils)
  }
}
