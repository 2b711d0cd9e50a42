package com.fentabex.redo.utils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation that returns an
 * instance of {@code com.fentabex.redo.utils.LoyaltyUtils} with constructor injected dependencies.
 *
 * @generated
 */
public final class LoyaltyUtils$$InjectAdapter extends Binding<LoyaltyUtils> implements Provider<LoyaltyUtils> {
  private Binding<UserPreferences> userPreferences;

  public LoyaltyUtils$$InjectAdapter() {
    super("com.fentabex.redo.utils.LoyaltyUtils", "members/com.fentabex.redo.utils.LoyaltyUtils", true, com.fentabex.redo.utils.LoyaltyUtils.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", com.fentabex.redo.utils.LoyaltyUtils.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies of the Injected Members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(userPreferences);
  }

  /**
   * Returns a fully-injected instance of {@code com.fentabex.redo.utils.LoyaltyUtils}.
   */
  @Override
  public com.fentabex.redo.utils.LoyaltyUtils get() {
    com.fentabex.redo.utils.LoyaltyUtils result = new com.fentabex.redo.utils.LoyaltyUtils(userPreferences.get());
    return result;
  }

}
