/*
 * Fetches reviews for a restaurant using a RestaurantReviewsService.Request. Each response is
 * reduced to its restaurant field, which is typed as ReviewsWrapper.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.RestaurantReviewsService
import com.fentabex.redo.data.api.response.ReviewsWrapper
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class RestaurantReviewsRepository @Inject constructor(private val restaurantReviewsService: RestaurantReviewsService,
                                                      userPreferences: UserPreferences
) : Repository<ReviewsWrapper, RestaurantReviewsService.Request>("Reviews", userPreferences) {

    /**
     * The request passes to the service unchanged, and only the restaurant field is emitted.
     */
    override fun executeAndReturnObservable(params: RestaurantReviewsService.Request): Observable<ReviewsWrapper> {
        return restaurantReviewsService.getRestaurantReviews(params).map { it.restaurant }
    }
}
