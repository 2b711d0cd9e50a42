/*
 * Fetches suggested restaurants from the current user's feed, under the trace name
 * "SuggestedRestaurants". As a singleton, callers share one request map where Dagger scopes it
 * that way.
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.SuggestedService;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.UserPreferences;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class SuggestedRestaurantsRepository extends Repository<List<GraphQLRestaurant>, String> {
  private final SuggestedService suggestedService;

  @Inject
  public SuggestedRestaurantsRepository(SuggestedService suggestedService, UserPreferences userPreferences) {
    super("SuggestedRestaurants", userPreferences);
    this.suggestedService = suggestedService;
  }

  /**
   * The key is ignored, and the request is sent with the result of CollectionsUtils.mapFrom()
   * called with no arguments. The response is unwrapped through me and feed to reach the
   * restaurants list.
   */
  @Override
  protected Observable<List<GraphQLRestaurant>> executeAndReturnObservable(String idOrSlug) {
    return suggestedService.getSuggestedRestaurants(CollectionsUtils.mapFrom())
        .map(response -> response.getMe().getFeed().getSuggestedRestaurants());
  }
}
