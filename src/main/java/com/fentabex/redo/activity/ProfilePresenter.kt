/*
 * Holds the profile screen's state and loads the restaurant's details from the repository when a
 * view attaches and the state is not yet marked loaded. A load sets loading on subscribe, then
 * either replaces the restaurant and marks the state loaded, or clears loading and sets error. The
 * request runs on the io scheduler and its result is handled on the main thread. The Factory lets
 * injection supply the repository and favorites manager while the caller supplies the starting
 * state.
 */
package com.fentabex.redo.activity

import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.Presenter
import com.fentabex.redo.data.FavoritesManager
import com.fentabex.redo.data.repository.RestaurantProfileRepository
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class ProfilePresenter(state: ProfileActivity.State,
                       val service: RestaurantProfileRepository,
                       val favoritesManager: FavoritesManager)
    : Presenter<ProfileActivity.State>(state) {

    init {
        // A passed-in state with loading = true is cleared here, because no request of this
        // presenter is running yet.
        this.state = state.copy(loading = false)
    }

    class Factory @Inject constructor(val service: RestaurantProfileRepository,
                                      val favoritesManager: FavoritesManager) {

        fun create(state: ProfileActivity.State): ProfilePresenter {
            return ProfilePresenter(state, service, favoritesManager)
        }

    }


    private fun shouldFetchData(): Boolean {
        return !state.loaded
    }

    override fun onViewAttached(presented: Presented<ProfileActivity.State, out Presenter<ProfileActivity.State>>) {
        super.onViewAttached(presented)
        // loaded is set only by a successful fetch, so after an error a later attach fetches
        // again; otherwise only the view is updated.
        if (shouldFetchData())
            fetchData()
        else
            updateViewIfPresent()
    }

    fun fetchData() {
        service.getRequest(state.restaurant.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    state = state.copy(loading = true, error = false)
                }
                .subscribe({
                    state = state.copy(restaurant = it,
                            loading = false,
                            loaded = true)
                },
                        {
                            state = state.copy(loading = false, error = true)
                            Timber.e(it, "Could not fetch data")
                        })
    }

    fun refreshFavStatus() {
        // favorited is written on the existing restaurant object, then state is reassigned with a
        // copy that holds that same object, so the assignment to state still runs.
        state.restaurant.favorited = favoritesManager.isRestaurantFavorite(state.restaurant.id)
        state = state.copy(restaurant = state.restaurant)
    }

}
