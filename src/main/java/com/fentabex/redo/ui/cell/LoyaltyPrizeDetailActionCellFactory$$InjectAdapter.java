/*
 * Lets the dependency graph build LoyaltyPrizeDetailActionCellFactory. attach looks up providers
 * for the three helpers by key string, getDependencies reports them to the graph, and get
 * constructs a factory from them. attach must run before get, because until then the provider
 * fields are null.
 */
package com.fentabex.redo.ui.cell;

import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.LoyaltyUtils;
import com.fentabex.redo.utils.UserPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoyaltyPrizeDetailActionCellFactory$$InjectAdapter extends Binding<LoyaltyPrizeDetailActionCellFactory> implements Provider<LoyaltyPrizeDetailActionCellFactory> {
  private Binding<Provider<LoyaltyUtils>> loyaltyUtilsProvider;
  private Binding<Provider<DeviceUtils>> deviceUtilsProvider;
  private Binding<Provider<UserPreferences>> userPreferencesProvider;

  public LoyaltyPrizeDetailActionCellFactory$$InjectAdapter() {
    // The provide and members keys both name the factory class, and false marks it as not a
    // singleton, so each get returns a new factory.
    super("com.fentabex.redo.ui.cell.LoyaltyPrizeDetailActionCellFactory", "members/com.fentabex.redo.ui.cell.LoyaltyPrizeDetailActionCellFactory", false, LoyaltyPrizeDetailActionCellFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key asks for a Provider rather than the helper itself, matching the factory's
    // constructor parameters. The unchecked cast is needed because requestBinding returns an
    // untyped Binding.
    loyaltyUtilsProvider = (Binding<Provider<LoyaltyUtils>>) linker.requestBinding("javax.inject.Provider<com.fentabex.redo.utils.LoyaltyUtils>", LoyaltyPrizeDetailActionCellFactory.class, getClass().getClassLoader());
    deviceUtilsProvider = (Binding<Provider<DeviceUtils>>) linker.requestBinding("javax.inject.Provider<com.fentabex.redo.utils.DeviceUtils>", LoyaltyPrizeDetailActionCellFactory.class, getClass().getClassLoader());
    userPreferencesProvider = (Binding<Provider<UserPreferences>>) linker.requestBinding("javax.inject.Provider<com.fentabex.redo.utils.UserPreferences>", LoyaltyPrizeDetailActionCellFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(loyaltyUtilsProvider);
    getBindings.add(deviceUtilsProvider);
    getBindings.add(userPreferencesProvider);
  }

  @Override
  public LoyaltyPrizeDetailActionCellFactory get() {
    return new LoyaltyPrizeDetailActionCellFactory(loyaltyUtilsProvider.get(), deviceUtilsProvider.get(), userPreferencesProvider.get());
  }

}
