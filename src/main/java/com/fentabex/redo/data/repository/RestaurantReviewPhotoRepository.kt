package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.RestaurantReviewPhotoService
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class RestaurantReviewPhotoRepository @Inject constructor(private val restaurantReviewPhotoService: RestaurantReviewPhotoService,
                                                          userPreferences: UserPreferences
) : Repository<GraphQLRestaurant, RestaurantReviewPhotoService.Request>("ReviewPhotos", userPreferences) {

    override fun executeAndReturnObservable(params: RestaurantReviewPhotoService.Request): Observable<GraphQLRestaurant> {
        // Unlike the slug-based repositories, this one returns the service result unmapped.
        // Callers get the GraphQLRestaurant exactly as the service emits it.
        return restaurantReviewPhotoService.getReviewPhotos(params)
    }
}
