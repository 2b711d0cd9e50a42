/*
 * Fills a LoyaltyPennantView's two injected fields from Dagger bindings. The linker first calls
 * attach, which resolves one binding per dependency key. getDependencies reports both as
 * members-injection dependencies. injectMembers then copies each binding's value into the view,
 * and it fails on the null binding fields if attach has not run.
 */
package com.fentabex.redo.ui.view;

import com.fentabex.redo.utils.LoyaltyUtils;
import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LoyaltyPennantView$$InjectAdapter extends Binding<LoyaltyPennantView>
        implements MembersInjector<LoyaltyPennantView> {
  private Binding<LoyaltyUtils> loyaltyUtils;
  private Binding<UserPreferences> userPreferences;

  public LoyaltyPennantView$$InjectAdapter() {
    // There is no provide key, only the members key, so this adapter can inject an existing view
    // but never construct one.
    super(null, "members/com.fentabex.redo.ui.view.LoyaltyPennantView", NOT_SINGLETON, LoyaltyPennantView.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    loyaltyUtils = (Binding<LoyaltyUtils>) linker.requestBinding("com.fentabex.redo.utils.LoyaltyUtils", LoyaltyPennantView.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", LoyaltyPennantView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(loyaltyUtils);
    injectMembersBindings.add(userPreferences);
  }

  @Override public void injectMembers(LoyaltyPennantView object) {
    object.loyaltyUtils = loyaltyUtils.get();
    object.userPreferences = userPreferences.get();
  }
}
