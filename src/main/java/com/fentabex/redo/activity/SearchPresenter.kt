/*
 * Drives the search screen: paged restaurant results kept in state, plus callback-based loads of
 * last-visited restaurants and autocomplete suggestions. Paging uses the loading flag, not the
 * subscription, to block overlapping requests. So fetchMoreRestaurants and fetchRestaurants do
 * nothing while a page is in flight, and only fetchRestaurantsForced cancels it. Results are
 * delivered on the main thread.
 */
package com.fentabex.redo.activity

import com.fentabex.redo.arch.Presenter
import com.fentabex.redo.data.api.response.AutocompleteResult
import com.fentabex.redo.data.api.response.LastVisitedRestaurant
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.data.repository.AutocompleteRepository
import com.fentabex.redo.data.repository.LastVisitedRepository
import com.fentabex.redo.data.repository.SearchRestaurantsRepository
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class SearchPresenter constructor(
    state: SearchActivity.State,
    val service: SearchRestaurantsRepository,
    val lastVisitedRepository: LastVisitedRepository,
    val autocompleteRepository: AutocompleteRepository
) : Presenter<SearchActivity.State>(state) {

    private var subscription: Subscription? = null
    private var autocompleteSubscription: Subscription? = null

    fun fetchMoreRestaurants(searchModel: SearchModel) {
        // The page advances before the request, so calls made while a page is still loading are
        // ignored here to keep the page from advancing with no request sent.
        if (state.loading) return
        state = state.copy(page = state.page + 1, fetchingMore = true)
        fetchRestaurants(searchModel)
    }

    fun fetchRestaurantsForced(searchModel: SearchModel) {
        // Clears `isLast` so a forced reload runs even after the final page was reached, and drops
        // the request in flight so its page can't land after the reset.
        subscription?.unsubscribe()
        state = state.copy(page = 1, isLast = false, loading = false)
        fetchRestaurants(searchModel)
    }

    fun fetchRestaurants(searchModel: SearchModel) {

        // Both guards must pass: no page is in flight, and the last reply did not mark the final
        // page.
        if (!state.loading && hasMoreResults()) {
            subscription = service.getRequest(searchModel.toSearchParams(), state.page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    state = state.copy(
                        loading = true,
                        error = false
                    )
                }
                .subscribe({
                    // Page 1 replaces the list and later pages append; a reply with isLast stops
                    // further paging.
                    state = state.copy(
                        loading = false,
                        loaded = true,
                        restaurants = if (state.page == 1) it.restaurants else state.restaurants + it.restaurants,
                        totalRecords = it.totalRecords,
                        isLast = it.isLast,
                        fetchingMore = false
                    )
                }, {
                    // On failure the list is kept and loading is cleared, so a later fetch can
                    // retry the current page.
                    state = state.copy(
                        loading = false,
                        error = true
                    )
                    Timber.e(it, "Could not fetch data")
                })
        }
    }

    /**
     * False once a reply reported the final page, until fetchRestaurantsForced clears it.
     */
    fun hasMoreResults(): Boolean {
        return !state.isLast
    }

    /**
     * Not stored in a field, so it is never cancelled; each call delivers its list to block on the
     * main thread, and failures only log without calling block.
     */
    fun fetchLastVisitedRestaurants(block: (List<LastVisitedRestaurant>) -> Unit) {
        lastVisitedRepository.getRequest("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ block(it) }, { Timber.e(it, "Could not fetch last visited") })
    }

    /**
     * A new call drops the previous call's pending result. Failures are only logged.
     */
    fun fetchAutocompleteResults(query: String, block: (List<AutocompleteResult>) -> Unit) {
        autocompleteSubscription?.unsubscribe()
        autocompleteSubscription = autocompleteRepository.getRequest(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ block(it) }) { Timber.e(it, "Could not fetch autocomplete results") }
    }

    class Factory @Inject constructor(
        val service: SearchRestaurantsRepository,
        val lastVisitedRepository: LastVisitedRepository,
        val autocompleteRepository: AutocompleteRepository
    ) {
        /**
         * Binds the injected repositories to a per-screen starting state.
         */
        fun create(state: SearchActivity.State): SearchPresenter {
            return SearchPresenter(state, service, lastVisitedRepository, autocompleteRepository)
        }
    }
}
