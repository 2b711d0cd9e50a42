/*
 * Loads a restaurant's profile by its string identifier from RestaurantProfileService. It emits
 * the GraphQLRestaurant found in each response.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.SlugWrapper
import com.fentabex.redo.data.api.RestaurantProfileService
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class RestaurantProfileRepository @Inject constructor(private val restaurantProfileService: RestaurantProfileService,
                                                      userPreferences: UserPreferences
) : Repository<GraphQLRestaurant, String>("Profile", userPreferences) {

    /**
     * The id is wrapped in SlugWrapper before the call, so the service receives it as a slug
     * value. The response is then reduced to its restaurant field.
     */
    override fun executeAndReturnObservable(id: String): Observable<GraphQLRestaurant> {
        return restaurantProfileService.getRestaurantProfile(SlugWrapper(id))
                .map { it.restaurant }
    }
}
