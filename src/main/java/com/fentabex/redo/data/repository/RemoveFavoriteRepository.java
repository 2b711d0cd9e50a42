/*
 * Removes a favorite identified by its slug, through Repository's shared request handling under
 * the trace name "RemoveFavorite".
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.SlugWrapper;
import com.fentabex.redo.data.api.RemoveFavoriteService;
import com.fentabex.redo.utils.UserPreferences;

import javax.inject.Inject;

import rx.Observable;

public class RemoveFavoriteRepository extends Repository<Void, String> {
  private final RemoveFavoriteService removeFavoriteService;

  @Inject
  public RemoveFavoriteRepository(RemoveFavoriteService removeFavoriteService, UserPreferences userPreferences) {
    super("RemoveFavorite", userPreferences);
    this.removeFavoriteService = removeFavoriteService;
  }

  /**
   * The slug is the cache key, so repeated removals of one slug while the first is still pending
   * reuse its call. The result signals completion or an error.
   */
  @Override
  protected Observable<Void> executeAndReturnObservable(String slug) {
    return removeFavoriteService.removeFavorite(new SlugWrapper(slug));
  }
}
