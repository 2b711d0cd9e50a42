/*
 * Loads paged restaurant search results for the coupons screen and keeps them in the presenter's
 * state. fetchRestaurantsForced restarts at page 1 and fetchMoreRestaurants advances a page. Both
 * go through fetchRestaurants, which sends the request off the main thread and merges the reply
 * back on it. At most one request is tracked, in subscription.
 */
package com.fentabex.redo.activity

import com.fentabex.redo.arch.Presenter
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.data.repository.SearchRestaurantsRepository
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class SearchCouponsPresenter constructor(
    state: SearchCouponsActivity.State,
    val service: SearchRestaurantsRepository
) : Presenter<SearchCouponsActivity.State>(state) {

    private var subscription: Subscription? = null

    fun fetchMoreRestaurants(searchModel: SearchModel) {
        // Skips while a tracked request is still active; a null or finished subscription lets the
        // call through.
        if (subscription?.isUnsubscribed == false) return
        // The page advances before the request. fetchingMore stays true until a response arrives.
        state = state.copy(page = state.page + 1, fetchingMore = true)
        fetchRestaurants(searchModel)
    }

    fun fetchRestaurantsForced(searchModel: SearchModel) {
        state = state.copy(page = 1, isLast = false)
        fetchRestaurants(searchModel)
    }

    fun fetchRestaurants(searchModel: SearchModel) {

        if (hasMoreResults()) {
            // Cancels any earlier request so only the newest reply updates state.
            subscription?.unsubscribe()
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
                    // Page 1 replaces the list and later pages append, so 20 held plus 20 received
                    // gives 40.
                    state = state.copy(
                        loading = false,
                        loaded = true,
                        restaurants = if (state.page == 1) it.restaurants else state.restaurants + it.restaurants,
                        totalRecords = it.totalRecords,
                        isLast = it.isLast,
                        fetchingMore = false
                    )
                }, {
                    state = state.copy(
                        loading = false,
                        error = true
                    )
                    Timber.e(it, "Could not fetch data")
                })
        }
    }

    /**
     * Stays true until a reply sets isLast.
     */
    fun hasMoreResults(): Boolean {
        return !state.isLast
    }

    class Factory @Inject constructor(
        val service: SearchRestaurantsRepository
    ) {
        /**
         * The repository is injected, while the caller supplies the starting state.
         */
        fun create(state: SearchCouponsActivity.State): SearchCouponsPresenter {
            return SearchCouponsPresenter(state, service)
        }
    }
}
