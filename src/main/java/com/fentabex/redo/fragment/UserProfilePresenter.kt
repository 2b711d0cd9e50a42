/*
 * Loads the user's profile into UserProfileFragment.State and loads it again when the login status
 * in UserPreferences no longer matches the state. On attach it fetches if that status changed or
 * nothing has loaded yet, and otherwise refreshes the view. fetchData marks the state loading when
 * the request is subscribed. On the main thread it then stores the profile with loaded set, or
 * flags an error. logout clears the preferences, marks the state logged out and fetches again.
 */
package com.fentabex.redo.fragment

import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.Presenter
import com.fentabex.redo.data.api.response.UserProfile
import com.fentabex.redo.data.repository.UserProfileRepository
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class UserProfilePresenter(
  state: UserProfileFragment.State,
  val repository: UserProfileRepository,
  val userPreferences: UserPreferences
) : Presenter<UserProfileFragment.State>(state) {

  init {
    // Drops a loading flag carried in with the state.
    this.state = state.copy(loading = false)
  }

  override fun onViewAttached(presented: Presented<UserProfileFragment.State, out Presenter<UserProfileFragment.State>>) {
    super.onViewAttached(presented)
    if (shouldFetchData()) {
      fetchData()
    } else {
      updateViewIfPresent()
    }
  }

  /**
   * loggedInChanged comes first and updates the state as a side effect, so the flag is synced on
   * every attach.
   */
  private fun shouldFetchData(): Boolean = loggedInChanged() || !state.loaded

  // Syncs the stored login flag with the preferences and reports whether it differed
  private fun loggedInChanged(): Boolean {
    val changed = state.loggedIn != userPreferences.isLoggedIn()
    if (changed) {
      state = state.copy(loggedIn = userPreferences.isLoggedIn())
    }
    return changed
  }

  fun fetchData() {
    repository.getRequest(userPreferences)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        state = state.copy(loading = true, error = false)
      }
      .subscribe({ userProfile: UserProfile ->
        state = state.copy(
          loading = false,
          loaded = true,
          me = userProfile
        )
      }, {
        state = state.copy(loading = false, error = true)
        Timber.e(it, "Could not fetch data")
      })
  }

  fun logout() {
    userPreferences.logout()
    state = state.copy(loggedIn = false)
    // The state already says logged out, so the next attach would not see a change.
    fetchData()
  }

  class Factory @Inject constructor(
    val repository: UserProfileRepository,
    val userPreferences: UserPreferences
  ) {
    fun create(state: UserProfileFragment.State) = UserProfilePresenter(state, repository, userPreferences)
  }
}
