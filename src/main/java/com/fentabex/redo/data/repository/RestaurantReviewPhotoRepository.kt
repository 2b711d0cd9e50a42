/*
 * Fetches review photos using a RestaurantReviewPhotoService.Request. It emits the restaurant
 * object of the response, not a bare photo list. Callers therefore read the photos from the
 * returned GraphQLRestaurant.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.RestaurantReviewPhotoService
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

/**
 * Its type parameters bind the result type GraphQLRestaurant and the key type
 * RestaurantReviewPhotoService.Request for the inherited getRequest.
 */
@Singleton
class RestaurantReviewPhotoRepository @Inject constructor(private val restaurantReviewPhotoService: RestaurantReviewPhotoService,
                                                          userPreferences: UserPreferences
) : Repository<GraphQLRestaurant, RestaurantReviewPhotoService.Request>("ReviewPhotos", userPreferences) {

    override fun executeAndReturnObservable(params: RestaurantReviewPhotoService.Request): Observable<GraphQLRestaurant> {
        // Only the restaurant field of the response is emitted.
        return restaurantReviewPhotoService.getReviewPhotos(params).map { it.restaurant }
    }
}
