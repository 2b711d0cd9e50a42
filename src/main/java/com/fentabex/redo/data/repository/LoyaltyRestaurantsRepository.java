/*
 * Loads loyalty prizes and turns each one into an ActionCell through the injected factory, with
 * requests shared per key by Repository under the trace name "LoyaltyPrizes". The class is marked
 * as a singleton, so where Dagger scopes it that way, all users share one request map.
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.LoyaltyPrizesService;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.ui.cell.ActionCell;
import com.fentabex.redo.ui.cell.LoyaltyPrizeDetailActionCellFactory;
import com.fentabex.redo.utils.UserPreferences;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class LoyaltyRestaurantsRepository extends Repository<List<ActionCell>, RegionWithCountry> {
  private final LoyaltyPrizeDetailActionCellFactory factory;
  private final LoyaltyPrizesService loyaltyPrizesService;

  @Inject
  public LoyaltyRestaurantsRepository(LoyaltyPrizesService loyaltyPrizesService,
                                      LoyaltyPrizeDetailActionCellFactory factory, UserPreferences userPreferences) {
    super("LoyaltyPrizes", userPreferences);
    this.loyaltyPrizesService = loyaltyPrizesService;
    this.factory = factory;
  }

  @Override
  protected Observable<List<ActionCell>> executeAndReturnObservable(RegionWithCountry regionWithCountry) {
    // The region key is not used in the call. Each prize is emitted on its own, converted, then
    // gathered back by toList, so an empty prize list yields an empty list. The cast types each
    // element as an ActionCell to suit the list type. An error is printed and still passed on, so
    // no list is emitted in that case.
    return loyaltyPrizesService.getLoyaltyPrizes(Collections.emptyMap())
        .flatMap(response -> Observable.from(response.getLoyalty().getPrizes()))
        .map(prize -> (ActionCell) factory.create(prize))
        .doOnError(Throwable::printStackTrace)
        .toList();
  }
}
