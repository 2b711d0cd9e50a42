/*
 * Builds one nearby-discounts bundle for a location by reusing the search result of
 * NearbyRestaurantsDiscountsRepository. Its restaurants are wrapped in a Collection with a
 * localized title, the slug "nearby-restaurants", a fixed photo and type "collection". The
 * location is passed straight to the discounts repository's getRequest. Each emitted search result
 * is mapped to one bundle, so if that stream emits nothing, no bundle is emitted.
 */
package com.fentabex.redo.data.repository

import android.content.Context
import android.location.Location
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.data.api.response.Photo
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class NearbyRestaurantsBundleRepository @Inject constructor(private val nearbyRestaurantsDiscountsRepository: NearbyRestaurantsDiscountsRepository,
                                                            private val context: Context,
                                                            userPreferences: UserPreferences
) : Repository<GraphQLBundle, Location>("NearbyDiscountsBundle", userPreferences) {

    override fun executeAndReturnObservable(bestLocation: Location?): Observable<GraphQLBundle> {

        // The title and photo are built once per call, outside the map, so every mapped emission
        // shares the same values.
        val bundleTitle = context.resources.getString(R.string.nearby_discounts_title)
        val bundlePhoto = Photo("https://media.example/image/upload/c_lfill,fl_progressive,g_center,h_326,w_640/v1519227946/bundles/shutterstock_175849070_nvrv1m.jpg")

        // Collection is returned where a GraphQLBundle is expected, so it must be a subtype of
        // GraphQLBundle.
        return nearbyRestaurantsDiscountsRepository.getRequest(bestLocation).map {
            Collection(
                title = bundleTitle,
                slug = "nearby-restaurants",
                photo = bundlePhoto,
                restaurants = it.restaurantSearch.restaurants,
                type = "collection"
            )
        }
    }
}
