/*
 * Loads the user's favorite restaurants and keeps only those in the region and country currently
 * chosen in UserPreferences. It emits them as one list.
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.FavoritesService;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.UserPreferences;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class FavoritesRepository extends Repository<List<GraphQLRestaurant>, String> {

  private final FavoritesService favoritesService;
  private final UserPreferences userPreferences;

  @Inject
  public FavoritesRepository(FavoritesService favoritesService, UserPreferences userPreferences) {
    super("Favorites", userPreferences);
    this.favoritesService = favoritesService;
    this.userPreferences = userPreferences;
  }

  @Override
  protected Observable<List<GraphQLRestaurant>> executeAndReturnObservable(String slugInput) {
    // Sends an empty argument map, so the request takes no parameters.
    return favoritesService.getFavorites(CollectionsUtils.mapFrom())
        .map(FavoritesService.Response::getFavorites)
        .flatMap(response -> Observable.from(response != null ? response.getRestaurants() : Collections.emptyList()))
        .filter(graphQLRestaurant -> {
          // The region is read again for each restaurant. If no region is chosen, every restaurant
          // is dropped; a restaurant in the same region code but another country is also dropped.
          RegionWithCountry rc = userPreferences.getCurrentRegionWithCountry();
          return rc != null
              && rc.getCountry().getCode().equals(graphQLRestaurant.getCountry().getCode())
              && rc.getRegion().getCode().equals(graphQLRestaurant.getRegion().getCode());
        })
        .toList();
  }
}
