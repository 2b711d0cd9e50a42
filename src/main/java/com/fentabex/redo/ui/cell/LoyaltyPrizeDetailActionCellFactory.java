/*
 * Creates loyalty prize cells for a given prize, filling in the three helper objects from injected
 * providers so callers pass only the prize.
 */
package com.fentabex.redo.ui.cell;

import com.fentabex.redo.data.api.response.LoyaltyPrize;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.LoyaltyUtils;
import com.fentabex.redo.utils.UserPreferences;

import javax.inject.Inject;
import javax.inject.Provider;

public final class LoyaltyPrizeDetailActionCellFactory {
  private final Provider<LoyaltyUtils> loyaltyUtilsProvider;
  private final Provider<DeviceUtils> deviceUtilsProvider;
  private final Provider<UserPreferences> userPreferencesProvider;

  @Inject
  public LoyaltyPrizeDetailActionCellFactory(
      Provider<LoyaltyUtils> loyaltyUtilsProvider,
      Provider<DeviceUtils> deviceUtilsProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.loyaltyUtilsProvider = loyaltyUtilsProvider;
    this.deviceUtilsProvider = deviceUtilsProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * Each call asks every provider again instead of caching, so the cell gets whatever instance the
   * provider returns at that moment.
   */
  public LoyaltyPrizeDetailActionCell create(LoyaltyPrize loyaltyPrize) {
    return new LoyaltyPrizeDetailActionCell(
        loyaltyPrize,
        loyaltyUtilsProvider.get(),
        deviceUtilsProvider.get(),
        userPreferencesProvider.get());
  }
}
