/*
 * Fetches autocomplete suggestions from the repository and publishes each outcome as a new State.
 * Each fetchSuggestions call cancels the previous subscription, so only the response to the latest
 * query can change the state. The request runs on the IO scheduler, and its result is handled on
 * the Android main thread. The injected Factory supplies the repository and preferences, so
 * callers only provide the starting state.
 */
package com.fentabex.redo.fragment

import com.fentabex.redo.arch.Presenter
import com.fentabex.redo.data.repository.AutocompleteRepository
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class AutocompletePresenter(state: AutocompleteFragment.State,
                            private val autocompleteRepository: AutocompleteRepository,
                            val userPreferences: UserPreferences) : Presenter<AutocompleteFragment.State>(state) {

    class Factory @Inject constructor(val autocompleteRepository: AutocompleteRepository,
                                      val userPreferences: UserPreferences) {
        fun create(state: AutocompleteFragment.State): AutocompletePresenter {
            return AutocompletePresenter(state, autocompleteRepository, userPreferences)
        }
    }

    private var subscription: Subscription? = null

    init {
        // The loading flag is set to false here whatever the passed state holds, so a presenter
        // always starts out not loading.
        this.state = (
                state.copy(loading = false)
        )
    }

    fun fetchSuggestions(query: String) {
        // Without this, a slower response to an earlier query could overwrite the results of a
        // newer one.
        subscription?.unsubscribe()
        subscription = autocompleteRepository.getRequest(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    state = (
                            state.copy(
                                    query = query,
                                    autocompleteResults = items,
                                    loading = false,
                                    error = false
                            )
                    )
                }, { error ->
                    state = (
                            state.copy(
                                    loading = false,
                                    error = true
                            )
                    )
                    // On failure, the previous query and results are kept and only the error flag
                    // is set. The next successful fetch clears the flag again.
                    Timber.e(error, "Could not fetch autocomplete results")
                })
    }

    interface Listener
}
