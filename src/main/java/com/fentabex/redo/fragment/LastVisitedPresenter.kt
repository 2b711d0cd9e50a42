/*
 * Loads the last visited restaurant on an IO thread and applies the result to the fragment state
 * on the Android main thread. Each outcome replaces state with a copy, so only the loading, error
 * and restaurant fields change. Factory holds the injected dependencies so a presenter can be
 * built for any starting state.
 */
package com.fentabex.redo.fragment

import com.fentabex.redo.arch.Presenter
import com.fentabex.redo.data.repository.LastVisitedRepository
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class LastVisitedPresenter(state: LastVisitedFragment.State, private val lastVisitedRepository: LastVisitedRepository, val userPreferences: UserPreferences) : Presenter<LastVisitedFragment.State>(state) {

    init {
        // Loading is cleared here whatever the incoming state held.
        this.state = state.copy(loading = false)
    }

    fun fetchLastVisited() {
        lastVisitedRepository.getRequest("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { lastVisited ->
                            state = state.copy(loading = false, error = false, lastVisitedRestaurant = lastVisited)
                        },
                        { e ->
                            state = state.copy(loading = false, error = true)
                            Timber.e(e, "Could not fetch last visited")
                        }
                )
    }

    class Factory @Inject constructor(
            val lastVisitedRepository: LastVisitedRepository,
            val userPreferences: UserPreferences) {

        fun create(state: LastVisitedFragment.State): LastVisitedPresenter {
            return LastVisitedPresenter(state, lastVisitedRepository, userPreferences)
        }
    }
}
