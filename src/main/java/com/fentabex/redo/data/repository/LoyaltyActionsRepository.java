/*
 * Provides the loyalty actions to show. A logged-in user gets them from the server; otherwise they
 * come from the current region's configuration. Actions of the hidden type are filtered out either
 * way, and the rest are emitted as a single list.
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.LoyaltyActionsService;
import com.fentabex.redo.list.action.HiddenLoyaltyAction;
import com.fentabex.redo.list.action.LoyaltyAction;
import com.fentabex.redo.utils.UserPreferences;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class LoyaltyActionsRepository extends Repository<List<LoyaltyAction>, String>
{
  private final UserPreferences userPreferences;
  private final LoyaltyActionsService service;

  @Inject
  public LoyaltyActionsRepository(LoyaltyActionsService service,
                                  UserPreferences userPreferences)
  {
    super("LoyaltyActions", userPreferences);
    this.userPreferences = userPreferences;
    this.service = service;
  }

  @Override
  protected Observable<List<LoyaltyAction>> executeAndReturnObservable(String param)
  {
    // The string parameter plays no part in the result.
    return getLoyaltyActions()
        .filter(loyaltyAction -> !(loyaltyAction instanceof HiddenLoyaltyAction))
        .toList();
  }

  private Observable<LoyaltyAction> getLoyaltyActions()
  {
    // The login state is read once, when the observable is built, not when it is subscribed.
    return userPreferences.isLoggedIn()
        ? actionsFromService()
        : actionsFromConfig();
  }

  private Observable<LoyaltyAction> actionsFromService()
  {
    return service.getLoyaltyActions(Collections.emptyMap())
        .flatMap(response -> Observable.from(response.getMe().getLoyaltyActions()));
  }

  private Observable<LoyaltyAction> actionsFromConfig()
  {
    // Assumes a current region is set; a null region throws.
    List<LoyaltyAction> loyaltyActions = userPreferences.getCurrentRegion().getLoyaltyActions();
    // A null or empty configured list yields an empty stream, so the final list is empty.
    return loyaltyActions != null && loyaltyActions.size() > 0 ? Observable.from(loyaltyActions) : Observable.empty();
  }
}
