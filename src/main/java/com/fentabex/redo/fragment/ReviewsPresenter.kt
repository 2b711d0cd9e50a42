/*
 * Loads a restaurant's reviews page by page into ReviewsFragment.State, appending each page to the
 * reviews already held. On attach it fetches when shouldFetchData allows, and otherwise only
 * refreshes the view with the held state. fetchData marks the state loading when the request is
 * subscribed. On the main thread it then stores the combined list with the server's count, or
 * flags an error. Factory supplies the injected repository.
 */
package com.fentabex.redo.fragment

import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.Presenter
import com.fentabex.redo.data.api.RestaurantReviewsService
import com.fentabex.redo.data.api.response.RestaurantReviews
import com.fentabex.redo.data.api.response.ReviewsWrapper
import com.fentabex.redo.data.api.response.UserReview
import com.fentabex.redo.data.repository.RestaurantReviewsRepository
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class ReviewsPresenter(
  state: ReviewsFragment.State,
  val service: RestaurantReviewsRepository
) : Presenter<ReviewsFragment.State>(state) {

  private val resultPerPage = 5

  var reviews: ArrayList<UserReview> = ArrayList()

  init {
    // Clears any loading flag carried in with the state, because shouldFetchData refuses every
    // fetch while loading is true.
    this.state = state.copy(loading = false)
  }

  // Pages are 1-based and derived from how many reviews are already loaded
  private fun nextPage(): Int {
    return state.reviews.list.size / resultPerPage + 1
  }

  fun shouldFetchData(): Boolean {
    // Fetches while fewer reviews are loaded than the count. With count 7, five loaded reviews
    // give page 2 and fetch, and seven stop. A running request also blocks another.
    return state.reviews.list.size < state.reviews.count && !state.loading
  }

  override fun onViewAttached(presented: Presented<ReviewsFragment.State, out Presenter<ReviewsFragment.State>>) {
    super.onViewAttached(presented)
    if (shouldFetchData()) {
      fetchData()
    } else {
      updateViewIfPresent()
    }
  }

  fun fetchData() {
    if (shouldFetchData()) {
      service.getRequest(RestaurantReviewsService.Request(state.restaurantId, nextPage()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
          // Setting loading at subscription makes a second fetchData call that comes before the
          // result fail shouldFetchData.
          state = state.copy(loading = true, error = false)
        }
        .subscribe({ wrapper: ReviewsWrapper ->
          val reviews = RestaurantReviews(wrapper.reviews.count, state.reviews.list + wrapper.reviews.list)
          state = state.copy(reviews = reviews, loading = false)
        }, {
          state = state.copy(loading = false, error = true)
          Timber.e(it, "Could not fetch data")
        })
    }
  }

  class Factory @Inject constructor(val service: RestaurantReviewsRepository) {
    fun create(state: ReviewsFragment.State) = ReviewsPresenter(state, service)
  }
}
