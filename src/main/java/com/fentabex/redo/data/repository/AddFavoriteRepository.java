/*
 * Adds a restaurant to the user's favorites by wrapping the string parameter in a SlugWrapper and
 * sending it through AddFavoriteService. The observable carries no result value.
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.SlugWrapper;
import com.fentabex.redo.data.api.AddFavoriteService;
import com.fentabex.redo.utils.UserPreferences;

import javax.inject.Inject;

import rx.Observable;

public class AddFavoriteRepository extends Repository<Void, String> {

  private final AddFavoriteService addFavoriteService;

  @Inject
  public AddFavoriteRepository(AddFavoriteService addFavoriteService,
      UserPreferences userPreferences) {
    // Label handed to the base Repository together with the shared preferences.
    super("AddFavorite", userPreferences);
    this.addFavoriteService = addFavoriteService;
  }

  @Override
  protected Observable<Void> executeAndReturnObservable(String param) {
    return addFavoriteService.addFavorite(new SlugWrapper(param));
  }
}
