/*
 * Fetches the review photos of one restaurant, identified by a string that is sent as a slug. Each
 * response is reduced to its list of review photos, so callers get the list directly.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.SlugWrapper
import com.fentabex.redo.data.api.RestaurantReviewPhotosService
import com.fentabex.redo.data.api.response.RestaurantReviewPhoto
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class RestaurantReviewPhotosRepository @Inject constructor(private val restaurantReviewPhotosService: RestaurantReviewPhotosService,
                                                           userPreferences: UserPreferences
) : Repository<List<RestaurantReviewPhoto>, String>("ReviewPhotos", userPreferences) {

    /**
     * The map reads restaurant.reviewPhotos from each response, dropping the rest of the
     * restaurant data.
     */
    override fun executeAndReturnObservable(id: String): Observable<List<RestaurantReviewPhoto>> {
        return restaurantReviewPhotosService.getRestaurantReviewPhotos(SlugWrapper(id))
                .map { it.restaurant.reviewPhotos }
    }
}
